package com.app.core;

/** Provides the particle view controller. */
public interface ParticleHost {
  /**
   * Returns the controller; implementers must provide nothing else for this interface.
   */
  com.github.shchurov.particleview.ParticleView getParticleController();

}
