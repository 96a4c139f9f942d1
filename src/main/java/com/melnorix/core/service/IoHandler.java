/*
 * Declares the two callbacks that receive a session's incoming messages and its caught exceptions.
 */
package com.melnorix.core.service;

import com.melnorix.core.sesion.IoSession;

public interface IoHandler {
    void onExceptionCaught(IoSession ioSession, Throwable throwable);
    void onMessageReceived(IoSession ioSession, Object message);
}
