/*
 * Abstract type adding nothing to AbstractFuture3, fixing its parameter as ReqT.
 */
package com.app.core;

public abstract class RequestHandler<ReqT> extends AbstractFuture3<ReqT> {}
