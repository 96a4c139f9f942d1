// Stand-in for the CRCP native layer of MediaPlaySender (libcrcp): its native methods as calls over the Crcp stand-in session.
package com.evrebex.maxhub.crcp;

import com.evrebex.maxhub.crcp.media.sender.MediaPlaySender;
import com.evrebex.maxhub.crcp.media.sender.MediaPlaySenderListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(MediaPlaySender.class)
public class ShadowMediaPlaySender {
    public static final String SERVICE_ID = "media-play";
    @RealObject
    private MediaPlaySender mReal;

    @Implementation
    protected static String getServiceId() {
        return SERVICE_ID;
    }

    @Implementation
    protected void init(MediaPlaySenderListener listener) {
        mReal.setPeerListener(listener);
    }

    @Implementation
    protected void setListener(MediaPlaySenderListener listener) {
        mReal.setPeerListener(listener);
    }

    @Implementation
    protected void sendMediaShowCommand(int port, String url, String title, int type) {
        mReal.call("show", port, url, title, type);
    }

    @Implementation
    protected void sendMediaStartCommand() {
        mReal.call("start");
    }

    @Implementation
    protected void sendMediaPauseCommand() {
        mReal.call("pause");
    }

    @Implementation
    protected void sendExitMediaCommand() {
        mReal.call("exit");
    }

    @Implementation
    protected void sendChangeVolumeCommand(int volume) {
        mReal.call("volume", volume);
    }

    @Implementation
    protected void sendMediaProgressCommand(double position) {
        mReal.call("progress", position);
    }

    @Implementation
    protected long createNativeInstance(Object... args) {
        return 0;
    }

    @Implementation
    protected void releaseNativeInstance() {
    }
}
