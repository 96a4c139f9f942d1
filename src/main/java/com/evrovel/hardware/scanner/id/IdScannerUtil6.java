/*
 * Drives a barcode reader from the Motorola decoder library: it opens the reader, starts and stops
 * decodes, and passes each decode result to a listener as a string or bitmap. open registers this
 * object as the decode callback. startDecode moves state to decode and arms a ten-second handler
 * message that clears mIsDecoding. onDecodeComplete cancels that message, settles state, converts
 * the payload by coding format, and may restart cycle scanning after a wait. The fields state,
 * mIsDecoding and mScanEnable, plus the static decCount, are shared between these paths. A failed
 * start or stop recovers by calling close and then open.
 */
package com.evrovel.hardware.scanner.id;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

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
import java.util.Arrays;

public class IdScannerUtil6 implements BarCodeReader.DecodeCallback,
        BarCodeReader.VideoCallback {
    private static final String TAG = "012";
    private static final boolean DEBUG = true;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DECODE = 1;
    private static final int STATE_HANDSFREE = 2;
    private static final int STATE_PREVIEW = 3;
    private static final int STATE_SNAPSHOT = 4;
    private static final int STATE_VIDEO = 5;

    /******* marks a start request that arrived while the reader was not idle **/
    private static final int STATE_FALSE = 6;
    private Context mContext;

    /**
     * Null until open succeeds and null again after close; most methods use it without checking,
     * so open must have succeeded first.
     */
    BarCodeReader mBarCodeReader;
    /**
     * Set true at the start of open, before the reader exists; startDecode and stopDecode do
     * nothing while it is false.
     */
    boolean mScanEnable = false;
    private CycleScanControl cs;
    /**
     * True from startDecode until a decode result, stopDecode, close or the delayed handler
     * message clears it.
     */
    boolean mIsDecoding = false;
    private int trigMode = 0;
    private Scanner2Wei.Scanner2weiListener scanListener;
    int state = STATE_IDLE;
    /**
     * Incremented on each startDecode and reset to zero on recovery; it is only written, never
     * read here.
     */
    private long decode_count = 0;
    private int mCodingFormat;

    public static final int CODING_FORMAT_UNICODE = 0;
    public static final int CODING_FORMAT_GBK = 1;

    static {
        try {
            System.loadLibrary("IAL");
            System.loadLibrary("SDL");
            System.loadLibrary("barcodereader");
        } catch (UnsatisfiedLinkError e) {
            // native libraries unavailable
        }
    }

    public IdScannerUtil6(Context c) {
        mCodingFormat = CODING_FORMAT_UNICODE;
        mContext = c;
    }

    private boolean isHandsFree() {
        return (trigMode == 7) ? true : false;
    }

    private boolean isAutoAim() {
        return (trigMode == 9) ? true : false;
    }

    /**
     * Returns the previous state and sets idle before tearing anything down, so a close called
     * from the catch block sees idle and skips a second stopDecode. Example: in decode state,
     * stopDecode throws, state is already idle, close releases the reader, and open gets a new
     * one.
     */
    private int setIdle() {
        int ret = state;
        state = STATE_IDLE;

        switch (ret) {
            case STATE_IDLE:
                break;

            case STATE_DECODE:
            case STATE_HANDSFREE:
                try {
                    decCount = 0;
                    mBarCodeReader.stopDecode();
                } catch (Exception e) {
                    decode_count = 0;
                    close();
                    open();
                }
                break;

            // Preview is stopped before takePicture is called.
            case STATE_PREVIEW:
                mBarCodeReader.stopPreview();
                mBarCodeReader.takePicture(null);
                break;

            case STATE_SNAPSHOT:
                break;

            case STATE_VIDEO:
                mBarCodeReader.stopPreview();
                break;
        }
        return ret;
    }

    public void resetTrigger() {
        // Parameter 138 is written before trigMode is cleared. With trigMode 0, isHandsFree and
        // isAutoAim are both false, so onDecodeComplete stops the reader after each result.
        doSetParam(138, 0);
        trigMode = 0;
    }

    public void setCycleScanControl(CycleScanControl c) {
        this.cs = c;
    }

    /**
     * The Handler is created without a Looper argument, so it binds to the looper of the thread
     * that builds this object, and that thread must have one. Message 0 acts as a decode timeout.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            mIsDecoding = false;
        }
    };

    /**
     * Static, so every instance shares this count.
     */
    private static int decCount = 0;

    @Override
    public void onDecodeComplete(int type, int length, byte[] bytes,
                                 BarCodeReader barCodeReader) {
        // a length of -3 reports the decode count in the type argument
        if (length == -3) {
            decCount = type;
        }

        // close runs setIdle, which resets decCount to 0 when the state was decode or hands-free.
        // open sets mScanEnable back to true, and later calls use the new reader.
        if (decCount > 1) {
            close();
            open();
            decode_count = 0;
        }
        // Only decode state goes back to idle. STATE_FALSE stays as it is; of the shown methods,
        // only close, through setIdle, clears it.
        if (decCount <= 1 && state == STATE_DECODE) {
            state = STATE_IDLE;
        }
        if (cs != null) {
            cs.stopCycleScan();
        }
        if (length > 0) {
            // In trigger mode 7 or 9 the reader is left decoding after a result.
            if (!isHandsFree() && !isAutoAim()) {
                mBarCodeReader.stopDecode();
            }

            if (type == 105) {
                mIsDecoding = false;
                if (scanListener != null)
                    scanListener.getScanData(decodeByteToString(bytes));

                mIsDecoding = false;
            } else if (type == 153) {
                // 三段码
                boolean valid = bytes != null && bytes.length >= 2;
                // The parse reads byte 1 as a segment count. Each segment skips two bytes, reads
                // one length byte, then copies that many bytes. Example:
                // {x,2,a,b,3,d1,d2,d3,c,d,1,e1} yields d1 d2 d3 e1, with tmp 4.
                int Unicesize = valid ? bytes[0] : 0;
                int len = valid ? bytes[1] : 0;
                byte[] data = new byte[valid ? bytes.length : 0];
                int offset_s = 2;//第三个字节
                int tmp = 0;
                for (int i = 0; valid && i < len; i++) {
                    offset_s += 2;//跳过二维长度
                    if (offset_s >= bytes.length) {
                        valid = false;
                        break;
                    }
                    int sub_len = bytes[offset_s];
                    offset_s += 1;//data数据开始
                    // Bytes are signed, so a length byte of 0x80 or more reads negative and fails
                    // this check. An invalid payload is dropped without a listener call.
                    if (sub_len < 0 || sub_len > bytes.length - offset_s) {
                        valid = false;
                        break;
                    }
                    System.arraycopy(bytes, offset_s, data, tmp, sub_len);
                    tmp += sub_len;
                    offset_s += sub_len;//跳到第二个二维数据长度
                }
                // Only the first tmp bytes are passed on through copyOf, so this zero never
                // reaches the string.
                if (valid && tmp < data.length) {
                    data[tmp] = 0x0;
                }
                mIsDecoding = false;
                if (valid && scanListener != null)
                    scanListener.getScanData(decodeByteToString(Arrays.copyOf(data, tmp)));

            } else {
                // The copy is capped at the array size; a null array gives an empty string.
                int copyLen = bytes == null ? 0 : Math.min(length, bytes.length);
                byte[] data = new byte[copyLen];
                if (copyLen > 0) {
                    System.arraycopy(bytes, 0, data, 0, copyLen);
                }
                mIsDecoding = false;
                if (scanListener != null)
                    scanListener.getScanData(decodeByteToString(data));
            }

        } else if (length == 0) {
            mIsDecoding = false;
            decCount = 0;
        } else if (length == -1) {
            mIsDecoding = false;
            decCount = 0;
        } else {
            mIsDecoding = false;
            decCount = 0;
        }


        // Sleeps on the callback thread for autoScanWaitTime before cycle scanning restarts.
        if (ScannerConfig.isAutoScan && (!ScannerConfig.isNeedTakPicture()) && mScanEnable) {
            try {
                Thread.sleep(ScannerConfig.autoScanWaitTime);
            } catch (InterruptedException e) {
                // interrupted while waiting
            }
            if (cs != null) {
                cs.startCycleScan();
            }
        }
        // Cancels the timeout armed by startDecode.
        mHander.removeMessages(0);
    }

    /**
     * Falls back to the source bitmap if createBitmap returns null.
     */
    private Bitmap rotated(Bitmap b, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                b.getHeight(), m, true);
        if (b2 != null) {
            return b2;
        }
        return b;
    }

    @Override
    public void onEvent(int event, int info, byte[] data,
                        BarCodeReader barCodeReader) {
    }

    @Override
    public void onVideoFrame(int type, int w, int h, byte[] data,
                             BarCodeReader barCodeReader) {
        BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * setIdle runs while the reader still exists so that decode or preview is stopped before
     * release. The method returns true in every case.
     */
    public boolean close() {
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
     * Only NumberFormatException is mapped to -1; other exceptions propagate to the caller.
     */
    public int doGetParam(int param) {
        int value = -1;
        try {
            value = mBarCodeReader.getNumParameter(param);
        } catch (NumberFormatException e) {
            value = -1;
        }
        return value;
    }

    public int doSetParam(int param, int value) {
        int ret = -1;
        try {
            ret = mBarCodeReader.setParameter(param, value);
        } catch (NumberFormatException e) {
            ret = -1;
        }

        return ret;
    }

    /**
     * If already enabled, it returns true without reopening. If BarCodeReader.open throws, close
     * resets mScanEnable and the method returns false. Parameters 765 and 905 are applied on every
     * fresh open.
     */
    public boolean open() {
        if (mScanEnable) {
            return mScanEnable;
        }
        mScanEnable = true;
        try {
            mBarCodeReader = BarCodeReader.open();
            if (mBarCodeReader != null) {
                mBarCodeReader.setDecodeCallback(this);
                doSetParam(765, 0);
                doSetParam(905, 1);
            } else {
                mScanEnable = false;
            }
        } catch (Exception e) {
            close();
        }

        return mScanEnable;
    }

    public void startDecode() {
        if (!mScanEnable) {
            return;
        }
        // A request arriving while the reader is busy but not decoding sets STATE_FALSE instead of
        // starting.
        if (state != STATE_IDLE && !mIsDecoding) {
            state = STATE_FALSE;

        } else {

            // Acts as a toggle: a second call during a decode stops it.
            if (mIsDecoding) {
                stopDecode();
                return;
            }
            try {
                // The timeout is armed before the native start, so it is pending even if
                // startDecode throws.
                mHander.sendEmptyMessageDelayed(0, 10 * 1000);
                state = STATE_DECODE;
                mIsDecoding = true;
                decCount = 0;
                decode_count++;

                mBarCodeReader.startDecode();
            } catch (Exception e) {
                decode_count = 0;
                close();
                open();
            }
        }

    }

    public void stopDecode() {
        if (!mScanEnable) {
            return;
        }
        // A pending STATE_FALSE blocks stopping, and so does the absence of a running decode.
        if (state == STATE_FALSE) {
            return;
        }

        if (!mIsDecoding) {
            return;
        }
        setIdle();
        mIsDecoding = false;
        // Sets the enable flag back to true after setIdle.
        mScanEnable = true;
    }

    public void getLastDecImage() {
        // Requires a successful open and a non-null image array; an empty array gives no callback.
        byte data[] = mBarCodeReader.getLastDecImage();
        if (data.length > 0) {
            Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (scanListener != null) {
                scanListener.getPicture(rotated(b, 0));
            }
        }

    }

    /**
     * Stops cycle scanning, saves the last image, reads it back through BitmapUtil with arguments
     * 200 and 200, and when auto-scan is on, blocks for autoScanWaitTime before restarting.
     */
    public void getPicture() {
        if (cs != null) {
            cs.stopCycleScan();
        }
        saveBarcodeImage();
        Bitmap bitmap = BitmapUtil.getBitmapFromPath(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP + "temp2.jpg"
                , 200, 200);
        if (bitmap != null) {
            if ((scanListener != null)) {
                scanListener.getPicture(rotated(bitmap, 0));
            }
        }

        if (ScannerConfig.isAutoScan) {
            try {
                Thread.sleep(ScannerConfig.autoScanWaitTime);
            } catch (InterruptedException e) {
                // interrupted while waiting
            }
            if (cs != null) {
                cs.startCycleScan();
            }
        }
    }


    /**
     * 将最后一次解码的图像保存为临时文件
     */
    public void saveBarcodeImage() {
        // Overwrites temp2.jpg on each call; on any failure the file is deleted so that no partial
        // image is left.
        FileOutputStream out = null;
        try {
            byte data[] = mBarCodeReader.getLastDecImage();
            File dir = new File(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = "temp2.jpg";
            File file = new File(dir, fileName);
            out = new FileOutputStream(file);
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            new File(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP, "temp2.jpg").delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按当前编码格式将bytes转换为字符串
     */
    private String decodeByteToString(byte[] bytes) {
        // new String(bytes) uses the platform default charset, which is UTF-8 on Android. Formats
        // other than the two constants fall back to it.
        String str = null;
        if (mCodingFormat == CODING_FORMAT_UNICODE) { //UNICODE
            str = new String(bytes);
        } else if (mCodingFormat == CODING_FORMAT_GBK){
            try {
                str = new String(bytes, "GBK");
            } catch (UnsupportedEncodingException e) {
                str = new String(bytes);
            }
        }else{
            str = new String(bytes);
        }
        return str;
    }

    /**
     *
     * @param value 普通模式为0, GBK兼容模式为1。
     * @return -1 参数错误 0：成功
     */
    public int setCodingFormat(int value){
        // Only 0 and 1 are accepted; any other value returns -1 and leaves the format unchanged.
        if (value == 0) {
            mCodingFormat = CODING_FORMAT_UNICODE;
            return 0;
        }else if (value == 1){
            mCodingFormat = CODING_FORMAT_GBK;
            return 0;
        }else {
            return -1;
        }
    }

    public void setScanListener(Scanner.ScannerListener scanListener) {
        // The listener must implement Scanner2weiListener, or the cast throws ClassCastException.
        this.scanListener = (Scanner2Wei.Scanner2weiListener) scanListener;
    }

}
