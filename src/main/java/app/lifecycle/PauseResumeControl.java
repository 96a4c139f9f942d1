/*
 * Declares a contract with two methods, pause and resume, neither taking arguments nor returning a
 * value.
 */
package app.lifecycle;

public interface PauseResumeControl {

    void pause();

    void resume();

}
