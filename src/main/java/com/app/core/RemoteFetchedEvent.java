package com.app.core;

/**
 * Posted when the remote nav sites have been fetched, so the nav grid reloads them.
 */
public class RemoteFetchedEvent {}
