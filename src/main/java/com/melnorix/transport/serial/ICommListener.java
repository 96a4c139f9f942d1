/*
 * Callback contract for incoming serial data slices and error descriptions.
 */
package com.melnorix.transport.serial;

public interface ICommListener {
    public void onCommDataIn(byte[] buffer,int buffOffs,int buffLen);
    public void onExceptionHappen(String info);
}
