package evvirel.commons.mvvm;

/**
 * Work in progress that can be stopped.
 */
public interface Cancelable {
    void cancel();
}
