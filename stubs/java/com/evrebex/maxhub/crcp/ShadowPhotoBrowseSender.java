// Stand-in for the CRCP native layer of PhotoBrowseSender (libcrcp): its native methods as calls over the Crcp stand-in session.
package com.evrebex.maxhub.crcp;

import com.evrebex.maxhub.crcp.photo.sender.PhotoBrowseSender;
import com.evrebex.maxhub.crcp.photo.sender.PhotoBrowserSenderListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(PhotoBrowseSender.class)
public class ShadowPhotoBrowseSender {
    public static final String SERVICE_ID = "photo-browse";
    @RealObject
    private PhotoBrowseSender mReal;

    @Implementation
    protected static String getServiceId() {
        return SERVICE_ID;
    }

    @Implementation
    protected void sendPhotoScaleCommand(double scale, double posX, double posY) {
        mReal.call("scale", scale, posX, posY);
    }

    @Implementation
    protected void sendExitPhotoCommand() {
        mReal.call("exit");
    }

    @Implementation
    protected void sendPhotoShowCommand(int port, String url, double currentTime) {
        mReal.call("show", port, url, currentTime);
    }

    @Implementation
    protected void setListener(PhotoBrowserSenderListener listener) {
        mReal.setPeerListener(listener);
    }

    @Implementation
    protected long createNativeInstance(Object... args) {
        return 0;
    }

    @Implementation
    protected void releaseNativeInstance() {
    }
}
