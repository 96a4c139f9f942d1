// Stand-in for the CRCP native SDK's session-audit client: requests go to the panel, its answers come back to the listener.
package com.evrebex.maxhub.crcp.audit.client;

import com.evrebex.maxhub.crcp.Service;

import org.json.JSONArray;

public class SessionAuditClient extends Service {
    public static final String SERVICE_ID = "session-audit";
    private volatile boolean mAuditSupported;

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    public void setListener(IAuditClientListener listener) {
        setPeerListener(listener);
    }

    public boolean lock(String session) {
        return call("lock", session);
    }

    public boolean unlock(String session) {
        return call("unlock", session);
    }

    public boolean applyForShare(String session) {
        return call("applyForShare", session);
    }

    /**
     * The panel says on connect whether it audits sessions ({@code auditSupported}).
     */
    public boolean supportSessionAudit(String session) {
        return mAuditSupported;
    }

    @Override
    protected boolean handlePeerCall(String method, JSONArray args) {
        if ("auditSupported".equals(method)) {
            mAuditSupported = args.optBoolean(0);
            return true;
        }
        return false;
    }
}
