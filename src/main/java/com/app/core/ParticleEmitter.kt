/*
 * Particle system that spawns bursts of particles at queued points and moves them each frame. step
 * first ages and moves the existing particles, then drains the pending-point queue into new ones,
 * so a new particle is not advanced in the frame it appears. Dead particles go to an inner pool
 * and are reused by later spawns, and the total is capped at MAX_PARTICLES. step returns the live
 * list itself, not a copy.
 */
package com.app.core

import android.graphics.PointF
import com.github.shchurov.particleview.ParticleSystem
import java.util.LinkedList
import java.util.Queue
import java.util.Random
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.min

class ParticleEmitter : ParticleSystem {

    companion object {

        private const val MAIN_RANDOM_FACTOR = 500.0f
        private const val DETAIL_RANDOM_FACTOR = 10.0f

        private const val MAX_SPAWNING_SPEED = 100
        private const val MAX_PARTICLES = 3000

        private const val FADING_TIME = 0.4

    }

    private val particles = ArrayList<Particle>()
    private val pendingPoints = ConcurrentLinkedQueue<PointF>()
    private val random = Random()
    private val pool = ParticlePool()

    private fun spawnParticles() {
        while (pendingPoints.isNotEmpty()) {
            val point = pendingPoints.poll()
            // Each point adds up to 100 particles, but never past the cap; for example, with 2950
            // alive only 50 are added, and at 3000 the point adds nothing.
            val particlesToSpawnNum = min(MAX_SPAWNING_SPEED, MAX_PARTICLES - particles.size)
            repeat(particlesToSpawnNum) {
                val particle = createParticle(point.x, point.y)
                particles.add(particle)
            }
        }
    }

    private fun updateParticles(delta: Double) {
        var i = 0
        while (i < particles.size) {
            val p = particles[i]
            p.life -= delta
            if (p.life < 0) {
                particles.removeAt(i)
                pool.recycle(p)
                // the next particle has moved into index i
                continue
            }
            p.x += (p.vx * delta).toFloat()
            p.y += (p.vy * delta).toFloat()
            p.z += (p.vz * delta).toFloat()
            // Life starts at 2.0, so alpha stays at 1 until life drops below 0.4; at life 0.2 it
            // is 0.5.
            p.alpha = min(1.0f, (p.life / FADING_TIME).toFloat())
            i++
        }
    }

    override fun step(delta: Double): List<com.github.shchurov.particleview.Particle> {
        updateParticles(delta)
        spawnParticles()
        return particles
    }

    private fun createParticle(x: Float, y: Float): Particle {
        // Each axis gets a random sign and magnitude: up to 500 per unit of delta on x and y, and
        // up to 10 on z.
        val vx = (if (random.nextBoolean()) 1 else -1) * MAIN_RANDOM_FACTOR * random.nextFloat()
        val vy = (if (random.nextBoolean()) 1 else -1) * MAIN_RANDOM_FACTOR * random.nextFloat()
        val vz = (if (random.nextBoolean()) 1 else -1) * DETAIL_RANDOM_FACTOR * random.nextFloat()
        // Base color is a random index from 0 to 15, and every particle starts with 2.0 units of
        // life.
        return pool.obtain(
            x,
            y,
            random.nextInt(16), vx, vy, vz, 2.0
        )
    }

    override fun getMaxParticles(): Int = MAX_PARTICLES

    private inner class ParticlePool {

        private var freeParticles: Queue<Particle> = LinkedList()

        fun obtain(
            x: Float, y: Float, baseColor: Int,
            vx: Float, vy: Float, vz: Float, life: Double
        ): Particle {
            // Reuses a recycled particle when available, otherwise allocates a new one; init
            // overwrites all its state.
            val particle = freeParticles.poll() ?: Particle()
            particle.init(x, y, baseColor, vx, vy, vz, life)
            return particle
        }

        fun recycle(p: Particle) {
            freeParticles += p
        }

    }

}
