/*
 * Declares the behaviour switches for a window grid, bound to a PlayWindow through
 * initWindowPolicy. Most members are boolean queries, plus one setter for swap-in-moving.
 * createMoveWindowPolicy returns the IWindowMove handler that processes cell drags, and
 * isWindowSwapEventHappen answers for a given source and target cell.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

/**
 * 窗口策略接口，针对一些windowMove, 是否采用toolbar也采用这个接口进行处理
 */
public interface IWindowPolicy {
    public void initWindowPolicy(final PlayWindow playWindow);

    public boolean isRemoveAllReset(); // 移除所有窗口时是否重置

    public boolean isShowSwapWindowColor();//是否需要显示交换窗口的颜色

    public boolean isWindowSwapInMoving();

    public void setWindowSwapInMoving(boolean isWindowSwapInMoving);

    public IWindowMove createMoveWindowPolicy(); // 创建

    public boolean isWindowSwapInMoveEnd();

    public boolean isToolbarOnTop();

    public boolean isWindowSwapEventHappen(final CellWindow source, final CellWindow target);

    public boolean isPageCountWithLastUse();

    public boolean isSupportWindowPageAnimate();
}
