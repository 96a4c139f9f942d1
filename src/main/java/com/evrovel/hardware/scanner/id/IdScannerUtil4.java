/*
 * Drives a barcode reader from the BarCodeReader decoder library and forwards its results as text
 * or pictures to a Scanner2weiListener. open() must run before any other reader call: it opens the
 * reader, registers this object as decode callback and sets two parameters, while close() stops
 * the reader and releases it. startDecode, stopDecode and the preview methods coordinate through
 * the shared state field and the mIsDecoding flag, and setIdle is where a running activity gets
 * stopped. onDecodeComplete turns the reported bytes into a trimmed string in the selected
 * charset, and getPicture saves the last decoded image to a temp file and reads it back.
 */
package com.evrovel.hardware.scanner.id;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.evrovel.hardware.scanner.Scanner;
import com.evrovel.hardware.scanner.Scanner2Wei;
import com.evrovel.hardware.scanner.ScannerConfig;
import com.evrovel.hardware.util.BitmapUtil;
import com.motorolasolutions.adc.decoder.BarCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 摩托罗拉4500扫描
 * @ClassName: IdScannerUtil4
 */

public class IdScannerUtil4 implements BarCodeReader.DecodeCallback, BarCodeReader.VideoCallback {
    
    private static final String TAG = "MotoSE4500Device";
    
    private static final boolean DEBUG = true;
    
    // 解码编码格式
    public static final int CODING_FORMAT_UNICODE = 0;
    public static final int CODING_FORMAT_GBK = 1;
    
    /**
     * mScanEnable is true from a successful open() until close(); startDecode and stopDecode do
     * nothing while it is false.
     */
    private Activity mContext;
    private boolean mScanEnable = false;
    /**
     * Set by startDecode and cleared by every onDecodeComplete outcome and by close, so a second
     * startDecode is ignored while one decode is pending.
     */
    private boolean mIsDecoding = false;
    private Scanner2Wei.Scanner2weiListener scanListener;

    private static final int STATE_IDLE = 0;
    private static final int STATE_DECODE = 1;
    private static final int STATE_HANDSFREE = 2;
    private static final int STATE_PREVIEW = 3;
    private static final int STATE_SNAPSHOT = 4;
    private static final int STATE_VIDEO = 5;
    private static final int STATE_NORETURN = 6;
    private BarCodeReader mBarCodeReader;
    private int trigMode = 0;// 7 = HandsFree, 9 = AutoAim
    /**
     * Current reader activity; setIdle maps each value to the reader call that stops it.
     */
    private int state = STATE_IDLE;

    // 解码编码格式，默认是Unicode
    private int mCodingFormat = CODING_FORMAT_UNICODE;

    // native libraries of the barcode reader; a missing library is ignored
    static {
        try {
            System.loadLibrary("IAL");
            System.loadLibrary("SDL");
            System.loadLibrary("barcodereader");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Only keeps the activity; no reader exists until open() succeeds.
     */
    public IdScannerUtil4(Activity activity) {
        mContext = activity;
    }

    /**
     * UNICODE and unknown formats use the platform default charset, and GBK falls back to it if
     * unsupported; trim() also drops trailing zero bytes, so "ABC\0\0" becomes "ABC".
     */
    private String decodeByteToString(byte[] decodeBytes) {
        String result = "";
        if (mCodingFormat == CODING_FORMAT_UNICODE) {
            result = new String(decodeBytes);
        } else if (mCodingFormat == CODING_FORMAT_GBK) {
            try {
                result = new String(decodeBytes, "GBK");
            }catch (UnsupportedEncodingException e){
                result = new String(decodeBytes);
            }
        } else {
            result = new String(decodeBytes);
        }
        return result.trim();
    }

    /**
     * close driver
     */
    public boolean close() {
        // Runs while mBarCodeReader is still set, so a running decode or preview is stopped before
        // release.
        setIdle();
        mScanEnable = false;
        mIsDecoding = false;
        if (mBarCodeReader != null) {
            mBarCodeReader.release();
            mBarCodeReader = null;
        }
        return true;
    }

    /**
     * Needs an open reader; a NumberFormatException yields -1, other exceptions propagate.
     */
    public int doGetParam(int key) {
        try {
            return mBarCodeReader.getNumParameter(key);
        } catch (NumberFormatException e) {
        }
        return -1;
    }

    public int doSetParam(int key, int value) {
        try {
            return mBarCodeReader.setParameter(key, value);
        } catch (NumberFormatException e) {
        }
        return -1;
    }

    /**
     * Saves the last decoded image, loads it back and hands it to the listener; with no bitmap or
     * no listener nothing is delivered and auto-scan is not restarted.
     */
    public void getPicture() {
        saveBarcodeImage();
        Bitmap bitmap = BitmapUtil.getBitmapFromPath(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP + "temp2.jpg", 200, 200);

        if (bitmap != null && scanListener != null) {
            scanListener.getPicture(rotated(bitmap, 0));
            if (ScannerConfig.isAutoScan) {
                try {
                    // Blocks the calling thread for autoScanWaitTime ms before rearming the
                    // decode; an interrupt only cuts the wait short.
                    Thread.sleep(ScannerConfig.autoScanWaitTime);
                } catch (InterruptedException e) {
                }
                startDecode();
            }
        }
    }

    /**
     * 旋转图片
     */
    private Bitmap rotated(Bitmap bitmap, int orginRotation) {
        Bitmap result = null;
        Matrix m = new Matrix();
        m.postRotate(orginRotation);
        result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (result == null) {
            return bitmap;
        } else {
            return result;
        }
    }

    @Override
    public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader arg3) {
        byte[] saveData;

        // Only DECODE returns to idle; a NORETURN state set by startDecode is kept.
        if (state == STATE_DECODE) {
            state = STATE_IDLE;
        }
        if (length > 0) {
            // With trigMode 0 the reader is stopped after each result; hands-free and auto-aim
            // keep scanning.
            if (!isHandsFree() && !isAutoAim()) {
                mBarCodeReader.stopDecode();
            }
            // For this symbology the whole data array is decoded, ignoring length.
            if (symbology == 105)
            {
                mIsDecoding = false;
                if (scanListener != null) {
                    scanListener.getScanData(decodeByteToString(data));
                }
                return;
            } else if (symbology == 153) {
                int separator = data.length > 0 ? data[0] : 0;
                int symbologyLength = data.length > 1 ? data[1] : 0;// 有多少个二维码数据
                int dataArrayPos = 2;
                int keepPos = 0;
                // One byte larger than data, so the terminator at keepPos fits even when every
                // byte is copied.
                byte[] concatArray = new byte[data.length + 1];
                for (int i = 0; i < symbologyLength; i++) {
                    dataArrayPos = dataArrayPos + 2;
                    if (dataArrayPos >= data.length) {
                        break;
                    }
                    int eachSymbologyLength = data[dataArrayPos];
                    dataArrayPos = dataArrayPos + 1;
                    if (eachSymbologyLength < 0 || eachSymbologyLength > data.length - dataArrayPos) {
                        break;
                    }
                    System.arraycopy(data, dataArrayPos, concatArray, keepPos, eachSymbologyLength);
                    keepPos = keepPos + eachSymbologyLength;
                    dataArrayPos = dataArrayPos + eachSymbologyLength;// 用来记录当前数组的位置
                }
                concatArray[keepPos] = 0;// 只要前面的字节数
                saveData = concatArray;
            } else {
                // Copies the reported length; if length exceeds data.length the tail stays zero
                // and is trimmed away.
                saveData = new byte[length];
                System.arraycopy(data, 0, saveData, 0, Math.min(length, data.length));
            }

            mIsDecoding = false;
            if (scanListener != null) {
                scanListener.getScanData(decodeByteToString(saveData));
            }
        } else if (length == -1) {
            mIsDecoding = false;
        } else if (length == 0) {
            mIsDecoding = false;
        } else {
            mIsDecoding = false;
        }
    }

    @Override
    public void onEvent(int arg0, int arg1, byte[] arg2, BarCodeReader arg3) {
    }

    /** {@inheritDoc} */
    @Override
    public void onVideoFrame(int nRows, int nCols, int nGrayLevels, byte[] pBytePixels, BarCodeReader arg4) {
        BitmapFactory.decodeByteArray(pBytePixels, 0, pBytePixels.length);
    }

    /**
     * open the camera driver
     * 
     */
    public boolean open() {
        // Repeated calls return true without reopening.
        if (mScanEnable) return mScanEnable;
        mScanEnable = true;

        // Any exception while opening or setting parameters goes to close(), which clears
        // mScanEnable, so false is returned.
        try {
            mBarCodeReader = BarCodeReader.open(1);
            if (mBarCodeReader == null) {
                mScanEnable = false;
                return false;
            }

            mBarCodeReader.setDecodeCallback(this);

            // set params
            doSetParam(765, 0);
            doSetParam(905, 1);
        } catch (Exception e) {
          close();
      }

        return mScanEnable;
    }

    /**
     * Reset the trigger mode
     */
    public void resetTrigger() {
        // With trigMode 0, isHandsFree and isAutoAim are false, so each result stops the decode.
        doSetParam(138, 0);
        trigMode = 0;
    }

    /**
     * 保存条形码图片
     */
    public void saveBarcodeImage() {
        // Writes the raw bytes of the reader's last decoded image to temp2.jpg, creating the temp
        // directory first; the stream is closed in finally.
        FileOutputStream fos = null;
        File dest = new File(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP, "temp2.jpg");
        try {
            // Any failure, including a missing reader, is only printed. The previous temp2.jpg
            // is then removed from disk.
            byte[] image = mBarCodeReader.getLastDecImage();
            File sd = new File(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP);
            if (!sd.exists()) {
                sd.mkdirs();
            }
            fos = new FileOutputStream(dest);
            fos.write(image);
        } catch (Exception e) {
            e.printStackTrace();
            dest.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * set receive data coding format
     * 
     * @param codingFormat
     *        CODING_FORMAT_UNICODE or CODING_FORMAT_GBK
     */
    public int setCodingFormat(int codingFormat) {
        // 0 means accepted; -1 leaves the current format unchanged.
        if (codingFormat == CODING_FORMAT_UNICODE) {
            mCodingFormat = CODING_FORMAT_UNICODE;
            return 0;
        } else if (codingFormat == CODING_FORMAT_GBK) {
            mCodingFormat = CODING_FORMAT_GBK;
            return 0;
        }
        return -1;
    }

    /**
     * 设置扫描监听回调
     */
    public void setScanListener(Scanner.ScannerListener scannListener) {
        // A listener not of type Scanner2weiListener throws ClassCastException; null passes and
        // silences all callbacks.
        this.scanListener = (Scanner2Wei.Scanner2weiListener) scannListener;
    }

    /**
     * 开始扫描解码
     */
    public void startDecode() {
        if (!mScanEnable) return;

        // A busy reader turns the request into NORETURN; state stays so until setIdle runs from
        // close, startPreview or stopPreview.
        if (state != STATE_IDLE) {
            state = STATE_NORETURN;
            return;
        }

        if (mIsDecoding) return;
        mIsDecoding = true;
        try {
            // State is set before the reader call; on failure close() resets state and
            // mIsDecoding, and open() reopens the reader.
            state = STATE_DECODE;
            mBarCodeReader.startDecode();
        } catch (Exception e) {
            close();
            open();
        }
    }

    /**
     * Start scanner preview
     */
    public void startPreview() {
        // If something was running, this call only stops it and returns, so a second call starts
        // the video.
        int old = setIdle(); // make sure reader is idle

        if (old != STATE_IDLE) {
            return;
        }
        resetTrigger();
        state = STATE_VIDEO;
        mBarCodeReader.startVideoCapture(this);
    }

    /**
     * 停止解码并关闭扫描头
     */
    public void stopDecode() {
        // Skipped when disabled, in NORETURN or not decoding; mIsDecoding itself is cleared only
        // by onDecodeComplete or close.
        if (!mScanEnable) return;
        if (state == STATE_NORETURN) return;
        if (!mIsDecoding) return;
        setIdle();
    }

    /**
     * Stop scanner preview
     */
    public void stopPreview() {
        setIdle();
    }

    private boolean isHandsFree() {
        return trigMode == 7;
    }

    private boolean isAutoAim() {
        return trigMode == 9;
    }

    /**
     * Stop current scanner state and return to idle; returns the previous state,
     * or STATE_IDLE when nothing had to be stopped
     * 
     * @return
     */
    private int setIdle() {
        int old = state;
        // State is cleared before stopping, so the close() in the catch below re-enters setIdle
        // with IDLE and does not recurse.
        state = STATE_IDLE;
        switch (old) {
            case STATE_IDLE:
                break;
            case STATE_PREVIEW:
                mBarCodeReader.stopPreview();
                mBarCodeReader.takePicture(null);
                break;
            case STATE_DECODE:
            case STATE_HANDSFREE:
                try {
                    mBarCodeReader.stopDecode();
                } catch (Exception e) {
                    close();
                    open();
                }
                break;
            case STATE_VIDEO:
                mBarCodeReader.stopPreview();
                break;
            // SNAPSHOT and NORETURN report IDLE, so startPreview proceeds at once after them.
            default:
                old = STATE_IDLE;
                break;
        }
        return old;
    }
}
