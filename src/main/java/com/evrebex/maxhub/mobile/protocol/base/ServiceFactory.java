/*
 * Declares one factory method per protocol service, so callers get each service object, such as
 * command, mirror, photo, media, touch and audit, through a single interface.
 */
package com.evrebex.maxhub.mobile.protocol.base;

public interface ServiceFactory {
    MenuMonitor.Service createConnetMonitorService();

    Command.Service createCommandService();

    MirrorDataSender.Sender createMirrorDataSender();

    PhotoBrowse.Service createPhotoBrowseService();

    PhotoMonitor.Service createPhotoMonitorService();

    Mirror.Service createMirrorService();

    RemoteControl.Service createRemoteTouchService();

    MediaControl.Service createMediaControlService();

    SessionAudit.Service createSessionAuditService();
}
