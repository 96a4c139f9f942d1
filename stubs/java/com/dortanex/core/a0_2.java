// Stands in for the LingDu VoIP call SDK (vendor, not served): the callback the SDK reports its events to.
package com.dortanex.core;

import android.app.Notification;

public abstract class a0_2 {
    public void loginSuccess() {
    }

    public void loginFail(SVSDK_ERR_DEF error) {
    }

    public void callSuccess(n_2 callInfo) {
    }

    public void callFail(SVSDK_ERR_DEF error, String exclusiveInfo) {
    }

    public void notifyCallin(n_2 callInfo) {
    }

    public void acceptSuccess() {
    }

    public void acceptFail(SVSDK_ERR_DEF error) {
    }

    public void hangupSuccess() {
    }

    public void hangupFail(SVSDK_ERR_DEF error) {
    }

    public void notifyPeerAccept() {
    }

    public void notifyCallRelease() {
    }

    public void warning(String warningType) {
    }

    public void notifyCallStateChanged(CALL_STATE state, CALL_STATE previousState) {
    }

    public void notifySpeakerChanged(int speakerState) {
    }

    public void sendDtmfSuccess() {
    }

    public void sendDtmfFail(SVSDK_ERR_DEF error) {
    }

    public void queryCallSuccess(n_2 callInfo) {
    }

    public void queryCallFail(SVSDK_ERR_DEF error) {
    }

    public void configCallNotification(Notification.Builder builder) {
    }
}
