// Stands in for the terminal's GPIO native library (EMgpio): keeps the level of each line it is given.
package com.valsato.io;

import java.util.HashMap;
import java.util.Map;

public class EMgpio {

    private static final Map<Integer, Boolean> levels = new HashMap<>();

    public static synchronized boolean GPIOInit() {
        return true;
    }

    public static synchronized boolean SetGpioDataHigh(int gpio) {
        levels.put(gpio, true);
        return true;
    }

    /** The level last set on the line. */
    public static synchronized boolean isHigh(int gpio) {
        return Boolean.TRUE.equals(levels.get(gpio));
    }
}
