// Stand-in for shchurov's ParticleView Particle: one particle's position in view pixels, radius,
// colour and alpha, as the particle view draws it. App particles extend it and move it.
package com.github.shchurov.particleview;

public class Particle {
    public float x;
    public float y;
    public float radius = 4f;
    public int color = 0xFFFFFFFF;
    public float alpha = 1f;
}
