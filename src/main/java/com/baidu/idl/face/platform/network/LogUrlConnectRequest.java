/*
 * Sends a log message to the log service URL as a plain-text UTF-8 POST on its own named thread,
 * so the caller never waits on the network. The response code or any exception goes only to
 * FaceLog; nothing is passed back to the caller.
 */
package com.baidu.idl.face.platform.network;

import com.baidu.idl.face.platform.constants.APIConstants;
import com.baidu.idl.face.platform.log.FaceLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 采集结束后上报统计信息（后台线程，结果只记日志）
 */
public class LogUrlConnectRequest {

    private static final String TAG = "LogUrlConnectRequest";

    public static void sendLogMessage(final String message) {
        // Null or empty messages send nothing and start no thread.
        if (message == null || message.length() == 0) {
            return;
        }
        // One new thread per message, so concurrent calls post in parallel with no order between
        // them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(APIConstants.URL_GET_LOG, message);
            }
        }, TAG).start();
    }

    /**
     * Posts the message as the body; returns the HTTP status, or -1 when the server can't be reached.
     */
    static int post(String url, String message) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Ten seconds each for connecting and reading, so a stalled server ends in the catch
            // with -1 instead of holding the thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            byte[] body = message.getBytes(StandardCharsets.UTF_8);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            // The body is fully written and closed before getResponseCode reads the reply.
            out.close();
            int code = connection.getResponseCode();
            FaceLog.d(TAG, "sendLogMessage " + code);
            return code;
        } catch (Exception e) {
            FaceLog.e(TAG, "sendLogMessage", e);
            // -1 stands for any exception: a bad URL, a timeout or an I/O error.
            return -1;
        } finally {
            // Runs on success and failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
