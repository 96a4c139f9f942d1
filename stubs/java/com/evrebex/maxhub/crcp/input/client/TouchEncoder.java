// Stand-in for the CRCP native SDK's touch encoder: absolute multi-touch points (0..1) sent to the panel.
package com.evrebex.maxhub.crcp.input.client;

public class TouchEncoder {
    private final RemoteTouchClient mClient;
    private final String mSession;

    TouchEncoder(RemoteTouchClient client, String session) {
        mClient = client;
        mSession = session;
    }

    public void absPointDownMT(float x, float y, int pointerId) {
        mClient.call("pointDown", mSession, (double) x, (double) y, pointerId);
    }

    public void absPointMoveMT(float x, float y, int pointerId) {
        mClient.call("pointMove", mSession, (double) x, (double) y, pointerId);
    }

    public void absPointUpMT(float x, float y, int pointerId) {
        mClient.call("pointUp", mSession, (double) x, (double) y, pointerId);
    }

    public void reset() {
        mClient.call("reset", mSession);
    }
}
