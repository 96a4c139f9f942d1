package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.EventType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ZoomType;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;

/**
 * 窗口事件处理的接口,有各种拖动等事件响应的处理函数
 *
 */
public abstract interface IWindowListener
{
    
    
  /**  onResolutionChanged
   *   分辨率发生变化
   *  @param  Id       -- 窗口id 
   *          Width    -- 变化后的width
   *          Height   -- 变化后的height 
   */
  public abstract void onResolutionChanged(int Id, int Width,int Height); 
  
  /**  onSurfaceCreated
   *   调用Surface生命周期的创建
   *  @param  cellWindow  -- 窗口对象
   *          nId       -- 窗口id 
   */
  public abstract void onSurfaceCreated(CellWindow cellWindow, int nId); 
  
  /**  onSurfaceChanged
   *   调用Surface生命周期发生变化
   *  @param  cellWindow  -- 窗口对象
   *          nId       -- 窗口id 
   */  
  public abstract void onSurfaceChanged(CellWindow cellWindow, int nId);
  
  
  /**  onSplitNumber
   *   细分窗口的个数
   *  @param  nId           -- 当前窗口id    
   *          nStartIndex   -- 分屏的开始索引位置 
   *          nCount        -- 当前分屏的个数
   *          nFlag         -- 分屏完成的标志
   */    
  public abstract void onSplitNumber(int nId, int nStartIndex, int nCount, int nFlag);
  
  
  /**  onTouch
   *   Touch事件处理
   *  @param  nId  -- 窗口id    
   *          e    -- 触摸事件
   */     
  public abstract boolean onTouch(int nId, MotionEvent e);

  
  /**  onWindowDBClick
   *   窗口双击事件
   *  @param  nId        窗口id 
   *        type  窗口类型WIN_NORMAL/WIN_MAX/WIN_MIN
   *  @return  -- true消息由该窗口内部进行处理/false 则同时需要上层信息返回进行处理
   *              上层所能收到的消息告诉调用者
   */      
  public abstract boolean onWindowDBClick(int nId, int type);
  
  
  /**  onWindowLongPressBegin
   *   窗口长按开始事件
   *  @param  id        窗口id 
   *        direction 方向
   *  @return  -- true消息由该窗口内部进行处理/false 则同时需要上层信息返回进行处理
   *              上层所能收到的消息告诉调用者
   */       
  public abstract boolean onWindowLongPressBegin(int id, Direction direction);
  
  
  /**  onWindowLongPressing
   *   窗口长按进行中事件
   *  @param  id        窗口id 
   *        direction 按压方向
   *  @return  -- true消息由该窗口内部进行处理/false 则同时需要上层信息返回进行处理
   *              上层所能收到的消息告诉调用者
   */       
  public abstract boolean onWindowLongPressing(int id, Direction direction);
  
  
  /**  onWindowLongPressEnd
   *   窗口长按停止事件
   *  @param  id        窗口id 
   *         direction   按压方向
   *  @return  -- true消息由该窗口内部进行处理/false 则同时需要上层信息返回进行处理
   *              上层所能收到的消息告诉调用者
   */       
  public abstract boolean onWindowLongPressEnd(int id, Direction direction);
  
  
  /**  onWindowLongPressed
   *   窗口长按事件发生
   *  @param  id        窗口id 
   *  @return  -- true消息由该窗口内部进行处理/false 则同时需要上层信息返回进行处理
   *              上层所能收到的消息告诉调用者
   */    
  public abstract boolean onWindowLongPressed(int id);
  
  
  /**  onSlippingBegin
   *   滑动开始事件
   *  @param  direction  方向上开始
   */     
  public abstract void onSlippingBegin(Direction direction);
  
  /**  onSlippingEnd
   *   滑动结束事件
   *  @param  direction  方向上滑动结束
   */ 
  public abstract void onSlippingEnd(Direction direction);

  
  /**  onWindowSelected
   *   窗口被选中
   *  @param  id -- 被选中窗口的id 
   */  
  public abstract void onWindowSelected(int id);
  
  /**  onWindowUnSelected
   *   当前选中窗口取消被选中
   *  @param  id -- 取消选中窗口的id   
   */   
  public abstract void onWindowUnSelected(int id);
  
  
  /**  onControlClick
   *   窗口UI控件点击
   *  @param  id  --窗口id  
   *        control  按钮封装类
   */   
  public abstract void onControlClick(int id, ControlType control);
  
  /**  onSwapCell
   *   窗口交换
   *  @param  nFrom    -- 交换窗口的id   
   *          nTo      -- 交换窗口的id 
   */    
  public abstract void onSwapCell(int nFrom, int nTo);
  
  /**  onSelectWinIndexChange
   *   选择窗口发生变化
   *  @param  nOldIndex    未更新前的窗口    
   *          nNewIndex    更新后的窗口索引值  
   */     
  public abstract void onSelectWinIndexChange(int nOldIndex, int nNewIndex);
  
  /**  onMoveWindowBegin
   *   窗口开始移动
   *  @param  nId   移动的窗口id    
   */    
  public abstract void onMoveWindowBegin(int nId);
  
  /**  onMoveWindowEnd
   *   窗口移动结束
   *  @param  nId    移动窗口的id    
   *          nFrom 最后移动位置
   *          nTo  最后移动位置
   *  @return  -- true消息由该窗口内部进行处理/false 则同时需要上层信息返回进行处理
   */     
  public abstract boolean onMoveWindowEnd(int nId, float nFrom, float nTo);
  
  /**  onMovingWindow
   *   窗口移动中
   *  @param  nId      移动窗口的id    
   *          nFrom    最后移动位置
   *          nTo      最后移动位置
   */    
  public abstract void onMovingWindow(int nId, float nFrom, float nTo);
  
  /**  onMaximineWindowSize
   *   任意窗口开始最大化
   *  @param  id     最大化窗口的id    
   *          nWidth 窗口最大化宽度
   *          nHeigth窗口最大化高度
   */   
  public abstract void onMaximineWindowSize(int id, int nWidth, int nHeigth);
  
  /**  onResumeWindowSize
   *   任意窗口开始恢复
   *  @param  id     恢复窗口的id    
   *          nWidth 窗口恢复后宽度
   *          nHeigth窗口恢复后高度
   */    
  public abstract void onResumeWindowSize(int id, int nWidth, int nHeigth);
  
  /**  onTranslateBegin
   *   窗口内滑动开始
   *  @param  id  滑动任意窗口的id    
   */     
  public abstract boolean onTranslateBegin(int id);
  
  /**  onTranslateEnd
   *   窗口内滑动结束事件
   *  @param  id   滑动任意窗口的id    
   *  @return  -- true消息由该窗口内部进行处理/false 则同时需要上层信息返回进行处理
   */     
  public abstract boolean onTranslateEnd(int id);
  
  /**  onTranslate
   *   窗口内滑动事件
   *  @param  id   滑动任意窗口的id    
   *          x    拖动的方向X
   *          y    拖动的方向Y
   */     
  public abstract void onTranslate(int id, float x, float y);    
  
  /**  onPlayerResult
   *   解码返回结果
   *  @param  id      窗口id    
   *     nResultType  onResult的nResultType
   *     lResult      返回值参数
   */    
  public abstract void onPlayerResult(int id, int nResultType, int lResult);
  
  
  /**  onPlayerTime
   *   返回解码时间
   *  @param  id      窗口id    
   *        nStamp   返回时间
   *        lResult  返回值参数
   */  
  public abstract void onPlayerTime(int id, Time nStamp, int lResult);
  
  
  /**  onPlayerTimeAndStamp
   *   解码返回时间信息String
   *  @param  nIndex  窗口id    
   *        strStamp 返回时间
   *        startTimeStamp 起始点时间戳
   *        endTimeStamp 结束点时间戳
   */    
  public abstract void onPlayerTimeAndStamp(int nIndex, String strStamp, long startTimeStamp, long endTimeStamp);
  
  /**  onPlayReady
   *   解码器已经就绪
   *  @param  nIndex  窗口id      
   */    
  public abstract void onPlayReady(int nIndex);    
  
  /**  onStreamPlayed
   *   解码已经播放
   *  @param  nIndex  窗口id      
   */   
  public abstract void onStreamPlayed(int nIndex);

  /**  onProgressStatus
   *   进度或者状态发生变化
   *  @param  nIndex   窗口id    
   *          ptzStatus 状态描述
   */      
  public abstract void onProgressStatus(int nIndex, String ptzStatus);
  
  
  /**  onFrameLost
   *   丢帧反馈
   *  @param  nIndex   窗口id  
   */   
  public abstract void onFrameLost(int nIndex);
  
  
  /**  onReceiveData
   *   接收到数据
   *  @param  nIndex    窗口id        
   *          streamLength 流长度
   */     
  public abstract void onReceiveData(int nIndex, int streamLength);
  
  
  /**  onReceiveData
   *   获取Stream数据
   *  @param  nIndex    窗口id        
   *          streamData streamData
   *          streamLength 流长度
   */      
  public abstract void onReceiveData(int nIndex, byte[] streamData, int streamLength);
  
  
  /**  onNetworkDisconnected
   *   网络已经断开
   *  @param  nIndex    窗口id            
   */      
  public abstract void onNetworkDisconnected(int nIndex);
  
  
  /**  onIVSInfo
   *   IVS信息
   *  @param  nIndex   窗口id    
   *    alarmInfo StrInfo
   *       frameData 帧数据
   *       nType     类型
   *       channelIndex 通道编号
   *       regionReca   区域信息
   *
   */      
  public abstract void onIVSInfo(int nIndex, String alarmInfo, byte[] frameData, long nType, long channelIndex, long regionReca);  

  
  /**  onStreamLogInfo
   *   流日志信息
   *  @param  nIndex   窗口id        
   *          nErrorCode  日志信息
   */         
  public abstract void onStreamLogInfo(int nIndex, String nErrorCode);


  /**  onFileTime
   *   文件播放起止时间
   *  @param  nIndex   窗口id        
   *          startTime 开始播放时间
   *          endTime   结束播放时间
   */         
  public abstract void onFileTime(int nIndex, Time startTime, Time endTime);
  
  
  /**  onBadFile
   *   File文件解码错误
   *  @param  nIndex   窗口id        
   */            
  public abstract void onBadFile(int nIndex);  
  
  
  /**  onPlayFinished
   *   播放文件结束
   *  @param  nIndex   窗口id        
   */              
  public abstract void onPlayFinished(int nIndex);
  
  
  /**  onStreamStartRequest
   *   窗口开始请求码流
   *  @param  nIndex   窗口id        
   */                
  public abstract void onStreamStartRequest(int nIndex);
  
  
  /**  onRecordStop
   *   码流录像停止
   *  @param  nIndex   窗口id        
   *          streamSize   流大小
   */                
  public abstract void onRecordStop(int nIndex, int streamSize);
  
  
  /**  onEvent
   *   事件通知
   *  @param  event   事件码        
   *          params   消息类型
   *  @return true 事件已经被处理
   *          false 事件未被处理
   */                
  public abstract boolean onEvent(EventType event, String params, String content);
  
  
  
  /**  onNoMorePage
   *   没有更多的页
   *  @param  bNoMorePage   布尔值
   */                      
  public abstract void onNoMorePage(boolean bNoMorePage);
  
  /**  onPageChange
   *   页发生变化 ，
   *  @param  nPageIndex 当前页,
   *          nCellStatusCount 具体单页体状态个数
   */                      
  public abstract void onPageChange(int nIndex, int nPageIndex, int nCellStatusCount);
  
  
  /**  onPTZZoomBegin
   * ptz图像开始放大事件
   *  @param  nIndex 窗口id,
   */                      
  public abstract void onPTZZoomBegin(int nIndex);
  
  
  /**  onPTZZoomEnd
   * ptz图像停止放大事件
   *  @param  nIndex 窗口id,
   *          zoomType 为当前缩放类型【ZoomType】
   */                      
  public abstract void onPTZZoomEnd(int nIndex, ZoomType zoomType);
  
  
  /**  onPTZZooming
   * ptz图像放大事件进行中
   *  @param  nIndex 窗口id,
   *          nScale 缩放比例
   */                      
  public abstract void onPTZZooming(int nIndex, float nScale);
  
  
  /**  onEZoomBegin
   * 电子放大开始事件
   *  @param  nIndex 窗口id,
   */                      
  public abstract void onEZoomBegin(int nIndex);
  
  
  /**  onEZoomEnd
   * 电子放大结束事件
   *  @param  nIndex 窗口id,
   */                      
  public abstract void onEZoomEnd(int nIndex);
  
  
  /**  onEZooming
   * 电子放大事件进行中
   *  @param  nIndex 窗口id,
   *          nScale 缩放比例
   */                      
  public abstract void onEZooming(int nIndex, float nScale);
  
  
  /**  onFishEyeZoomBegin
   * FishEye图像开始放大事件
   *  @param  nIndex 窗口id,
   */                        
  public abstract void onFishEyeZoomBegin(int nIndex);
  
  
  /**  onFishEyeZoomEnd
   * FishEye图像停止放大事件
   *  @param  nIndex 窗口id,
   *          zoomType 为当前缩放类型【ZoomType】
   */                          
  public abstract void onFishEyeZoomEnd(int nIndex, ZoomType zoomType);
  
  
  /**  onFishEyeZooming
   * FishEye图像放大事件进行中
   *  @param  nIndex 窗口id,
   *          nScale 缩放比例
   */                          
  public abstract void onFishEyeZooming(int nIndex, float nScale);
  
  /**  onFishEyeWindowUserClick
   * 鱼眼分屏中 用户单击事件
   *  @param  nIndex 窗口id,
   *          x,y 点击坐标
   */                              
  public abstract void onFishEyeWindowUserClick(int nIndex, float x, float y);
  
  
  /**  onFishEyeWindowUserMoveBegin
   * 鱼眼分屏中 用户移动事件Begin
   *  @param  id 窗口id,
   *          x,y 移动坐标
   */                                
  public abstract void onFishEyeWindowUserMoveBegin(int id, float x, float y);
  
 
  /**  onFishEyeWindowUserMoving
   * 鱼眼分屏中 用户移动事件Ing
   *  @param  nIndex 窗口id,
   *          x,y 移动坐标
   */                                  
  public abstract void onFishEyeWindowUserMoving(int nIndex, float x, float y);
  
  /**  onFishEyeWindowUserMoveEnd
   * 鱼眼分屏中 用户移动事件End
   *  @param  nIndex 窗口id,
   *          x,y 移动坐标
   */                                  
  public abstract void onFishEyeWindowUserMoveEnd(int nIndex, float x, float y);
  
  
  /**  onDirectionEvent
   * 上下左右键事件
   * @param  direction   方向
   */                                    
  public abstract boolean onDirectionEvent(Direction direction);
  
  
  /**  onFlingMoveing
   * 甩手动作
   * @param  nIndex      窗口,
   *         downEvent   Fling动作
   *         moveEvent   Fling动作
   *         distanceX   移动X
   *         distanceY   移动Y
   *         direction   FLing的方向
   */                                      
  public abstract boolean onFlingMoveing(int nIndex, MotionEvent downEvent, MotionEvent moveEvent,
      float distanceX, float distanceY, Direction direction);
  
  
  /**  onScrollMoveing
   * 滑动动作
   * @param  nIndex      窗口,
   *         downEvent   按下事件
   *         moveEvent   移动事件
   *         distanceX   移动X
   *         distanceY   移动Y
   *         direction   滑动的方向
   */    
  public abstract boolean onScrollMoveing(int nIndex, MotionEvent downEvent, MotionEvent moveEvent,
      float distanceX, float distanceY, Direction direction);
  
  
  /**  onStartSitPosition
   *   定位开始的处理
   *  @param  index 窗口id,
   *          x,y  鼠标定位处
   */                                
  public abstract void onStartSitPosition(int index, float x, float y);  

  
  /**  onDoingSitPosition
   *   定位中的处理
   *  @param  index 窗口id,
   *          x,y  鼠标定位处
   */                                    
  public abstract void onDoingSitPosition(int index, float x, float y);  
  
  
  /**  onStopSitPosition
   *  定位结束的处理
   *  @param  index 窗口id,
   *          x,y  鼠标定位处
   */                                     
  public abstract void onStopSitPosition(int index, float x, float y);
}
