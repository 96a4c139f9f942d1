/*
 * Shared entry point for device login and peer-to-peer connection setup. Most public methods log
 * their arguments through Logger and forward the call to the Login instance taken at construction,
 * returning Login's result unchanged. A single lazily created instance is handed out by
 * getInstance, and clearInstance drops it so that the next getInstance builds another. Besides the
 * Login reference, the only state kept here is mIsRelay. Listener registration wraps the app's
 * interfaces in adapters before passing them on, and the two-argument addDevices bypasses Login,
 * going through RunnableRest and LoginManager instead.
 */
package com.lorreno.opensdk;

import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.listener.LoginListenerAdapter;
import com.lorreno.opensdk.listener.NetsdkLoginAdapt;
import com.lorreno.opensdk.login.Login;
import com.lorreno.opensdk.login.LoginListener;
import com.lorreno.opensdk.media.RunnableRest;
import com.lorreno.opensdk.utils.Utils;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.LoginNullGuard;

public class LCOpenSDK_LoginManager {
    public final static String TAG = "LCOpenSDK_LoginManager";
    /**
     * volatile so that a thread seeing a non-null value in getInstance's unlocked check also sees
     * a fully constructed manager.
     */
    private static volatile LCOpenSDK_LoginManager sInstance = null;
    /**
     * Fetched once in the constructor; each forwarding method relies on it being non-null.
     */
    private Login mLogin;
    /**
     * Last relay flag passed to addP2pSvr, initP2pSvrWithHost or initP2PSeverAfterSDK; it stays
     * false until one of them runs.
     */
    private boolean mIsRelay;

    static {
        Exist.started();
        // Runs once, when the class is first loaded, before any instance exists.
        Loader.init();
    }

    private LCOpenSDK_LoginManager() {
        super();
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "new LCOpenSDK_LoginManager");
        // Bound at construction, so a manager created after clearInstance calls
        // Login.getInstance() again.
        mLogin = Login.getInstance();
    }

    /**
     * Double-checked locking: the unlocked test skips the monitor once an instance exists, and the
     * second test under the lock stops two racing threads from each building a manager. The lock
     * is Login.class, so it contends with any other code that locks that class.
     */
    public static LCOpenSDK_LoginManager getInstance() {
        if (0 != 0) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (sInstance == null) {
            // 全局锁
            synchronized (Login.class) {
                // 防止重复创建实例
                if (sInstance == null) {
                    sInstance = new LCOpenSDK_LoginManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Clears the shared reference without taking the lock and without calling unInit. Callers that
     * still hold the old instance keep using it, and the next getInstance creates a new one.
     */
    public static void clearInstance() {
        if (0 != 0) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
		sInstance = null;
    }

    public boolean initNetSDK() {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    	Logger.d(TAG, "initNetSDK");
        return mLogin.initNetSDK();
    }

    /**
     * The app-supplied LCOpenSDK_NetsdkLogin reaches Login only inside a NetsdkLoginAdapt wrapper.
     */
    public void setNetSDKLogin(final LCOpenSDK_NetsdkLogin listener) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    	Logger.d(TAG, "setNetSDKLogin");
        NetsdkLoginAdapt cb = new NetsdkLoginAdapt(listener);
        mLogin.setNetSDKLogin(cb);
    }

    public void setTUTKP2PLogPath(String path, int filesize) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    	Logger.d(TAG, "setTUTKP2PLogPath"
    			+ " path:" + path
    			+ ",maxSize:" + filesize);
        mLogin.setTUTKP2PLogPath(path, filesize);
    }

    /**
     * maxChannel is logged as the number of connections allowed and passed to Login unchanged.
     */
    public int initTUTKP2P(int maxChannel) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    	Logger.d(TAG, "initTUTKP2P"
    			+ " maxConnectionAllowed:" + maxChannel);
        return mLogin.initTUTKP2P(maxChannel);
    }

    /**
     * Serial-number form. The overload below takes a device JSON string in place of sn and has no
     * channel count.
     */
    public int getP2PPort(String sn, int timeout, int channelcount) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    	Logger.d(TAG, "getP2PPort"
    			+ " sn:" + sn
    			+ ", port:" + timeout
				+ ", timeout:" + channelcount);
    	return mLogin.getP2PPort(sn, timeout, channelcount);
    }

    public int getP2PPort(String json, int timeout) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    	Logger.d(TAG, "getP2PPort"
    			+ " devJson[]"
				+ ", timeout:" + timeout);
        return mLogin.getP2PPort(json, timeout);
    }

    /**
     * Shorthand for the four-argument form with bLocal false. psk and result go to Login as the
     * same arrays, so anything written into them is visible to the caller.
     */
    public int getDevState(String sn, byte[] psk, int[] result) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "getDevState sn:" + sn);
        return mLogin.getDevState(sn, false, psk, result);

    }

    public int getDevState(String sn, boolean bLocal, byte[] psk, int[] result) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "getDevState sn:" + sn
                + ", isQueryCache:" + bLocal);
        return mLogin.getDevState(sn, bLocal, psk, result);

    }

    /**
     *
     * @param clientId
     * 用于标识客户端的id
     */
    public void setClientId(String clientId) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
		Logger.d(TAG, "setClientId" + clientId);
		mLogin.setClientId(clientId);
	}

    public void notifyLoginResult(String result) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
		Logger.d(TAG, "notifyLoginResult"
				+ " result:" + result);
		mLogin.notifyLoginResult(result);
    }

    public void notifyConnectionChange() {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "notifyConnectionChange");
        mLogin.notifyConnectionChange();
    }

    /**
     *
     * @param host
     * 服务器ip
     * @param port
     * 服务器端口
     * @param user
     * 登陆用户名
     * @param pwd
     * 登陆密码
     * @param relay
     * 是否中转
     */
    public int addP2pSvr(String host, int port, String user, String pwd, boolean relay) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
		// The password is left out of the log line.
		Logger.d(TAG, "addP2pSvr host:" + host
				+ ",port:" + port
				+ ",user:" + user
				+ ",isRelay:" + relay);
		// Stored before forwarding, so isRelay reflects this call even if Login reports a failure.
		mIsRelay = relay;
        return mLogin.addP2pSvr(host, port, user, pwd, relay);
    }

    public int initReporterSvrWithHost(String serverIP, int serverPort,
                                       int nDevAliveTimeOut, int serverTimeOut) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "initReporterSvrWithHost host:" + serverIP
                + ",port:" + serverPort
                + ",protocolType:" + nDevAliveTimeOut
                + ",timeout:" + serverTimeOut);
        // Both timeout values reach Login.initReporterMgr in the order they were received.
        return mLogin.initReporterMgr(serverIP, serverPort, nDevAliveTimeOut, serverTimeOut);
    }

    public int initP2pSvrWithHost(String loginServerIP, int loginServerPort,
                                  String user, String pwd, boolean bUseRelay) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;

        Logger.d(TAG, "initP2pSvrWithHost host:" + loginServerIP
                + ",port:" + loginServerPort
                + ",user:" + user
                + ",isRelay:" + bUseRelay);
        // As in addP2pSvr, the flag is stored whatever Login returns.
        mIsRelay = bUseRelay;
        return mLogin.initLoginMgr(loginServerIP, loginServerPort, user, pwd, bUseRelay);
    }

    public void delAllDevices() {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    	Logger.d(TAG, "delAllDevices");
        mLogin.delAllDevices();
    }

    public boolean addDevices(String jsondev) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Strings that Utils.checkNUll flags are logged and return false without reaching Login.
        if (Utils.checkNUll(jsondev)) {
            Logger.d(TAG, "addDevices error! param is null");
            return false;
        }

        return mLogin.addDevices(jsondev);
    }

    public boolean delDevices(String sn) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    	Logger.d(TAG, "delDevices");
        return mLogin.delDevices(sn);
    }

    public int getErrNo(String sn) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    	Logger.d(TAG, "getErrNo sn:" + sn);
        return mLogin.getErrNo(sn);
    }

    /**
     * Any int, including zero or a negative value, reaches Login without a check in this class.
     */
    public void setMaxDeviceNum(int max) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    	Logger.d(TAG, "setMaxDeviceNum:" + max);
        mLogin.setMaxDeviceNum(max);

    }

    public long getNetSDKHandler(String sn, boolean sync, int timeout) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // sync is logged as whether the cache is used; sn, sync and timeout reach Login unchanged.
        Logger.d(TAG, "getNetSDKHandler, isUseCache："+ sync);
        return mLogin.getNetSDKHandler(sn, sync, timeout);
    }

    public boolean disConnectAll() {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "disConnectAll");
        return mLogin.disConnectAll();
    }

    public boolean reConnectAll() {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "reConnectAll");
        return mLogin.reConnectAll();
    }

    public boolean disConnectByDeviceId(String strDevId) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;

        Logger.d(TAG, "disConnectByDevice deviceId:" + strDevId);
        return mLogin.disConnectByDeviceId(strDevId);
    }

    public String getDevLogInfo(String sn) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "getDevLogInfo sn:" + sn);

        return mLogin.getDevLogInfo(sn);
    }

    public boolean startOzP2P(String jsonP2P) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "startOzP2P path:" + jsonP2P);

        return mLogin.startOzP2P(jsonP2P);
    }

    /**
     * Forwards to Login.uninit only. This manager stays the shared instance, and mIsRelay keeps
     * its value until clearInstance or a later setup call.
     */
    public void unInit() {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "unInit");
        mLogin.uninit();

    }

    public boolean isRelay() {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Reads the stored flag only; Login is not consulted.
        return mIsRelay;
    }

    public int uninitTUTKP2P() {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "uninitTUTKP2P.");
        return mLogin.uninitTUTKP2P();
    }

    public boolean destroyNetSDKHandleByOZ(String deviceId) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "destroyNetSDKHandleByOZ deviceId:" + deviceId);

        return mLogin.destroyNetSDKHandleByOZ(deviceId);
    }

    public long getNetSDKHandleByOZ(String sn, final String deviceId, final String username, final String password, int port, int timeout,
    		final String extra) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Only sn, deviceId, username, port and timeout are logged; password and extra go to Login
        // but are kept out of the log.
        Logger.d(TAG, "getNetSDKHandleByOZ devSeq:" + sn
                + ",devId:" + deviceId
                + ",user:" + username + ",port:" + port + ",timeout:" + timeout);


        return mLogin.getNetSDKHandleByOZ(sn, deviceId, username, password, port, timeout, extra);
    }

    public long getNetSDKHandlerByTUTK(String sn, final String username, final String password, int localPort, int remotePort, int timeout,
    		final String deviceId) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The password and deviceId are passed on but not logged.
        Logger.d(TAG, "getNetSDKHandlerByTUTK uid:" + sn
                + ",username:" + username
                + ",localPort:" + localPort
                + ",remotePort:" + remotePort
                + ",timeout:" + timeout);
        return mLogin.getNetSDKHandlerByTUTK(sn, username, password, localPort, remotePort, timeout, deviceId);
    }

    public void setListener(LCOpenSDK_LoginListener listener) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    	Logger.d(TAG, "setListener");
        // Each call builds a new LoginListenerAdapter around the app listener and subscribes it to
        // the shared LoginListener; nothing in this class unsubscribes an earlier adapter.
        LoginListenerAdapter cb = new LoginListenerAdapter(listener);
        LoginListener mLoginListener = LoginListener.getInstance();
        mLoginListener.subscribe(cb, "");
    }

    public boolean initP2PSeverAfterSDK(String host, int port, String user, String pwd, boolean relay) {
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    	Logger.d(TAG, "InitP2PSeverAfterSDK"
    			+ host
    			+ port
    			+ user
    			+ relay);
    	// Stored before the call, as in addP2pSvr, whatever Login returns.
    	mIsRelay = relay;
    	return mLogin.initP2PSeverAfterSDK(host, port, user, pwd, relay);
    }

    public int initComponentWithP2pUserName(String host, String user, boolean relay)
    {    if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Logger.d(TAG, "initComponentWithP2pUserName"
            + " user:" + host
            + ",isRelay:" + relay);
        // The method returns 0 in every case, whatever initWithoutSrv does, and it leaves mIsRelay
        // unchanged.
        mLogin.initWithoutSrv(host, user, relay);
        return 0;
    }


    public boolean addDevices(String jsonRest, String deviceId){
        if (this == null) {
            LoginNullGuard.trap();
        }
        Exist.started();
        // If RunnableRest rejects the server config carried in jsonRest, an error is logged and
        // false is returned; only after the check passes is deviceId handed to LoginManager, and
        // neither Login nor Utils.checkNUll is used.
        if(!RunnableRest.checkServerConfig(jsonRest)){
            Logger.e(TAG, "get serverConfig failed");
            return false;
        }
        return LoginManager.k().a(deviceId);
    }

}
