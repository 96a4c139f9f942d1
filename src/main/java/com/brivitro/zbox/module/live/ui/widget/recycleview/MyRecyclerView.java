/*
 * A RecyclerView that replaces the normal fling with its own Scroller animation. The animation
 * runs from the last release point toward the top or bottom edge of the view. onTouchEvent stores
 * the release position, the fling listener starts the Scroller from it, and onDraw applies the
 * Scroller's progress frame by frame through scrollBy. A new down press stops the animation.
 */
package com.brivitro.zbox.module.live.ui.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    public Scroller scroller;
    public int lastTouchX;
    public int lastTouchY;
    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnFlingListener(new FlingListener());
        scroller = new Scroller(context);
    }

    public class FlingListener extends OnFlingListener {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            // 按甩动方向，从最后抬手的位置滚动到顶部或底部
            int dis;
            if(velocityY<0){
                dis=0-lastTouchY;
            }else {
                dis=getHeight()-lastTouchY;
            }
            // Example: a release at y 300 in a 1000 px tall view with positive velocity gives dis
            // 700, so the Scroller runs y from 300 to 1000 over 500 ms. invalidate forces onDraw,
            // where that progress is applied.
            scroller.startScroll(0, lastTouchY, 0, dis, 500);
            invalidate();
            // Returning true consumes the fling, so RecyclerView's own fling does not run.
            return true;
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        if (scroller.computeScrollOffset()) {
            int dx = scroller.getCurrX();
            int currY = scroller.getCurrY();
            // Only the delta since the previous frame is scrolled, and lastTouchY then holds the
            // Scroller's current y, so each frame continues from where the last one stopped.
            int dy = currY - lastTouchY;
            scrollBy(0, dy);
            lastTouchY = currY;
        }


    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Called for every ACTION_DOWN, also when a row takes the touch and onTouchEvent sees no down.
        if(e.getAction() == MotionEvent.ACTION_DOWN && !scroller.isFinished()){
            scroller.abortAnimation();
        }
        return super.onInterceptTouchEvent(e);
    }
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The release point is stored before super handles the up event, because RecyclerView
        // dispatches the fling from there and onFling reads lastTouchY.
        if(e.getAction() == MotionEvent.ACTION_UP){
            lastTouchX = (int) e.getX();
            lastTouchY = (int) e.getY();
        }
        return super.onTouchEvent(e);
    }
}
