// Stand-in for the CRCP native SDK's answer to the panel's mirror request (which decoder, what size).
package com.evrebex.maxhub.crcp.video.receiver;

public class ResponseMirror {
    private final MirrorReceiver mReceiver;
    private final String mSession;

    ResponseMirror(MirrorReceiver receiver, String session) {
        mReceiver = receiver;
        mSession = session;
    }

    public void notify(IDecoderController controller, int width, int height) {
        mReceiver.accept(mSession, controller, width, height);
    }

    @Override
    public String toString() {
        return "ResponseMirror{session=" + mSession + "}";
    }
}
