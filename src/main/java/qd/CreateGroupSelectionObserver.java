package qd;


/** Result of unregistering from the push server. */
public interface CreateGroupSelectionObserver {
    void onSuccess();

    void onFailure(String message);
}
