/*
 * Handles barcode data for BarcodeService2D. The message is broadcast as an Intent carrying the
 * raw bytes and, if decoding succeeds, the decoded text. A tone then plays when the service has a
 * tone service and a positive duration.
 */
package com.melnorix.core.service.barcode;

import android.content.Intent;

import com.melnorix.core.service.IoHandler;
import com.melnorix.core.sesion.IoSession;

import java.io.IOException;
import java.nio.ByteBuffer;

class BarcodeIoHandler implements IoHandler {
	BarcodeService2D service;
	public BarcodeIoHandler(BarcodeService2D service){
		this.service = service;
	}
	
	@Override
	public void onExceptionCaught(IoSession session, Throwable cause) {
		new StringBuilder().
			append("onExceptionCaught:").
			append(cause.getMessage());
	}

	@Override
	public void onMessageReceived(IoSession session, Object message) {
		new StringBuilder().
		append("onMessageReceived:").
		append(message.toString()).
		append(" cap:").
		append(((ByteBuffer)message).limit());
		Intent intent = new Intent();
		intent.setAction("action_barcode_broadcast");
		ByteBuffer mByteBuffer = (ByteBuffer)message;
		// The message must be a ByteBuffer positioned at 0: the array is sized to limit() and
		// get() fills it from the current position, so a nonzero position throws
		// BufferUnderflowException.
		byte[] barcode = new byte[mByteBuffer.limit()];
		mByteBuffer.get(barcode);
		intent.putExtra("key_barcode", barcode);
		// Only "ENCODE_GBK" switches to GBK; "ENCODE_UTF8", null or any other value keeps UTF-8.
		String encoding = "UTF-8";
		if (!"ENCODE_UTF8".equals(service.getEncode())){
			if("ENCODE_GBK".equals(service.getEncode()))
			{
				encoding = "GBK";
			}
		}
		String barcodeString = null;
		try {
			barcodeString = service.bytesToString(barcode, encoding);			
		} catch (IOException e) {
			// A decode failure drops the whole broadcast and the tone, not just the text extra.
			return;
		}
		if(barcodeString != null)
		{
			intent.putExtra("key_barcode_string", barcodeString);
		}
		service.sendBroadcast(intent);
		if(service.getToneService() != null)
		{
			if(service.getToneDuration() > 0)
			{
				service.getToneService().startTone(28, service.getToneDuration());
			}
		}
	}
}
