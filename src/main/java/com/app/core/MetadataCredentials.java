/*
 * Abstract credential hook: applyRequestMetadata receives request info, an executor and a
 * MetadataApplier, through which headers are applied or the call is failed with a gRPC Status.
 */
package com.app.core;

import io.grpc.Status;

import java.util.concurrent.Executor;

public abstract class MetadataCredentials {
  public abstract static class RequestInfo {}

  public abstract static class MetadataApplier {

    public abstract void apply(io.grpc.Metadata headers);

    public abstract void fail(Status status);
  }

  public abstract void applyRequestMetadata(
      RequestInfo requestInfo, Executor executor, MetadataApplier applier);

  public abstract void thisUsesUnstableApi();
}
