package com.app.core


/**
 * One burst particle: the drawn particle plus its depth, its velocity per second on each axis, the
 * seconds of life it has left and the index of its base colour. ParticleEmitter reuses instances
 * through init.
 */
class Particle : com.github.shchurov.particleview.Particle() {
    var z = 0f
    var vx = 0f
    var vy = 0f
    var vz = 0f
    var life = 0.0
    var baseColor = 0

    fun init(x: Float, y: Float, baseColor: Int, vx: Float, vy: Float, vz: Float, life: Double) {
        this.x = x
        this.y = y
        this.z = 0f
        this.baseColor = baseColor
        this.vx = vx
        this.vy = vy
        this.vz = vz
        this.life = life
        this.alpha = 1f
    }
}
