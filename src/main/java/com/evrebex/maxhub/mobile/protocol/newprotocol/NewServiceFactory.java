/*
 * Builds the second-version services, one per protocol area, for callers that get them through
 * ServiceFactory. Most methods return a new object on each call, so each caller gets its own
 * state. The exceptions are the mirror data sender, which is the shared DataSource singleton, and
 * the picture-passing monitor, which is null.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol;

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
import com.evrebex.maxhub.mobile.protocol.newprotocol.control.NewMediaControlService;
import com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.NewMirrorService;
import com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection.DataSource;
import com.evrebex.maxhub.mobile.protocol.newprotocol.photo.NewPhotoBrowseService;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.RemoteControlService;
import com.evrebex.maxhub.mobile.protocol.newprotocol.sessionaudit.NewSessionAuditService;

/**
 * 第二版协议（CRCP）的服务工厂
 */
public class NewServiceFactory implements ServiceFactory {

    @Override
    public MenuMonitor.Service createConnetMonitorService() {
        return new NewMenuMonitorService();
    }

    @Override
    public Command.Service createCommandService() {
        // A fresh command service per call: its connected flag and listener list belong to that
        // instance alone.
        return new NewCommandService();
    }

    @Override
    public MirrorDataSender.Sender createMirrorDataSender() {
        // Returns the singleton, so every sender shares one data controller with the data source
        // that CRCP uses.
        return DataSource.getInstance();
    }

    @Override
    public PhotoBrowse.Service createPhotoBrowseService() {
        return new NewPhotoBrowseService();
    }

    /**
     * 第二版协议没有单独的图片传递监听
     */
    @Override
    public PhotoMonitor.Service createPhotoMonitorService() {
        // Returns null, so callers must check before using the picture-passing monitor under this
        // protocol.
        return null;
    }

    @Override
    public Mirror.Service createMirrorService() {
        return new NewMirrorService();
    }

    @Override
    public RemoteControl.Service createRemoteTouchService() {
        return new RemoteControlService();
    }

    @Override
    public MediaControl.Service createMediaControlService() {
        return new NewMediaControlService();
    }

    @Override
    public SessionAudit.Service createSessionAuditService() {
        return new NewSessionAuditService();
    }
}
