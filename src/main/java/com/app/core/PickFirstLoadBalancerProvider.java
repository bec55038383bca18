/*
 * Provides gRPC with the "pick_first" policy at priority 5. It always reports itself available and
 * creates a PickFirstLoadBalancer around the helper it is given.
 */
package com.app.core;

import java.util.Map;

/**
 * A {@link io.grpc.LoadBalancerProvider} for {@link PickFirstLoadBalancer}.
 */
public final class PickFirstLoadBalancerProvider extends io.grpc.LoadBalancerProvider {

  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  private static final String POLICY_NAME = "pick_first";

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public int getPriority() {
    return 5;
  }

  @Override
  public String getPolicyName() {
    return POLICY_NAME;
  }

  @Override
  public io.grpc.LoadBalancer newLoadBalancer(io.grpc.LoadBalancer.Helper helper) {
    return new PickFirstLoadBalancer(helper);
  }

  @Override
  public io.grpc.NameResolver.ConfigOrError parseLoadBalancingPolicyConfig(Map<String, ?> rawLoadBalancingPolicyConfig) {
    // The raw map is never read, so every config, whether empty or not, produces the same fixed
    // result.
    return io.grpc.NameResolver.ConfigOrError.fromConfig("no service config");
  }
}
