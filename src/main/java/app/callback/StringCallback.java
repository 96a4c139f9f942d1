/*
 * Declares a callback whose single method, deliver, is handed one String result.
 */
package app.callback;

public interface StringCallback {

    void deliver(String result);

}
