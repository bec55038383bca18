// Stand-in for shchurov's ParticleView, the app's "particle controller": a View that, while attached
// and given a ParticleSystem, steps the system once per frame and draws its particles as filled
// circles; onPause stops the frames until onResume.
package com.github.shchurov.particleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class ParticleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ParticleSystem particleSystem;
    private long lastFrameMs;
    private boolean paused;

    public ParticleView(Context context) {
        super(context);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParticleSystem(ParticleSystem system) {
        particleSystem = system;
        lastFrameMs = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ParticleSystem system = particleSystem;
        if (system == null || paused || !isAttachedToWindow()) return;
        long now = SystemClock.uptimeMillis();
        double delta = lastFrameMs == 0 ? 0 : (now - lastFrameMs) / 1000.0;
        lastFrameMs = now;
        List<? extends Particle> particles = system.step(delta);
        if (particles != null) {
            int max = Math.min(particles.size(), system.getMaxParticles());
            for (int i = 0; i < max; i++) {
                Particle p = particles.get(i);
                paint.setColor(p.color);
                float alpha = Math.max(0f, Math.min(1f, p.alpha));
                paint.setAlpha(Math.round(alpha * Color.alpha(p.color)));
                canvas.drawCircle(p.x, p.y, p.radius, paint);
            }
        }
        postInvalidateOnAnimation();
    }

    public void onResume() {
        paused = false;
        lastFrameMs = 0;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lastFrameMs = 0;
        invalidate();
    }
}
