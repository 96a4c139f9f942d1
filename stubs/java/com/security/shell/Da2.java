// Stand-in for the app packer's native loader (com.security.shell): there is no packed dex to unpack here.
package com.security.shell;

import android.content.Context;

public final class Da2 {

    private Da2() {
    }

    /** The packer would load and decrypt the app's classes before the Application starts; they are plain here. */
    public static void initNative(Context base) {
    }
}
