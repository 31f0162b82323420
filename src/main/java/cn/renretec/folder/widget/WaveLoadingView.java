/*
 * Draws a view-sized wave clipped to the largest centred circle, then a ring on top. The ring and
 * the wave share one colour. animateWave drives two fields from one 0-to-1 animator: level, the
 * fill percent, and phase, the sideways shift of the wave. Each update redraws the view, and
 * onDraw rebuilds the shared path from those two fields.
 */
package cn.renretec.folder.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with a moving sine wave up to a level in percent (0-100).
 */
public class WaveLoadingView extends View {
    public final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public float level;
    public float phase;
    public ValueAnimator animator;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
        setWaveColor(0xff619fd8);
    }

    public void setWaveColor(int color) {
        wavePaint.setColor(color);
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * Moves the level from one percent to another over the duration while the wave runs along.
     */
    public void animateWave(final int fromPercent, final int toPercent, long durationMs) {
        if (animator != null) {
            animator.cancel();
        }
        // Any running animation is cancelled first, so only one animator writes level and phase at
        // a time.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                level = fromPercent + (toPercent - fromPercent) * f;
                // Phase is elapsed seconds times 2π, so the wave moves one full period per second;
                // for 3000 ms it ends at 6π, three periods.
                phase = (float) (f * durationMs / 1000.0 * 2 * Math.PI);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2f;
        canvas.save();
        path.reset();
        path.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
        canvas.clipPath(path);
        // Level 0 puts the crest line at the bottom and 100 at the top; with h = 200 and level 25
        // the wave sits at y = 150.
        float top = h - h * level / 100f;
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // The wave's height is h/20 above and below the level. It spans one full sine period
            // across the width and is sampled every 4 pixels.
            path.lineTo(x, top + (float) (h / 20f * Math.sin(2 * Math.PI * x / w + phase)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, wavePaint);
        // The clip is restored before the ring is drawn, so the ring is not cut by the circle.
        canvas.restore();
        // The radius is shrunk by half the 4-pixel stroke, so the whole ring stays inside the
        // view.
        canvas.drawCircle(w / 2f, h / 2f, r - 2f, borderPaint);
    }
}
