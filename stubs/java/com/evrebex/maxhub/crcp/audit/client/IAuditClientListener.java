// Stand-in for the CRCP native SDK's session-audit listener.
package com.evrebex.maxhub.crcp.audit.client;

public interface IAuditClientListener {
    void onObtainLockResult(boolean success);

    void onShareApplyResult(boolean success);

    void onIgnoreMe(String session);

    void onInputFocusApplyResult(String session, boolean success);
}
