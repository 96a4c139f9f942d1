/*
 * Draws a full grey ring with a white arc on top of it, starting at twelve o'clock and running
 * clockwise in proportion to the progress. setProgress stores the clamped value and schedules a
 * redraw, and onDraw reads that stored value. For example, progress 25 sweeps 90 degrees.
 */
package com.brivitro.chat.chat.conversation.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills as a download goes on (progress 0-100). */
public class LoadingCircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 6dp converted to pixels; at density 3 that is 18px.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return progress;
    }

    /** Sets the progress (kept within 0-100); redraws at once when asked to, else with the next frame. */
    public void setProgress(int progress, boolean redraw) {
        this.progress = Math.max(0, Math.min(100, progress));
        if (redraw) {
            invalidate();
        } else {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // The oval is inset by a full stroke width on each side. The stroke is centred on the
        // path, so this leaves half a stroke of margin and the ring is not cut off at the view's
        // edges.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.GRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, paint);
    }
}
