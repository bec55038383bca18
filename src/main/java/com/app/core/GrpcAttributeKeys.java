/*
 * Holds two shared gRPC Attributes keys, one for a SecurityLevel and one for nested client
 * Attributes, each created once under a fixed name.
 */
package com.app.core;

import io.grpc.Attributes;
import io.grpc.SecurityLevel;

public final class GrpcAttributeKeys {
    public static final Attributes.Key<SecurityLevel> SECURITY_LEVEL_KEY = Attributes.Key.create("io.grpc.internal.GrpcAttributes.securityLevel");
    public static final Attributes.Key<Attributes> CLIENT_EAG_ATTRS_KEY = Attributes.Key.create("io.grpc.internal.GrpcAttributes.clientEagAttrs");
}
