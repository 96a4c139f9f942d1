// Stand-in for the native bjcast_sender library behind BJCastModule: probe over UDP, control session and media frames over TCP to the box.
package stub.cast;

import com.ixtavik.project.ctrl.BJCastModule;

import com.ixtavik.project.sender.BJCastSessionPara;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(BJCastModule.class)
public class ShadowBJCastModule {
    private static final int PROBE_PORT = 8185;
    private static final AtomicLong HANDLES = new AtomicLong();
    @RealObject
    private BJCastModule mReal;
    private final Map<Long, Socket> mSessions = new ConcurrentHashMap<>();
    private volatile Socket mMediaSession;
    private volatile boolean mInitialised;

    /** No native library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected boolean nativeInit(Properties properties) {
        mInitialised = true;
        return true;
    }

    @Implementation
    protected void nativeUninit() {
        for (Long handle : mSessions.keySet()) {
            nativeDestroyCtrlSession(handle);
        }
        mInitialised = false;
    }

    /** Asks the box at that address over UDP; its answer is reported as a discovered render. */
    @Implementation
    protected void nativeProbe(final String mediaServer) {
        Thread t = new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(1000);
                byte[] probe = "{\"cmd\":\"probe\"}".getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(mediaServer), PROBE_PORT));
                byte[] buffer = new byte[1024];
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                socket.receive(reply);
                JSONObject rsp = new JSONObject(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8));
                mReal.onDiscoverRender(mediaServer, rsp.optInt("ctrlPort"), rsp.optString("version"));
            } catch (Exception e) {
                // no box answered: nothing is discovered
            }
        }, "bjcast-probe");
        t.setDaemon(true);
        t.start();
    }

    @Implementation
    public long nativeCreateCtrlSession(String ip, int port, String name, String param) {
        if (!mInitialised) {
            return 0;
        }
        try {
            final Socket socket = new Socket();
            socket.connect(new InetSocketAddress(ip, port), 2000);
            JSONObject hello = new JSONObject();
            hello.put("cmd", "session");
            hello.put("name", name);
            hello.put("param", param);
            write(socket, hello);
            final long handle = HANDLES.incrementAndGet();
            mSessions.put(handle, socket);
            Thread reader = new Thread(() -> readLoop(handle, socket), "bjcast-ctrl");
            reader.setDaemon(true);
            reader.start();
            return handle;
        } catch (Exception e) {
            mReal.createCtrlSessionFailed(-1);
            return 0;
        }
    }

    private void readLoop(long handle, Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject msg = new JSONObject(line);
                if ("open".equals(msg.optString("cmd"))) {
                    mMediaSession = socket;
                    mReal.openMediaChannel(msg.optString("url"), msg.optInt("width"), msg.optInt("height"));
                }
            }
        } catch (Exception ignored) {
            // the session ended
        }
        if (mSessions.remove(handle) != null && mMediaSession == socket) {
            mMediaSession = null;
            mReal.closeMediaChannel();
        }
    }

    @Implementation
    public long nativeCreateCtrlSessionEx(BJCastSessionPara para) {
        return nativeCreateCtrlSession(para.getReceiverRender().getIp(), para.getReceiverRender().getPort(),
                para.getUserMame(), para.getExtInfo());
    }

    @Implementation
    public void nativeDestroyCtrlSession(long session) {
        Socket socket = mSessions.remove(session);
        if (socket == null) {
            return;
        }
        try {
            write(socket, new JSONObject().put("cmd", "bye"));
            socket.close();
        } catch (Exception ignored) {
            // already closed
        }
        if (mMediaSession == socket) {
            mMediaSession = null;
            mReal.closeMediaChannel();
        }
    }

    @Implementation
    protected void nativeModifyCtrlSession(long session, int value) {
        send(mSessions.get(session), "modify", "value", value);
    }

    @Implementation
    protected void nativeSendVideo(byte[] data, int flag, long timestamp) {
        send(mMediaSession, "video", "flag", flag, "ts", timestamp, "len", data == null ? 0 : data.length);
    }

    @Implementation
    protected void nativeSendAudio(byte[] data, int len, long timestamp) {
        send(mMediaSession, "audio", "ts", timestamp, "len", len);
    }

    @Implementation
    public void nativeEnableWeakNetworkFt(boolean enable) {
        send(mMediaSession, "weakNetworkFt", "enable", enable);
    }

    @Implementation
    public void nativeSetConfBitrate(int bitrate) {
        send(mMediaSession, "bitrate", "value", bitrate);
    }

    @Implementation
    public void nativeSetConfFrameRate(int frameRate) {
        send(mMediaSession, "frameRate", "value", frameRate);
    }

    @Implementation
    public void nativeSetPlayerMode(int mode) {
        send(mMediaSession, "playerMode", "value", mode);
    }

    @Implementation
    public void nativeSetTranType(int type) {
        send(mMediaSession, "tranType", "value", type);
    }

    private static void send(Socket socket, String cmd, Object... keyValues) {
        if (socket == null) {
            return;
        }
        try {
            JSONObject msg = new JSONObject().put("cmd", cmd);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                msg.put((String) keyValues[i], keyValues[i + 1]);
            }
            write(socket, msg);
        } catch (Exception ignored) {
            // the session is gone
        }
    }

    private static void write(Socket socket, JSONObject msg) throws java.io.IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write((msg.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }
}
