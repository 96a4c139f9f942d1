/*
 * Serial-port implementation of IoConnector. open() builds a SerialPort from the stored port
 * number and baud rate and keeps its streams for available, read and write. Each of these I/O
 * methods throws FalconException while its stream is null, so open() must succeed before use.
 * close() and open() share deInitComm, which closes the streams and the port and sets them to
 * null.
 */
package com.melnorix.transport.serial;

import com.valsato.io.EMgpio;
import com.valsato.io.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommPort implements
		com.melnorix.core.service.IoConnector {
	int                                  mPort;
	int                                  mBaud;
	
	protected OutputStream               mOutputStream;
	protected SerialPort                 mSerialPort;	
	private InputStream                  mInputStream;
	
	static {
		EMgpio.GPIOInit();
	}

	public CommPort(int port,int baud){
		mSerialPort=null;
		mOutputStream=null;
		mInputStream=null;
		mPort=port;
		mBaud=baud;
	}
	
	private void deInitComm() {	
		if (mOutputStream != null) {
			// Close failures are ignored so the other stream and the port are still released.
			try {
				mOutputStream.close();
			} catch (IOException e) {
			} ;
			mOutputStream=null;
		}
		if (mInputStream != null) {
			try {
				mInputStream.close();
			} catch (IOException e) {
			};
			mInputStream=null;
		}
		if (mSerialPort != null) {
			mSerialPort.close();
			mSerialPort=null;
		}
	}
	private void initComm(int portNumber,int baudRate)throws com.melnorix.utils.FalconException,
			IOException {
		try {
			
            String path;
		    // Port number 2, for example, gives "/dev/ttyMT2".
		    path = "/dev/ttyMT"+portNumber;		
            mSerialPort = new SerialPort(new File(path), baudRate, 0);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
		} catch (SecurityException e) {
			throw new com.melnorix.utils.FalconException("SecurityException:" + e.getMessage());
		} catch (IOException e) {
			throw e;	
		} catch (java.security.InvalidParameterException e) {
			throw new com.melnorix.utils.FalconException("InvalidParameterException:" + e.getMessage());
		}
	}

	@Override
	public int available() throws com.melnorix.utils.FalconException,
			IOException {
		if (mInputStream == null) {
			throw new com.melnorix.utils.FalconException("inputstream null");
		}
		return mInputStream.available();
	}

	@Override
	public void close() throws com.melnorix.utils.FalconException {
		deInitComm();
	}

	@Override
	public boolean isOpen() {
		// Only the port reference is checked, and deInitComm nulls it, so a closed connector
		// reports false.
		return mSerialPort != null;
	}
	
	@Override
	public void open() throws com.melnorix.utils.FalconException,
			IOException {	
		// Releasing first means calling open() on an open port replaces the old port and streams
		// instead of leaving them open.
		deInitComm();
		initComm(mPort,mBaud);
	}

	@Override
	public int read(byte[] buffer, int buffOffs, int buffLen)
			throws com.melnorix.utils.FalconException, IOException {
		if (mInputStream == null) {
			throw new com.melnorix.utils.FalconException("inputstream null");
		}
		return mInputStream.read(buffer, buffOffs, buffLen);
	}

	@Override
	public void write(byte[] buffer, int buffOffs, int buffLen)
			throws com.melnorix.utils.FalconException, IOException {
		if (mOutputStream == null) {
			throw new com.melnorix.utils.FalconException("outputstream null");
		}
		mOutputStream.write(buffer,buffOffs,buffLen);
		// Flushing after every write pushes the bytes to the port at once.
		mOutputStream.flush();
	}
}
