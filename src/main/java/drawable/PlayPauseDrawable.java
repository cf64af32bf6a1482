/*
 * All state is the float progress, changed only through showPaused and showPlaying via moveTo,
 * which either sets it at once or animates it. Every change calls invalidateSelf. draw then
 * rebuilds both reused paths from the current bounds and progress on each frame.
 */
package drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The popup's play/pause icon: a play triangle while paused, two pause bars while playing. With
 * animate, the shape morphs from one to the other.
 */
public class PlayPauseDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path leftPath = new Path();
    public final Path rightPath = new Path();
    /** 0 = pause bars (playing), 1 = play triangle (paused). */
    public float progress;
    public boolean paused;
    /**
     * The running morph, kept so the next moveTo can cancel it; null when none is running.
     */
    public ValueAnimator animator;

    public PlayPauseDrawable() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void showPaused(boolean animate) {
        paused = true;
        moveTo(1f, animate);
    }

    public void showPlaying(boolean animate) {
        paused = false;
        moveTo(0f, animate);
    }

    public final void moveTo(float target, boolean animate) {
        // A new request stops the running morph first, so two animators never write progress at
        // once. The new one starts from wherever progress stopped, so a quick pause then play
        // reverses smoothly mid-way.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            progress = target;
            invalidateSelf();
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidateSelf();
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = b.left + w * 0.25f;
        float top = b.top + h * 0.2f;
        float bottom = b.bottom - h * 0.2f;
        float mid = (top + bottom) / 2f;
        float full = w * 0.5f;
        // The bars (gap in the middle) close into one triangle as progress goes to 1.
        float barWidth = full * (0.36f + 0.14f * progress);
        // With 100x100 bounds, left is 25, top 20, bottom 80, mid 50 and full 50. At progress 0
        // the bars are 18 wide with a 14 gap (25-43 and 57-75); at progress 1 they are 25 wide
        // with no gap and meet at x 50.
        float gap = full - 2 * barWidth;
        leftPath.rewind();
        leftPath.moveTo(left, top);
        // The left half's inner edge shrinks toward the centre line; at progress 1 it spans the
        // quarter points (35 to 65 in the example), which makes a trapezoid.
        leftPath.lineTo(left + barWidth, lerp(top, (top + mid) / 2f, progress));
        leftPath.lineTo(left + barWidth, lerp(bottom, (bottom + mid) / 2f, progress));
        leftPath.lineTo(left, bottom);
        leftPath.close();
        float rl = left + barWidth + gap;
        rightPath.rewind();
        rightPath.moveTo(rl, lerp(top, (top + mid) / 2f, progress));
        // The right half's far edge collapses to the single point mid, so at progress 1 it is a
        // triangle whose tip lies on the centre line.
        rightPath.lineTo(rl + barWidth, lerp(top, mid, progress));
        rightPath.lineTo(rl + barWidth, lerp(bottom, mid, progress));
        rightPath.lineTo(rl, lerp(bottom, (bottom + mid) / 2f, progress));
        rightPath.close();
        canvas.drawPath(leftPath, paint);
        canvas.drawPath(rightPath, paint);
    }

    /**
     * Linear blend: t 0 gives from, t 1 gives to and t 0.5 the midpoint. t is not clamped.
     */
    public static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
