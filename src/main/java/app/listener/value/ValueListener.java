/*
 * Generic callback whose one method receives a value of the type parameter T.
 */
package app.listener.value;

public interface ValueListener<T> {
    void onValue(T value);
}
