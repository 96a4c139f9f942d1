package com.melnorix.utils;

/**
 * A failure of the serial transport or of the data it carries.
 */
public class FalconException extends Exception {

    public FalconException(String message) {
        super(message);
    }
}
