package http;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit service on OkHttp. The base url is the one given, or the app's server setting
 * (system property zbox.server) when it is set.
 */
public class ApiServiceBuilder {
    private final String baseUrl;
    private final OkHttpClient.Builder client = new OkHttpClient.Builder();

    public ApiServiceBuilder(String baseUrl) {
        String server = System.getProperty("zbox.server");
        String url = server != null && !server.isEmpty() ? server : baseUrl;
        this.baseUrl = url.endsWith("/") ? url : url + "/";
    }

    /** Logs the requests (bodies) and retries on a failed connection, as asked. */
    public ApiServiceBuilder setOptions(boolean log, boolean retryOnConnectionFailure) {
        if (log) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(logging);
        }
        client.retryOnConnectionFailure(retryOnConnectionFailure);
        return this;
    }

    /** Connect, read and write timeout in seconds. */
    public ApiServiceBuilder setTimeout(int seconds) {
        client.connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS);
        return this;
    }

    /** The ZOP gateway's network layer is in no file here: requests go to the base url as they are. */
    public ApiServiceBuilder enableZop(boolean enabled) {
        return this;
    }

    public ApiServiceBuilder addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        return this;
    }

    public <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
