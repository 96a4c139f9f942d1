/*
 * Session audit service for locking, unlocking and applying to share, each returning a boolean.
 * Its listener is told of lock, share and input-focus results.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 会议审计：锁定、解锁、申请分享
 */
public interface SessionAudit {

    interface Service {
        void setListener(Listener listener);

        boolean lock();

        boolean unlock();

        boolean applyForShare();

        boolean supportSessionAudit();
    }

    interface Listener {
        void onObtainLockSuccess();

        void onObtainLockFailure();

        void onShareApplySuccess();

        void onShareApplyFailure();

        void onIgnoreMe();

        void onInputFocusApplySuccess();

        void onInputFocusApplyFailure();
    }
}
