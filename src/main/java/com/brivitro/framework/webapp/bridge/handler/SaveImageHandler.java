/*
 * Downloads an image from a page-given URL into a timestamped JPEG in external storage and
 * registers it with the media scanner. The typed handler checks the URL, hands the blocking
 * download to a new thread and returns, and the reply arrives later on the UI thread. Being a
 * typed handler, a payload that fails to parse gets the base class's 1004 reply.
 */
package com.brivitro.framework.webapp.bridge.handler;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.brivitro.framework.webapp.bridge.CallBackFunction;
import com.brivitro.framework.webapp.bridge.bean.request.SaveImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SaveImageHandler extends JSBridgeHandler<SaveImageInfo, Object> {

    private static final String TAG = "SaveImageHandler";

    /**
     * Runs on a worker thread, and the network call blocks. Success is reported on the UI thread
     * only after the media scan completes. An unsuccessful response answers with its status code,
     * and an exception with 1001.
     */
    private void downloadFile(String imageUrl, String localUrl, CallBackFunction callBack) {
        // try-with-resources closes the response, and with it the body stream, on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(imageUrl).build()).execute()) {
            if (response != null && response.isSuccessful()) {
                InputStream inputStream = response.body().byteStream();
                try (OutputStream out = new FileOutputStream(localUrl)) {
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[8192];
                    for (int len; (len = inputStream.read(buffer)) != -1; ) {
                        out.write(buffer, 0, len);
                    }
                }
                //扫描图库
                MediaScannerConnection.scanFile(activity, new String[]{new File(localUrl).getAbsolutePath()}, null, (String path, Uri uri) -> {
                    // Also broadcasts the scan intent with the uri the scanner returned.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(uri);
                    activity.sendBroadcast(intent);
                    activity.runOnUiThread(() -> callBack.onCallBack(webResponse.onSuccess()));
                });
            } else {
                // Replies with the HTTP status as the code, e.g. a 404 response gives "404" with
                // the URL in the message.
                activity.runOnUiThread(() -> callBack.onCallBack(webResponse.onFail(String.valueOf(response.code()), "下载失败：" + imageUrl)));
            }
        } catch (Throwable throwable) {
            String message = "其他异常，下载失败：" + imageUrl + "\t" + throwable.getMessage();
            activity.runOnUiThread(() -> callBack.onCallBack(webResponse.onFail("1001", message)));
        }
    }

    @Override
    public void handler(SaveImageInfo data, CallBackFunction callBack) {
        String imageUrl = data.getUrl();
        // An empty URL answers 1004 and downloads nothing.
        if (TextUtils.isEmpty(imageUrl)) {
            callBack.onCallBack(webResponse.onFail("1004", "参数解析异常"));
            return;
        }
        // Named by current millis under the external storage root, as <root>/<millis>.jpg.
        String localUrl = Environment.getExternalStorageDirectory().toString() + File.separator + System.currentTimeMillis() + ".jpg";
        new Thread(() -> downloadFile(imageUrl, localUrl, callBack)).start();
    }

    @Override
    public String getName() {
        // A literal name rather than a WebApiName constant.
        return "saveImage";
    }
}
