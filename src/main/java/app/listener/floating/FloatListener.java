/*
 * Callback contract with one method that receives a single float value.
 */
package app.listener.floating;

public interface FloatListener {
    void onFloat(float floatValue);
}
