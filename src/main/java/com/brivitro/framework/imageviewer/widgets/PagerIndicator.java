/*
 * Draws a centred row of dot bitmaps, one per page, and draws a selected dot on top of them at a
 * fractional position so it slides while a pager scrolls. init decodes two drawables and scales
 * each to a 15dp square. setPageCount changes the count and spacing, and setScrollPosition moves
 * the selected dot. Both redraw through dispatchDraw, which needs the bitmaps from init.
 */
package com.brivitro.framework.imageviewer.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brivitro.framework.imageviewer.R;

public class PagerIndicator extends LinearLayout {

    public Context context;
    public int pageCount = 1;
    public int position = 0;
    public float offset = 0.0F;
    public int dotSpacing;
    public Paint paint;

    // 圆点的Bitmap
    public Bitmap normalBitmap;
    public Bitmap selectedBitmap;

    public PagerIndicator(Context context) {
        this(context, null);
    }


    public PagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * 重新定义图片的大小
     */
    public final Bitmap scaleBitmap(Bitmap bm, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Both factors use newWidth, so the result is always a newWidth square whatever the source
        // shape; a 30x20 image scaled to 45 uses factors 1.5 and 2.25.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newWidth) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);


        int newWidth1 = newbm.getWidth();
        int newHeight1 = newbm.getHeight();

        new StringBuilder().append("newWidth").append(newWidth1);
        new StringBuilder().append("newHeight").append(newHeight1);


        return newbm;

    }

    /**
     * dp转px
     */
    public final int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 15dp at density 2.75 gives 41.25 + 0.5, which
        // truncates to 41.
        return (int) (dpValue * scale + 0.5f);
    }


    public final void init() {
        paint = new Paint();
        // The spacing matches the dot size, so the dots start out edge to edge.
        dotSpacing = dpToPx(context, 15);

        Bitmap picBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_n);
        normalBitmap = scaleBitmap(picBitmap, dpToPx(context, 15));

        Bitmap picSBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point_c);
        selectedBitmap = scaleBitmap(picSBitmap, dpToPx(context, 15));

    }


    /**
     * 设置页数
     */
    public void setPageCount(int pageCount, int size) {
        this.pageCount = pageCount;
        // 小圆圈的大小
        this.dotSpacing = dpToPx(context, size);
        invalidate();

    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the dots appear over any child views.
        super.dispatchDraw(canvas);
        // 获取左边距
        int leftPadding = (getMeasuredWidth() - pageCount * dotSpacing) / 2;
        for (int i = 0; i < pageCount; i++) {
            canvas.drawBitmap(normalBitmap, leftPadding + i * dotSpacing, 0, paint);
        }
        // Drawn after the plain dots so it covers them; with position 1 and offset 0.5 it sits at
        // 50 + 1.5 × 40 = 110.
        canvas.drawBitmap(selectedBitmap, leftPadding + (position + offset) * dotSpacing, 0, paint);
    }


    /**
     * 设置position的位置，ViewPager滑动的时候实时改变
     */
    public void setScrollPosition(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

}
