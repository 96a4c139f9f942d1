/*
 * Declares the callbacks a move handler implements for touch drags across cell windows. They cover
 * binding to a PlayWindow, a press on a source cell, movement from that source, and the end of a
 * move on a target cell. Only the end call also gets an isVertical flag. Each onCell call returns
 * a boolean, and isMoving reports the handler's state.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

/**
 * 实现之后拿着这个接口，就可以知道我这个窗口怎么处理相应的Move事件
 *
 */
public interface IWindowMove {

    public void initWindowMove(final PlayWindow window);

    public boolean isMoving();

    public boolean onCellDown(final CellWindow source, final MotionEvent e1);

    public boolean onCellMoveEnd(final CellWindow target, final MotionEvent e1, final MotionEvent e2,
            final float distanceX, final float distanceY, final Direction direction, final boolean isVertical);

    public boolean onCellMoving(final CellWindow source, final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY, final Direction direction);
}
