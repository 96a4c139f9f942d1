/*
 * Downloads a URL to a file path on one shared worker thread, so requests run one after another in
 * call order. Each job fetches the URL with OkHttp and streams the body to the file in 8 KB
 * chunks, reporting progress after each chunk and then the finished file. An unsuccessful response
 * is reported as ERROR_HTTP, and an exception as ERROR_IO. All callbacks run on the worker thread.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files one after another on a worker thread, reporting progress, the file, or the error.
 */
public final class DownloadManager2 {

    public interface DownloadCallback {
        void onError(int type, String msg);

        void onSuccess(File file);

        void onProgress(String url, long current, long total);
    }

    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;

    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    public void download(String url, String path, DownloadCallback callback) {
        queue.execute(() -> {
            File file = new File(path);
            // try-with-resources closes the response on every path, including the early return
            // after an HTTP error.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    callback.onError(ERROR_HTTP, "HTTP " + response.code());
                    return;
                }
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                // OkHttp gives -1 when the length is unknown, and onProgress then receives -1 as
                // total.
                long total = body.contentLength();
                long current = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        callback.onProgress(url, current, total);
                    }
                }
                callback.onSuccess(file);
            } catch (Exception e) {
                // Removes whatever part of the file was written before the failure.
                file.delete();
                callback.onError(ERROR_IO, String.valueOf(e.getMessage()));
            }
        });
    }
}
