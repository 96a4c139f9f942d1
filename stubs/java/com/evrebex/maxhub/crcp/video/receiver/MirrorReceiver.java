// Stand-in for the CRCP native SDK's mirror receiver: the panel's screen frames go to the decoder controller.
package com.evrebex.maxhub.crcp.video.receiver;

import android.util.Base64;

import com.evrebex.maxhub.crcp.Service;

import org.json.JSONArray;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class MirrorReceiver extends Service {
    public static final String SERVICE_ID = "mirror-receiver";
    private final String[] mDecoders;
    private volatile VideoReceiverListener mListener;
    private volatile IDecoderController mController;

    public MirrorReceiver(String[] decoders) {
        mDecoders = decoders;
    }

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    public void setListener(VideoReceiverListener listener) {
        mListener = listener;
        setPeerListener(listener);
    }

    public void playFrom(String session, int mode) {
        call("playFrom", session, mode, new JSONArray(Arrays.asList(mDecoders)).toString());
    }

    public void teardownFrom(String session) {
        call("teardownFrom", session);
        IDecoderController controller = mController;
        mController = null;
        if (controller != null) {
            controller.teardown();
        }
    }

    public void requestKeyFrameFrom(String session) {
        call("requestKeyFrame", session);
    }

    void accept(String session, IDecoderController controller, int width, int height) {
        mController = controller;
        call("mirrorResponse", session, width, height);
    }

    @Override
    protected boolean handlePeerCall(String method, JSONArray args) {
        switch (method) {
            case "requestMirrorVideo":
                VideoReceiverListener listener = mListener;
                if (listener != null) {
                    String session = args.optString(0);
                    listener.requestMirrorVideo(session, args.optString(1), args.optBoolean(2), args.optInt(3),
                            new ResponseMirror(this, session));
                }
                return true;
            case "frame":
                IDecoderController controller = mController;
                if (controller != null) {
                    controller.receiveData(ByteBuffer.wrap(Base64.decode(args.optString(1), Base64.NO_WRAP)),
                            args.optLong(2));
                }
                return true;
            case "tcpInfo":
                IDecoderController c = mController;
                if (c != null) {
                    c.onNotifyTcpInfo(args.optInt(0));
                }
                return true;
            default:
                return false;
        }
    }
}
