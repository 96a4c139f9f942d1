package pnf.this_.object.does.not;

// Reached only from branches that never run (this == null, 0 != 0); each call ends in RecursiveStub.
public class AccessGuard {

    public static void access$0() {
        RecursiveStub.access$0();
    }

    public static void check() {
        RecursiveStub.access$0();
    }

    public static void trigger() {
        RecursiveStub.access$0();
    }

    public static void fail() {
        RecursiveStub.access$0();
    }

}
