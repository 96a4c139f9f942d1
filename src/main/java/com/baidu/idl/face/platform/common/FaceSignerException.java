/*
 * Unchecked exception whose toString wraps the message, so "bad key" prints as signerException{bad
 * key}.
 */
package com.baidu.idl.face.platform.common;

public class FaceSignerException extends RuntimeException {
    private static final long serialVersionUID = 1;

    /**
     * 抛出异常，中文提示，用于帮助开发者定位问题
     * 
     * @param text
     *            中文提示
     */
    public FaceSignerException(String text) {
        super(text);
    }

    @Override
    public String toString() {
        return "signerException{" + getMessage() + "}";
    }

}
