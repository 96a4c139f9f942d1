package com.android.dahua.dhplaycomponent.windowcomponent.utils;

/**
 * Callbacks from the window component into the app. For boolean returns, true means the app took
 * the call and false leaves it to the component, as doSetToolbarText and onMoveWindowBegin state.
 * The app owns the views from getWinIndexView: this interface only binds them and never creates or
 * destroys them. onResolutionChanged takes height before width, while IWindowListener passes width
 * before height, so forwarding between the two must swap them. onFileTime and onPlayerTime take
 * long values here, where IWindowListener passes Time objects. onReceiveData has two overloads,
 * one with the bytes and one with only the length. Every method is implicitly public abstract, so
 * adding one breaks every implementing app.
 */
public abstract interface IWindowCall 
{
    /**
     * APP覆盖构建一个视图，由用户自行负责创建和销毁，这个函数只负责绑定
     * 
     * @param nIndex
     *            窗口索引
     * @return 返回窗口视图
     */
    public Object getWinIndexView(int nIndex);



    /**
     * APP专属窗口启用解码器
     * @param nIndex
     *            窗口索引
     */
    public void notifyPlay(int nIndex);



    /**
     * APP专属窗口停止解码器
     * @param nIndex
     *            窗口索引
     */
    public void notifyStop(int nIndex);

    /**
     * APP专属窗口最大化窗口
     * @param nIndex
     *            窗口索引
     */
    public boolean doMaxCell(int nIndex);



    /**
     * APP专属窗口恢复到原始窗口
     * @param nIndex
     *            窗口索引
     */
    public boolean doResumeCell(int nIndex);



    /**
     * 窗口相对位置发生变化移动
     * @param nIndex
     *            窗口索引
     *        nWinIndex
     *        窗口位置
     */
    public boolean doResetCellPosition(int nIndex, int nWinIndex);



    /**
     * 设置Toolbar的信息
     * @param nId
     *            窗口id
     * @param strText
     *          toolbar展示信息
     * @return true 为程序接收此函数处理; false 为是不需要管理此函数
     */
    public boolean doSetToolbarText(int nId, String strText);



    /**
     * 显示焦点窗口
     * @param nId: 窗口id
     * @return
     */
    public boolean doShowFocusCell(int nId);



    /**
     * 隐藏焦点窗口
     * @param nIndex: 窗口id
     * @return
     */
    public boolean doHideFocusCell(int nIndex);



    /**
     * 选中窗口发生变化
     * @param nOldId: 原选中窗口id
     * @param nNewId: 新选中窗口id
     * @return
     */
    public boolean onSelectWinIndexChange(int nOldId, int nNewId);

    /**
     * 翻页信息告知
     * @param nCurrentPage: 当前页
     * @param nPageCount: 页数
     * @param nBeginIndex: 起始窗口索引
     * @param nEndIndex: 结束窗口索引
     * @return
     */
    public boolean doPageChange(int nCurrentPage, int nPageCount, int nBeginIndex, int nEndIndex);

    /**
     * 没有更多的页了，事件未处理
     * @param bNoMorePage: 是否没有更多的页
     * @return
     */
    public boolean onNomorePage(boolean bNoMorePage);



    /**
     * 当前窗口拖动事件
     * @param nId: 窗口id
     * @return 真则上层不需要处理，假则上层处理控件
     */
    public boolean onMoveWindowBegin(int nId);



    /**
     * 显示PTZ动作图片
     * @param nIndex: 窗口id        
     * @param nWinIndex: PTZ动作
     * @return
     */            
    public boolean doShowPTZPic(int nIndex, int nWinIndex);
    
    /**
     * 网络断开时回调
     * @param nIndex            窗口id
     */       
    public void onNetworkDisconnected(int nIndex);

    
    /**
     * 播放文件错误
     * @param nIndex            窗口id
     */       
    public void onBadFile(int nIndex);
    
    
    /**
     * 文件播放时间
     * @param nIndex            窗口id
     * @param beginTime         起始播放点
     * @param endTime         结束播放点
     */       
    public void onFileTime(int nIndex, long beginTime, long endTime);
    
    
    
    
    /**
     * 文件播放结束
     * @param nIndex            窗口id          
     */           

    public void onPlayFinished(int nIndex);
    
    
    
    /**
     * 播放结果
     * 
     * @param nIndex
     *            窗口id
     * @param nResultType
     *            结果类型
     * @param lResult
     *            结果参数
     */
    public void onPlayerResult(int nIndex, int nResultType, int lResult);
 
    /**
     * 播放到的时间
     * @param nIndex
     *            窗口id
     * @param nStamp
     *            时间戳
     * @param lResult
     *            参数，具体意义参考onPlayerResult
     */
    public void onPlayerTime(int nIndex, long nStamp, int lResult);
 
    /**
     * Log information about decoder play
     * @param nIndex：  decoder play the window index
     * @param device：  log information
     * 
     */
    public void onStreamLogInfo(int nIndex, final String device);
 
    
    /**
     * 几分屏
     * @param nIndex
     *            窗口id
     * @param nStartPos
     *            起始位置
     * @param nCount
     *            窗口个数
     * @return
     */
    public boolean onSplitNumber(int nIndex, final int nStartPos, final int nCount, int nType);
 
    /**
     * IVS信息
     * @param nIndex
     *            窗口id
     */
    public void onIVSInfo(int nIndex, String alarmInfo, byte[] frameData, long nType, long channelIndex, long regionReca);
 
    /**
     * 获取窗口流数据
     * 
     * @param nIndex
     *            窗口id
     * @param streamData 流数据
     * @param streamLength 流长度
     */
    public void onReceiveData(int nIndex, byte[] streamData, int streamLength);

    
    /**
     * 获取窗口流数据长度
     * 
     * @param nIndex
     *            窗口id
     * @param nLenth 数据长度
     */
    public void onReceiveData(int nIndex, final int nLenth);



    /**
     * 刷新状态
     * @param nIndex
     *            窗口id
     */
    public void onProgressStatus(int nIndex, final String strStatus);

 
    
    /**
     * 丢帧
     * @param nIndex
     *            窗口id
     */
    public void onFrameLost(int nIndex);
     
 
 
    /**
     * 码流已经播放
     * @param nIndex
     *            窗口id
     */
    public void onStreamPlayed(int nIndex);
    
 
    /**
     * 开始请求码流
     * @param nIndex
     *            窗口id
     */
    public void onStreamStartRequest(int nIndex);
   
    
    /**
     * 录像停止
     * @param nIndex
     *            窗口id
     */
    public void onRecordStop(int nIndex, int nFrameSize);


    
    /**
     * 播放时间及时间戳
     * @param nIndex
     *            窗口id
     */
    public void onPlayerTimeAndStamp(int nIndex, String strStamp, long startTimeStamp, long endTimeStamp);
   
    /**
     * 窗口解码视屏分辨率发生改变
     * @param nIndex
     * 
     */
    public void onResolutionChanged(int nIndex, int nHeight, int nWidth);
    
    
    /**
     * 长按移动开始
     * @param nIndex 窗口id
     * @param x 坐标X
     * @param y 坐标Y
     */
    public boolean onLongClickMoveBegin(int nIndex, float x, float y);
 
    
    /**
     * 长按移动中
     * @param nIndex 窗口id
     * @param x 坐标X
     * @param y 坐标Y
     */    
    public boolean onLongClickMoving(int nIndex, float x, float y);
 
    
    /**
     * 长按移动结束
     * @param nIndex 窗口id
     * @param x 坐标X
     * @param y 坐标Y
     */        
    public boolean onLongClickMoveEnd(int nIndex, float x, float y);
}
