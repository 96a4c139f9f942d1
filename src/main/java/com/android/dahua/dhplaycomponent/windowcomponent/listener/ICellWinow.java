package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;

/**
 * Per-cell gesture and custom-view contract. Every method here is implicitly public abstract, so
 * implementers must declare them public, and with no default bodies any added method breaks every
 * implementer. The no-argument overloads of getCustomView, releaseCutomView, showCustomView and
 * hideCutomView work on the default custom view, and the String overloads pick one by name. Method
 * names are bound by callers as spelled, so renaming one changes the contract. Translate, zoom and
 * fling each come as a begin, progress, end sequence. An implementation should expect a begin
 * before its progress calls and an end that closes it. onCellMoveDown, onCellMoving and
 * onCellMoveEnd follow the same down, move, up order. The four isEnable methods are queried rather
 * than set here, so the implementer owns that state.
 */
public abstract interface ICellWinow
{
  /**  
   * 了解获取自定义的扩展控件
   * @return 查看自定义的扩展的默认window对象    
   */
  public abstract CustomBaseView getCustomView();
  
  /**  
   * 了解获取自定义的扩展控件
   * @param sCustomName  
   *  sCustomName=="zoom-image"   电子ptz使用的小图
   *  sCustomName=="zoom-region" - 电子放大的放大区域图片
   * @return 查看自定义的扩展的window对象    
   */  
  public abstract CustomBaseView getCustomView(String sCustomName);
  
  /**  
   * 操作自定义的扩展控件
   * @param customBaseView  
   * @param args  
   */
  public abstract void setCustomView(CustomBaseView customBaseView, int... args);
  
  /**  
   * 操作自定义的扩展控件
   * @param customBaseView  
   * @param sCustomViewName  
   * @param args  
   * 支持自定义view的名称为:
   * "zoom-region" - 电子放大的放大区域图片
   */
  public abstract void addCustomView(CustomBaseView customBaseView, String sCustomViewName, int... args);
  
  /**  释放自定义的view
   */
  public abstract void releaseCutomView();
  
  /**  释放自定义的view
   */
  public abstract void releaseCutomView(String sCustomViewName);
  
  /**  显示自定义的view
   */
  public abstract void showCustomView(); 
  
  /**  显示自定义的view
   */
  public abstract void showCustomView(String sCustomViewName);  
  
  /**  隐藏自定义的view
   */
  public abstract void hideCutomView();
  
  /**  隐藏自定义的view
   */
  public abstract void hideCutomView(String sCustomViewName);
  
  /**  
   * onUserClick
   * 用户单击事件
   * @param  x - 单击点的窗口坐标
   *         y - 单击点的窗口坐标
   */ 
  public abstract void onUserClick(float x, float y);

  /**
   * onLongClick
   * 用户长按事件
   * @param  x - 单击点的窗口坐标
   *         y - 单击点的窗口坐标
   */ 
  public abstract void onLongClick(float x, float y);  
  
  /**  
   * onDoubleClick
   * 用户双击事件
   */ 
  public abstract void onDoubleClick();       

  /**  
   * onTranslate
   * 平移事件
   * @param  dx:x轴方向上移动距离
   *         dy:y轴方向上移动距离
   * @return
   */ 
  public abstract boolean onTranslate(float dx, float dy);

  
  /**  
   * onTranslateBegin
   * 平移事件开始事件
   * @return
   */ 
  public abstract boolean onTranslateBegin();

  /**  
   * onTranslateEnd
   * 平移事件结束事件
   * @param  direction: 移动的方向
   * @return
   */  
  public abstract boolean onTranslateEnd(Direction direction);

  /**  
   * onDoingZoom
   * 缩放事件
   * @param  dDistance: 表示缩放比例,需要调用者,
   *         在该函数中乘以最大倍率(最大倍率在各个窗口中配置)
   */    
  public abstract void onDoingZoom(float dDistance);
  
  /**  
   * onZoomBegin
   * 缩放事件开始
   */ 
  public abstract void onZoomBegin();
  
  /**  
   * onZoomEnd
   * 缩放事件结束
   * @param  nType： 表示缩放方式
   *         指HutuWinDefine中
   *         WIN_ZOOM_IN     : 放大
   *         WIN_ZOOM_RESTORE: 恢复
   *         WIN_ZOOM_OUT    : 缩小
   */    
  public abstract void onZoomEnd(int nType);

  /**  
   * onCellMoveDown
   * 窗口内Touch(Down)事件
   * @param  event, 触摸事件
   * @return
   */ 
  public abstract boolean onCellMoveDown(MotionEvent event);
  
  /**  
   * onCellMoving
   * 窗口内Touch(移动)事件
   * @param  e1:  鼠标按下事件
   *         e2:  鼠标Move事件
   * @return
   */ 
  public abstract boolean onCellMoving(MotionEvent e1, MotionEvent e2, float dDistanceX, float dDistanceY, Direction direction);
  
  
  /**  
   * onCellMoveEnd
   * 窗口内Touch(Up)事件
   * @param  downEvent : 鼠标按下事件
   *         direction : 鼠标移动方向
   * @return
   */  
  public abstract boolean onCellMoveEnd(MotionEvent downEvent, MotionEvent upEvent,
      float VelocityX, float VelocityY, Direction direction, boolean stop);
  
  /**  
   * onScrollMoveing
   * 窗口内滑动Touch事件
   * @param  downEvent : 鼠标按下事件
   *         moveEvent:  鼠标Move事件
   * @return
   */   
  public abstract boolean onScrollMoveing(MotionEvent downEvent, MotionEvent moveEvent,
      float distanceX, float distanceY, Direction direction);
  
  /**  
   * onFlingMoveing
   * 窗口内甩动Touch事件
   * @param  downEvent : 鼠标按下事件
   *         moveEvent:  鼠标Move事件
   * @return
   */    
  public abstract boolean onFlingMoveing(MotionEvent downEvent, MotionEvent moveEvent,
      float velocityX, float velocityY, Direction direction);
  
  /**  
   * onFlingBegin
   * 窗口给甩动事件
   * @param  direction: 移动的方向
   *         
   * @return
   */   
  public abstract boolean onFlingBegin(Direction direction);
  
  /**  
   * onFlingEnd
   * 窗口给甩动事件停止
   * @param  direction: 移动的方向
   *         
   * @return
   */    
  public abstract boolean onFlingEnd(Direction direction);
  
  /**  
   * onFlinging
   * 窗口给甩动事件进行中调用
   * @param  direction: 移动的方向
   *         
   * @return
   */      
  public abstract boolean onFlinging(Direction direction);
  
  /**  设置小地图坐标信息
   */  
  public abstract void setCoordinateData(WinCoordinateInfo coordData);  
  
  /**  窗口是否支持定位功能
   */   
  public abstract boolean isEnableSitPosition();
  
  /**  窗口是否支持启用电子Ptz方法
   */   
  public abstract boolean isEnableEPTZ();
  
  /**  窗口是否支持启用云台Ptz方法
   */   
  public abstract boolean isEnablePTZ(); 

  /**  窗口是否已进入鱼眼模式
   */   
  public abstract boolean isEnableFishEye();  
}
