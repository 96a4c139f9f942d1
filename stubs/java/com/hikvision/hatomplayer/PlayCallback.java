// Stands in for the Hikvision HatomPlayer SDK's callback types (PlayCallback).
package com.hikvision.hatomplayer;

public class PlayCallback {

    public enum Status {
        SUCCESS, FAILED, EXCEPTION, FINISH
    }

    public interface PlayStatusCallback {
        void onPlayerStatus(Status status, String errorCode);
    }

    public interface VoiceTalkCallback {
        void onTalkStatus(Status status, String errorCode);
    }

    public interface PrivateDataCallback {
        void onPrivateData(byte[] data);
    }

    public interface BroadcastCallback {
        void onBroadcastStatus(Status status, String errorCode, String msg);
    }

    public interface RecordCallback {
        void onRecordFile(String path);
    }
}
