package pnf.this_.object.does.not;

// Reached only from branches that never run (this == null, 0 != 0); each call ends in EndlessCallStub.
public class NullCheckHelper {

    public static void reportNullReceiver() {
        EndlessCallStub.access$0();
    }

}
