/*
 * Keep-alive contract: start and stop it explicitly, and a disconnect reaches the observer with an
 * error code.
 */
package com.android.business.adapter.userexp;

public interface HeartBeatInterface {

    public interface KeepLiveNotifyObserver {
        void disconnectNotify(int errorCode);
    }

    void setObserver(KeepLiveNotifyObserver keepLiveNotifyObserver);

    void start();

    void stop();
}
