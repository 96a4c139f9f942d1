/*
 * Callbacks for a lost connection, with its info, or an error message and code.
 */
package com.evrebex.maxhub.screensharesdk;

import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;

public interface ConnectListener {
    void onDisconnect(ConnectionInfo connectionInfo);

    void onError(String errMsg, int errCode);
}
