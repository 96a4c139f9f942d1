/*
 * Declares a contract with one method that runs some action, taking no arguments and returning
 * nothing.
 */
package app.action;

public interface ActionRunner {

    void execute();

}
