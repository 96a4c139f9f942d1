package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.EventType;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;

/**
 * Event sink shared by cells. Most callbacks carry the CellWindow they came from, so one
 * implementation can serve every cell, and state kept per cell must be keyed by that argument.
 * Paging, swap, selection and direction callbacks pass int indices or nothing instead, and onEvent
 * carries no window at all. Where a boolean is returned, true means the event was consumed here
 * and false passes it upward. The same meaning applies to the methods without their own doc.
 * Compared with ICellWinow, onFlinging returns void here. onCellMoveEnd ends with a longPressed
 * flag where ICellWinow has stop. onFlingMoveing names its floats distanceX and distanceY.
 * Implementers should map arguments by position, not by name. Sit-position calls come as start,
 * doing, stop. onStopSitPosition gives the end point, and onStartSitPosition the start point.
 * Every method is implicitly public abstract, so any added method must be implemented by every
 * existing listener.
 */
public abstract interface IMessage
{
    /**  onSurfaceCreated
     *  窗口创建
     *  @param cellWindow  窗口参数
     *         holder    窗口显示控件
     */     
    public abstract void onSurfaceCreated(CellWindow cellWindow, SurfaceHolder holder); 
    
    /**  onSurfaceChanged
     *  窗口变化
     *  @param cellWindow  窗口参数
     *         holder      窗口显示控件
     *         nFormat
     *         nSize
     */       
    public abstract void onSurfaceChanged(CellWindow cellWindow,SurfaceHolder holder, int nFormat, int nSize);
    
    /**  onSurfaceDestroyed
     *  窗口销毁
     *  @param cellWindow  窗口参数
     *         holder      窗口显示控件
     */      
    public abstract void onSurfaceDestroyed(CellWindow cellWindow,SurfaceHolder holder);  
    
    /**  onTouch
     *  触摸事件
     *  @param cellWindow  窗口参数
     *         e           触摸事件类型
     *  @return true  该消息由该空间处理,不需要交由上层应用处理
     *          false 该消息由上层空间接管处理
     */     
    public abstract boolean onTouch(CellWindow cellWindow,MotionEvent e);     
    
    /**  onUserClick
     *  单击事件接口
     *  @param cellWindow  窗口参数
     *         fX          事件坐标X
     *         fY          事件坐标Y
     */  
    public abstract void onUserClick(CellWindow cellWindow, float fX, float fY);

   /**  onDBCLick
    *  双击事件接口
    *  @param cellWindow  窗口参数
    *  @return true  该消息由该空间处理,不需要交由上层应用处理
    *          false 该消息由上层空间接管处理
    */  
    public abstract boolean onDBCLick(CellWindow cellWindow);
    
    /**  onLongCLick
     *  长按事件接口
     *  @param cellWindow  窗口参数
     *         x           事件坐标X
     *         y           事件坐标Y
     *  @return true  该消息由该空间处理,不需要交由上层应用处理
     *          false 该消息由上层空间接管处理
     */    
    public abstract boolean onLongCLick(CellWindow cellWindow, float x, float y);
    
    /**  onTranslateBegin
     *   平移事件开始
     *  @param cellWindow  窗口参数
     *  @return true  该消息由该空间处理,不需要交由上层应用处理
     *          false 该消息由上层空间接管处理
     */  
    public abstract boolean onTranslateBegin(CellWindow cellWindow);
    
    /**  onTranslate
     *
     */
    public abstract boolean onTranslate(CellWindow cellWindow, float x, float y);
    
    
    /**  onTranslateEnd
     *
     */
    public abstract boolean onTranslateEnd(CellWindow cellWindow);
    
    /**  onZoomBegin
     *  
     */    
    public abstract void onZoomBegin(CellWindow cellWindow);
 
    /**  onDoingZoom
     *  
     */      
    public abstract void onDoingZoom(CellWindow cellWindow, float nRatio);
    
    /**  onZoomEnd
     *  
     */      
    public abstract void onZoomEnd(CellWindow cellWindow, int nType);
    
    
    /**  onCellMoveDown
     *
     */      
    public abstract boolean onCellMoveDown(CellWindow cellWindow, MotionEvent e);
    
    
    /**  onCellMoving
     *
     */    
    public abstract boolean onCellMoving(CellWindow cellWindow, MotionEvent downEvent, MotionEvent moveEvent,
        float distanceX, float distanceY, Direction direction);
    
    /**  onCellMoveEnd
     *
     */      
    public abstract boolean onCellMoveEnd(CellWindow cellWindow, MotionEvent downEvent,MotionEvent moveEvent, 
        float distanceX,float distanceY, Direction direction, boolean longPressed);
    
    
    
    /**  onScrollMoveing
     *
     */       
    public abstract boolean onScrollMoveing(CellWindow cellWindow, MotionEvent downEvent, MotionEvent moveEvent,
        float distanceX, float distanceY, Direction direction);
    
    /**  onFlingMoveing
     *
     */      
    public abstract boolean onFlingMoveing(CellWindow cellWindow, MotionEvent downEvent, MotionEvent moveEvent,
            float distanceX, float distanceY, Direction direction);
    
    
    /**  onFlingBegin
     *
     */     
    public abstract boolean onFlingBegin(CellWindow cellWindow, Direction direction);
    
    
    /**  onFlingEnd
     *
     */      
    public abstract boolean onFlingEnd(CellWindow cellWindow, Direction direction);
    
    /**  onFlinging
     *
     */
    public abstract void onFlinging(CellWindow cellWindow, Direction direction);
    
    /**  onControlClick
     *  控件按钮被点击
     *  @param cellWindow  窗口参数
     *         controlType 被点击的按钮类型
     */     
    public abstract void onControlClick(CellWindow cellWindow, ControlType controlType);
    
    
    /**  onEvent
     *  一些事件
     *  @param event      事件类型
     *         params     参数1,可选
     *         content    参数2,可选
     */     
    public abstract boolean onEvent(EventType event, String params, String content);
    
    
    /**  onStartSitPosition
     *  定位开始的处理
     *  @param cellWindow  窗口参数
     *         x,y         鼠标定位起点
     */    
    
    public abstract void  onStartSitPosition(CellWindow cellWindow, float x, float y);

      
    /**  onDoingSitPosition
     *  定位中的处理
     *  @param cellWindow  窗口参数
     *         x,y         鼠标定位处的坐标
     */     
    public abstract void  onDoingSitPosition(CellWindow cellWindow, float x, float y);

    
    /**  onStopSitPosition
     *  定位结束的处理
     *  @param cellWindow  窗口参数
     *         x           鼠标定位终点
     *         y           鼠标定位终点
     */      
    public abstract void  onStopSitPosition(CellWindow cellWindow, float x, float y);
    
    /**  onPageChange
     *   
     */       
    public abstract void  onPageChange(int nCurrentPage, int nPageCount, int nBeginIndex, int nEndIndex);
    
    
    /**  onNoMorePage
     *   没有更多的页了，事件未处理
     */      
    public abstract void  onNoMorePage(boolean bNoMorePage);
    
    
    
    
    /**  onSwapCell
    * 窗口交换消息响应
    * @param  nFrom : 源窗口,
    * @param  nTo:    目的窗口
    */      
    public abstract void onSwapCell(int nFrom, int nTo);
    
    
    /**  onCurrentSelecteChange
    * 当前窗口发生变化响应接口
    * @param  nOldIndex:  原窗口
    * @param  nNewIndex:  新窗口                 
    */      
    public abstract void onCurrentSelecteChange(int nOldIndex, int nNewIndex);
    
    
    /**  onWindowSelected
    * 窗口被选中响应接口
    * @param  index: 窗口索引
    */     
    public abstract void onWindowSelected(int index);
    
    
    /**  onWindowUnSelected
    * 窗口取消选中响应接口
    * @param  index: 窗口索引
    */      
    public abstract void onWindowUnSelected(int index);
    
    
    /**  onDirectionEvent
     * 方向键处理
     * @param  direction:  方向上移动
     * @return
     */        
    public abstract boolean onDirectionEvent(Direction direction);
    
    
    /**  dispatchTouchEvent
     * 最外层事件监听
     * @param  event
     * @return
     */       
    public abstract boolean dispatchTouchEvent(MotionEvent event);
    
    
    /**  isDraging
     * 窗口是否正在拖动
     * @return boolean
     */     
    public abstract boolean isDraging();
    
    
    
    /**  notifyMaxResume
     * 窗口控件最大化或者恢复
     */       
    public abstract void notifyMaxResume();
    
}
