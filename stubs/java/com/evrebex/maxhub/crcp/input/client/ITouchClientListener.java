// Stand-in for the CRCP native SDK's remote-touch listener.
package com.evrebex.maxhub.crcp.input.client;

public interface ITouchClientListener {
    void onStart(String session, boolean success);

    void onStop(String session);

    void onError(String session, int code);
}
