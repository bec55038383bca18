/*
 * Static pass-throughs to a Guava Network's predecessors and successors of a node, using raw
 * types.
 */
package com.app.core;

import com.google.common.graph.Network;

public final class NetworkTraversal<N, E> {
  public static Iterable predecessors(Network network, Object node) {
    return network.predecessors(node);
  }

  public static Iterable successors(Network network, Object node) {
    return network.successors(node);
  }
}
