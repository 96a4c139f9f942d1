/*
 * Event is a mutable message with a version, a type, an id and a string body, which Gson converts
 * to and from JSON in EventManager. A static field shared by all instances keeps the version of
 * the most recently received event.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.event;

import com.evrebex.maxhub.screensharesdk.common.utils.RLog;

public class Event {
    /**
     * Static and shared by every Event. EventManager overwrites it on each received event, and it
     * reads 0 until the first one arrives.
     */
    private static int mCurrentReceiverEventVersion;
    private int mVersion;
    private int mType;
    private int mId;
    private String mBody;

    public Event(int version, int type, int id, String body) {
        this.mVersion = version;
        this.mType = type;
        this.mId = id;
        this.mBody = body;
    }

    public static int getCurrentReceiverEventVersion() {
        return mCurrentReceiverEventVersion;
    }

    public static void setCurrentReceiverEventVersion(int currentReceiverEventVersion) {
        RLog.d("setCurrentReceiverEventVersion", "" + currentReceiverEventVersion);
        mCurrentReceiverEventVersion = currentReceiverEventVersion;
    }

    public String getBody() {
        return mBody;
    }

    public int getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setBody(String body) {
        this.mBody = body;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setVersion(int version) {
        this.mVersion = version;
    }

    @Override
    public String toString() {
        // The separators are full-width commas, so the result looks like
        // "version:1，type:2，id:3，body:x" rather than using ASCII commas.
        return "version:" + mVersion + "，type:" + mType + "，id:" + mId + "，body:" + mBody;
    }
}
