/*
 * Breaks a badge bitmap into a grid of colored circles and animates them over 500 ms as a float
 * running from 0 to 1. On each frame the circles jitter randomly and shrink, and the badge view is
 * invalidated so it redraws. draw(Canvas) paints every particle at the current animated fraction.
 * The view is held only weakly, the animation cancels itself once the view is gone or not shown,
 * and the badge is reset when the animation ends.
 */
package com.app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.lang.ref.WeakReference;
import java.util.Random;

import q.rorbin.badgeview.QBadgeView;

public class BadgeBurstAnimator extends ValueAnimator {

	private WeakReference<QBadgeView> badgeView;
	private Particle[][] particles;

	private class Particle {

		int color;

		float radius;

		// random particle center
		float centerX;
		float centerY;

		Paint paint;

		Random random;
		int maxSize;

		public Particle() {
			this.paint = new Paint();
			this.paint.setAntiAlias(true);
			this.paint.setStyle(Paint.Style.FILL);
			this.random = new Random();
		}

		/**
		 * Moves the center by a random offset of up to a twentieth of maxSize each way, so with
		 * maxSize 60 each frame shifts it at most 3 px; maxSize must be positive for nextInt.
		 */
		public void draw(float ratio, Canvas canvas) {

			paint.setColor(color);

			// random particle center
			centerX = centerX + random.nextInt(maxSize) * 0.1f
					* (random.nextFloat() - 0.5f);
			centerY = centerY + random.nextInt(maxSize) * 0.1f
					* (random.nextFloat() - 0.5f);

			// decrease particle size
			float currentSize = radius - radius * ratio;
			canvas.drawCircle(centerX, centerY, currentSize, paint);
		}
	}

	public BadgeBurstAnimator(Bitmap bitmap, PointF gravityCenter, QBadgeView badgeView) {
		this.badgeView = new WeakReference<QBadgeView>(badgeView);
		this.setFloatValues(0, 1);
		this.setDuration(500);
		// create particles matrix based on bitmap
		particles = createParticles(bitmap, gravityCenter);
		// when animate, invalidate badgeView to draw particles matrix
		this.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				QBadgeView badge = BadgeBurstAnimator.this.badgeView.get();
				if (badge != null && badge.isShown()) {
					badge.invalidate();
				} else {
					//如果view不在视图树，停止动画
					cancel();
				}
			}
		});
		this.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				QBadgeView badge = BadgeBurstAnimator.this.badgeView.get();
				if (badge != null) {
					// Cancelling also ends the animator, so this reset runs after the self-cancel
					// in the update listener as well.
					badge.reset();
				}
			}
		});
	}

	private Particle[][] createParticles(Bitmap bitmap, PointF center) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// for performance：set particle size as 1/6 of image minmum size
		float particleSize = Math.min(w, h) / 6f;
		// set translate for bitmap
		float offsetX = center.x - bitmap.getWidth() / 2f;
		float offsetY = center.y - bitmap.getHeight() / 2f;
		// init particles matrix, one row per particle line
		Particle[][] tempParticles = new Particle[(int) (h / particleSize)][(int) (w / particleSize)];

		// Example: a 60x30 bitmap gives particleSize 5, so 6 rows by 12 columns, each sampling the
		// pixel at its cell's top-left corner.
		for (int y = 0; y < tempParticles.length; y++) {
			for (int x = 0; x < tempParticles[y].length; x++) {
				Particle particle = new Particle();
				// set color
				particle.color = bitmap.getPixel((int) (x * particleSize), (int) (y * particleSize));
				// set center
				particle.centerX = x * particleSize + offsetX;
				particle.centerY = y * particleSize + offsetY;
				// set radius
				particle.radius = particleSize;
				// set max size, same as image max size
				particle.maxSize = Math.max(w, h);
				tempParticles[y][x] = particle;
			}
		}
		// after recycle，bitmap is no use
		bitmap.recycle();
		// return caches
		return tempParticles;
	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < particles.length; i++) {
			for (int j = 0; j < particles[i].length; j++) {
				// Parses the animated value through its string form; it runs from 0 to 1 over the
				// duration.
				particles[i][j].draw(Float.parseFloat(BadgeBurstAnimator.this.getAnimatedValue().toString()),
						canvas);
			}
		}
	}
}
