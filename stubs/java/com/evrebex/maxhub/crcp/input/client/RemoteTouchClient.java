// Stand-in for the CRCP native SDK's remote-touch client.
package com.evrebex.maxhub.crcp.input.client;

import com.evrebex.maxhub.crcp.Service;

import org.json.JSONArray;

public class RemoteTouchClient extends Service {
    public static final String SERVICE_ID = "remote-touch";
    private volatile String mRemoteVersion = "";

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    public TouchEncoder getEncoder(String session) {
        return new TouchEncoder(this, session);
    }

    public void setListener(ITouchClientListener listener) {
        setPeerListener(listener);
    }

    public void start(String session) {
        call("start", session);
    }

    public void stop(String session) {
        call("stop", session);
    }

    /**
     * A panel whose remote announces version "1" needs the control request sent for it.
     */
    public boolean isOldVersionRemote(String session) {
        return "1".equals(mRemoteVersion);
    }

    @Override
    protected boolean handlePeerCall(String method, JSONArray args) {
        if ("remoteVersion".equals(method)) {
            mRemoteVersion = args.optString(0);
            return true;
        }
        return false;
    }
}
