// Stand-in for shchurov's ParticleView ParticleSystem: what the particle view asks each frame for the
// particles to draw, given the seconds since the previous frame. Its methods have the names the app's
// particle source (ParticleEmitter) implements.
package com.github.shchurov.particleview;

import java.util.List;

public interface ParticleSystem {
    int getMaxParticles();

    List<? extends Particle> step(double delta);
}
