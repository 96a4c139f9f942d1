// Stand-in for the BJCast receiver box: answers the probe on 127.0.0.1:8185 (HTTP GET /v2/probe and UDP) and takes control sessions on loopback.
package stub.cast;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The box's probe port is the protocol's own (8185); the control port is a free one it announces in its probe reply.
 * It records the sessions and media frames it gets.
 */
public class CastBox implements Closeable {
    public static final int PROBE_PORT = 8185;
    private final String mName;
    private final ServerSocket mHttp;
    private final DatagramSocket mUdp;
    private final ServerSocket mControl;
    private final List<String> mSessions = new CopyOnWriteArrayList<>();
    private final List<JSONObject> mFrames = new CopyOnWriteArrayList<>();
    private volatile int mUdpProbes;
    private final List<Thread> mThreads = new CopyOnWriteArrayList<>();
    private final List<Socket> mClients = new CopyOnWriteArrayList<>();

    /**
     * @param answerHttp false for a box whose HTTP probe is not served (the sender falls back to UDP)
     */
    public CastBox(String name, boolean answerHttp) throws IOException {
        mName = name;
        // Every socket is bound on loopback, so only a sender on the same device can find or reach
        // this box, unlike a receiver box on the network.
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        InetSocketAddress probe = new InetSocketAddress(loopback, PROBE_PORT);
        // the port is fixed: a box closed just before may still hold it for a moment, so wait until it is free
        mHttp = answerHttp ? whenFree(() -> {
            ServerSocket s = new ServerSocket();
            s.setReuseAddress(true);
            try {
                s.bind(probe, 5);
            } catch (IOException e) {
                s.close();
                throw e;
            }
            return s;
        }) : null;
        try {
            mUdp = whenFree(() -> new DatagramSocket(probe));
        } catch (IOException e) {
            if (mHttp != null) {
                mHttp.close();
            }
            throw e;
        }
        mControl = new ServerSocket(0, 5, loopback);
        if (mHttp != null) {
            daemon(this::httpLoop);
        }
        daemon(this::udpLoop);
        daemon(this::controlLoop);
    }

    private interface Bind<T> {
        T bind() throws IOException;
    }

    private static <T> T whenFree(Bind<T> bind) throws IOException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                return bind.bind();
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    private void daemon(Runnable r) {
        Thread t = new Thread(r, "cast-box");
        t.setDaemon(true);
        mThreads.add(t);
        t.start();
    }

    public int getControlPort() {
        return mControl.getLocalPort();
    }

    public List<String> sessions() {
        return mSessions;
    }

    public List<JSONObject> frames() {
        return mFrames;
    }

    public int udpProbes() {
        return mUdpProbes;
    }

    /** The probe answer, in the shape the sender reads (BJCastProbeReceiverRsp). */
    public String probeReply() {
        try {
            JSONObject rsp = new JSONObject();
            rsp.put("ft", 1);
            rsp.put("deviceName", mName);
            // The deviceID is made from the control port, and resolution, frame rate and version
            // are fixed values here rather than the box's own capabilities.
            rsp.put("deviceID", "box-" + getControlPort());
            rsp.put("remoteMaxResolution", 1080);
            rsp.put("remoteMaxFrameRate", 30);
            rsp.put("ctrlPort", getControlPort());
            rsp.put("version", "2.0");
            return rsp.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void httpLoop() {
        while (!mHttp.isClosed()) {
            try (Socket s = mHttp.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String request = in.readLine();
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    // headers are not needed
                }
                OutputStream out = s.getOutputStream();
                if (request != null && request.startsWith("GET /v2/probe ")) {
                    byte[] body = probeReply().getBytes(StandardCharsets.UTF_8);
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                } else {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.UTF_8));
                }
                out.flush();
            } catch (Exception e) {
                if (mHttp.isClosed()) {
                    return;
                }
            }
        }
    }

    private void udpLoop() {
        byte[] buffer = new byte[1024];
        while (!mUdp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                mUdp.receive(packet);
                JSONObject msg = new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                if ("probe".equals(msg.optString("cmd"))) {
                    mUdpProbes++;
                    byte[] reply = probeReply().getBytes(StandardCharsets.UTF_8);
                    mUdp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (Exception e) {
                if (mUdp.isClosed()) {
                    return;
                }
            }
        }
    }

    private void controlLoop() {
        while (!mControl.isClosed()) {
            try (Socket s = mControl.accept()) {
                mClients.add(s);
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = s.getOutputStream();
                String line;
                while ((line = in.readLine()) != null) {
                    JSONObject msg = new JSONObject(line);
                    String cmd = msg.optString("cmd");
                    if ("session".equals(cmd)) {
                        mSessions.add(msg.optString("name"));
                        JSONObject open = new JSONObject();
                        open.put("cmd", "open");
                        // The announced URL only points back at this loopback control port; no
                        // mirror stream is served there, and media arrives instead as JSON lines
                        // on the control connection.
                        open.put("url", "bjcast://127.0.0.1:" + getControlPort() + "/mirror");
                        open.put("width", 1920);
                        open.put("height", 1080);
                        out.write((open.toString() + "\n").getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    } else if ("bye".equals(cmd)) {
                        break;
                    } else {
                        // Media is only recorded, never shown: every line whose cmd is neither
                        // session nor bye is kept as a frame.
                        mFrames.add(msg);
                    }
                }
            } catch (Exception e) {
                if (mControl.isClosed()) {
                    return;
                }
            }
        }
    }

    /** Closes the box and waits until its threads have ended, so the probe port is free for the next box. */
    @Override
    public void close() {
        try {
            if (mHttp != null) {
                mHttp.close();
            }
            mUdp.close();
            mControl.close();
            for (Socket client : mClients) {
                client.close();
            }
        } catch (Exception ignored) {
            // closing anyway
        }
        for (Thread t : mThreads) {
            try {
                t.join(10000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
