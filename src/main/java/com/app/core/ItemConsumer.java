/*
 * A callback that receives one item of type O per call.
 */
package com.app.core;

public interface ItemConsumer<O> {
  void accept(O item);
}
