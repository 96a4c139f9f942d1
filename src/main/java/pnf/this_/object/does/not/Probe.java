package pnf.this_.object.does.not;

// Reached only from branches that never run (this == null, 0 != 0); each call ends in SelfCallingStub.
public class Probe {

    public static void access$0() {
        SelfCallingStub.access$0();
    }

}
