// Stand-in for the CRCP native SDK's session listener (vendor library, not served by any registry).
package com.evrebex.maxhub.crcp;

public interface ICrcpListener {
    void onDisconnected(String reason);

    void onError(String msg, int code);
}
