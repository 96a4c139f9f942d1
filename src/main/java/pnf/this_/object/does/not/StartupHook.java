package pnf.this_.object.does.not;

// Reached only from branches that never run (this == null, 0 != 0); each call ends in SelfCallingStub.
public class StartupHook {

    public static void run() {
        SelfCallingStub.access$0();
    }

}
