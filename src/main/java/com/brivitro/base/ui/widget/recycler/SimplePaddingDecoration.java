/*
 * Draws a 1-pixel line under each list row, from paddingLeft pixels to the list's right edge.
 * getItemOffsets reserves that pixel below each row and onDraw paints into it. setPadding turns dp
 * into pixels with the screen density read at construction.
 */
package com.brivitro.base.ui.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin divider under each row of a list, starting the given padding (dp) from the left edge.
 */
public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private final Paint paint = new Paint();
    private int paddingLeft;

    public SimplePaddingDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFFE5E5E5);
    }

    /** The left padding of the divider in dp. */
    public SimplePaddingDecoration setPadding(int dp) {
        // At density 3, setPadding(16) gives 48 px; before any call the line starts at 0.
        paddingLeft = Math.round(dp * density);
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The rectangle covers exactly the 1-pixel gap reserved under the child, so it follows
            // the row as it scrolls.
            c.drawRect(paddingLeft, child.getBottom(), parent.getWidth(), child.getBottom() + 1, paint);
        }
    }
}
