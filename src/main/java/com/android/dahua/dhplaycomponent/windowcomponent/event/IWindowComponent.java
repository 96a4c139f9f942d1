/*
 * Declares the single interface outside callers use to drive a grid of play windows. It covers
 * layout and paging, per-window playback and sound, recording, snapshots, toolbar text and images,
 * digital zoom, fisheye, PTZ, and the cameras bound to cells. Most calls name their target with an
 * int, either a grid index or an IWindow index. It is a plain interface with no default methods,
 * so every implementation must supply every method, and adding or changing a signature here breaks
 * each implementer until it is updated.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindowListener;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;

/**
 * 窗口模块提供给外部操作的最上层接口，主要用于内部和外部操作的引线
 * 外部所有使用，我们都只有API供外部来调用，所以通过这个调用将意图传给内部的播放器，所以，具体实现对外部是不可见的就对了
 * 对于外部来说，其实只关心接口，而不关心具体实现的
 */

public interface IWindowComponent {

    /** 增加标记对象 */
    public boolean addFlag(int wndId, Object key, Object flag);

    /**
     * Takes three counts: total cell windows, the split number, and cells per page. The getters
     * getSplitNumber, getPageCellNumber and getPageCount read this layout state back.
     */
    public void init(int cellWindowCount, int splitNumber, int pageCellWindownCount);// 初始化最大分画面数
    public void setLongClickEnable(boolean enable);
    public void setCloseUserFunction(boolean isClose);
    public void setLogEnable(boolean enable);
    public void setWindowListener(IWindowListener windowListener);//设置回调
    /**
     * Takes both a target mode and a mode to resume to, and returns whether the change was made.
     * setCellWindowCount likewise pairs a split mode with a count and returns a boolean.
     */
    public boolean setSplitMode(int splitMode, int resumeSplitMode);//修改分屏模式

    public void setWindowSwapInMoving(boolean isSwapInMoving);//设置窗口交换方式

    public void setIdentity(int id);// 标记一个CellWindow的身份

    public boolean setCellWindowCount(int splitMode, int cellWindowCount);//设置cell窗口个数

    public void removeCellWindow(int cellWindowCount);//删除cell窗口

    public void insertCellWindow(int index);//插入cell窗口

    /**
     * 获取窗口
     * @param winIndex 宫格的索引
     * @return 返回对应的窗口
     */
    public IWindow getWindow(int winIndex);

    public void setToolbarText(int index, String text);//设置toolbar文字接口

    public void setSEnhanceMode(int index, int enhanceMode);//设置enhance的模式类型

    public void cleanToolbarText(int index);

    /**
     * Takes a window index and a file prefix and returns an int status, unlike playContinuousFrame
     * and playNextFrame, which return nothing.
     */
    public int snapShot(int index, String realFilePrefix);

    public void playContinuousFrame(int index);

    public void playNextFrame(int index);

    /**
     * 获取窗口位置
     * @param winIndex  宫格的索引
     * @return 返回位置
     */
    public int getWinPosition(int winIndex);

    /**
     * 设置选中的宫格
     * @param winIndex  宫格的索引
     */
    public boolean setCellSelected(int winIndex);

    /**
     * 获取总页数
     * @return 返回page数
     */
    public int getPageCount();

    /**
     * 获取每页上元素的总数
     * @return 返回每页上元素的总数
     */
    public int getPageCellNumber();

    /**
     * 获取分画面数
     * @return 返回分画面数
     */
    public int getSplitNumber();

    /**
     * 获取当前页 最小是0
     * @return 返回当前所在页码
     */
    public int getCurrentPage();

    /**
     * 切换到具体页数，最小是0
     * @param page 具体页数，最小单位是0
     */
    public void switchToPage(final int page);
    /************************************************************************************************************************
     * 底下的接口是对PlayWindow的api抽象封装
     ************************************************************************************************************************/

    /*************************************************************** Video **************************************************************/

    /**
     * 窗口在manager的索引，可以通过根据窗口的索引找到窗口对应的cell索引
     * @param index 在IWindow的索引
     * @return 返回索引
     */
    public int getWinIndex(int index);

    /**
     * 配置realplay的播放策略
     * @param winIndex  在IWindow的索引
     * @param streamSubCode 码流类型
     * @param transportPros 传输方式
     * @param windowShowInfoFlag 视频画面属性
     */
    public long setRealPlayPolicy(int winIndex, int streamSubCode, int transportPros, int windowShowInfoFlag);// 配置realplay的播放策略

    /**
     * 开始播放视频
     * @param winIndex  在IWindow的索引
     */
    public int play(int winIndex);

    /**
     * 异步开始播放视频
     * @param winIndex  在IWindow的索引
     */
    public void playAsync(int winIndex);

    /**
     * 异步开始当前页播放
     */
    public void playCurPageAsync();

    /**
     * 异步恢复当前页播放
     */
    public void resumeCurPageAsync();

    /**
     * 是否已经开始播放
     * @param winIndex  在IWindow的索引
     * @return 是否已经播放
     */
    public boolean isStreamPlayed(int winIndex);

    /**
     * 异步暂停当前页播放
     */
    public void pauseCurPageAsync();

    /**
     * 异步停止当前页播放
     *
     */
    public void stopCurPageAsync();

    /**
     * 异步开始停止
     *
     * @param winIndex 在IWindow的索引
     */
    public void stopAsync(int winIndex);

    /**
     * 异步开始暂停
     *
     * @param winIndex 在IWindow的索引
     */
    public void pauseAsync(int winIndex);

    /**
     * 异步开始恢复暂停
     *
     * @param winIndex  在IWindow的索引
     */
    public void resumeAsync(int winIndex);

    /**
     * 异步开始进度条拖拽
     *
     * @param winIndex  在IWindow的索引
     * @param seekTime  进度条拖拽的某刻时间
     */
    public void seekAsync(int winIndex, Time seekTime);

    /**
     * Unlike the neighbouring calls, this takes no window index: the first int is a flag and the
     * key is passed as a String.
     */
    public void setEncryptKey(int flag, String encryptKey);//设置码流密钥

    public void setPlaySpeed(int winIndex, float speed);//设置播放速度

    public float getPlaySpeed(int winIndex);//获取播放速度


    /**************************************************SoundOp***************************************************************/

    public int playAudio(int winIndex);//开始打开声音

    /**
     * 描述：
     * @return true 表示全屏 false 表示非全屏
     */
    public boolean isWindowMaximized();
    /**
     * Paired with playAudio: both take the same window index and return an int status.
     * closeAllAudio is the form that takes no index and returns nothing.
     */
    public int stopAudio(int winIndex);//停止声音播放

    /*******************************************************Record*************************************************/
    public int startRecord(int currentWinId, String hostRecordFideName, int duration);

    /**
     * Takes a recording index rather than the window id that startRecord takes, so a caller needs
     * that index to stop a recording. appendRecFile below takes the same recIndex.
     */
    public int stopRecord(int recIndex);

    public int appendRecFile(int recIndex, String hostRecordFideName);

    /*************************************************Extend*************************************************/
    /**
     * 描述： 切换某个窗口的声音状态
     * @param winIndex  在IWindow的索引
     * @param isPlaySound true 表示播放某个窗口的声音 false 表示切换到静音状态
     * @param background true 表示后台 false 表示前台
     * @return true 切换成功 false 切换失败
     */
    public boolean switcherPlayer(int winIndex, boolean isPlaySound, boolean background);

    /**
     * 描述：
     * @param codeRate  码率
     */
    public void setNetworkParameter(int codeRate);

    /**
     * 描述：显示播放画面
     */
    public void showPlayRander(int winIndex);

    public void hidePlayRander(int wndId);

    public void setDecodeEngine(int winIndex, int decodeEngine);

    /**
     * The int-returning form alongside stopAsync. The async form returns void, so it gives the
     * caller no result directly; seek and seekAsync, and play and playAsync, follow the same
     * split.
     */
    public int stop(int TransformIndex);// 停止播放

    /**
     * pause returns nothing while resume returns an int, so only the resume side reports a status
     * to the caller.
     */
    public void pause(int flag);

    public int resume(int flag);

    public void closeAllAudio();
    /******************************************************Toolbar*************************************************/

    public void maximizeWindow(int currentWinId);
    /**
     * Counterpart of addFlag: it takes the same window id and key and returns a plain Object, so
     * the caller must cast the result to the type it stored.
     */
    public Object getFlag(int wndId, Object key);

    public int seek(int winIndex, Time time);
    public void resumeWindow(int currentWinId);
    public void setToolbarExInfo(int key, String value);

    public void setToolbarImage(String imageSrc, int targetType);

    public int getSelectedWindowIndex();
    public int getUIControlMode(int winIndex);
    public void setUIControlMode(int winIndex, int value);
    public void onWindowUserClick(int wndId);
    public void enableEZoom(int flag); // 启用电子放大功能

    public void disableEZoom(int flag);//禁用电子放大功能

    /**
     * enableFishEye is keyed by window id and returns a boolean. startFishEye takes no window id
     * at all, only a frame width and a float point.
     */
    public boolean enableFishEye(int wndId);//启用鱼眼功能

    public boolean startFishEye(int frameWidth, float pointX, float pointY);//开始鱼眼操作

    public void enableSitPostion(int wndId);

    public void disableSitPostion(int wndId);
    /**
     * The int[][] arguments are passed by reference, so an implementation can write into them and
     * the caller sees those writes after the call returns. Each of these fisheye calls reports
     * success only as a boolean.
     */
    public boolean fishEyeGetOptInfo(int p1, int p2, int p3, int p4, int p5, int[][] point, int[][] retPoint);
    public boolean fishEyeSetOptInfo(int p1, int p2, int p3);
    public boolean fishEyeCheckPointPosition(int p1, int p2, int p3, int p4);
    public boolean fishEyeDragPic(int p1, int p2, int p3, int p4, int p5, int[][] point);
    public boolean fishEyeExtend(int p1, int orignHeight, int p3, int p4, int[][] point);

    public boolean fishEyeMove(int p1, int paramFloat1Int, int p3, int p4, int[][] point);
    public boolean fishEyeRotate(int p1, int p2, int p3, int[][] point);
    /**
     * endFisEye, doingFishEye and disableFishEye each take a window id, and only endFisEye returns
     * a result.
     */
    public boolean endFisEye(int wndId);

    public void doingFishEye(int wndId, float p1, float p2);

    public void disableFishEye(int wndId);

    public void enablePTZ(int wndId);
    public void disablePTZ(int wndId);
    /**
     * Passes a Direction value rather than raw coordinates, while enablePTZ and disablePTZ take
     * only the window id.
     */
    public void notifyPTZEvent(int wndId, Direction direction);

    public boolean isRecording(int wndId);
    public void setFreezeMode(boolean f);
    public void scale(int winIndex, int scaleFactory);
    public void translate(int winIndex, float spanX, float spanY);
    public float getScale(int winIndex);

    public float getTranslateX(int winIndex);

    public float getTranslateY(int winIndex);

    /**
     * 设置toolbar图片的可见性
     * @param imageSrc  toolbar图片资源
     * @param targetType 图标类型
     */
    public void setToolbarImageVisible(int imageSrc, int targetType, int visibility);//修改toolbar的可见性

    /**
     * 描述：显示toolbar图片
     */
    public void showToolbarImage(int winIndex, int targetType, String imageSrc);

    /**
     * 描述：开始toolbar按钮闪烁
     * @param targetType  图标类型
     * @param direction 方向
     * @param flashMode 闪烁模式
     */
    public boolean startToolbarBtnFlash(int targetType, int direction, FlashMode flashMode);

    /**
     * Takes the same three arguments as startToolbarBtnFlash: target type, direction and
     * FlashMode.
     */
    public boolean stopToolbarBtnFlash(int targetType, int direction, FlashMode flashMode);
    /****************************************************base相关的方法*********************************************************/
    public int getPlayerStatus(int wndId);

    /**
     * 获取播放时间点，具体语义是窗口的视图刷新到了哪一个时间点上
     */
    public long getCurTime(int curTime);

    /**
     * 设置窗口坐标数据
     */
    public void setCoordinateData(int mirror, WinCoordinateInfo level);
    /**
     * addCamera and replaceCamera both bind a Camera to an int slot and return nothing.
     * removeCamera takes only the int, and clearCameras takes nothing.
     */
    public void addCamera(int frameSessionID, Camera updatePTZEventLabelFrame);//添加摄像头

    public void replaceCamera(int winIndex, Camera camera);//替换摄像头

    public void removeCamera(int indexOfBrother);

    public void addBrotherCamera(int flag, Camera indexOfBrother);

    /**
     * 播放器相关的代码
     */
    public void clearCameras();//清除所有的摄像头
    /**
     * 描述： 清除所有的窗口
     */
    public void clearCellWindow();
}
