package edit;

/**
 * Told when the image editor has written the edited image to the path it was given, or why not.
 */
public interface EditListener {
    void onEditFinished();

    void onError(int code, String msg);
}
