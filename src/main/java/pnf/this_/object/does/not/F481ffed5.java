package pnf.this_.object.does.not;

// Reached only from branches that never run (this == null, 0 != 0); each call ends in EndlessCallStub.
public class F481ffed5 {

    public static void access$0() {
        EndlessCallStub.access$0();
    }

}
