// Stands in for the Hikvision HatomPlayer SDK's broadcast stream (stream.BroadcastStreamClient) and the cameras' speakers: what is sent while connected is heard by each camera of the stream.
package com.hikvision.hatomplayer.stream;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BroadcastStreamClient implements StreamClient {

    private static final Map<String, ByteArrayOutputStream> heard = new ConcurrentHashMap<>();

    private String url;
    private String[] cameras = new String[0];
    private boolean connected;
    private StreamDataCallback callback;

    /** The sound a camera's speaker has played so far (empty when none). */
    public static byte[] heardBy(String indexCode) {
        ByteArrayOutputStream sound = heard.get(indexCode);
        return sound == null ? new byte[0] : sound.toByteArray();
    }

    @Override
    public void setBroadcastDataSource(String broadcastUrl, String indexCodes, Map<String, String> headParams) {
        url = broadcastUrl;
        cameras = indexCodes.isEmpty() ? new String[0] : indexCodes.split(",");
    }

    @Override
    public void setStreamDataCallback(StreamDataCallback callback) {
        this.callback = callback;
    }

    /** A stream without an address or without cameras cannot connect (-1). */
    @Override
    public int broadcast() {
        if (url == null || url.isEmpty() || cameras.length == 0) return -1;
        connected = true;
        return 0;
    }

    @Override
    public void stopBroadcast() {
        connected = false;
    }

    @Override
    public void sendBroadcastData(byte[] data, int dataLen) {
        if (!connected) return;
        for (String camera : cameras) {
            heard.computeIfAbsent(camera, k -> new ByteArrayOutputStream()).write(data, 0, dataLen);
        }
    }
}
