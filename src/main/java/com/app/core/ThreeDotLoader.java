/*
 * Draws three filled circles in a row, centred in the indicator, and pulses each one's size on its
 * own schedule. onCreateAnimators makes three repeating animators that write into the shared
 * scales array and call refresh, and draw reads that array on each frame, so the array index ties
 * each animator to one circle.
 */
package com.app.core;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;

public class ThreeDotLoader extends LoadingIndicator {
    private float[] scales;

    {
        // All scales start at 1, so a frame drawn before the animators run shows three full-size
        // circles.
        scales = new float[3];
        scales[0] = 1;
        scales[1] = 1;
        scales[2] = 1;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (canvas == null || paint == null)
            return;

        paint.setColor(Color.parseColor("#4892ff"));
        float circleCount = 3;
        float circleRadiusDistance = CompatBrowser.getApplication()
                .getResources()
                .getDimensionPixelSize(R.dimen.circle_radius_distance);

        float circleRadius = CompatBrowser.getApplication()
                .getResources()
                .getDimensionPixelSize(R.dimen.circle_radius);

        // Shift left by one circle and one gap so the middle circle sits at the centre.
        float initX = getIndicatorWidth() / 2 - (circleRadius * 2 + circleRadiusDistance);
        float initY = getIndicatorHeight() / 2;
        for (int i = 0; i < circleCount; i++) {
            canvas.save();

            // Example: radius 4, gap 6 and width 40 give initX 20 - 14 = 6, so the centres fall at
            // 6, 20 and 34, with the middle one at 20, the indicator's centre.
            float transX = initX + (i * (circleRadius * 2)) + (i * circleRadiusDistance);
            float transY = initY;
            canvas.translate(transX, transY);

            float scale = scales[i];
            // Scaling after the translate shrinks each circle about its own centre, not about the
            // canvas origin.
            canvas.scale(scale, scale);

            canvas.drawCircle(0, 0, circleRadius, paint);

            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();

        // The start delays offset the pulses by 200 ms each. Each animator goes from 1 to 0.1 and
        // back over 1000 ms, and a repeat count of -1 repeats it forever.
        int[] delays = new int[]{120, 320, 520};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.1f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    refresh();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
