package listener;

import com.facebook.react.bridge.ReactContext;

import java.util.Map;

/**
 * Native code waiting for what a React Native page posts (ZRNNotify.post), e.g. a selection.
 */
public interface SelectResultListener {
    void onSelectResult(ReactContext context, String eventName, Map<String, Object> map);
}
