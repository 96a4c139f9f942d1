package qd;


/** Result of unregistering from the push server. */
public interface UnregisterListener {
    void onSuccess();

    void onFailure(String message);
}
