/*
 * A single shared instance wraps the cloud service's callback-based GET in an Observable. Each
 * subscription sends a new download-url request for the resource id. It then emits one PreviewBean
 * built from the parsed data, or the request's error.
 */
package ya;

import com.brivitro.cloud.core.api.ZboxCloudApiService;
import com.brivitro.file.bean.PreviewBean;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import json.JsonUtils;

/** The cloud drive's file calls, as streams: the address a file is previewed from. */
public final class CloudFileApi {

    private static final CloudFileApi INSTANCE = new CloudFileApi();

    private CloudFileApi() {
    }

    public static CloudFileApi getInstance() {
        return INSTANCE;
    }

    public Observable<PreviewBean> getPreview(String resourceId) {
        return Observable.create(emitter -> {
            Map<String, Object> query = new HashMap<>();
            query.put("resourceId", resourceId);
            ZboxCloudApiService.INSTANCE.get("file/download-url", query, data -> {
                // The data is parsed into PreviewBean.DataBean and wrapped, and the stream
                // completes right after this one item.
                emitter.onNext(new PreviewBean(JsonUtils.fromJson(data, PreviewBean.DataBean.class)));
                emitter.onComplete();
                // Both callbacks are Kotlin lambdas, so they must return Unit.
                return kotlin.Unit.INSTANCE;
            }, e -> {
                // If the subscriber has already disposed, tryOnError drops the error instead of
                // passing it to RxJava's global error handler.
                emitter.tryOnError(e);
                return kotlin.Unit.INSTANCE;
            });
        });
    }
}
