/*
 * Connects the client's session audit service to one Listener. Calls such as lock, unlock and
 * applyForShare go straight to the service, and the service's callbacks come back here to be
 * turned into Listener calls. isSessionAuditOn combines a local flag with the service's support
 * check.
 */
package com.evrebex.maxhub.screensharesdk;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.SessionAudit;

/**
 * 会议审计：把审计服务的结果转给镜像、媒体等管理器
 */
public class SessionAuditManager implements SessionAudit.Listener {
    private Listener mListener;
    /**
     * Starts true, and only setSessionAuditStatus changes it, so audit counts as on until a caller
     * turns it off.
     */
    private boolean mSessionAuditOn = true;

    public SessionAuditManager() {
        // Registering in the constructor means callbacks can arrive before setListener; each
        // forwarder checks mListener for null and drops them until a listener is set.
        ClientManager.getInstance().getSessionAuditService().setListener(this);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public boolean supportSessionAudit() {
        return ClientManager.getInstance().getSessionAuditService().supportSessionAudit();
    }

    /**
     * 审计开启：服务端支持审计，且锁定没有失败过
     */
    public boolean isSessionAuditOn() {
        // Both parts must hold: with the local flag true but no support from the service, the
        // result is false.
        return mSessionAuditOn && supportSessionAudit();
    }

    public void setSessionAuditStatus(boolean on) {
        mSessionAuditOn = on;
    }

    public boolean lock() {
        return ClientManager.getInstance().getSessionAuditService().lock();
    }

    public boolean unlock() {
        // Unlock reports to the listener here, right after the service call; lock does not, and
        // its outcome reaches the listener only through the onObtainLock callbacks.
        boolean result = ClientManager.getInstance().getSessionAuditService().unlock();
        if (mListener != null) {
            mListener.onUnlocked(result);
        }
        return result;
    }

    public boolean applyForShare() {
        return ClientManager.getInstance().getSessionAuditService().applyForShare();
    }

    @Override
    public void onObtainLockSuccess() {
        if (mListener != null) {
            mListener.onLocked(true);
        }
    }

    @Override
    public void onObtainLockFailure() {
        if (mListener != null) {
            mListener.onLocked(false);
        }
    }

    @Override
    public void onShareApplySuccess() {
        if (mListener != null) {
            mListener.onRequestAllowed();
        }
    }

    @Override
    public void onShareApplyFailure() {
        if (mListener != null) {
            mListener.onRequestDenied();
        }
    }

    @Override
    public void onIgnoreMe() {
        // Being ignored is reported the same way as an explicit refusal.
        if (mListener != null) {
            mListener.onRequestDenied();
        }
    }

    /**
     * Input-focus results are received but not forwarded.
     */
    @Override
    public void onInputFocusApplySuccess() {
    }

    @Override
    public void onInputFocusApplyFailure() {
    }

    /**
     * Receiver of the translated audit outcomes: lock and unlock come with a success flag, while
     * share requests have separate allowed and denied calls.
     */
    public interface Listener {
        void onLocked(boolean success);

        void onUnlocked(boolean success);

        void onRequestAllowed();

        void onRequestDenied();
    }
}
