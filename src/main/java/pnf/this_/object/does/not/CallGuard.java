package pnf.this_.object.does.not;

// Reached only from branches that never run (this == null, 0 != 0); each call ends in RecursiveStub.
public class CallGuard {

    public static void trigger() {
        RecursiveStub.access$0();
    }

}
