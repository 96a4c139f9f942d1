package qd;

import com.brivitro.framework.push.PushNotificationMessage;

import java.util.List;

/** Push messages fetched from the push server. */
public interface GetMessageCallback {
    void onSuccess(List<PushNotificationMessage> messages);

    void onFailure(String message);
}
