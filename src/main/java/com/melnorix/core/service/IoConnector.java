/*
 * Declares a byte-stream connection that can be opened and closed, checked for being open, read
 * from and written to by array range, and asked how many bytes are available; its I/O calls can
 * throw FalconException or IOException.
 */
package com.melnorix.core.service;

import com.melnorix.utils.FalconException;

import java.io.IOException;

public interface IoConnector {

    public boolean isOpen();
    public void open() throws FalconException, IOException;
    public int read(byte[] data, int offset, int len)  throws FalconException, IOException;
    public void write(byte[] buff, int off, int len) throws FalconException, IOException;
    public int available() throws FalconException, IOException;
    public void close() throws FalconException;
}
