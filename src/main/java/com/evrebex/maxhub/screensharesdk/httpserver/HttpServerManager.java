/*
 * Serves the one most recently bound file over a minimal HTTP server on a port the system picks.
 * startServer opens the socket and an accept thread that hands each connection to its own thread.
 * serve reads the request line, skips the headers, and streams the file only when the decoded path
 * ends with "/file_name=" followed by the bound file's name, answering 404 otherwise. stopServer
 * unbinds the file and closes the socket, which ends the accept loop. The socket and the file are
 * volatile fields that client threads read into locals.
 */
package com.evrebex.maxhub.screensharesdk.httpserver;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFile;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 手机端的文件服务：会议室设备通过 http://&lt;手机IP&gt;:&lt;端口&gt;/&lt;uri&gt;/file_name=&lt;文件名&gt; 拉取投屏的文件。
 * 同一时间只提供最近绑定的一个文件。
 */
public class HttpServerManager {
    private static final String TAG = "HttpServerManager";
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile HttpServerManager sInstance;
    /**
     * Null when no server runs; readers copy it to a local so the null check and the use see the
     * same socket.
     */
    private volatile ServerSocket mServerSocket;
    /**
     * The only file that can be served; set by bindPlayObject, cleared by stopServer, and read
     * once per request.
     */
    private volatile BaseFileInfo mPlayObject;

    private HttpServerManager() {
    }

    public static HttpServerManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpServerManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpServerManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isServerAlive() {
        ServerSocket socket = mServerSocket;
        return socket != null && !socket.isClosed();
    }

    public int getListeningPort() {
        ServerSocket socket = mServerSocket;
        // startServer binds port 0, so this is the port the system chose, or -1 when there is no
        // socket.
        return socket == null ? -1 : socket.getLocalPort();
    }

    /**
     * synchronized with stopServer so two concurrent starts cannot open two sockets; a live server
     * is kept as is.
     */
    public synchronized void startServer() throws IOException {
        if (isServerAlive()) {
            return;
        }
        final ServerSocket serverSocket = new ServerSocket(0);
        mServerSocket = serverSocket;
        // accept blocks until a client connects; when stopServer closes the socket, accept throws
        // and the loop returns.
        Thread thread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket client = serverSocket.accept();
                    // One thread per connection, so a long file transfer does not hold up
                    // accepting the next client.
                    new Thread(() -> serve(client), "cast-http-client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "cast-http-server");
        thread.setDaemon(true);
        thread.start();
        RLog.i(TAG, "server started on port " + serverSocket.getLocalPort());
    }

    public synchronized void stopServer() {
        ServerSocket socket = mServerSocket;
        // Fields are cleared before closing, so isServerAlive reports false and new requests get
        // 404 right away.
        mServerSocket = null;
        mPlayObject = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                RLog.e(TAG, "stopServer", e);
            }
        }
    }

    /**
     * 绑定要提供的文件；文件打不开时抛出 FileNotFoundException
     */
    public void bindPlayObject(BaseFileInfo fileInfo) throws FileNotFoundException {
        // Opening up front makes a missing or unreadable file fail here; serve opens the file
        // again for every request.
        InputStream in = open(fileInfo.getUri());
        try {
            in.close();
        } catch (IOException ignored) {
            // only opened to check it exists
        }
        // Assigned only after the open succeeded, so a failing file leaves the previous binding in
        // place.
        mPlayObject = fileInfo;
    }

    private InputStream open(Uri uri) throws FileNotFoundException {
        Context context = ScreenShare.getInstance().getContext();
        // openInputStream may return null, which is turned into FileNotFoundException so callers
        // handle a single failure type.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        return in;
    }

    /**
     * Returns the byte length from an AssetFileDescriptor, or UNKNOWN_LENGTH (-1) when there is no
     * descriptor, the length is unknown or opening fails.
     */
    private long contentLength(Uri uri) {
        try {
            Context context = ScreenShare.getInstance().getContext();
            AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (afd == null) {
                return AssetFileDescriptor.UNKNOWN_LENGTH;
            }
            long length = afd.getLength();
            afd.close();
            return length;
        } catch (IOException e) {
            return AssetFileDescriptor.UNKNOWN_LENGTH;
        }
    }

    private void serve(Socket client) {
        // The socket is closed after each reply, which matches the Connection: close header sent.
        try (Socket socket = client) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            String line;
            // Reading up to the first blank line consumes the request headers before a reply is
            // written; a client that closes early ends the loop at null.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // headers are not needed
            }
            OutputStream out = socket.getOutputStream();
            BaseFileInfo playObject = mPlayObject;
            // The path is the second space-separated token, e.g. "GET /v/file_name=a.mp4 HTTP/1.1"
            // gives "/v/file_name=a.mp4"; with no request line or only one token it is "", which
            // never matches.
            String path = requestLine == null ? "" : requestLine.split(" ").length > 1 ? requestLine.split(" ")[1] : "";
            // Decoding lets "/v/file_name=my%20clip.mp4" match the name "my clip.mp4"; only the
            // suffix is compared, so any prefix is accepted.
            if (playObject == null || !Uri.decode(path).endsWith("/file_name=" + playObject.getName())) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                return;
            }
            // When the length is -1 the Content-Length header is left out, and the body ends when
            // the connection closes.
            long length = contentLength(playObject.getUri());
            // The file is opened before anything is written, so if it cannot be opened the
            // connection closes with no response at all.
            try (InputStream in = open(playObject.getUri())) {
                String header = "HTTP/1.1 200 OK\r\nContent-Type: " + contentType(playObject.getFileType())
                        + (length >= 0 ? "\r\nContent-Length: " + length : "") + "\r\nConnection: close\r\n\r\n";
                out.write(header.getBytes(StandardCharsets.UTF_8));
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    out.write(chunk, 0, n);
                }
                out.flush();
            }
        } catch (IOException e) {
            RLog.e(TAG, "serve", e);
        }
    }

    /**
     * Media types get wildcard subtypes; any other file type is sent as application/octet-stream.
     */
    private static String contentType(int fileType) {
        switch (fileType) {
            case BaseFile.TYPE_VIDEO:
                return "video/*";
            case BaseFile.TYPE_AUDIO:
                return "audio/*";
            case BaseFile.TYPE_PHOTO:
                return "image/*";
            default:
                return "application/octet-stream";
        }
    }
}
