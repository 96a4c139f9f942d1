/*
 * First-version service factory whose only working product is the command service. Every other
 * create method throws UnsupportedOperationException with the same message, so a caller must not
 * ask this factory for mirroring, photo, media, remote control, menu or audit services.
 */
package com.evrebex.maxhub.mobile.protocol.old;

import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.MediaControl;
import com.evrebex.maxhub.mobile.protocol.base.MenuMonitor;
import com.evrebex.maxhub.mobile.protocol.base.Mirror;
import com.evrebex.maxhub.mobile.protocol.base.MirrorDataSender;
import com.evrebex.maxhub.mobile.protocol.base.PhotoBrowse;
import com.evrebex.maxhub.mobile.protocol.base.PhotoMonitor;
import com.evrebex.maxhub.mobile.protocol.base.RemoteControl;
import com.evrebex.maxhub.mobile.protocol.base.ServiceFactory;
import com.evrebex.maxhub.mobile.protocol.base.SessionAudit;
import com.evrebex.maxhub.mobile.protocol.old.command.OldCommandService;

/**
 * 第一版协议（Netty + protobuf）的服务工厂。命令通道（连接、心跳）在工程中；
 * 其余第一版服务的代码不在工程中，在此报告不支持。
 */
public class OldServiceFactory implements ServiceFactory {

    /**
     * Returns a new exception on each call, so each throw carries a stack trace pointing at the
     * create method that was used.
     */
    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("first-version protocol is not available");
    }

    @Override
    public MenuMonitor.Service createConnetMonitorService() {
        throw unsupported();
    }

    @Override
    public Command.Service createCommandService() {
        // A new command service per call, each holding its own connection state.
        return new OldCommandService();
    }

    @Override
    public MirrorDataSender.Sender createMirrorDataSender() {
        throw unsupported();
    }

    @Override
    public PhotoBrowse.Service createPhotoBrowseService() {
        throw unsupported();
    }

    @Override
    public PhotoMonitor.Service createPhotoMonitorService() {
        throw unsupported();
    }

    @Override
    public Mirror.Service createMirrorService() {
        throw unsupported();
    }

    @Override
    public RemoteControl.Service createRemoteTouchService() {
        throw unsupported();
    }

    @Override
    public MediaControl.Service createMediaControlService() {
        throw unsupported();
    }

    @Override
    public SessionAudit.Service createSessionAuditService() {
        throw unsupported();
    }
}
