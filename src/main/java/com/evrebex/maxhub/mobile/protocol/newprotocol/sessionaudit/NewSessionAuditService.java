/*
 * Adapts the app's SessionAudit service onto the CRCP session audit client. The constructor
 * registers an inner listener on that client; it logs each lock, share-apply, ignore and
 * input-focus result and forwards it to the app listener given to setListener, turning each
 * boolean into a separate success or failure callback. Each request method reads the current
 * session id from CrcpManager and returns false without calling the client when the id is empty.
 * Otherwise it returns the client's boolean unchanged. Results that arrive before setListener is
 * called are only logged.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.sessionaudit;

import android.text.TextUtils;

import com.evrebex.maxhub.crcp.audit.client.IAuditClientListener;
import com.evrebex.maxhub.mobile.protocol.base.SessionAudit;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;

public class NewSessionAuditService implements SessionAudit.Service{

    private final static String TAG = "NewSessionAuditService";
    /**
     * Created once and registered on the shared audit client. It reads mListener at the moment
     * each callback fires, so replacing the app listener takes effect without registering again.
     */
    private IAuditClientListener mSessionAuditLibListener;

    /**
     * May be null until setListener runs; every callback checks it before forwarding.
     */
    SessionAudit.Listener mListener;

    public NewSessionAuditService() {
        mSessionAuditLibListener = new IAuditClientListener() {
            @Override
            public void onObtainLockResult(boolean success) {
                RLog.d(TAG, "onObtainLockResult : " + success);
                if (mListener !=null){
                    if (success){
                        mListener.onObtainLockSuccess();
                    }else {
                        mListener.onObtainLockFailure();
                    }
                }
            }

            @Override
            public void onShareApplyResult(boolean success) {
                RLog.d(TAG, "onShareApplyResult : " + success);
                if (mListener !=null ){
                    if (success){
                        mListener.onShareApplySuccess();
                    }else {
                        mListener.onShareApplyFailure();
                    }
                }
            }

            @Override
            public void onIgnoreMe(String session) {
                RLog.d(TAG, "onIgnoreMe : " + session);
                if (mListener != null){
                    mListener.onIgnoreMe();
                }
            }

            @Override
            public void onInputFocusApplyResult(String session, boolean success) {
                RLog.d(TAG, "onInputFocusApplyResult : " + session +" + " + success);
                if (mListener != null){
                    if (success){
                        mListener.onInputFocusApplySuccess();
                    }else {
                        mListener.onInputFocusApplyFailure();
                    }
                }
            }
        };
        // Registration happens during construction, so CrcpManager must already provide its
        // session audit client when this service is created.
        CrcpManager.getInstance().getSessionAuditClient().setListener(mSessionAuditLibListener);
    }

    @Override
    public void setListener(SessionAudit.Listener listener) {

        RLog.d(TAG, "init NewSessionAuditService");
        mListener = listener;
    }

    @Override
    public boolean lock() {
        // The session id is read again on each call rather than cached, so a session that has
        // ended makes the call return false before the client is reached.
        String sessionID = CrcpManager.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionID)) {
            RLog.e(TAG, "sessionID is empty");
            return false;
        }
        // The client's boolean is passed through as is; the success or failure callbacks come
        // separately, through onObtainLockResult.
        boolean res = CrcpManager.getInstance().getSessionAuditClient().lock(sessionID);
        RLog.d(TAG, "Session Audit lock result : " + res);
        return res;
    }

    @Override
    public boolean unlock() {
        String sessionID = CrcpManager.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionID)) {
            RLog.e(TAG, "sessionID is empty");
            return false;
        }
        return CrcpManager.getInstance().getSessionAuditClient().unlock(sessionID);
    }

    @Override
    public boolean applyForShare() {
        String sessionID = CrcpManager.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionID)) {
            RLog.e(TAG, "sessionID is empty");
            return false;
        }
        return CrcpManager.getInstance().getSessionAuditClient().applyForShare(sessionID);
    }

    @Override
    public boolean supportSessionAudit() {

        String sessionID = CrcpManager.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionID)) {
            RLog.e(TAG, "sessionID is empty");
            return false;
        }
        boolean res = CrcpManager.getInstance().getSessionAuditClient().supportSessionAudit(sessionID);
        RLog.d(TAG, "Session Audit is support : " + res);
        return res;
    }
}
