/*
 * Callback interface for receiver discovery and loss, probe results, control-session setup,
 * heartbeat loss and recovery, full-screen status and capture stop.
 */
package com.ixtavik.project.sender;

public interface BJCastSenderListener {

	void onNotifyFullScreenStatus(int status);
	
	void onDiscoverRender(BJCastRender render);

	void onLostRender(BJCastRender render);

	void onProbeRsp(BJCastProbeReceiverRsp rsp);

	void onProbeErr(int errcode);

	void onCreateCtrlSessionFailed(int errcode);
	
	void onCreateCtrlSessionSuccess();

	int heartbeatLost(int sessionStatus);

	void heartbeatRecovered();

	void onCaptureStop();
}
