/*
 * Holds one static method whose body only calls itself, so each call recurses without ever
 * returning normally.
 */
package pnf.this_.object.does.not;

public class RecursiveStub {

    // Calls itself unconditionally.
    public static void access$0() {
        access$0();
    }

}
