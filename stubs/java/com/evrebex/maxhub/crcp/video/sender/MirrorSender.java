// Stand-in for the CRCP native SDK's mirror sender: encoded frames of the data controller go to the panel.
package com.evrebex.maxhub.crcp.video.sender;

import com.evrebex.maxhub.crcp.Service;

import org.json.JSONArray;

import java.util.Arrays;

public class MirrorSender extends Service {
    public static final String SERVICE_ID = "mirror-sender";
    private final IDataSource mDataSource;
    private volatile IDataController mController;
    private volatile VideoSenderListener mListener;
    private volatile String mSession;

    public MirrorSender(IDataSource dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    public void setListener(VideoSenderListener listener) {
        mListener = listener;
        setPeerListener(listener);
    }

    public void play(String session, int mode) {
        mSession = session;
        String[] encoders = mDataSource.getEncoderList();
        mController = mDataSource.createDataController(encoders.length > 0 ? encoders[0] : "");
        mController.setSender(new DataSender() {
            @Override
            public void sendData(byte[] data, int size, long pts) {
                call("frame", mSession, Arrays.copyOf(data, size), pts);
            }
        });
        call("play", session, mode, new JSONArray(Arrays.asList(encoders)).toString());
    }

    public void teardown() {
        call("teardown", mSession);
        IDataController controller = mController;
        if (controller != null) {
            controller.teardown();
        }
    }

    public void keepAspectRatio(boolean keep) {
        call("keepAspectRatio", mSession, keep);
    }

    @Override
    protected boolean handlePeerCall(String method, JSONArray args) {
        IDataController controller = mController;
        switch (method) {
            case "onPlay":
                if (controller != null) {
                    controller.setMaxOutputSize(args.optInt(1), args.optInt(2));
                    controller.start();
                }
                VideoSenderListener listener = mListener;
                if (listener != null) {
                    listener.onPlay(args.optString(0));
                }
                return true;
            case "requestKeyFrame":
                if (controller != null) {
                    controller.requestKeyFrame();
                }
                return true;
            case "bufferCount":
                if (controller != null) {
                    controller.feedbackRecevierBufferCount(args.optInt(0));
                }
                return true;
            case "onTeardown":
                if (controller != null) {
                    controller.teardown();
                }
                return false;
            default:
                return false;
        }
    }
}
