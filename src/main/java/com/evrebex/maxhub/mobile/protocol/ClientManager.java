/*
 * A process-wide singleton that lazily builds and caches one instance of each protocol service
 * through the current ServiceFactory, and drops them on disconnect or destroy. init must run
 * first, because it stores the Context and installs the factory, and every service getter
 * dereferences mServerFactory. initServiceFactory may then swap the factory by protocol version.
 * Services already cached stay in use until disconnect or destroy clears them, so a swap only
 * affects services built afterwards. The three support flags are set once in the constructor.
 */
package com.evrebex.maxhub.mobile.protocol;

import android.content.Context;

import com.evrebex.maxhub.aircode.AirCodeManager;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.MediaControl;
import com.evrebex.maxhub.mobile.protocol.base.MenuMonitor;
import com.evrebex.maxhub.mobile.protocol.base.Mirror;
import com.evrebex.maxhub.mobile.protocol.base.MirrorDataSender;
import com.evrebex.maxhub.mobile.protocol.base.PhotoBrowse;
import com.evrebex.maxhub.mobile.protocol.base.PhotoMonitor;
import com.evrebex.maxhub.mobile.protocol.base.RemoteControl;
import com.evrebex.maxhub.mobile.protocol.base.ServiceFactory;
import com.evrebex.maxhub.mobile.protocol.base.SessionAudit;
import com.evrebex.maxhub.mobile.protocol.newprotocol.NewServiceFactory;
import com.evrebex.maxhub.mobile.protocol.old.OldServiceFactory;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;

/**
 * 管理 Service 的中间层和客户端
 */

public class ClientManager {
    private static final String TAG = "ClientManager";
    private Command.Service mCommandService;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ClientManager sInstance;
    private Mirror.Service mMirrorService;
    private MirrorDataSender.Sender mMirrorDataSender;

    private MediaControl.Service mMediaControlService;
    private PhotoBrowse.Service mPhotoBrowseService;
    private PhotoMonitor.Service mPhotoMonitorService;
    private MenuMonitor.Service mMenuMonitorService;
    private RemoteControl.Service mRemoteTouchService;
    private SessionAudit.Service mSessionAuditService;

    private ServiceFactory mServerFactory;
    private boolean mIsSupportMirror;
    private boolean mIsSupportFileShow;
    private boolean mIsSupportRemoteControl;
    /**
     * Changed only by initServiceFactory, and false until it picks the old factory.
     */
    private boolean mIsFirstVersion;

    private Context mContext;

    private ClientManager() {
        mIsSupportMirror = false;
        mIsSupportFileShow = false;
        mIsSupportRemoteControl = false;
        mIsFirstVersion = false;
        // Each check sets its flag to true unconditionally, so all three isSupport methods return
        // true.
        checkSupportMirror();
        checkSupportFileShow();
        checkSupportRemoteControl();
        RLog.i(TAG, "isSupportMirror:" + mIsSupportMirror);
        RLog.i(TAG, "isSupportFileShow:" + mIsSupportFileShow);
        RLog.i(TAG, "isSupportRemoteControl:" + mIsSupportRemoteControl);
    }

    private void checkSupportFileShow() {
        mIsSupportFileShow = true;
    }

    private void checkSupportMirror() {
        mIsSupportMirror = true;
    }

    private void checkSupportRemoteControl() {
        mIsSupportRemoteControl = true;
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * racing first callers from each constructing one.
     */
    public static ClientManager getInstance() {
        if (sInstance == null) {
            synchronized (ClientManager.class) {
                if (sInstance == null) {
                    sInstance = new ClientManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Only nulls the cached references and makes none of the disconnect or listener-reset
        // calls that disconnect makes. The factory, context and flags are kept, so later getters
        // rebuild services.
        mCommandService = null;
        mMirrorService = null;
        mMediaControlService = null;
        mPhotoBrowseService = null;
        mPhotoMonitorService = null;
        mMenuMonitorService = null;
        mMirrorDataSender = null;
        mRemoteTouchService = null;
        mSessionAuditService = null;
    }

    /**
     * 中断所有与服务端的连接
     */
    public void disconnect() {
        RLog.i(TAG, "client disconnect");
        // Only the command service and the mirror data sender get an explicit disconnect call. The
        // other services are simply dropped.
        if(mCommandService != null) {
            mCommandService.disconnect();
            mCommandService = null;
        }

        if(mMirrorDataSender != null) {
            mMirrorDataSender.disconnect();
            mMirrorDataSender = null;
        }

        mMirrorService = null;
        mMediaControlService = null;
        mPhotoBrowseService = null;
        mPhotoMonitorService = null;
        mRemoteTouchService = null;

        // 菜单监听发送终止
        if (mMenuMonitorService != null) {
            // Passes null to init before dropping the reference, so the menu monitor stops
            // reporting.
            mMenuMonitorService.init(null);
            mMenuMonitorService = null;
        }
        //会议审计监听终止
        if (mSessionAuditService != null) {
            // Clears the audit listener before releasing the service.
            mSessionAuditService.setListener(null);
            mSessionAuditService = null;
        }
    }

    /**
     * 获取命令传输服务
     * @return
     */
    public Command.Service getCommandService() {
        if(mCommandService == null) {
            // The service is built by whichever factory is current on the first call after init,
            // disconnect or destroy, then reused until cleared.
            mCommandService = mServerFactory.createCommandService();
        }
        return mCommandService;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取音视频控制服务
     * @return
     */
    public MediaControl.Service getMediaControlService(){
        if(mMediaControlService == null) {
            mMediaControlService = mServerFactory.createMediaControlService();
        }
        return mMediaControlService;
    }

    /**
     * 会议门户菜单信息服务
     * @return
     */
    public MenuMonitor.Service getMenuMonitorService() {
        if (mMenuMonitorService == null) {
            mMenuMonitorService = mServerFactory.createConnetMonitorService();
        }
        return mMenuMonitorService;
    }

    /**
     * 镜像数据传输服务
     * @return
     */
    public MirrorDataSender.Sender getMirrorDataSender() {
        if(mMirrorDataSender == null) {
            mMirrorDataSender = mServerFactory.createMirrorDataSender();
        }
        return mMirrorDataSender;
    }

    /**
     * 镜像控制服务
     * @return
     */
    public Mirror.Service getMirrorService() {
        if(mMirrorService == null) {
            mMirrorService = mServerFactory.createMirrorService();
        }
        return mMirrorService;
    }

    /**
     * 图片浏览服务
     * @return
     */
    public PhotoBrowse.Service getPhotoBrowseService() {
        if(mPhotoBrowseService == null) {
            mPhotoBrowseService = mServerFactory.createPhotoBrowseService();
        }
        return mPhotoBrowseService;
    }

    /**
     * 图片传递监听服务
     * @return
     */
    public PhotoMonitor.Service getPhotoMonitorService() {
        if (mPhotoMonitorService == null) {
            mPhotoMonitorService = mServerFactory.createPhotoMonitorService();
        }
        return mPhotoMonitorService;
    }

    /**
     * 获取远程控制服务
     * @return
     */
    public RemoteControl.Service getRemoteTouchService() {
        if(mRemoteTouchService == null) {
            mRemoteTouchService = mServerFactory.createRemoteTouchService();
        }
        return mRemoteTouchService;
    }

    /**
     * 监听会议审计
     * @return
     */
    public SessionAudit.Service getSessionAuditService() {
        // Only this getter locks the instance, so concurrent first calls build a single audit
        // service. The return reads the field after the lock is released.
        synchronized (this) {
            if (mSessionAuditService == null) {
                mSessionAuditService = mServerFactory.createSessionAuditService();
            }
        }
        return mSessionAuditService;
    }

    /**
     * 在 Application 初始化系统相关内容
     * @param context 上下文
     */
    public void init(Context context) {
        mContext = context;
        // Always installs the new factory, replacing any old factory chosen earlier by
        // initServiceFactory.
        mServerFactory = new NewServiceFactory();
    }

    public void initServiceFactory(@CommandEvent.ProtocolVersion String version){
        RLog.i(TAG, "potocoal version:" + version);
        // Trace: null or a first-version string goes to the else branch, which sets the old
        // factory and mIsFirstVersion to true. A second-version string sets the new factory and
        // false. A string that is neither leaves the factory and flag unchanged.
        if(version != null && !AirCodeManager.isFirstVersion(version)){
            if(AirCodeManager.isSecondVersion(version)){
                mServerFactory = new NewServiceFactory();
                mIsFirstVersion = false;
            }
        }else{
            mServerFactory = new OldServiceFactory();
            mIsFirstVersion = true;
        }
    }

    public boolean isConnected(){
        // Returns false unless getCommandService was called since the last disconnect or destroy.
        Command.Service commandService = mCommandService;
        return commandService != null && commandService.isConnected();
    }

    public boolean isFirstVersion() {
        return mIsFirstVersion;
    }

    public boolean isSupportFileShow() {
        return mIsSupportFileShow;
    }

    public boolean isSupportMirror() {
        return mIsSupportMirror;
    }

    public boolean isSupportRemoteControl() {
        return mIsSupportRemoteControl;
    }
}
