package com.brivitro.zbox.face.id.cert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame drawn over the camera preview where the certificate goes: ID card front (1001) or back (1002) in the
 * card's proportions, a passport page (1003) a little taller.
 */
public class MaskView extends View {
    public static final int MASK_TYPE_ID_CARD_FRONT = 1001;
    public static final int MASK_TYPE_ID_CARD_BACK = 1002;
    public static final int MASK_TYPE_PASSPORT = 1003;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int maskType;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
        invalidate();
    }

    public int getMaskType() {
        return maskType;
    }

    /** The frame in view coordinates. */
    public Rect getFrameRect() {
        int width = getWidth();
        int height = getHeight();
        int frameWidth = (int) (width * 0.9f);
        // ID cards are 85.6 x 54 mm; passport pages 125 x 88 mm.
        float ratio = maskType == MASK_TYPE_PASSPORT ? 88f / 125f : 54f / 85.6f;
        int frameHeight = (int) (frameWidth * ratio);
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        frame.set(left, top, left + frameWidth, top + frameHeight);
        return new Rect(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0x66000000);
        canvas.drawRect(getFrameRect(), paint);
    }
}
