/*
 * Drives a BarCodeReader imager and turns its decode callbacks into text, and optionally an image,
 * for a Scanner2Wei listener. open() creates the reader and registers this object as its decode
 * callback. startDecode() starts one decode, and onDecodeComplete() converts the returned bytes in
 * the chosen coding format and delivers them. With auto scan on, it waits and then starts decoding
 * again. The state field and mIsDecoding together make sure only one decode runs at a time, and
 * setIdle() stops whatever mode is active. Apart from setIdle() while idle, the reader calls need
 * open() to have succeeded first, because mBarCodeReader is null before that and after close().
 */
package com.evrovel.hardware.scanner.sb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.evrovel.hardware.scanner.CycleScanControl;
import com.evrovel.hardware.scanner.Scanner;
import com.evrovel.hardware.scanner.Scanner2Wei;
import com.evrovel.hardware.scanner.ScannerConfig;
import com.evrovel.hardware.util.BitmapUtil;
import com.motorolasolutions.adc.decoder.BarCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import pnf.this_.object.does.not.AccessGuard;
import pnf.this_.object.does.not.Exist;

@SuppressLint({"NewApi"})
public class MotoSE4500Device implements BarCodeReader.DecodeCallback, BarCodeReader.VideoCallback {
    // setCodingFormat accepts only these two values; decodeByteToString uses them to pick the
    // charset.
    public static final int CODING_FORMAT_GBK = 1;
    public static final int CODING_FORMAT_UNICODE = 0;
    private static final boolean DEBUG = true;
    private static final int STATE_DECODE = 1;
    private static final int STATE_HANDSFREE = 2;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREVIEW = 3;
    private static final int STATE_SNAPSHOT = 4;
    private static final int STATE_VIDEO = 5;
    private static final String TAG = "MotoSE4500Device";
    private CycleScanControl cycleScanControl;
    private BarCodeReader mBarCodeReader;
    private int mCodingFormat = CODING_FORMAT_UNICODE;
    private Context mContext;
    // Set by startDecode and cleared by onDecodeComplete, stopDecode or close; while it is true,
    // further startDecode calls do nothing.
    private boolean mIsDecoding = false;
    // Set by open and cleared by close or by a failed open; it gates startDecode and the automatic
    // restart after a successful decode.
    private boolean mScanEnable = false;
    private Scanner2Wei.Scanner2weiListener scanListener;
    // Only STATE_IDLE, STATE_DECODE and STATE_VIDEO are assigned here; setIdle reads this value to
    // decide what to stop on the reader.
    private int state = STATE_IDLE;
    // isHandsFree tests for 7 and isAutoAim for 9; resetTrigger writes 0, so both then report
    // false.
    private int trigMode = 0;

    static {
        if (0 != 0) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A missing library is swallowed here so the class still loads; the failure shows up later
        // in open(), whose LinkageError catch runs close() and returns false.
        try {
            System.load("/system/lib/libIAL.so");
            System.load("/system/lib/libSDL.so");
            System.load("/system/lib/libbarcodereader.so");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    public MotoSE4500Device(Context ctx) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        this.mContext = ctx;
        // Sends this broadcast once, at construction, before any reader has been acquired.
        this.mContext.sendBroadcast(new Intent("com.android.scanservice.scan.off"));
    }

    private String decodeByteToString(byte[] data) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        String result;
        // The Unicode setting and any unknown value decode with the platform default charset; GBK
        // falls back to it if the charset is unsupported. trim() also strips NUL padding, so "ABC"
        // followed by zero bytes comes back as "ABC".
        if (this.mCodingFormat == CODING_FORMAT_UNICODE) {
            result = new String(data);
        } else if (this.mCodingFormat == CODING_FORMAT_GBK) {
            try {
                result = new String(data, "GBK");
            } catch (UnsupportedEncodingException e) {
                result = new String(data);
            }
        } else {
            result = new String(data);
        }
        return result.trim();
    }

    private boolean isAutoAim() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (this.trigMode == 9) {
            return true;
        }
        return false;
    }

    private boolean isHandsFree() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (this.trigMode == 7) {
            return true;
        }
        return false;
    }

    private Bitmap rotated(Bitmap b, int rotatedDegrees) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (b == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postRotate(rotatedDegrees);
        // A 180-degree rotation keeps the width and height; if no bitmap is produced, the original
        // is returned.
        Bitmap rb = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        return rb != null ? rb : b;
    }

    private int setIdle() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The local copy shadows the field and holds the previous mode, which is returned. DECODE
        // or HANDSFREE stops decoding and returns that state. PREVIEW stops the preview and takes
        // a picture. VIDEO stops the preview. IDLE and SNAPSHOT both return STATE_IDLE.
        int state = this.state;
        this.state = STATE_IDLE;
        if (state != STATE_DECODE && state != STATE_HANDSFREE) {
            switch (state) {
                case STATE_PREVIEW:
                    mBarCodeReader.stopPreview();
                    mBarCodeReader.takePicture(null);
                    break;
                case STATE_VIDEO:
                    mBarCodeReader.stopPreview();
                    break;
                default:
                    state = STATE_IDLE;
                    break;
            }
        } else {
            mBarCodeReader.stopDecode();
        }
        return state;
    }

    public boolean close() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Active decoding or video is stopped while the reader still exists; the reader is then
        // released and nulled, so the next open() builds a new one. close() always returns true.
        setIdle();
        this.mScanEnable = false;
        this.mIsDecoding = false;
        if (this.mBarCodeReader != null) {
            this.mBarCodeReader.release();
            this.mBarCodeReader = null;
        }
        return true;
    }

    public int doGetParam(int param) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        int nGetValueFeedback;
        try {
            // Returns -1 only for NumberFormatException; other exceptions, such as one from a
            // reader that was never opened, reach the caller.
            nGetValueFeedback = this.mBarCodeReader.getNumParameter(param);
            return nGetValueFeedback;
        } catch (NumberFormatException e) {
            nGetValueFeedback = -1;
        }
        return nGetValueFeedback;
    }

    public int doSetParam(int param, int value) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        int nSetParamFeedback;
        try {
            // Returns the reader's result code as is; -1 only for NumberFormatException.
            nSetParamFeedback = this.mBarCodeReader.setParameter(param, value);
            return nSetParamFeedback;
        } catch (NumberFormatException e) {
            nSetParamFeedback = -1;
        }
        return nSetParamFeedback;
    }

    // The last decode image is round-tripped through temp2.jpg. A failed save removes the file,
    // so no earlier image is read instead. Cycle scanning is stopped here and not restarted.
    public Bitmap getBitmap() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (this.cycleScanControl != null) {
            this.cycleScanControl.stopCycleScan();
        }
        saveBarcodeImage();
        return BitmapUtil.getBitmapFromFile(new File(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP + "temp2.jpg"), 200, 200);
    }

    public void getPicture() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (this.cycleScanControl != null) {
            this.cycleScanControl.stopCycleScan();
        }
        saveBarcodeImage();
        // Saves the image to the temp file, reads it back, rotates it 180 degrees and gives it to
        // the listener. With auto scan on, it sleeps on the calling thread and restarts cycle
        // scanning even when no image was delivered.
        Bitmap bmp = BitmapUtil.getBitmapFromPath(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP + "temp2.jpg", 200, 200);
        if (!(bmp == null || this.scanListener == null)) {
            this.scanListener.getPicture(rotated(bmp, 180));
        }
        if (ScannerConfig.isAutoScan) {
            try {
                Thread.sleep(ScannerConfig.autoScanWaitTime);
            } catch (InterruptedException e) {
            }
            if (this.cycleScanControl != null) {
                this.cycleScanControl.startCycleScan();
            }
        }
    }

    public void getPicture2() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (this.cycleScanControl != null) {
            this.cycleScanControl.stopCycleScan();
        }
        // Skips the temp file and decodes the reader's last decode image in memory; with no image
        // bytes, nothing is delivered.
        byte[] bs = this.mBarCodeReader.getLastDecImage();
        Bitmap bmp = bs != null ? BitmapFactory.decodeByteArray(bs, 0, bs.length) : null;
        if (!(bmp == null || this.scanListener == null)) {
            this.scanListener.getPicture(rotated(bmp, 180));
        }
        if (ScannerConfig.isAutoScan) {
            try {
                Thread.sleep(ScannerConfig.autoScanWaitTime);
            } catch (InterruptedException e) {
            }
            if (this.cycleScanControl != null) {
                this.cycleScanControl.startCycleScan();
            }
        }
    }

    @Override
    public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Only a running decode drops back to idle here; the video state is left as it was.
        if (this.state == STATE_DECODE) {
            this.state = STATE_IDLE;
        }
        // Any non-positive length (0 timeout, -1 cancel, other errors) clears mIsDecoding without
        // delivering.
        if (length > 0) {
            // In hands-free (7) or auto-aim (9) trigger mode the reader keeps decoding; otherwise
            // it is stopped after each result.
            if (!(isHandsFree() || isAutoAim())) {
                this.mBarCodeReader.stopDecode();
            }
            // For symbology 105 the whole data array is decoded, without using length. mIsDecoding
            // is cleared before delivery so that the automatic restart can pass startDecode's
            // guard.
            if (symbology == 105) {
                this.mIsDecoding = false;
                if (this.scanListener != null) {
                    // Only a two-dimensional setup that needs a picture gets the image as well,
                    // through getBitmap(), which also stops cycle scanning. Every other case gets
                    // text only.
                    if (ScannerConfig.is2Wei && ScannerConfig.isNeedTakPicture() && (this.scanListener instanceof Scanner2Wei.Scanner2weiListener)) {
                        this.scanListener.getData(decodeByteToString(data), getBitmap());
                    } else {
                        this.scanListener.getScanData(decodeByteToString(data));
                    }
                    // The sleep blocks the callback thread; the restart also needs a listener and
                    // an open scanner, and startDecode still checks state and mIsDecoding.
                    if (ScannerConfig.isAutoScan && this.mScanEnable) {
                        try {
                            Thread.sleep(ScannerConfig.autoScanWaitTime);
                        } catch (InterruptedException e) {
                        }
                        startDecode();
                    }
                }
            } else {
                byte[] lpbDecodeData;
                if (symbology == 153) {
                    // Byte 1 gives the number of labels and the first label starts at offset 2.
                    // For example, data = [2,2,h,h,3,'A','B','C',h,h,2,'D','E'] copies "ABC" from
                    // offset 5 and then "DE" from offset 11. The result is "ABCDE" followed by
                    // zeros, which decodeByteToString trims.
                    int nMaxLabelCount = data.length > 0 ? data[0] : 0;
                    int nRealLabelCount = data.length > 1 ? data[1] : 0;
                    lpbDecodeData = new byte[data.length];
                    int nCurpos = 2;
                    int nDecodeLen = 0;
                    // Each label: two header bytes, a length byte, then the label bytes
                    for (int i = 0; i < nRealLabelCount; i++) {
                        int nLenPos = nCurpos + 2;
                        if (nLenPos >= data.length) {
                            break;
                        }
                        int nLabelLen = data[nLenPos];
                        // Length bytes are signed, so any value of 128 or more reads as negative
                        // and stops parsing. A length that runs past the input or the output also
                        // stops it. Labels already copied are kept.
                        if (nLabelLen < 0 || nLabelLen > data.length - nLenPos - 1
                                || nLabelLen > lpbDecodeData.length - nDecodeLen) {
                            break;
                        }
                        System.arraycopy(data, nLenPos + 1, lpbDecodeData, nDecodeLen, nLabelLen);
                        nDecodeLen += nLabelLen;
                        nCurpos = nLenPos + 1 + nLabelLen;
                    }
                    if (nDecodeLen < lpbDecodeData.length) {
                        lpbDecodeData[nDecodeLen] = 0;
                    }
                } else {
                    // Other symbologies copy the first length bytes, capped at the array size so
                    // an oversized length cannot overrun it.
                    int nCopyLen = Math.min(length, data.length);
                    lpbDecodeData = new byte[nCopyLen];
                    System.arraycopy(data, 0, lpbDecodeData, 0, nCopyLen);
                }
                this.mIsDecoding = false;
                if (this.scanListener != null) {
                    if (this.scanListener != null) {
                        if (ScannerConfig.is2Wei && ScannerConfig.isNeedTakPicture() && (this.scanListener instanceof Scanner2Wei.Scanner2weiListener)) {
                            this.scanListener.getData(decodeByteToString(lpbDecodeData), getBitmap());
                        } else {
                            this.scanListener.getScanData(decodeByteToString(lpbDecodeData));
                        }
                    }
                    if (ScannerConfig.isAutoScan && this.mScanEnable) {
                        try {
                            Thread.sleep(ScannerConfig.autoScanWaitTime);
                        } catch (InterruptedException e2) {
                        }
                        startDecode();
                    }
                }
            }
        } else if (length == -1) {
            this.mIsDecoding = false;
        } else if (length <= 0) {
            this.mIsDecoding = false;
        }
    }

    @Override
    public void onEvent(int event, int info, byte[] data, BarCodeReader reader) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
    }

    @Override
    public void onVideoFrame(int format, int length, int timestamp, byte[] data, BarCodeReader reader) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public boolean open() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A second open() while enabled returns true without reopening. mScanEnable is set first,
        // and each failure path below clears it again.
        if (this.mScanEnable) {
            return this.mScanEnable;
        }
        this.mScanEnable = true;
        try {
            this.mBarCodeReader = BarCodeReader.open(Camera.getNumberOfCameras(), this.mContext);
            if (this.mBarCodeReader == null) {
                this.mScanEnable = false;
                return false;
            }
            this.mBarCodeReader.setDecodeCallback(this);
            doSetParam(765, 0);
            doSetParam(905, 1);
        } catch (Exception e) {
            // close() clears mScanEnable and releases any partly opened reader, so open() returns
            // false after any exception or linkage failure.
            close();
        } catch (LinkageError e) {
            close();
        }
        return this.mScanEnable;
    }

    public void resetTrigger() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Writes 0 to reader parameter 138 and mirrors it in trigMode, so onDecodeComplete stops
        // the reader after each result.
        doSetParam(138, 0);
        this.trigMode = 0;
    }

    public void saveBarcodeImage() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        FileOutputStream fs = null;
        // Exceptions, including a null image, are printed and swallowed; temp2.jpg is then
        // removed, so no older image is read back.
        try {
            byte[] bytImage = this.mBarCodeReader.getLastDecImage();
            // A failed mkdirs is not checked; it surfaces as an exception from the stream below
            // and leads to the delete in the catch.
            File File = new File(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP);
            if (!File.exists()) {
                File.mkdirs();
            }
            fs = new FileOutputStream(new File(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP, "temp2.jpg"));
            fs.write(bytImage);
        } catch (Exception e) {
            e.printStackTrace();
            new File(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP, "temp2.jpg").delete();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    public int setCodingFormat(int format) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Returns 0 after storing an accepted format. Any other value, for example 2, returns -1
        // and leaves the current format unchanged.
        if (format == CODING_FORMAT_UNICODE) {
            this.mCodingFormat = CODING_FORMAT_UNICODE;
            return 0;
        } else if (format != CODING_FORMAT_GBK) {
            return -1;
        } else {
            this.mCodingFormat = CODING_FORMAT_GBK;
            return 0;
        }
    }

    public void setCycleScanControl(CycleScanControl sc) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        this.cycleScanControl = sc;
    }

    public void setScanListener(Scanner.ScannerListener scanListener) {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        // The listener must be a Scanner2weiListener or null; any other ScannerListener fails this
        // cast with a ClassCastException.
        this.scanListener = (Scanner2Wei.Scanner2weiListener) scanListener;
    }

    public void startDecode() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // State and flag are set before the reader call; if it throws, both are rolled back so a
        // later startDecode is not blocked.
        if (this.mScanEnable && this.state == STATE_IDLE && !this.mIsDecoding) {
            try {
                this.state = STATE_DECODE;
                this.mIsDecoding = true;
                this.mBarCodeReader.startDecode();
            } catch (Exception e) {
                this.state = STATE_IDLE;
                this.mIsDecoding = false;
            }
        }
    }

    public void startPreview() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Only starts video when nothing was active. If decoding or video was running, this call
        // just stops it, and a second call is needed to start video.
        if (setIdle() == STATE_IDLE) {
            resetTrigger();
            this.state = STATE_VIDEO;
            this.mBarCodeReader.startVideoCapture(this);
        }
    }

    public void stopDecode() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Does nothing unless a decode is running; mScanEnable stays true, so startDecode works
        // again without reopening.
        if (this.mScanEnable && this.mIsDecoding) {
            this.mIsDecoding = false;
            this.mScanEnable = true;
            setIdle();
        }
    }

    public void stopPreview() {
        if (this == null) {
            AccessGuard.check();
        }
        Exist.started();
        // Stops whatever mode is active, not only video, through setIdle.
        setIdle();
    }
}
