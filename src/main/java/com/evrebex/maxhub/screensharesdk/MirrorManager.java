/*
 * Drives the screen-mirroring lifecycle on top of the client's mirror service and reports each
 * step to registered listeners. startMirror either begins at once or waits for a session-audit
 * share request to be allowed. Either way it reaches doStartMirror, which sets PREPARE_MIRROR and
 * sends the start command. The service then calls back through the Mirror.Listener methods, which
 * update the shared ScreenShare status and fan out to listeners. init must run first, because it
 * registers this object with the service. Subclasses supply isMirroring.
 */
package com.evrebex.maxhub.screensharesdk;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.Mirror;
import com.evrebex.maxhub.mobile.protocol.base.SessionAudit;
import com.evrebex.maxhub.screensharesdk.common.codec.Resolution;
import com.evrebex.maxhub.screensharesdk.common.task.SimpleRxTask;
import com.evrebex.maxhub.screensharesdk.common.utils.ListenerHandler;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorHelper;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorService;

import java.util.List;

public abstract class MirrorManager implements Mirror.Listener {
    private static final String TAG = "MirrorManager";
    /**
     * Holds the one pending connect task; each new connection cancels and replaces it.
     */
    private SimpleRxTask mConnectMirrorRxTask;
    private ListenerHandler<Listener> mListenerHandler = new ListenerHandler<>();
    /**
     * Bridges session-audit results into the mirror flow. An allowed request continues to
     * doStartMirror. A denial or a failed lock is reported to listeners instead.
     */
    private SessionAuditManager.Listener mSessionAuditListener = new SessionAuditManager.Listener() {
        public void onLocked(boolean success) {
            RLog.i("MirrorManager", "session audit onLocked :" + success);
            if (!success) {
                // Session audit is switched off before listeners hear of the failed lock.
                ScreenShare.getInstance().getSessionAuditManager().setSessionAuditStatus(false);
                for (Listener listener : MirrorManager.this.getListener()) {
                    listener.onSessionAuditError();
                }
            }
        }

        public void onUnlocked(boolean success) {
            RLog.i("MirrorManager", "session audit onUnlocked :" + success);
        }

        public void onRequestAllowed() {
            RLog.i("MirrorManager", "apply to share is allowed");
            MirrorManager.this.doStartMirror();
        }

        public void onRequestDenied() {
            RLog.i("MirrorManager", "apply to share is rejected");
            for (Listener listener : MirrorManager.this.getListener()) {
                listener.onRequestDenied();
            }
        }
    };

    public interface Listener {
        void onError();

        void onExit();

        void onMirrorExitByServer();

        void onNotifyTcpInfo(int state);

        void onOutOfRange();

        void onRequestDenied();

        void onSessionAuditError();

        void onSuccess();
    }

    public abstract boolean isMirroring();

    /**
     * The field is cleared only when a live task is cancelled. A task that is already cancelled
     * keeps its reference until the next task replaces it.
     */
    private void cancelConnectMirrorTask() {
        if (this.mConnectMirrorRxTask != null && !this.mConnectMirrorRxTask.isCancelled()) {
            this.mConnectMirrorRxTask.cancel();
            this.mConnectMirrorRxTask = null;
        }
    }

    private void connectProjectionServer(final int port) {
        cancelConnectMirrorTask();
        // Starts the service on the port in the background. A thrown error notifies every
        // listener's onError, and success sets SCREEN_MIRRORING again.
        this.mConnectMirrorRxTask = new SimpleRxTask<Void>() {
            @Override public Void doInBackground() {
                ClientManager.getInstance().getMirrorService().start(port);
                return null;
            }

            @Override public void onError(Throwable th) {
                for (Listener listener : getListener()) {
                    listener.onError();
                }
            }

            @Override public void onSuccess(Void result) {
                ScreenShare.getInstance().setStatus(ScreenShareStatus.SCREEN_MIRRORING);
            }
        };
        this.mConnectMirrorRxTask.start();
    }

    /**
     * PREPARE_MIRROR makes isPrepareMirror true until the service answers through onMirrorSuccess
     * or onMirrorFail.
     */
    private void doStartMirror() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.PREPARE_MIRROR);
        ClientManager.getInstance().getMirrorService().sendStartMirrorCommand();
    }

    private List<Listener> getListener() {
        return this.mListenerHandler.getListeners();
    }

    public void onNotifyTcpInfo(int state) {
        for (Listener listener : getListener()) {
            listener.onNotifyTcpInfo(state);
        }
    }

    /**
     * The status becomes SCREEN_MIRRORING and listeners get onSuccess straight away, before the
     * background connect finishes. A later connect failure therefore reaches them as onError after
     * that onSuccess.
     */
    public void onMirrorSuccess(int port) {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.SCREEN_MIRRORING);
        connectProjectionServer(port);
        onSuccessNotify();
    }

    /**
     * Locks the session when audit is on, then notifies success. Unlike the port variant, it
     * leaves the status unchanged.
     */
    public void onMirrorSuccess() {
        SessionAuditManager sessionAuditManager = ScreenShare.getInstance().getSessionAuditManager();
        if (sessionAuditManager.isSessionAuditOn()) {
            RLog.i("MirrorManager", "session audit do lock " + sessionAuditManager.lock());
        }
        onSuccessNotify();
    }

    /**
     * A failed start falls back to CONNECTED, so a new startMirror can be tried.
     */
    public void onMirrorFail() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTED);
        for (Listener listener : getListener()) {
            listener.onError();
        }
    }

    private void onSuccessNotify() {
        for (Listener listener : getListener()) {
            listener.onSuccess();
        }
    }

    public void onOutOfRange() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTED);
        for (Listener listener : getListener()) {
            listener.onOutOfRange();
        }
    }

    /**
     * An IDLE status is left alone, so a server exit that arrives after a full disconnect does not
     * bring back CONNECTED.
     */
    public void onMirrorExitByServer() {
        if (ScreenShare.getInstance().getStatus() != ScreenShareStatus.IDLE) {
            ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTED);
        }
        for (Listener listener : getListener()) {
            listener.onMirrorExitByServer();
        }
    }

    public void init() {
        ClientManager.getInstance().getMirrorService().init(this);
    }

    /**
     * Restarts MirrorService only while mirroring, so settings changed in the meantime take
     * effect.
     */
    public void applyMirrorChange() {
        if (isMirroring()) {
            MirrorService.startMe(ScreenShare.getInstance().getContext());
        }
    }

    public boolean isPrepareMirror() {
        return ScreenShare.getInstance().getStatus() == ScreenShareStatus.PREPARE_MIRROR;
    }

    public Resolution getRecorderRes() {
        return MirrorHelper.getInstance().getRecorderRes();
    }

    /**
     * When session audit is supported, the start waits for onRequestAllowed. Otherwise it goes
     * ahead at once.
     */
    public void startMirror() {
        SessionAuditManager sessionAuditManager = ScreenShare.getInstance().getSessionAuditManager();
        if (sessionAuditManager.supportSessionAudit()) {
            sessionAuditManager.setListener(this.mSessionAuditListener);
            sessionAuditManager.applyForShare();
            return;
        }
        doStartMirror();
    }

    /**
     * Order: unlock the audit session, tell listeners onExit, then send the stop command. The
     * status is not changed here.
     */
    public void stopMirror() {
        SessionAuditManager sessionAuditManager = ScreenShare.getInstance().getSessionAuditManager();
        if (sessionAuditManager.isSessionAuditOn()) {
            RLog.i("MirrorManager", "session audit do unlock " + sessionAuditManager.unlock());
        }
        for (Listener listener : getListener()) {
            listener.onExit();
        }
        ClientManager.getInstance().getMirrorService().sendStopMirrorCommand();
    }

    public void addListener(Listener listener) {
        this.mListenerHandler.addListener(listener);
    }

    public void removeListener(Listener listener) {
        this.mListenerHandler.removeListener(listener);
    }

    public void removeAllListener() {
        this.mListenerHandler.removeAllListeners();
    }

    /**
     * Only logs; it releases nothing.
     */
    public void destroyMirror() {
        RLog.d("MirrorManager", "destroyMirror");
    }

    public void keepAspectRatio(boolean needKeepAspectRatio) {
        ClientManager.getInstance().getMirrorService().keepAspectRatio(needKeepAspectRatio);
    }
}
