/*
 * A singleton routes remote-control events. init registers a receiver callback that parses
 * incoming JSON into an Event, records its version and hands it to every registered
 * OnEventListener. sendEvent does the reverse: it serializes an Event and sends it with the
 * current session id. When remote control is unsupported, init returns early and the sender stays
 * null, so sendEvent only logs.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.event;

import com.evrebex.maxhub.crcp.notify.receiver.EventNotifyListener;
import com.evrebex.maxhub.crcp.notify.sender.EventNotifySender;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {
    private static final String TAG = "EventManager";
    private static volatile EventManager sInstance;
    private EventNotifyListener mEventNotifyListener = null;
    private EventNotifySender mEventNotifySender;
    private Gson mGson = new Gson();
    private List<OnEventListener> mOnEventListeners = new CopyOnWriteArrayList<>();

    private EventManager() {
    }

    public static EventManager getInstance() {
        // Double-checked locking. The field is volatile, so a thread that skips the lock still
        // sees a fully built instance.
        if (sInstance == null) {
            synchronized (EventManager.class) {
                if (sInstance == null) {
                    sInstance = new EventManager();
                }
            }
        }
        return sInstance;
    }

    public void clearListener() {
        // The list is copy-on-write, but it is also locked here so that clear, add and remove wait
        // until any dispatch loop holding the same lock has finished.
        synchronized (mOnEventListeners) {
            mOnEventListeners.clear();
        }
    }

    public void init() {
        if (!ClientManager.getInstance().isSupportRemoteControl()) {
            return;
        }
        mEventNotifyListener = new EventNotifyListener() {
            @Override
            public void onRecvEvent(String id, String json) {
                Event event = mGson.fromJson(json, Event.class);
                // Gson returns null for empty input. Such a message is ignored, and neither the
                // version nor the listeners are touched.
                if (event == null) {
                    return;
                }
                // The version is recorded before dispatch, so a listener that calls
                // getCurrentReceiverEventVersion sees this event's version.
                Event.setCurrentReceiverEventVersion(event.getVersion());
                RLog.i(TAG, "onRecvEvent: " + json.toString());
                // Listeners run while the lock is held. Another thread that registers or
                // unregisters blocks until every listener has returned.
                synchronized (mOnEventListeners) {
                    for (OnEventListener item : mOnEventListeners) {
                        item.onEvent(event);
                    }
                }
            }
        };
        mEventNotifySender = CrcpManager.getInstance().getEventNotifySender();
        CrcpManager.getInstance().getEventNotifyReceiver().setListener(mEventNotifyListener);
    }

    public void registerListener(OnEventListener listener) {
        synchronized (mOnEventListeners) {
            mOnEventListeners.add(listener);
        }
    }

    public void sendEvent(Event event) {
        RLog.i(TAG, "send event:" + event.toString());
        String eventStr = mGson.toJson(event, Event.class);
        // Stays null until init passes its support check, so calls made earlier are logged and
        // then skipped.
        if (mEventNotifySender != null) {
            mEventNotifySender.sendEvent(CrcpManager.getInstance().getSessionId(), eventStr);
        }
    }

    public void unregisterListener(OnEventListener listener) {
        synchronized (mOnEventListeners) {
            mOnEventListeners.remove(listener);
        }
    }

    public interface OnEventListener {
        void onEvent(Event event);
    }
}
