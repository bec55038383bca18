package com.app.core;

import com.google.common.graph.Network;

public final class NetworkTraversal<N, E> {
  /**
   * Raw-typed forwards to Guava Network; N and E are not used.
   */
  public static Iterable predecessors(Network network, Object obj) {
    return network.predecessors(obj);
  }

  public static Iterable successors(Network network, Object obj) {
    return network.successors(obj);
  }
}
