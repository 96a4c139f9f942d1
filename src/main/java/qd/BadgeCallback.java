package qd;


/** The badge count kept by the push server. */
public interface BadgeCallback {
    void onSuccess(int badge);

    void onFailure(String message);
}
