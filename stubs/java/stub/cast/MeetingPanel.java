// Stand-in for the meeting panel (the cast receiver device): answers the CRCP stand-in session on a loopback port.
package stub.cast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A panel on 127.0.0.1 at a free port. It accepts a session whose auth key is the one it was given, announces its
 * services and device name, records every call of the phone, and does what a panel does with them: it fetches the
 * photo or media URL it is sent and answers success or failure, plays on start, grants remote control on request,
 * and asks for the mirror when the phone starts it.
 */
public class MeetingPanel implements Closeable {
    public static final String[] SERVICES = {"media_transfer.s", "video_mirror.c", "photo_transfer.s",
            "remote_input.s", "video_mirror.s"};
    private final ServerSocket mServer;
    private final String mAuthKey;
    private final String mDeviceName;
    private final List<JSONObject> mCalls = new CopyOnWriteArrayList<>();
    private final List<byte[]> mFetched = new CopyOnWriteArrayList<>();
    private volatile OutputStream mOut;
    private volatile String mSession;
    private volatile boolean mAuditSupported;
    private volatile int mSessions;

    private MeetingPanel(String authKey, String deviceName) throws java.io.IOException {
        mServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        mAuthKey = authKey;
        mDeviceName = deviceName;
        Thread t = new Thread(this::acceptLoop, "meeting-panel");
        t.setDaemon(true);
        t.start();
    }

    /**
     * @param authKey the key a session must bring; null for the panel's own pin code
     */
    public static MeetingPanel start(String authKey, String deviceName) throws java.io.IOException {
        return new MeetingPanel(authKey, deviceName);
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    /** The code the panel shows for scanning. */
    public String qrCode() {
        return "MAXHUB:v=2;ip=127.0.0.1;port=" + getPort();
    }

    /** The pin code the panel shows: 127.0.0.1 and the port in hex. */
    public String pinCode() {
        return String.format(Locale.US, "7F000001%04X", getPort());
    }

    public void setAuditSupported(boolean supported) {
        mAuditSupported = supported;
    }

    public List<JSONObject> calls() {
        return mCalls;
    }

    public List<byte[]> fetched() {
        return mFetched;
    }

    public boolean isInSession() {
        return mSession != null;
    }

    public int sessionCount() {
        return mSessions;
    }

    /** Waits for a call of the phone, as "service.method". */
    public JSONObject awaitCall(String serviceMethod, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            for (JSONObject call : mCalls) {
                if (serviceMethod.equals(call.optString("service") + "." + call.optString("method"))) {
                    return call;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** A call of the panel to the phone's service. */
    public void callPhone(String service, String method, Object... args) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("t", "call");
            msg.put("session", mSession);
            msg.put("service", service);
            msg.put("method", method);
            JSONArray array = new JSONArray();
            for (Object arg : args) {
                array.put(arg);
            }
            msg.put("args", array);
            write(msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An event of the panel, as the phone's event receiver gets it. */
    public void sendEvent(int type, int id, String body) {
        try {
            JSONObject event = new JSONObject();
            event.put("mVersion", 1);
            event.put("mType", type);
            event.put("mId", id);
            if (body != null) {
                event.put("mBody", body);
            }
            callPhone("event-receiver", "onRecvEvent", mSession, event.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ends the session from the panel's side. */
    public void hangUp() {
        try {
            JSONObject close = new JSONObject();
            close.put("t", "close");
            write(close);
        } catch (Exception ignored) {
            // already gone
        }
    }

    private void acceptLoop() {
        while (!mServer.isClosed()) {
            try {
                Socket socket = mServer.accept();
                serve(socket);
            } catch (Exception e) {
                if (mServer.isClosed()) {
                    return;
                }
            }
        }
    }

    private void serve(Socket socket) throws Exception {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            mOut = s.getOutputStream();
            JSONObject hello = new JSONObject(in.readLine());
            JSONObject reply = new JSONObject();
            String expected = mAuthKey != null ? mAuthKey : pinCode();
            if (!expected.equals(hello.optString("auth"))) {
                reply.put("t", "refuse");
                reply.put("code", -13);
                write(reply);
                return;
            }
            mSessions++;
            mSession = "session-" + mSessions;
            reply.put("t", "welcome");
            reply.put("session", mSession);
            reply.put("services", new JSONArray(SERVICES));
            JSONArray announce = new JSONArray();
            announce.put(call("device-info", "deviceInfo", new JSONArray().put(mSession).put(mDeviceName)));
            announce.put(call("session-audit", "auditSupported", new JSONArray().put(mAuditSupported)));
            reply.put("announce", announce);
            write(reply);
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject msg = new JSONObject(line);
                if ("close".equals(msg.optString("t"))) {
                    break;
                }
                if ("call".equals(msg.optString("t"))) {
                    mCalls.add(msg);
                    answer(msg.optString("service"), msg.optString("method"), msg.optJSONArray("args"));
                }
            }
        } finally {
            mSession = null;
            mOut = null;
        }
    }

    private static JSONObject call(String service, String method, JSONArray args) throws org.json.JSONException {
        JSONObject call = new JSONObject();
        call.put("service", service);
        call.put("method", method);
        call.put("args", args);
        return call;
    }

    private void answer(String service, String method, JSONArray args) throws Exception {
        String key = service + "." + method;
        switch (key) {
            case "photo-browse.show":
                callPhone(service, fetch(args.optString(1)) ? "onPhotoSuccess" : "onPhotoFail");
                break;
            case "photo-browse.scale":
                callPhone(service, "onScale", args.optDouble(0), args.optDouble(1), args.optDouble(2));
                break;
            case "media-play.show":
                callPhone(service, fetch(args.optString(1)) ? "onMediaSuccess" : "onMediaFail");
                break;
            case "media-play.start":
                callPhone(service, "onMediaPlay");
                break;
            case "media-play.pause":
                callPhone(service, "onMediaPause");
                break;
            case "mirror-sender.play":
                callPhone(service, "onPlay", args.optString(0), 1920, 1080);
                break;
            case "mirror-sender.teardown":
                callPhone(service, "onTeardown", args.optString(0));
                break;
            case "session-audit.lock":
                callPhone(service, "onObtainLockResult", true);
                break;
            case "session-audit.applyForShare":
                callPhone(service, "onShareApplyResult", true);
                break;
            case "remote-touch.start":
                callPhone(service, "onStart", args.optString(0), true);
                break;
            case "remote-touch.stop":
                callPhone(service, "onStop", args.optString(0));
                break;
            case "event-sender.event":
                JSONObject event = new JSONObject(args.optString(1));
                if (event.optInt("mId") == 100) {
                    sendEvent(1, 200, null);
                }
                break;
            default:
                break;
        }
    }

    private boolean fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (connection.getResponseCode() != 200) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                mFetched.add(out.toByteArray());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private synchronized void write(JSONObject msg) throws java.io.IOException {
        OutputStream out = mOut;
        if (out != null) {
            out.write((msg.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    @Override
    public void close() {
        try {
            mServer.close();
        } catch (Exception ignored) {
            // closing anyway
        }
    }
}
