/*
 * Declares a service that starts and stops listening and accepts sessions added to it.
 */
package com.melnorix.core.service;

import com.melnorix.core.sesion.IoSession;

public interface IoService {	
	void listen();
	void stop();
	void addSession(IoSession session);
}
