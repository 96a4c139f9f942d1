package qd;


/** Result of registering the device at the push server. */
public interface PushRegisterListener {
    /** The user the device is registered for. */
    String getUserId();

    void onSuccess(String registerId);

    void onFailure(String message);
}
