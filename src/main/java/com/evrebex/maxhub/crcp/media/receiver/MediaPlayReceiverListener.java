/*
 * Package-private callbacks for media playback commands, each tagged with the session string of
 * the peer that sent it.
 */
package com.evrebex.maxhub.crcp.media.receiver;

interface MediaPlayReceiverListener {

    void onMediaStart(String session);

    void onMediaPause(String session);

    void onChangeVolume(String session, int volume);

    void onExitMedia(String session);

    void onMediaProgressCommand(String session, double position);

    void onReceiveMediaUri(String session, int mimeType, String localAdress, String title, int listIndex);

    void onRequest(String session);
}
