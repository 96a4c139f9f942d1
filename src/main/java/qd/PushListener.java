package qd;

import com.brivitro.framework.push.PushNotificationMessage;

/** What the push channels report. */
public interface PushListener {
    /** A vendor channel got its token. */
    void onToken(String brand, String token);

    /** A message came in on a channel (brand). */
    void onMessage(PushNotificationMessage message, String channel);
}
