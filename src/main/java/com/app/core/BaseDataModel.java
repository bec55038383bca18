package com.app.core;

/**
 * The base data model.
 */
public class BaseDataModel {
}
