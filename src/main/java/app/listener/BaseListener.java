package app.listener;

/**
 * The root of the app's listener interfaces; no file names a member of it.
 */
public interface BaseListener {
}
