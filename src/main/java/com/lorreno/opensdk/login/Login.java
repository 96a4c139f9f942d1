/*
 * Exposes one process-wide facade over the shared login manager, report manager and a private
 * business manager, turning caller requests into calls on them. The volatile flag isInitLoginMgr
 * gates most device and connection calls: one of initLoginMgr, initP2PSeverAfterSDK, initNetSDK or
 * initWithoutSrv must set it first, otherwise those calls return -1, 0 or false, or do nothing. A
 * second flag, isInitReportMgr, gates the stream-reporting calls and is set either by a background
 * fetch of server info or by the explicit four-argument initReporterMgr. uninit clears both flags
 * before tearing the managers down, so later gated calls are refused until a new init.
 */
package com.lorreno.opensdk.login;

import android.text.TextUtils;

import com.lorreno.common.business.BusinessManager;
import com.lorreno.common.log.Logger;
import com.lorreno.common.login.INetsdkLogin;
import com.lorreno.common.login.LoginManager;
import com.lorreno.common.login.ReportManager;
import com.lorreno.opensdk.LCOpenSDK_RestApiParameter;
import com.lorreno.opensdk.api.RestApiConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login {

	/**
	 * Package-private and created once per instance; the background reporter init and uninit both
	 * act on it.
	 */
	BusinessManager mBusiness;
    private LoginManager mLoginMgr;
    
    private ReportManager mReporterMgr;
    
    /**
     * Volatile so a flag set on a background thread (initReporterMgr, initWithoutSrv) is seen by
     * caller threads without extra locking.
     */
    private volatile boolean isInitLoginMgr = false;
    
    private volatile boolean isInitReportMgr = false;
    
	private static volatile Login sInstance;
	
	private static final String TAG = "LCOpenSDK Login";
	
	/**
	 * Private so getInstance is the only way in; the login and report managers come from shared
	 * static accessors, while the business manager is created fresh here.
	 */
	private Login() {
        mLoginMgr = LoginManager.k();
        mReporterMgr = ReportManager.c();
        mBusiness = new BusinessManager();
        mBusiness.a("");
	}

	/**
	 * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
	 * second test inside the lock stops two racing first calls from each building an instance;
	 * this relies on sInstance being volatile.
	 */
	public static Login getInstance() {
        if (sInstance == null) {
            synchronized (Login.class) {
                if (sInstance == null) {
                    sInstance = new Login();
                }
            }
        }
        return sInstance;
	}
	
  /**
   * 初始化vas服务
   * @param vasHost vas服务器的IP地址
   * @param vasPort vas服务器的端口
   * @param vasUserId vas服务的用户ID
   * @param vasAuthString vas服务的验证的密钥
   * @param flagTryAll 是否开启vas服务视频的轮询功能
   * */
    public int initLoginMgr(String vasHost, int vasPort, String vasUserId, String vasAuthString, boolean flagTryAll) {
        Logger.d(TAG, "init loginMgr");
        // On rejection the method returns -1 without registering the listener or setting the flag,
        // so all gated calls keep refusing.
        boolean flag = mLoginMgr.r(vasHost, vasPort, vasUserId, vasAuthString, flagTryAll);
        if (!flag) {
            Logger.d(TAG, "init loginMgr failed");
            return -1;
        }
        //增加一个监听器， 在连接设备过程中会得到回调。
        mLoginMgr.y(LoginListener.getInstance());
        
        // Set only after the listener is attached, so no gated call can pass before callbacks are
        // wired up.
        isInitLoginMgr = true;
        
        return 0;
    }
    
    public int addP2pSvr(String p2pHost, int p2pPort, String p2pUserId, String p2pAuthString, boolean flagTryAll){
    	Logger.d(TAG, "init loginMgr");
    	// Needs a prior successful init; before that it returns -1 without touching the login
    	// manager.
    	if (!isInitLoginMgr) {
    		return -1;
    	}
    	boolean flag = mLoginMgr.b(p2pHost, p2pPort, p2pUserId, p2pAuthString, flagTryAll);
    	if (!flag){
    		Logger.d(TAG, "addP2pSvr loginMgr failed");
    		return -1;
    	}
    	return 0;
    }
    
    /**
     * 设置同时连接设备的路数
     * @param maxDeviceNum  最大路数
     * */
    public void setMaxDeviceNum(int maxDeviceNum) {
        // Before init the value is dropped silently; it is not stored to apply later.
        if (!isInitLoginMgr) {
            return;
        }
        mLoginMgr.A(maxDeviceNum);
    }

    /**
     * 用来返回网络视频失败时的错误码
     * @param handle sdk句柄
     * @return 错误码
     * */
    public int getErrNo(String handle) {
        return mLoginMgr.j(handle);
    }

    /**
     * SDK关闭vas服务连接
     * */
    public void uninit() {
        // Clears both init flags, then tears down the login manager, then the reporter, then the
        // business manager, and finally drops the listener singleton.
        isInitLoginMgr = false;
        isInitReportMgr = false;
        uninitLoginMgr();
        uninitReporterMgr();
        mBusiness.f();
        mBusiness.b();
        LoginListener.clearInstance();
    }


    private void uninitLoginMgr() {
        mLoginMgr.F();
    }
    
    /**
     * 用来向vas服务器加入设备
     * @param devicesJson 设备信息
     * @return true成功，false失败
     * */
    public boolean addDevices(String devicesJson) {

        if (!isInitLoginMgr) {
            return false;
        }

    	// The caller gets the login manager's result; whatever the reporter does with the SN list
    	// does not change the return value.
    	boolean flag = mLoginMgr.a(devicesJson);
    	    	
    	// The reporter only sees the added devices if it was already initialised; devices added
    	// earlier are not replayed when it starts later.
    	if (isInitReportMgr){
    		String reporterJson = createReporterDeviceJson(devicesJson);
    		mReporterMgr.a(reporterJson);
    	}
    	return flag;
    }

    // 把设备数组转换成只包含Sn的json数组
    private String createReporterDeviceJson(String deviceJson) {
        if (deviceJson == null) {
            Logger.d(TAG, "create ReporterDeviceJson error ");
            return null;
        }
        StringBuilder deviceList = new StringBuilder();
        deviceList.append("[");
        try {
            JSONArray devices = new JSONArray(deviceJson);
            for (int index = 0; index < devices.length(); index++) {
                JSONObject device = devices.optJSONObject(index);
                String sn = device.optString("Sn");
                deviceList.append("\"" + sn +"\",");
            }
        }catch (JSONException e){
        	e.printStackTrace();
        }
        // An empty array has no comma, so nothing is removed and the result is "[]".
        int index = deviceList.lastIndexOf(",");
        if (index != -1 ){
        	deviceList.deleteCharAt(index);
        }
        deviceList.append("]");
        Logger.d(TAG, "create ReporterDeviceJson " + deviceList.toString());
        return deviceList.toString();
    }
    
    
    /**
     * 用来从vas服务器删除设备
     * @param devicesJson 设备信息
     * @return true成功，false失败
     * */
    public boolean delDevices(String devicesJson) {
        if (!isInitLoginMgr) {
            return false;
        }
    	  return mLoginMgr.d(devicesJson);
    }
    
    /**
     * 删除所有设备
     * */
    public void delAllDevices(){
        if (!isInitLoginMgr) {
            return;
        }
        mLoginMgr.c();
    }
    
    /**
     * 断开连接所有sdk
     * @return true成功，false失败
     * */
    public boolean disConnectAll() {
        if (!isInitLoginMgr) {
            return false;
        }
    	   return mLoginMgr.f();
    }
    
    /**
     * 连接所有sdk
     * @return true成功，false失败
     * */
    public boolean reConnectAll(){
        if (!isInitLoginMgr) {
            return false;
        }
        return mLoginMgr.x();
    }
   
    /**
     * 销毁设备句柄
     * @param handle 句柄
     * @return true成功，false失败
     * */
    public boolean destroyNetSDKHandleByOZ(String handle) {
    	return mLoginMgr.e(handle);
    }
    
    /**
     * 通过oz协议获取设备句柄
     * @param deviceSN 设备sn号
     * @param userName 设备用户名
     * @param password 设备密码
     * @param ip 设备ip
     * @param port ip对应的端口
     * @param protocol 协议
     * @param extendInfo 扩展信息
     * @return 句柄
     * */
    public long getNetSDKHandleByOZ(String deviceSN, String userName, String password, String ip, int port, int protocol, String extendInfo) {
    	return mLoginMgr.l(deviceSN, userName, password, ip, port, protocol, extendInfo);
    }
    
    /**
     * 启动OZ协议的P2P连接
     * @param handle sdk句柄
     * @return true成功，false失败
     * */
    public boolean startOzP2P(String handle) {
        return mLoginMgr.E(handle);
    }
    
    /**
     * 获取设备的sdk句柄
     * @return 句柄，未初始化时返回0
     * */
    public long getNetSDKHandler(String deviceSN, boolean isOz, int streamMode){
    	// Returns 0 as the "no handle" value when no init has succeeded.
    	if (!isInitLoginMgr) {
            Logger.e(TAG, "loginMgr not init yet!");
            return 0;
        }
        Logger.d(TAG, "getNetSDKHandler");
        return mLoginMgr.m(deviceSN, isOz, streamMode);
    }
  

    /**
     * 通过设备用户名和密码获取设备的sdk句柄
     * @param playStep 播放步骤日志标识
     * */
    public long getNetSDKHandler(String deviceSN, String userName, String pwd, int protocol, long playStep){
    	if (!isInitLoginMgr) {
            Logger.d(TAG, "loginMgr has not been initialized yet.");
            return 0;
        }

        // Begin and end log lines carry the same playStep and a millisecond timestamp, so the time
        // spent in the handle lookup can be read from the log.
        Logger.d(TAG, "LOG_PLAY_STEP" + playStep + "_NETSDK_GetUrlBegin_" + System.currentTimeMillis());

    	StringBuilder devicesJson = new StringBuilder();
        devicesJson.append("{\"Sn\":\"");
        devicesJson.append(deviceSN+"\",");
        devicesJson.append("\"Type\":0,");
        devicesJson.append("\"Port\":0,");
        // User and password go through JSONObject.quote, which adds the surrounding quotes and
        // escapes characters such as " or \, so any value keeps the object valid JSON.
        devicesJson.append("\"User\":" + JSONObject.quote(userName) + ",");
        devicesJson.append("\"Pwd\":" + JSONObject.quote(pwd) + "}");
        Logger.d(TAG, "getNetSDKHandler" + deviceSN);
        
    	// The built JSON object takes the place of the bare SN used by the other overload, isOz is
    	// fixed to false and protocol fills the third argument.
    	long result = mLoginMgr.m(devicesJson.toString(), false, protocol);
        Logger.d(TAG, "LOG_PLAY_STEP" + playStep + "_NETSDK_GetUrlEnd_" + System.currentTimeMillis());
    	return result;
    }
    
    
    /**
     * 获得预览视频p2pPort
     * @param playStep 播放步骤日志标识
     * */
    public int getP2PPort(String deviceSN, int streamMode, long playStep){
    	if (!isInitLoginMgr) {
            return 0;
        }

        Logger.d(TAG, "LOG_PLAY_STEP" + playStep + "_P2P_GetUrlBegin_" + System.currentTimeMillis());

        // Same shape as the handle request but with Type 1 and empty User and Pwd, giving e.g.
        // {"Sn":"X","Type":1,"Port":0,"User":"","Pwd":""}.
        StringBuilder devicesJson = new StringBuilder();
        devicesJson.append("{\"Sn\":\"");
        devicesJson.append(deviceSN+"\",");
        devicesJson.append("\"Type\":1,");
        devicesJson.append("\"Port\":0,");
        devicesJson.append("\"User\":\"\",");
        devicesJson.append("\"Pwd\":\"\"}");
        Logger.d(TAG, "getP2pPort" + devicesJson.toString());
        int result =  mLoginMgr.o(devicesJson.toString(), streamMode);
        Logger.d(TAG, "LOG_PLAY_STEP" + playStep + "_P2P_GetUrlEnd_" + System.currentTimeMillis());
        
        return result;
    }
    
    /**
     * 获得预览视频p2pport
     */
    public int getP2PPort(String deviceSN, int channelId, int streamMode){
    	if (!isInitLoginMgr) {
            return 0;
        }
        Logger.d(TAG, "getP2pPort" + deviceSN);
    	return mLoginMgr.p(deviceSN, channelId, streamMode);
    }

    /**
     * Unlike the playStep overload, passes the bare SN rather than a built JSON object.
     */
    public int getP2PPort(String deviceSN, int streamMode){
    	if (!isInitLoginMgr) {
            return 0;
        }
    	return mLoginMgr.o(deviceSN, streamMode);
    }
    
    /**
     * 设置P2P长连接登录结果
     * */
    public void notifyLoginResult(String json){
    	mLoginMgr.w(json);
    }

    /**
     * P2P长连接验证失败，或者设备上下线，或者断联（WIFI切换等）的时候通知SDK
     * */
    public void notifyConnectionChange(){
    	mLoginMgr.v();
    }
    
    public void setClientId(String clientId){
    	ReportService.setClientId(clientId);
    }
    
    public void setNetSDKLogin(INetsdkLogin login){
    	mLoginMgr.B(login);
    }
    
    /********************************************************
     * ReportManager
     * 
     *******************************************************/
    public void initReporterMgr(){
        Logger.d(TAG, "initReporterMgr");
    	// Runs on a new thread, so the caller returns at once and learns the outcome only from the
    	// log or from isInitReportMgr later.
    	new Thread(new Runnable() {
    		public void run() {
    			RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
    			mBusiness.d(config);
    			final ServerInfo info = mBusiness.c(2, "");
    			// Locking on the instance makes the check of isInitReportMgr and its setting one
    			// step for concurrent background inits, so only one of them starts the reporter.
    			synchronized (Login.this) {
    			// Aborts when there is no server info, the code is not "OK", pssHost is empty, or
    			// the reporter is already running.
    			if (info == null || !info.code.equals("OK") || info.pssHost.isEmpty() || isInitReportMgr){
    				Logger.e(TAG, "initReporterMgr failed");
    				return;
    			}
    			Logger.d(TAG, "Login initReporterMgr" + info.p2pHost + info.p2pPort);
    			// The port is cast to char, an unsigned 16-bit value: 8080 stays 8080, but 65616
    			// would become 80.
    			mReporterMgr.e(info.p2pHost, (char) info.p2pPort, 1,3*1000);
    			isInitReportMgr = true;
    			}
    		}
    	}).start();
    }

    public int initReporterMgr(String p2pHost, int p2pPort, int heartTiming, int sendTiming){
        Logger.d(TAG, "init ReporterMgr");
        // Rejects an empty host or a port of zero or less with -1 before anything changes.
        if (TextUtils.isEmpty(p2pHost) || p2pPort <= 0){
            Logger.e(TAG, "init ReporterMgr failed, param illegal");
            return -1;
        }
        // A running reporter is first stopped with the same call uninitReporterMgr makes, so
        // calling this again replaces the earlier host and timings instead of returning early.
        if (isInitReportMgr){
            mReporterMgr.i();
        }
        mReporterMgr.e(p2pHost, (char)p2pPort, heartTiming, sendTiming);
        isInitReportMgr = true;
        return 0;
    }
    
    private void uninitReporterMgr(){
    	mReporterMgr.i();
    }
    
    public int getStreamMode(String sn, int channelId, int streamMode){
    	// When the reporter is not ready, this starts the background init and returns -1 at once,
    	// so callers need to ask again once the init has finished.
    	if (!isInitReportMgr){
    		initReporterMgr();
    		return -1;
    	}
    	int mode = -1;
    	Integer result = new Integer(mode);
    	ReportManager.c().d(sn, channelId, streamMode, result);
    	Logger.d(TAG, "getStreamMode" + result);
    	return result;
    }
    
    public boolean reportPullStream(String deviceId, String p2pId, int channelId, int streamMode, Integer sdkHandle){
    	// Both reporting calls return false until some reporter init has succeeded.
    	if (!isInitReportMgr)
            return false;
        Logger.d(TAG, "reportPullStream" + deviceId + p2pId + channelId + streamMode + sdkHandle);
        return mReporterMgr.g(deviceId, p2pId,channelId, streamMode, sdkHandle);
    }
    
    public boolean reportStopPullStream(String deviceId, String p2pId, int channelId, int streamMode){
    	if (!isInitReportMgr)
            return false;
        Logger.d(TAG, "reportStopPullStream");
        return mReporterMgr.h(deviceId, p2pId, channelId, streamMode);
    }
  
    /**
     * The TUTK calls pass straight through with no init check.
     */
    public int initTUTKP2P(int svrPort){
    	return mLoginMgr.u(svrPort);
    }
    
    public int uninitTUTKP2P(){
    	return mLoginMgr.G();
    }
    
    public int getNetSDKHandlerByTUTK(String uid, String account, String pwd, int port , int channel, int bufSize, String p2pAddr){
    	return mLoginMgr.n(uid, account, pwd, port, channel, bufSize, p2pAddr);
    }
    
    public void setTUTKP2PLogPath(String path, int filesize){
    	Logger.d(TAG, "setTUTKP2PLogPath path:" + path + ",maxSize:" + filesize);
    	mLoginMgr.D(path, filesize);
    }

    /**
     * 在已设置NetSDK登录信息之后初始化P2P服务
     * */
    public boolean initP2PSeverAfterSDK(String svrHost, int svrPort, String svrUser, String svrKey, boolean flagTryAll){
        Logger.d(TAG, "initP2PSeverAfterSDK.");
        boolean flag = mLoginMgr.t(svrHost, svrPort, svrUser, svrKey, flagTryAll);
        if (!flag){
            Logger.d(TAG, "initP2PSeverAfterSDK failed");
            return false;
        }
        // Same pattern as initLoginMgr: the listener is attached and the flag set only after the
        // manager accepts the server settings.
        mLoginMgr.y(LoginListener.getInstance());

        isInitLoginMgr = true;
        return true;
    }

    /**
     * 初始化NETSDK
     * */
    public boolean initNetSDK(){
        if (!mLoginMgr.s()){
            Logger.e(TAG,"initNetSDK failed.");
            return false;
        }
        // Opens the gate without registering LoginListener, unlike the server-based inits.
        isInitLoginMgr = true;
        return true;
    }

    /**
     * 断开指定设备的连接
     * */
    public boolean disConnectByDeviceId(String sn){
        return mLoginMgr.g(sn);
    }

    /*
    * 在后台线程中不经服务器初始化LoginMgr并重新连接设备
    * */
    public void initWithoutSrv(final String deviceSn, final String deviceIp, final boolean flagTryAll){
        // The caller returns before the flag is set, so gated calls made right after this may
        // still be refused.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Host, user and key are null and the port 0; the result is not checked, so the
                // steps below and the flag run either way.
                mLoginMgr.r(null, 0, null, null, flagTryAll);
                // Disconnects the given device and then reconnects all, using the same calls as
                // disConnectByDeviceId and reConnectAll.
                mLoginMgr.g(deviceSn);
                mLoginMgr.x();
                mLoginMgr.y(LoginListener.getInstance());
                isInitLoginMgr = true;
            }
        }).start();
    }

    /**
     * 获取设备信息
     * */
    public String getDevLogInfo(String sn){
        return mLoginMgr.h(sn);
    }

    /**
     * 获取设备连接状态
     * */
    public int getDevState(String serialNo, boolean isOz, byte[] outDetail, int[] dataDetail){
        return mLoginMgr.i(serialNo, isOz, outDetail, dataDetail);
    }
}
