// Stand-in for the CRCP native session library: one session to the panel as JSON lines over TCP.
package com.evrebex.maxhub.crcp;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wire format (one JSON object a line): the phone sends {"t":"hello","uuid","auth","services"}, the panel
 * answers {"t":"welcome","session","services","announce":[calls]} or {"t":"refuse","code"}; then either side sends
 * {"t":"call","service","method","args"}; {"t":"ping"} keeps the session, {"t":"close"} ends it.
 */
public class Crcp {
    public static final int ERROR_CONNECT = -12;
    public static final int ERROR_REFUSED = -13;

    private final String mUuid;
    private final Map<String, Service> mServices = new ConcurrentHashMap<>();
    private volatile ICrcpListener mListener;
    private volatile String mAuthKey = "";
    private volatile int mHeartBeatTimeout = 13000;
    private volatile Socket mSocket;
    private volatile OutputStream mOut;
    private volatile String mSession;
    private volatile String[] mPeerServices = new String[0];
    private volatile boolean mClosing;

    public static void Load() {
        // nothing native to load in the stand-in
    }

    public Crcp(String uuid) {
        mUuid = uuid;
    }

    public void setListener(ICrcpListener listener) {
        mListener = listener;
    }

    public void addService(Service service) {
        mServices.put(service.getId(), service);
        service.attach(this);
    }

    public void setAuthKey(String key) {
        mAuthKey = key;
    }

    public void setHeartBeatTimeout(int timeoutMs) {
        mHeartBeatTimeout = timeoutMs;
    }

    public void connect(final String host, final int port, final ConnectCallback callback) {
        new Thread(() -> doConnect(host, port, callback), "crcp-connect").start();
    }

    private void doConnect(String host, int port, ConnectCallback callback) {
        try {
            closeSocket();
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 5000);
            socket.setSoTimeout(mHeartBeatTimeout);
            mSocket = socket;
            mOut = socket.getOutputStream();
            mClosing = false;
            JSONObject hello = new JSONObject();
            hello.put("t", "hello");
            hello.put("uuid", mUuid);
            hello.put("auth", mAuthKey);
            hello.put("services", new JSONArray(new ArrayList<>(mServices.keySet())));
            write(hello);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject(in.readLine());
            if (!"welcome".equals(reply.optString("t"))) {
                closeSocket();
                callback.onError(reply.optInt("code", ERROR_REFUSED));
                return;
            }
            mSession = reply.getString("session");
            JSONArray services = reply.optJSONArray("services");
            List<String> list = new ArrayList<>();
            for (int i = 0; services != null && i < services.length(); i++) {
                list.add(services.getString(i));
            }
            mPeerServices = list.toArray(new String[0]);
            JSONArray announce = reply.optJSONArray("announce");
            for (int i = 0; announce != null && i < announce.length(); i++) {
                dispatch(announce.getJSONObject(i));
            }
            startHeartbeat();
            callback.onConnected(mSession, mPeerServices);
            readLoop(in);
        } catch (Exception e) {
            if (mSession == null) {
                closeSocket();
                callback.onError(ERROR_CONNECT);
            }
        }
    }

    private void readLoop(BufferedReader in) {
        String reason = "closed by server";
        try {
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject msg = new JSONObject(line);
                String t = msg.optString("t");
                if ("close".equals(t)) {
                    break;
                } else if ("call".equals(t)) {
                    dispatch(msg);
                }
            }
        } catch (java.net.SocketTimeoutException e) {
            reason = "heartbeat timeout";
        } catch (Exception e) {
            reason = String.valueOf(e.getMessage());
        }
        boolean closing = mClosing;
        mSession = null;
        closeSocket();
        ICrcpListener listener = mListener;
        if (!closing && listener != null) {
            listener.onDisconnected(reason);
        }
    }

    private void dispatch(JSONObject call) throws org.json.JSONException {
        Service service = mServices.get(call.optString("service"));
        if (service != null) {
            service.onPeerCall(call.optString("method"), call.optJSONArray("args") == null
                    ? new JSONArray() : call.getJSONArray("args"));
        }
    }

    private void startHeartbeat() {
        final Socket socket = mSocket;
        Thread t = new Thread(() -> {
            while (socket == mSocket && !socket.isClosed()) {
                try {
                    Thread.sleep(Math.max(500, mHeartBeatTimeout / 3));
                    JSONObject ping = new JSONObject();
                    ping.put("t", "ping");
                    write(ping);
                } catch (Exception e) {
                    return;
                }
            }
        }, "crcp-heartbeat");
        t.setDaemon(true);
        t.start();
    }

    boolean send(String serviceId, String method, Object... args) {
        if (mSession == null) {
            return false;
        }
        try {
            JSONObject msg = new JSONObject();
            msg.put("t", "call");
            msg.put("session", mSession);
            msg.put("service", serviceId);
            msg.put("method", method);
            JSONArray array = new JSONArray();
            for (Object arg : args) {
                array.put(arg instanceof byte[] ? Base64.encodeToString((byte[]) arg, Base64.NO_WRAP) : arg);
            }
            msg.put("args", array);
            write(msg);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private synchronized void write(JSONObject msg) throws java.io.IOException {
        OutputStream out = mOut;
        if (out == null) {
            throw new java.io.IOException("no session");
        }
        out.write((msg.toString() + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    public String[] getAvailableServices(String session) {
        return session != null && session.equals(mSession) ? mPeerServices : new String[0];
    }

    public void closeSession(String session) {
        if (session == null || !session.equals(mSession)) {
            return;
        }
        mClosing = true;
        try {
            JSONObject close = new JSONObject();
            close.put("t", "close");
            write(close);
        } catch (Exception ignored) {
            // the session is closed below either way
        }
        mSession = null;
        closeSocket();
        ICrcpListener listener = mListener;
        if (listener != null) {
            listener.onDisconnected("session closed");
        }
    }

    private void closeSocket() {
        Socket socket = mSocket;
        mSocket = null;
        mOut = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
    }

    public void release() {
        mClosing = true;
        mSession = null;
        closeSocket();
        mServices.clear();
        mListener = null;
    }
}
