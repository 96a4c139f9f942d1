/*
 * Playback callbacks with no session argument: start, pause, volume change, exit and a progress
 * position.
 */
package com.evrebex.maxhub.crcp.media.receiver;

public interface OnMediaPlayListener {

    void onMediaStart();

    void onMediaPause();

    void onChangeVolume(int volume);

    void onExitMedia();

    void onMediaProgressCommand(double position);
}
