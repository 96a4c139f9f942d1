package qd;


/** Result of marking push messages read. */
public interface ReadCallback {
    void onSuccess();

    void onFailure(String message);
}
