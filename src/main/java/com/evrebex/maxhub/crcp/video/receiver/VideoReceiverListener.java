/*
 * Per-session mirror video callbacks: a mirror request with its URL, mute flag, chunk size and
 * ResponseMirror, then play, pause, resume, error and teardown events.
 */
package com.evrebex.maxhub.crcp.video.receiver;

public interface VideoReceiverListener {

    void requestMirrorVideo(String sessionID, String mirrorUrl, boolean muteAudio, int maxLoadChunkSize, ResponseMirror response);

    void onPlay(String sessionID);

    void onPause(String sessionID);

    void onResume(String sessionID);

    void onError(String sessionID, int errorCode);

    void onTeardown(String sessionID);
}
