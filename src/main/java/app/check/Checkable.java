/*
 * Declares a contract for objects that can report, through isChecked, whether they are checked.
 */
package app.check;

public interface Checkable {

    boolean isChecked();

}
