/*
 * Wraps a BarCodeReader decoder for one-shot barcode scanning and passes decoded text and decode
 * images to a Scanner2weiListener. A caller runs open(), then startDecode(); the library calls
 * back into onDecodeComplete, which builds the payload bytes, converts them with the chosen
 * charset and returns the reader to idle. The state field, the mIsDecoding flag and the static
 * decCount decide which calls are accepted. A 10-second message on mHander acts as a watchdog: if
 * no result cancels it, the reader is closed and reopened.
 */
package com.evrovel.hardware.scanner.id;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.evrovel.hardware.scanner.Scanner;
import com.evrovel.hardware.scanner.Scanner2Wei;
import com.evrovel.hardware.scanner.ScannerConfig;
import com.evrovel.hardware.util.BitmapUtil;
import com.motorolasolutions.adc.decoder.BarCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import pnf.this_.object.does.not.Exist;

public class IdScannerUtil5 implements BarCodeReader.DecodeCallback, BarCodeReader.VideoCallback {
	BarCodeReader mBarCodeReader;
	boolean mScanEnable = false;
	boolean mIsDecoding = false;
	/**
	 * Only resetTrigger assigns this field, setting it to 0, so isHandsFree and isAutoAim are
	 * false unless another code path changes it.
	 */
	private int trigMode = 0;
	private Context mContext;
	private Scanner2Wei.Scanner2weiListener scanListener;
	private static final int STATE_IDLE=0;
	private static final int STATE_DECODE=1;
	private static final int STATE_HANDSFREE=2;
	private static final int STATE_PREVIEW=3;
	private static final int STATE_SNAPSHOT=4;
	private static final int STATE_VIDEO=5;
	private static final int STATE_FALSE=6;
	private static final String TAG="012";
	private static final boolean DEBUG=true;
	/**
	 * Holds one of the STATE_ constants. startDecode accepts work only from STATE_IDLE, and
	 * setIdle is the only method shown that returns to idle from any state.
	 */
	int state=STATE_IDLE;
	static {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		// An UnsatisfiedLinkError is swallowed, so the class still loads when a native library is
		// missing.
		try {
			System.loadLibrary("IAL");
			System.loadLibrary("SDL");
			System.loadLibrary("barcodereader");
		} catch (UnsatisfiedLinkError e) {
		} 
	}
	/**
	 * Static, so every instance shares this count. onDecodeComplete sets it from a length of -3,
	 * and a value above 1 forces a reader restart.
	 */
	private static int decCount = 0;

	private long decode_count = 0 ;
	public IdScannerUtil5(Activity context) {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		mContext = context;
	}

	private int setIdle(){ 
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		int tmp=state;
		// State becomes idle before the switch. When the stopDecode failure path calls close(),
		// which calls setIdle again, that second call sees STATE_IDLE and does nothing instead of
		// recursing.
		state=STATE_IDLE;
		switch (tmp) {
		case STATE_DECODE:
		case STATE_HANDSFREE:
			try {
				decCount = 0 ;
				mBarCodeReader.stopDecode();
			} catch (Exception e) {
					decode_count=0;
					close();
					open();
			}
			break;
		case STATE_PREVIEW:
			mBarCodeReader.stopPreview();
			mBarCodeReader.takePicture(null);
			
			break;
		case STATE_SNAPSHOT:
			tmp=0;
			break;
		case STATE_VIDEO:
			mBarCodeReader.stopPreview();
			break;
		default:
			tmp=0;
			break;
		}
	
		
		// Returns the state that was left for decode, hands-free, preview and video, and 0 for
		// snapshot, idle and false.
		return tmp;
	}
	public boolean close() {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		// setIdle runs first because it still uses mBarCodeReader, which is released and cleared
		// below.
		setIdle();
		// Cancels a pending watchdog message so it cannot reopen a reader that was closed on
		// purpose.
		mHander.removeMessages(0);
		mScanEnable = false;
		mIsDecoding = false;
		if (null != mBarCodeReader) {
			mBarCodeReader.release();
			mBarCodeReader = null;
		}
		return true;
	}

	public int doGetParam(int parm) {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		// Only NumberFormatException maps to -1; any other exception from the reader reaches the
		// caller.
		try {
			return mBarCodeReader.getNumParameter(parm);
		} catch (NumberFormatException e) {
			return -1;
		}

	}

	public int doSetParam(int parm, int value) {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		try {
			return mBarCodeReader.setParameter(parm, value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	public void getLastDecImage() {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		byte[] b = mBarCodeReader.getLastDecImage();
		if (b.length > 0) {
			Bitmap bImage = BitmapFactory.decodeByteArray(b, 0, b.length);
			if(scanListener!=null){
				scanListener.getPicture(rotated(bImage, 0));
			}
		}
	}
	public void getPicture() {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		saveBarcodeImage();
		// Reads back the file that saveBarcodeImage just wrote, passing 200 and 200 to the loader.
		Bitmap bImage = BitmapUtil.getBitmapFromPath(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP+"temp2.jpg", 200,
				200);
		if (null != bImage) {
			if(scanListener!=null){
				scanListener.getPicture(rotated(bImage, 0));
				if(ScannerConfig.isAutoScan){
					try {
						// Sleeps on the calling thread before starting the next decode.
						Thread.sleep(ScannerConfig.autoScanWaitTime);
					} catch (InterruptedException e) {
					}
					startDecode();
				}
			}
			
		}
	}
	@Override
	public void onDecodeComplete(int symbology, int length, byte[] data,
			BarCodeReader reader) {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		// a length of -3 reports the decode count in symbology
		if (length == -3) {
			decCount = symbology;
		}
		
		// When the count reported through a -3 length is above 1, the reader is replaced by
		// close() and open(), which also resets state, mIsDecoding and decCount.
		if(decCount > 1){
			close();
			open();
			decode_count = 0 ;
		}
		
		if (decCount <= 1 && state == STATE_DECODE) {
			state = STATE_IDLE;
		}
		if (length > 0) {
			getLastDecImage();
			// In hands-free and auto-aim trigger modes the reader keeps decoding after a result.
			if (!isHandsFree() && !isAutoAim()) {
				mBarCodeReader.stopDecode();
			}
			byte[] buffer;
			if (symbology == 105) {
				buffer = data;
			} else if (symbology == 153) {
				// Reads a segmented payload: byte 1 is the segment count, and each segment has two
				// skipped bytes, one length byte and that many data bytes. For {x,2,
				// a,b,3,'A','B','C', c,d,1,'D'} the segments give "ABCD", then a zero byte is
				// placed at index 4. The rest of the 12-byte buffer stays zero. Reading stops
				// early at a short or out-of-range segment.
				int n=0;
				buffer = new byte[data.length];
				int index = 0;
				if (data.length >= 2) {
					byte data2 = data[n++];
					byte data3 = data[n++];
					for (byte k = 0; k < data3; k++) {
						if (data.length - n < 3) {
							break;
						}
						n++;
						n++;
						byte data4 = data[n++];
						if (data4 < 0 || data4 > data.length - n
								|| data4 > buffer.length - index) {
							break;
						}
						System.arraycopy(data, n, buffer, index, data4);
						index += data4;

						n += data4;
					}
				}
				if (index < buffer.length) {
					buffer[index]=(byte) 0x00;
				}
			} else {
				// The buffer is sized by the reported length. If data is shorter, the tail stays
				// zero.
				buffer = new byte[length];
				System.arraycopy(data, 0, buffer, 0, Math.min(length, data.length));
			}
			if(scanListener!=null){
				scanListener.getScanData(decodeByteToString(buffer));
			}
			mIsDecoding = false;
		} else if (length == -1) {
			// failed to decode barcode
			mIsDecoding = false;
			decCount = 0 ;
		} else if (length == 0) {
			// timeout ,failed to decode barcode in limited time
			mIsDecoding = false;
			decCount = 0 ;
		} else {
			mIsDecoding = false;
			decCount = 0 ;
		}
		mHander.removeMessages(0);
	}
	/**
	 * Runs on the thread that created the instance, because this Handler uses that thread's
	 * Looper. Any message restarts the reader.
	 */
	private Handler mHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			close();
			open();
		}
	};

	@Override
	public void onEvent(int event, int info, byte[] data,
			BarCodeReader reader) {
		Exist.started();
	}

	@Override
	public void onVideoFrame(int width, int height, int datalength,
			byte[] data, BarCodeReader reader) {
		Exist.started();
		 BitmapFactory.decodeByteArray(data, 0, data.length);
	}
	
	
	public boolean open() {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		// A second call while already enabled returns true without reopening the reader.
		if (mScanEnable) {
			return mScanEnable;
		}
		// Set before opening, so the close() in the catch block can turn it back to false.
		mScanEnable = true;
		try {
			mBarCodeReader = BarCodeReader.open(1);
			if (mBarCodeReader == null) {
				mScanEnable = false;
				return false;
			}
			mBarCodeReader.setDecodeCallback(this);
			doSetParam(765, 0);

			doSetParam(905,
					1);

		} 
		catch (Exception e) {
			close();
		}
		
		return mScanEnable;
	}
	public void resetTrigger(){
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		// parameter 138 is the trigger mode, 0 the level mode
	    doSetParam(138, 0);
	    trigMode = 0;
	}
	public void saveBarcodeImage() {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		FileOutputStream fos=null;
		try{
		// If the reader throws or returns no image, the stack trace is printed and the method
		// returns normally.
		byte[] b = mBarCodeReader.getLastDecImage();
		File fPath = new File(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP);
		if (!fPath.exists()) {
			fPath.mkdirs();
		}
		File f = new File(fPath, "temp2.jpg");
		 fos = new FileOutputStream(f);
		fos.write(b);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	private Bitmap rotated(Bitmap bitmap, int rotate) {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		matrix.postRotate(rotate);
		// With rotate 0 this makes a copy of the bitmap. The original is returned if no bitmap is
		// created.
		Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (null != rotatedBitmap) {
			return rotatedBitmap;
		} else {
			return bitmap;
		}
	}

	public static final int CODING_FORMAT_UNICODE = 0;
	public static final int CODING_FORMAT_GBK = 1;
	private int mCodingFormat = CODING_FORMAT_UNICODE;

	public int setCodingFormat(int format) {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		// Returns 0 when the format is accepted and -1 for any other value, leaving the current
		// format unchanged.
		switch (format) {
		case CODING_FORMAT_UNICODE: {
			mCodingFormat = CODING_FORMAT_UNICODE;
			return 0;
		}
		case CODING_FORMAT_GBK: {
			mCodingFormat = CODING_FORMAT_GBK;
			return 0;
		}
		default: {
			return -1;
		}
		}
	}
	// trigger mode 9 is auto aim
	private boolean isAutoAim(){
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		return trigMode == 9;
	}
	// trigger mode 7 is hands free
	private boolean isHandsFree(){
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		return trigMode == 7;
	}
	private String decodeByteToString(byte[] data) {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		String s = null;
		// Unicode mode uses the platform default charset. GBK mode falls back to it if the runtime
		// lacks GBK.
		if (mCodingFormat == CODING_FORMAT_UNICODE) {
			s = new String(data);
		} else if (mCodingFormat == CODING_FORMAT_GBK) {
			try {
				s = new String(data, "gbk");
			} catch (UnsupportedEncodingException e) {
				s = new String(data);
			}
		} else {
			s = new String(data);
		}
		return s;
	}
	
	public void setScanListener(Scanner.ScannerListener scanListener) {
		Exist.started();
		// The cast throws ClassCastException for any listener that is not a Scanner2weiListener.
		this.scanListener = (Scanner2Wei.Scanner2weiListener) scanListener;
	}

	public void startDecode() {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		if(!mScanEnable){
			return ;
		}
		// A request while not idle marks the state STATE_FALSE. That state persists until setIdle
		// runs, for example through close().
		if(state!=STATE_IDLE){
			state=STATE_FALSE;
			return;
		}
		if(mIsDecoding){
			return;
		}
		try {
			// Arms the watchdog before starting. onDecodeComplete or close() removes it.
			mHander.sendEmptyMessageDelayed(0 , 10 * 1000);
			state=STATE_DECODE;
			mIsDecoding = true;

			decCount = 0 ;
			decode_count++;
			mBarCodeReader.startDecode();
	
		} catch (Exception e) {
	    	decode_count = 0;
			close();
			open();
		}
	}

	public void stopDecode() {
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		if(!mScanEnable){
			return;
		}
		// Nothing is stopped after a rejected start, or when no decode is running.
		if(state==STATE_FALSE){
			return;
		}
		if (!mIsDecoding)
			return;
		setIdle();
	}
}
