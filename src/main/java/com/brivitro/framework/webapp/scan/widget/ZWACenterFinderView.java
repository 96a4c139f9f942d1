package com.brivitro.framework.webapp.scan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan screen's finder: a centred square frame (two thirds of the width), moved up or down by {@link #x} pixels,
 * with the area around it dimmed.
 */
public class ZWACenterFinderView extends View {
    /** Vertical offset of the frame from the centre. */
    public int x;

    private final Rect frame = new Rect();
    private final Paint mask = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZWACenterFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mask.setColor(0x99000000);
        border.setColor(Color.parseColor("#2F7BFF"));
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** The frame in view coordinates. */
    public Rect getFramingRect() {
        int size = getWidth() * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2 + x;
        frame.set(left, top, left + size, top + size);
        return frame;
    }

    public void refreshFrame() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect r = getFramingRect();
        canvas.drawRect(0, 0, getWidth(), r.top, mask);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), mask);
        canvas.drawRect(0, r.top, r.left, r.bottom, mask);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, mask);
        canvas.drawRect(r, border);
    }
}
