/*
 * Starts and stops recording downloads for a user ID and passes their status to a single static
 * LCOpenSDK_DownloadListener. Most start and stop calls pack their arguments into an AsyncTask and
 * queue it with RunnableRest under the key userID + "Download". startDownloadWithJsonString is
 * different: it runs on the caller's thread through the shared BusinessManager, which the static
 * block builds and prepares once. In this class, status from DownloadManager reaches the app only
 * through the adapter that setListener installs.
 */
package com.lorreno.opensdk;

import com.lorreno.common.business.BusinessManager;
import com.lorreno.common.download.DownloadListener;
import com.lorreno.common.download.DownloadManager;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.RestApiConfig;
import com.lorreno.opensdk.media.RunnableRest;

import org.json.JSONException;
import org.json.JSONObject;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullGuard;

public class LCOpenSDK_Download {
    private static final String TAG = "LCOpenSDK_Download";
    /**
     * Default type that the seven-argument startDownload overload passes on.
     */
    private static final int ALARM_RECORD = 1000;
    /**
     * Shared by all callers. The DownloadManager adapter reads this field when each callback
     * fires, so the listener set most recently receives later events.
     */
    static LCOpenSDK_DownloadListener mListener = null;

    /**
     * Built once in the static block and used by every startDownloadWithJsonString call.
     */
    static BusinessManager mBusiness;

    static {
        if (0 != 0) {
            NullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Runs once, on first use of the class: the manager is built, Loader.init() runs, and only
        // then is a("") called on the manager.
        mBusiness = new BusinessManager();
        Loader.init();
        mBusiness.a("");
    }

    public LCOpenSDK_Download() {
        if (this == null) {
            NullGuard.trap();
        }
        Exist.started();
    }

    public static LCOpenSDK_DownloadListener getListener() {
        if (0 != 0) {
            NullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return mListener;
    }

    /**
     * The parameter hides the static field of the same name, which is why the assignment below
     * qualifies it with the class name; an unqualified assignment would leave the field unchanged.
     */
    public static void setListener(LCOpenSDK_DownloadListener mListener) {
        if (mListener != mListener) {
            NullGuard.trap();
        }
        Exist.started();
        LCOpenSDK_Download.mListener = mListener;
        // Every call installs a fresh adapter that turns DownloadManager's int[] payload into the
        // public callback. For example, args {5, 3} with type 2 become onDownloadState(5, "3", 2),
        // so args must hold at least two entries.
        DownloadManager.setListener(new DownloadListener() {
            @Override
            public void callback(final int[] args, int type) {

                // Read when the callback fires rather than captured, so clearing the field
                // silences this adapter.
                if(LCOpenSDK_Download.mListener != null){
                    LCOpenSDK_Download.mListener.onDownloadState(args[0], String.valueOf(args[1]), type);
                }
            }
        });
    }

    /**
     * Shortest overload. It fills type with ALARM_RECORD (1000), and the next overload passes sn
     * again as deviceId, so the call ends in the nine-argument queued start.
     */
    public static void startDownload(int userID, String fileName, String token, String startTime, String sn, String endTime, int channelID){
        if (userID != userID) {
            NullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        startDownload(userID, fileName, token, startTime, sn, endTime, ALARM_RECORD, channelID);
    }

    /**
     * Synchronous path. It returns 0 in every case, including a rejected request or a malformed
     * reply, so callers learn the outcome only through the listener.
     */
    public static int startDownloadWithJsonString(int userID, String paramJsonString) {
        if (userID != userID) {
            NullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;

        Logger.d(TAG, "startDownloadWithJsonString: ");
        // The REST config goes to mBusiness before the request string, and only the string
        // returned by e is parsed below.
        RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
        mBusiness.d(config);
        String data = mBusiness.e(paramJsonString);
        // 然后对返回结果做处理，启动下载
        JSONObject response = null;
        // A reply that is not JSON or lacks "code" throws JSONException here, as does a missing
        // int "type" on a non-zero code with a listener set; the exception is printed and nothing
        // else happens.
        try {
            response = new JSONObject(data);
            // Only the exact string "0" starts the download. Any other code goes to mListener, and
            // is dropped if no listener is set.
            if (response.getString("code").equals("0")) {
                // 根据返回结果启动下载
                DownloadManager.startDownloadWithJsonString(userID, response.toString());
            } else if (mListener != null) {
                mListener.onDownloadState(userID, response.getString("code"), response.getInt("type"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Queued under the same per-user key that starts use (userID 7 gives "7Download"), with 2
     * where starts pass 1. The task yields true only when DownloadManager.stopDownload returns 0.
     */
    public static void stopDownload(int userID) {
        if (userID != userID) {
            NullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        AsyncTask task = new AsyncTask(userID) {

            @Override
            protected Boolean doInBackground(Object... arg0) {
                int userID = (Integer) arg0[0];
                int ret = DownloadManager.stopDownload(userID);
                return ret == 0;

            }
        };
        RunnableRest.addTask(task, userID + "Download", 2, 1);
    }

    /**
     * Used when no separate device ID is given: sn is passed a second time as the deviceId
     * argument.
     */
    public static void startDownload(int userID, String fileName, String token, String startTime, String sn, String endTime, int type, int channelID) {
        if (userID != userID) {
            NullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // 设备ID默认使用序列号
        startDownload(userID, fileName, token, startTime, sn, endTime, sn, type, channelID);
    }

    public static void startDownload(int userID, String fileName, String token, String startTime, String sn, String endTime, String deviceId, int type, int channelID) {
        if (userID != userID) {
            NullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // doInBackground reads these values back by position, so this order must match the indices
        // below: token is index 0 and userID is index 8.
        AsyncTask task = new AsyncTask(token, deviceId, channelID, sn, endTime, startTime, type, fileName, userID) {
            @Override
            protected Boolean doInBackground(Object... arg0) {

                String token = (String) arg0[0];
                String deviceId = (String) arg0[1];
                int channelId = (Integer) arg0[2];
                String sn = (String) arg0[3];
                String endTime = (String) arg0[4];
                String startTime = (String) arg0[5];
                String fileName = (String) arg0[7];
                int userID = (Integer) arg0[8];

                // DownloadManager takes the values in its own order, which differs from this
                // method's parameters (sn comes before token, deviceId comes last). Only a return
                // of 0 maps to true.
                int ret = DownloadManager.startDownload(userID, fileName, sn, token, channelId, startTime, endTime, deviceId);
                if (ret == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        // Uses the same per-user key as stopDownload, with 1 as the third argument where
        // stopDownload passes 2.
        RunnableRest.addTask(task, userID + "Download", 1, 1);

    }

    /**
     * Variant with sn first and a playback speed. It calls a different
     * DownloadManager.startDownload overload that takes type and speed, with no token or end time.
     */
    public static void startDownload(String sn, String fileName, int userID, String startTime, String endTime, String deviceId, int type, int channelID, float speed) {
        if (sn != sn) {
            NullGuard.trap();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;

        AsyncTask task = new AsyncTask(sn, deviceId, type, speed, fileName, startTime, channelID, userID) {
            @Override
            protected Boolean doInBackground(Object... arg0) {

                String sn = (String) arg0[0];
                String deviceId = (String) arg0[1];
                int type = (Integer) arg0[2];
                // Index 3 must hold the boxed speed, or this cast throws ClassCastException; the
                // same holds for each cast above and below.
                float speed = (Float) arg0[3];
                String fileName = (String) arg0[4];
                String startTime = (String) arg0[5];
                int channelID = (Integer) arg0[6];
                int userID = (Integer) arg0[7];

                int ret = DownloadManager.startDownload(userID, type, fileName, sn, deviceId, channelID, startTime, speed);
                if (ret == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        RunnableRest.addTask(task, userID + "Download", 1, 1);
    }

}
