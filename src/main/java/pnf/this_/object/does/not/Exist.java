package pnf.this_.object.does.not;

// Marker the code sets on entry to each member; started() does nothing.
public class Exist {

    public static int started;

    public static boolean enabled;

    public static void started() {
    }

}
