package com.melnorix.service;

import com.valsato.io.EMgpio;

/**
 * The terminal's serial scanner wiring: the scanner wakes on its request-to-send line, which is
 * raised before every command.
 */
public class Platform {

    /** GPIO of the scanner's request-to-send line. */
    public static final int GPIO_SCAN_RTS = 116;

    public static void reqToSend() {
        EMgpio.SetGpioDataHigh(GPIO_SCAN_RTS);
    }
}
