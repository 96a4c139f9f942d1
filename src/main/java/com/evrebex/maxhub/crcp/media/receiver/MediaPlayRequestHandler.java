/*
 * Receives a media play request with a MediaReceiverHandler, uri, title and list index.
 */
package com.evrebex.maxhub.crcp.media.receiver;

public interface MediaPlayRequestHandler {

    void onRequestMediaPlay(MediaReceiverHandler handler, String uri, String title, int listIndex);
}
