// Stands in for the Z2 terminal's system JNI bridge (kaicom KaicomJNI): reports the machine code the device was given.
package kaicom.android.app;

import android.content.Context;

public class KaicomJNI {

    private static KaicomJNI instance;

    /** The machine code burnt into this device; empty when it has none. */
    public static String machineCode = "";

    public static synchronized KaicomJNI getInstance(Context context) {
        if (instance == null) instance = new KaicomJNI();
        return instance;
    }

    public String GetMachineCode() {
        return machineCode;
    }
}
