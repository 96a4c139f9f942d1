package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * View side of one window. Content is drawn on a SurfaceView. The refresh, replay, open and
 * wait-progress controls each come as a show and hide pair, and refresh, replay and open also
 * expose their ImageView through a getter. setViewType and getViewType store and return an int
 * whose values are not defined here. setToolBar replaces the toolbar that getToolBar returns.
 * playVideo and stopVideo start and stop playback for this window only.
 */
public abstract interface IWindow
{
    /**  getDispalyView
     *   获取显示内容的view
     *  @param  无
     *  @return 返回window中展示的 View
     */  
    public abstract SurfaceView getDispalyView();
    
    
    
    /**  getToolBar
     *   获取Toolbar
     *  @param  无
     *  @return 返回Toolbar
     */
    public abstract RelativeLayout getToolBar();
    
    /**  setViewType
     *   设置窗口的展示View的类型
     *  @param  nViewType -- 展示View的类型
     *  @return 无
     */
    public abstract void setViewType(int nViewType); 
    
    
    /**  getViewType
     *   获取窗口的展示View的类型
     *  @param  无
     *  @return 展示View的类型
     */
    public abstract int getViewType(); 
    
    
    /**  showRefreshBtn
     *   显示刷新按钮
     *  @param  无
     *  @return 无
     */
    public abstract void showRefreshBtn();
    
    
    /**  hideRefreshBtn
     *   隐藏刷新按钮
     *  @param  无
     *  @return 无
     */
    public abstract void hideRefreshBtn();
    
    
    /**  playVideo
     *   开始视频播放
     *  @param  无
     *  @return 无
     */
    public abstract void playVideo();
    
    
    /**  showReplayBtn
     *   显示重播按钮
     *  @param  无
     *  @return 无
     */
    public abstract void showReplayBtn();
    
    
    /**  stopVideo
     *   停止视频播放
     *  @param  无
     *  @return 无
     */    
    public abstract void stopVideo();
    
    
    /**  setWindowImage
     *   设置窗口图片
     *  @param  bitmap -- 图片数据 
     *  @return 无
     */    
    public abstract void setWindowImage(Bitmap bitmap);
        
    
    /**  hideReplayBtn
     *   隐藏重播按钮
     *  @param  无 
     *  @return 无
     */      
    public abstract void hideReplayBtn();

    
    /**  showWaitProgress
     *   显示等待进度
     *  @param  无
     *  @return 无
     */    
    public abstract void showWaitProgress();
    
    
    /**  hideWaitProgress
     *   隐藏等待进度
     *  @param  无
     *  @return 无
     */     
    public abstract void hideWaitProgress();
    
    
    /**  getOpenView
     *   打开按钮
     *  @param  无
     *  @return 打开按钮控件
     */     
    public abstract ImageView getOpenView();
    
    
    /**  showOpenBtn
     *   显示打开按钮
     *  @param  无
     *  @return 无
     */    
    public abstract void showOpenBtn();
    
    
    /**  hideOpenBtn
     *   隐藏打开按钮
     *  @param  无
     *  @return 无
     */      
    public abstract void hideOpenBtn();
    
    
    /**  setToolBar
     *   设置Toolbar
     *  @param  toolBar -- toolbar控件
     *  @return 无
     */     
  public abstract void setToolBar(RelativeLayout toolBar);
  
  
  /**  getRefreshView
   *   刷新Button
   *  @param  无
   *  @return 刷新按钮控件
   */   
  public abstract ImageView getRefreshView();
  
  
  /**  getReplayView
   *   重新播放Button
   *  @param  无
   *  @return 重播按钮控件
   */    
  public abstract ImageView getReplayView();
}
