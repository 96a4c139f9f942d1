/*
 * Sends requests through one shared OkHttpClient and hands every answer back on the main looper.
 * Each builder collects a url, then execute builds the Request through the static request helper,
 * which reports a malformed url to the callback's onError instead of throwing. The call is
 * enqueued on OkHttp's own threads; Answer sends network failures, and the response handlers send
 * HTTP and IO errors, to that same onError. A callback thus gets either onResponse or onError, and
 * downloads also get progress posts before the file.
 */
package com.brivitro.framework.network;

import android.os.Handler;
import android.os.Looper;

import com.brivitro.framework.network.callback.DownLoadCallBack;
import com.brivitro.framework.network.callback.StringCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The framework's small HTTP helper over OkHttp: {@code ZNet.postString().url(..).content(..).mediaType(..).execute(cb)}
 * posts a text body; {@code ZNet.downLoad().url(..).execute(cb)} saves a file. Answers come on the main thread.
 */
public final class ZNet {
    /**
     * One client for all calls shares its connection pool and dispatcher threads across requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Every callback goes through MAIN.post, so UI code can handle the answers directly.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ZNet() {
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static DownloadBuilder downLoad() {
        return new DownloadBuilder();
    }

    /** The request for url (a POST of body when there is one), or null after the bad url went to onError. */
    private static Request request(String url, RequestBody body, Consumer<Exception> onError) {
        // Request.Builder.url throws a RuntimeException for a null, malformed or non-http(s) url,
        // which is caught here.
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // With a body the request becomes a POST; without one the builder keeps its default
            // GET, which downloads use.
            return (body != null ? builder.post(body) : builder).build();
        } catch (RuntimeException e) {
            // Posting keeps even this early error on the main thread, whichever thread execute was
            // called on.
            MAIN.post(() -> onError.accept(e));
            return null;
        }
    }

    /** An OkHttp answer whose failures go to onError on the main thread. */
    private abstract static class Answer implements Callback {
        private final Consumer<Exception> onError;

        Answer(Consumer<Exception> onError) {
            this.onError = onError;
        }

        /**
         * fail runs on OkHttp's background thread, so it reposts the error onto the main thread.
         */
        void fail(Exception e) {
            MAIN.post(() -> onError.accept(e));
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Connection failures, timeouts and cancellations arrive here as IOException.
            fail(e);
        }
    }

    public static final class PostStringBuilder {
        private String url;
        /**
         * Defaults are an empty UTF-8 plain-text body, so a post works with only a url set.
         */
        private String content = "";
        private MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PostStringBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public void execute(StringCallBack callBack) {
            Request request = request(url, RequestBody.create(mediaType, content), callBack::onError);
            if (request == null) {
                return;
            }
            CLIENT.newCall(request).enqueue(new Answer(callBack::onError) {
                @Override
                public void onResponse(Call call, Response response) {
                    // try-with-resources closes the body on every path, which releases the
                    // connection.
                    try (ResponseBody body = response.body()) {
                        // The text is read here, before the body closes at the end of the try, so
                        // the posted lambda holds only a String.
                        String text = body != null ? body.string() : "";
                        if (response.isSuccessful()) {
                            MAIN.post(() -> callBack.onResponse(text));
                        } else {
                            // A non-2xx status becomes an IOException with the code and body, e.g.
                            // a 404 with body "gone" gives "HTTP 404 gone".
                            fail(new IOException("HTTP " + response.code() + " " + text));
                        }
                    } catch (IOException e) {
                        fail(e);
                    }
                }
            });
        }
    }

    public static final class DownloadBuilder {
        private String url;

        public DownloadBuilder url(String url) {
            this.url = url;
            return this;
        }

        public void execute(DownLoadCallBack callBack) {
            Request request = request(url, null, callBack::onError);
            if (request == null) {
                return;
            }
            CLIENT.newCall(request).enqueue(new Answer(callBack::onError) {
                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        // A non-2xx status or a missing body goes to onError with just the code,
                        // e.g. "HTTP 500".
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        File dir = new File(callBack.dir);
                        // The second isDirectory check covers the directory being created
                        // elsewhere between the first check and mkdirs, which then returns false.
                        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
                            throw new IOException("cannot make " + dir);
                        }
                        // FileOutputStream truncates an existing file of the same name, so it is
                        // overwritten.
                        File file = new File(dir, callBack.fileName);
                        // contentLength is -1 when the server sends no length, and then no
                        // progress is posted at all.
                        long total = body.contentLength();
                        long done = 0;
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                                done += n;
                                if (total > 0) {
                                    // Progress is a fraction, e.g. 8192 of 16384 bytes posts 0.5;
                                    // there is one post per buffer read, so large files queue many
                                    // posts.
                                    float progress = done / (float) total;
                                    MAIN.post(() -> callBack.onProgress(progress, total));
                                }
                            }
                        }
                        // Posted only after the streams close, so the file is complete and flushed
                        // when the callback opens it.
                        MAIN.post(() -> callBack.onResponse(file));
                    } catch (IOException e) {
                        fail(e);
                    }
                }
            });
        }
    }
}
