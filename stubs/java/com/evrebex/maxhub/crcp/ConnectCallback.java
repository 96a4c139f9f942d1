// Stand-in for the CRCP native SDK's connect callback (vendor library, not served by any registry).
package com.evrebex.maxhub.crcp;

public interface ConnectCallback {
    void onConnected(String session, String[] services);

    void onError(int code);
}
