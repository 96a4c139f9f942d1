/*
 * Watches for remote-control replies from the server and sends remote-control and volume requests
 * as events. Incoming events come from both the command service and the EventManager and pass
 * through the same id switch, which calls the listener set by init. The server-support checks read
 * the service list that CrcpManager filled on the last connect.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.base.MenuMonitor;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.Event;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.EventManager;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.google.gson.JsonObject;

import java.util.List;

public class NewMenuMonitorService implements MenuMonitor.Service {

    private static final String TAG = "NewMenuMonitorServic";
    MenuMonitor.Listener mListener;
    private Command.Service mCommandServer;
    /**
     * Both this listener and the EventManager listener below route into parseRemoteControlEvent,
     * so an event is handled the same way whichever path delivers it.
     */
    private CommandHandlerListener mCommandHandlerListener = new CommandHandlerListener() {
        @Override
        public void onEventReceived(Event event) {
            parseRemoteControlEvent(event);
        }
    };
    private EventManager.OnEventListener mOnEventListener = new EventManager.OnEventListener() {
        @Override
        public void onEvent(Event event) {
            parseRemoteControlEvent(event);
        }
    };

    public NewMenuMonitorService() {
        // Registration happens on construction, so ClientManager must already provide a command
        // service.
        mCommandServer = ClientManager.getInstance().getCommandService();
        mCommandServer.register(mCommandHandlerListener);
        EventManager.getInstance().registerListener(mOnEventListener);
    }

    /**
     * Id 200 reports success and 201 reports that control is taken, passing the event body along;
     * other ids are dropped, as is any event that arrives before init sets a listener.
     */
    final void parseRemoteControlEvent(Event event) {
        int moudleid = event.getId();
        switch (moudleid) {
            case 200: // 遥控成功
                if (mListener != null) {
                    mListener.onRemoteControlSuccess();
                }
                break;
            case 201: // 遥控被占用
                if (mListener != null) {
                    mListener.onRemoteControlOccupied(event.getBody());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void init(MenuMonitor.Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean isServerSupportMedia() {
        // These checks all return false before any successful connect, because the list is empty
        // until then.
        List<String> services = CrcpManager.getInstance().getServerServices();
        return services.contains(ServiceType.SERVICE_MEDIA);
    }

    @Override
    public boolean isServerSupportMirror() {
        List<String> services = CrcpManager.getInstance().getServerServices();
        return services.contains(ServiceType.SERVICE_MIRROR);
    }

    @Override
    public boolean isServerSupportPhoto() {
        List<String> services = CrcpManager.getInstance().getServerServices();
        return services.contains(ServiceType.SERVICE_PHOTO);
    }

    @Override
    public boolean isServerSupportRemoteController() {
        // Remote control needs both the remote input service and the remote video service; a
        // server that reports only one of them counts as unsupported.
        List<String> services = CrcpManager.getInstance().getServerServices();
        boolean result = services.contains(ServiceType.SERVICE_REMOTE_CONTROLLER)
                && services.contains(ServiceType.SERVICE_REMOTE_VIDEO);
        return result;
    }

    @Override
    public void requestForceRemoteControl() {
        // 请求服务端返回强控请求信息
        Event forceEvent = new Event(1, 1, 107, null);
        // Sent with id 107 and no body; the requests below differ only in id, except that 108
        // carries a body.
        EventManager.getInstance().sendEvent(forceEvent);
    }

    @Override
    public void requestRemoteControl() {
        // 请求服务端返回遥控请求信息
        Event event = new Event(1, 1, 100, null);
        EventManager.getInstance().sendEvent(event);
    }

    @Override
    public void requestRemoteControlVolumeGet() {
        // 请求远程控制音量
        Event getEvent = new Event(1, 1, 109, null);
        EventManager.getInstance().sendEvent(getEvent);
    }

    @Override
    public void requestRemoteControlVolumeSet(int value) {
        // 设置远程控制音量
        JsonObject obj = new JsonObject();
        // For a value of 30 the body is {"volume":30}.
        obj.addProperty("volume", value);
        String body = obj.toString();
        RLog.i(TAG, "requestSetSysVolume volumeStr " + body);
        Event setEvent = new Event(1, 1, 108, body);
        EventManager.getInstance().sendEvent(setEvent);
    }
}
