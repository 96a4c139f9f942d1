// Stands in for the Hikvision HatomPlayer SDK's stream client (stream.StreamClient): a stream to a media address, here the broadcast to a list of cameras.
package com.hikvision.hatomplayer.stream;

import com.hikvision.hatomplayer.core.StreamType;

import java.util.Map;

public interface StreamClient {

    interface StreamDataCallback {
        void onError(StreamType streamType, int error, String msg);

        void headData(byte[] data, int length, StreamType streamType);

        void bodyData(byte[] data, int length, StreamType streamType);
    }

    /** indexCodes: the cameras' index codes, comma separated. */
    void setBroadcastDataSource(String broadcastUrl, String indexCodes, Map<String, String> headParams);

    void setStreamDataCallback(StreamDataCallback callback);

    /** Connects the broadcast; 0 when connected. */
    int broadcast();

    void stopBroadcast();

    void sendBroadcastData(byte[] data, int dataLen);
}
