// Stand-in for the CRCP native SDK's panel-side reply handle of a media-play request (vendor library, not served by any registry).
package com.evrebex.maxhub.crcp.media.receiver;

/** What a panel answers a media-play request through; the app (a sender) calls none of its replies. */
public interface MediaReceiverHandler {
}
