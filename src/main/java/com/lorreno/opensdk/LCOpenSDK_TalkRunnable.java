/*
 * Starts a two-way talk session for one device, holding the LCOpenSDK_Talk class lock so that
 * setups guarded by that lock do not overlap. It checks device status and fills the outer talk
 * object's play parameters. Easy4ip devices then talk over a P2P netsdk handle. Other devices
 * fetch a talk address and derive a stream key from the platform and encrypt mode. Every failure
 * that is reported reaches the outer listener with type 99.
 */
package com.lorreno.opensdk;

import com.lorreno.common.crypt.Encrypter;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.RunnableRest;
import com.lorreno.opensdk.media.VideoPlayParameter;
import com.lorreno.opensdk.utils.MD5Utils;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import talk.ApiConfig;
import talk.LegoJSBundleManager;

class LCOpenSDK_TalkRunnable extends LCOpenSDK_Talk.RePlayTalkRunnable {
    
    final String deviceId;
    
    final String encryptKey;
    
    final LCOpenSDK_Talk outer;
    
    final String token;
    
    /**
     * ltk.super() binds the inner superclass to the same LCOpenSDK_Talk instance kept in outer; s,
     * s1 and s2 become the token, device id and encrypt key.
     */
    public LCOpenSDK_TalkRunnable(LCOpenSDK_Talk ltk, String s, String s1, String s2) {
        ltk.super();
        outer = ltk;
        token = s;
        deviceId = s1;
        encryptKey = s2;
    }
    
    @Override
    public void run(long l) {
        // A fresh talker replaces the old one and playParameter is cleared before any network
        // call, so a run that fails early leaves no stale parameters.
        synchronized (LCOpenSDK_Talk.class) {
            outer.playParameter = null;
            outer.talker = new LegoJSBundleManager();
            Device device = getDeviceStatus(token, deviceId);
            // When the break-point check for l is true, the run ends silently without calling the
            // listener.
            if (RunnableRest.getBreakPoint(l)) {
                return;
            }
            // Any status code other than "0" is passed to the listener unchanged.
            if (!mErrorCode.equals("0")) {
                outer.talkerListener.onTalkResult(mErrorCode, 99);
                return;
            }
            outer.playParameter = new VideoPlayParameter().setToken(token).setDeviceID(deviceId).setEncryptKey(encryptKey).setPlatForm(device.getPlatForm());
            if (device.isEasy4ipDevice()) {
                // Easy4ip devices talk over a P2P netsdk handle
                getEasy4ipP2PPlayAddress(token, deviceId, device);
                // A zero handle means no P2P link could be opened, and the listener gets "-1".
                long netsdk = getNetsdk(outer.playParameter.getToken(), outer.playParameter.getDeviceID(), 0);
                if (netsdk != 0L) {
                    ApiConfig apiconfig = new ApiConfig(outer.playParameter.getToken(), netsdk, deviceId,
                            device.getDevLoginName(), device.getDevLoginPassword(), false, 0, true);
                    apiconfig.setSampleDepth(16);
                    apiconfig.setTalkMode(0);
                    apiconfig.setEncodeType(14);
                    try {
                        outer.talker.setParam(apiconfig.build());
                        outer.talker.setListener(outer.new TalkerListener());
                        if (outer.talker.startTalk() != 0) {
                            outer.talkerListener.onTalkResult("-1", 99);
                        }
                    } catch (Exception exception) {
                        Logger.e("LCOpenSDK_Talk", exception.toString());
                        outer.talkerListener.onTalkResult("-1", 99);
                    }
                } else {
                    outer.talkerListener.onTalkResult("-1", 99);
                }
                // On the Easy4ip path playParameter is cleared once the start attempt is over,
                // whether it succeeded or not.
                outer.playParameter = null;
                return;
            }
            // The path is "/talk" when encryptType is 0 and "/talk/encrypt" for any other value.
            String playAddress = getPlayAddress((new StringBuilder("/talk")).append(device.getEncryptType() != 0 ? "/encrypt" : "").toString(), token, deviceId);
            if (RunnableRest.getBreakPoint(l)) {
                return;
            }
            int encryptType = device.getEncryptType();
            // A null address reports whatever code the address lookup left in mErrorCode.
            if (playAddress == null) {
                outer.talkerListener.onTalkResult(mErrorCode, 99);
                return;
            }
            // The stream key depends on the device platform and encrypt mode
            String key;
            // Platform 2 passes the lowercase MD5 of encryptKey through Encrypter. Platforms 3 and
            // 4 use deviceId unless encrypt mode is 1, which uses that lowercase MD5 directly. Any
            // other platform gets an empty key. For example, platform 4 with mode 0 gives key =
            // deviceId.
            if (device.getPlatForm() == 2) {
                try {
                    String md5 = MD5Utils.getMD5(encryptKey).toLowerCase(Locale.getDefault());
                    Encrypter encrypter = new Encrypter();
                    encrypter.init(0);
                    byte[] buffer = new byte[1024];
                    int[] length = {1024};
                    // length starts at the buffer size of 1024 and comes back as the number of
                    // bytes written; only that many bytes are copied into the key.
                    if (!encrypter.computeSecretKey(md5, buffer, length)) {
                        Logger.e("key", "computeSecretKey failed");
                        encrypter.release();
                        outer.talkerListener.onTalkResult("-1", 99);
                        return;
                    }
                    encrypter.release();
                    byte[] secretKey = new byte[length[0]];
                    System.arraycopy(buffer, 0, secretKey, 0, length[0]);
                    key = new String(secretKey);
                } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
                    // If MD5 is unavailable the session still starts, with an empty key.
                    nosuchalgorithmexception.printStackTrace();
                    key = "";
                }
            } else if (device.getPlatForm() != 3 && device.getPlatForm() != 4) {
                key = "";
            } else if (device.getEncryptMode() != 1) {
                key = deviceId;
            } else {
                try {
                    key = MD5Utils.getMD5(encryptKey).toLowerCase(Locale.getDefault());
                } catch (NoSuchAlgorithmException nosuchalgorithmexception) {
                    nosuchalgorithmexception.printStackTrace();
                    key = "";
                }
            }
            ApiConfig apiconfig = new ApiConfig(outer.playParameter.getToken(), playAddress, deviceId, encryptType, key);
            apiconfig.setSampleDepth(16);
            apiconfig.setTalkMode(0);
            apiconfig.setEncodeType(14);
            try {
                outer.talker.setParam(apiconfig.build());
                outer.talker.setListener(outer.new TalkerListener());
                if (outer.talker.startTalk() != 0) {
                    outer.talkerListener.onTalkResult("-1", 99);
                }
            } catch (Exception exception) {
                Logger.e("LCOpenSDK_Talk", exception.toString());
                outer.talkerListener.onTalkResult("-1", 99);
            }
        }
    }
    
}
