/*
 * Per-session lifecycle callbacks for the video sender: play, pause, resume, an integer error
 * code, and teardown.
 */
package com.evrebex.maxhub.crcp.video.sender;

/**
* @Description：video sender回调，和native的VideoListener对应
*/

public interface VideoSenderListener {

    void onPlay(String sessionID);

    void onPause(String sessionID);

    void onResume(String sessionID);

    void onError(String sessionID, int errorCode);

    void onTeardown(String sessionID);
}
