/*
 * Declares a contract with two methods, start and stop, neither taking arguments nor returning a
 * value.
 */
package app.control;

public interface StartStopControl {

    void start();

    void stop();

}
