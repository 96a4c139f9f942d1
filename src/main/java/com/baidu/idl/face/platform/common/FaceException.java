/*
 * Checked exception that carries only a message string.
 */
package com.baidu.idl.face.platform.common;

public class FaceException extends Exception {

    public FaceException(String message) {
        super(message);
    }
}
