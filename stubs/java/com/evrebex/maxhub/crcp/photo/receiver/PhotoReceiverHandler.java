// Stand-in for the CRCP native SDK's panel-side reply handle of a photo-show request (vendor library, not served by any registry).
package com.evrebex.maxhub.crcp.photo.receiver;

/** What a panel answers a photo-show request through (回复消息的操作接口); the app (a sender) calls none of its replies. */
public interface PhotoReceiverHandler {
}
