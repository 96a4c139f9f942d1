/*
 * Casts a local file to a remote receiver and tracks its playback. requestMediaShow starts the
 * local HttpServerManager, binds the file to it, then either sends the show command at once or
 * asks the session audit for approval, whose allowed callback sends it with mCurrentShowFileInfo.
 * Events from the MediaControl service arrive through the Listener methods, which update
 * mMediaStatus and forward to OnMediaCastManagerListener. onMediaSuccess locks the audit session
 * and starts playback, and a server-side exit stops the server and unlocks it.
 */
package com.evrebex.maxhub.screensharesdk.media;

import android.net.Uri;
import android.text.TextUtils;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.MediaControl;
import com.evrebex.maxhub.mobile.protocol.base.SessionAudit;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.SessionAuditManager;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.httpserver.HttpServerManager;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaCastManager implements MediaControl.Listener{
    private static final String TAG ="MediaCastManager";
    /**
     * Volume deltas passed to sendChangeVolumeCommand, one step up or down per call.
     */
    private static final int SET_VOLUME_UP = 1;
    private static final int SET_VOLUME_DOWN = -1;
    private MediaControl.Service mMediaControlService;
    private OnMediaCastManagerListener mediaCastManagerListener;
    /**
     * Volatile so a status written by a service callback is seen by any thread calling
     * getMediaStatus.
     */
    private volatile MediaStatus mMediaStatus;
    /**
     * Last file accepted by requestMediaShow; replay resends it.
     */
    private BaseFileInfo mMediaInfo;

    /**
     * File waiting on session audit approval; set only when the audit is supported.
     */
    private BaseFileInfo mCurrentShowFileInfo;

    private SessionAuditManager.Listener mSessionAuditListener = new SessionAuditManager.Listener() {
        @Override
        public void onLocked(boolean conn) {
            RLog.d(TAG, "session audit onLocked :" + conn);
            // A failed lock turns the audit status off before reporting the error.
            if (!conn){
                ScreenShare.getInstance().getSessionAuditManager().setSessionAuditStatus(false);
                if(mediaCastManagerListener != null){
                    mediaCastManagerListener.onSessionAuditError();
                }
            }
        }

        @Override
        public void onRequestAllowed() {
            RLog.d(TAG, "apply to share is allowed");
            if (mCurrentShowFileInfo != null){
                sendMediaShowCommand(mCurrentShowFileInfo);
            }
        }

        @Override
        public void onRequestDenied() {
            RLog.d(TAG, "apply to share is rejected");
            if(mediaCastManagerListener != null){
                mediaCastManagerListener.onRequestDenied();
            }
        }

        @Override
        public void onUnlocked(boolean conn) {
            RLog.d(TAG, "session audit onUnlocked :" + conn);
        }
    };

    public MediaCastManager(){
        mMediaStatus = MediaStatus.IDLE;
        this.mMediaControlService = ClientManager.getInstance().getMediaControlService();
        // Registers this object so the service's media events land in the Listener methods below.
        this.mMediaControlService.init(this);
    }

    private void sendMediaShowCommand(BaseFileInfo baseFileInfo){
        this.mMediaControlService.sendMediaShowCommand(
                NetworkUtil.getWifiIpString(),
                HttpServerManager.getInstance().getListeningPort(),
                baseFileInfo.getUri().toString() + "/file_name=" + baseFileInfo.getName(),
                baseFileInfo.getName(),
                baseFileInfo.getFileType());
    }

    private void sendVolumeChange(int delta){
        this.mMediaControlService.sendChangeVolumeCommand(delta);
    }

    /**
     * A local exit sets IDLE and tells no listener, while a server-side exit sets END and calls
     * onExit.
     */
    public void exitMediaShow(){
        mMediaStatus = MediaStatus.IDLE;
        this.mMediaControlService.sendExitMediaCommand();
        HttpServerManager.getInstance().stopServer();
    }

    public BaseFileInfo getMediaInfo() {
        return this.mMediaInfo;
    }

    public MediaStatus getMediaStatus(){
        return mMediaStatus;
    }
    @Override
    public void onExitMediaByServer() {
            mMediaStatus = MediaStatus.END;
            HttpServerManager.getInstance().stopServer();
            if (mediaCastManagerListener != null) {
                mediaCastManagerListener.onExit();
            }

        SessionAuditManager sessionAuditManager =  ScreenShare.getInstance().getSessionAuditManager();
        if (sessionAuditManager.isSessionAuditOn()) {
            sessionAuditManager.unlock();
        }

    }

    @Override
    public void onMediaFail() {
        mMediaStatus = MediaStatus.IDLE;
        if (mediaCastManagerListener != null) {
            mediaCastManagerListener.onMediaFail();
        }
    }

    @Override
    public void onMediaPause() {
        mMediaStatus = MediaStatus.PAUSE;
        if (mediaCastManagerListener != null) {
            mediaCastManagerListener.onMediaPause();
        }
    }

    @Override
    public void onMediaPlay() {
        // With the HTTP server down the play event is dropped: status goes to IDLE and the
        // listener is not told.
        if (!HttpServerManager.getInstance().isServerAlive()){
            mMediaStatus = MediaStatus.IDLE;
            return;
        }
        mMediaStatus = MediaStatus.PLAYING;
        if (mediaCastManagerListener != null){
            mediaCastManagerListener.onMediaPlay();
        }
    }

    @Override
    public void onMediaPlayTime(int time) {
        // Time updates after an exit or failure are dropped, so a late tick is not shown as
        // progress.
        if (mMediaStatus == MediaStatus.IDLE || mMediaStatus == MediaStatus.END){
            return ;
        }
        if (mediaCastManagerListener != null){
            mediaCastManagerListener.onMediaPlayTime(time);
        }
    }

    @Override
    public void onMediaSuccess() {
        //已经接受镜像了 就进行锁屏
        SessionAuditManager sessionAuditManager =  ScreenShare.getInstance().getSessionAuditManager();
        if(sessionAuditManager.isSessionAuditOn()) {
            boolean lock = sessionAuditManager.lock();
            RLog.d(TAG, "session audit do lock " + lock);
        }
        // sendStartPlay sets PLAYING before the receiver confirms play.
        sendStartPlay();
    }

    @Override
    public void onOutOfRange() {
        mMediaStatus = MediaStatus.IDLE;
        if (mediaCastManagerListener!=null){
            mediaCastManagerListener.onOutOfRange();
        }
    }

    public void replay(){
        if (mMediaInfo == null){
            return;
        }
        requestMediaShow(mMediaInfo);
    }

    public void requestMediaShow(int fileType, Uri fileUri, String fileName) {
        requestMediaShow(new BaseFileInfo(fileType, fileUri, fileName));
    }

    public void sendAddSound(){
        sendVolumeChange(SET_VOLUME_UP);
    }

    public void sendMediaProgress(double progress) {
        // Clamps to the range 0 to 1, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        progress = Math.max(0, Math.min(1, progress));
        this.mMediaControlService.sendMediaProgressCommand(progress);
    }

    public void sendMinuxSound(){
        sendVolumeChange(SET_VOLUME_DOWN);
    }

    public void sendPausePlay() {
        // The status changes locally before the command goes out, without waiting for
        // onMediaPause.
        mMediaStatus = MediaStatus.PAUSE;
        this.mMediaControlService.sendMediaPauseCommand();
    }

    public void sendStartPlay() {
        mMediaStatus = MediaStatus.PLAYING;
        this.mMediaControlService.sendMediaStartCommand();
    }

    public void setMediaCastManagerListener(OnMediaCastManagerListener mediaCastManagerListener){
        this.mediaCastManagerListener = mediaCastManagerListener;
    }

    public void requestMediaShow(final BaseFileInfo fileInfo) {
        // Invalid input reports failure straight to the listener and leaves the status unchanged,
        // unlike the I/O failures below, which go through onMediaFail and set IDLE.
        if (fileInfo == null || fileInfo.getUri() == null || TextUtils.isEmpty(fileInfo.getName())) {
            if (mediaCastManagerListener != null) {
                mediaCastManagerListener.onMediaFail();
            }
            return;
        }
        // Stored before the server work, so replay retries this file even if the steps below fail.
        mMediaInfo = fileInfo;
        HttpServerManager instance = HttpServerManager.getInstance();
        // Locking the server singleton keeps the alive check, start and bind from interleaving
        // with another caller that locks the same object.
        synchronized (instance) {
            try {
                if (!instance.isServerAlive()){
                    instance.startServer();
                }
                instance.bindPlayObject(fileInfo);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                onMediaFail();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                RLog.e(TAG, "requestPhotoShow error" + e.getMessage());
                onMediaFail();
                return;
            }

            SessionAuditManager sessionAuditManager = ScreenShare.getInstance().getSessionAuditManager();
            if (sessionAuditManager.supportSessionAudit()){
                sessionAuditManager.setListener(mSessionAuditListener);
                // Stored before applyForShare because onRequestAllowed reads it to send the show
                // command.
                mCurrentShowFileInfo = fileInfo;
                sessionAuditManager.applyForShare();
            } else {
                sendMediaShowCommand(fileInfo);
            }
        }
    }


    /**
     * Receives the media events relayed from the service, plus audit denial and lock failure.
     */
    public interface OnMediaCastManagerListener{
        void onExit();

        void onMediaFail();

        void onMediaPause();

        void onMediaPlay();

        void onMediaPlayTime(int time);

        void onOutOfRange();

        void onRequestDenied();

        void onSessionAuditError();
    }
}
