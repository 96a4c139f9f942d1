/*
 * Drives a BarCodeReader as a barcode scanner and hands decoded text, or the last decode image, to
 * a Scanner2Wei listener. open() must run first: it creates the reader and registers this object
 * as its decode callback. startDecode() and stopDecode() move a small state machine held in
 * `state` and `mIsDecoding`, and setIdle() is the one place that stops whatever the reader is
 * doing. Results come back through onDecodeComplete, which unpacks the bytes by symbology, turns
 * them into text with the selected charset and, when ScannerConfig auto-scan is on, starts the
 * next decode after a delay. close() stops any running activity and releases the reader so that
 * open() can create a new one.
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

import pnf.this_.object.does.not.AccessGuard;
import pnf.this_.object.does.not.Exist;

/**
 * 扫描模块
 * CharSet 字符集
 * GBK  ，UNICOD大家注意使用
 */

public class IdScannerUtil3 implements BarCodeReader.DecodeCallback, BarCodeReader.VideoCallback {

    private static final String TAG = "MotoSE4500Device";
    public final static int CODING_FORMAT_UNICODE = 0;
    public final static int CODING_FORMAT_GBK = 1;
    private static final boolean DEBUG = true;

    /**
     * Read on every decode. The default UNICODE value decodes with the platform default charset,
     * not with a named Unicode charset.
     */
    private int mCodingFormat = CODING_FORMAT_UNICODE;    //文字编码字符集

    /* 触发模式 */
    private int trigMode = 0;

    /* 加载本地库 */
    static {
        if (0 != 0) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The libraries load in this order. A load failure is swallowed, so the class still loads
        // and the error only shows up when the reader is first used, where open() catches it as a
        // LinkageError.
        try {
            System.loadLibrary("IAL");
            System.loadLibrary("SDL");
            System.loadLibrary("barcodereader");
        } catch (UnsatisfiedLinkError e) {

        }
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_DECODE = 1;
    private static final int STATE_HANDSFREE = 2;
    private static final int STATE_PREVIEW = 3;
    private static final int STATE_SNAPSHOT = 4;
    private static final int STATE_VIDEO = 5;

    private BarCodeReader mBarCodeReader; // 扫描类实例
    /**
     * Becomes true at the start of open() and false in close(). startDecode, stopDecode and the
     * auto-scan restart all check it.
     */
    private boolean mScanEnable = false; // 扫描使能状态
    /**
     * Set when a decode starts and cleared when onDecodeComplete delivers any result, or on
     * close(). It stops startDecode from starting a second decode while one is still pending.
     */
    private boolean mIsDecoding = false;

    /**
     * Records which reader activity is running, so setIdle() knows which stop call to make. Only
     * one activity is tracked at a time.
     */
    private int state = STATE_IDLE;

    private Activity mContext; // 上下文
    private Scanner2Wei.Scanner2weiListener scanListener;  //扫描回调

    /**
     * 构造
     * @param context 上下文
     */
    public IdScannerUtil3(Activity context) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        mContext = context;
    }


    /**
     * Decodes with GBK only when that format is selected and otherwise uses the platform default.
     * trim() removes characters up to U+0020, which includes the zero bytes that pad a
     * multi-packet buffer.
     */
    private String decodeByteToString(byte[] data) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        String result = "";
        if (mCodingFormat == CODING_FORMAT_UNICODE) {
            result = new String(data);
        } else if (mCodingFormat == CODING_FORMAT_GBK) {
            try {
                // If the runtime has no GBK charset, the bytes are decoded with the platform
                // default instead of failing.
                result = new String(data, "GBK");
            } catch (UnsupportedEncodingException e) {
                result = new String(data);
            }
        } else {
            result = new String(data);
        }
        //去掉不可见字符
        return result.trim();
    }

    /**
     * 设置文字编码字符集
     * @param format 格式
     * @return 结果
     */
    public int setCodingFormat(int format) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Returns 0 when one of the two known formats is accepted. Any other value returns -1 and
        // leaves the current format unchanged.
        if (format == CODING_FORMAT_UNICODE) {
            mCodingFormat = CODING_FORMAT_UNICODE;
            return 0;
        }
        if (format == CODING_FORMAT_GBK) {
            mCodingFormat = CODING_FORMAT_GBK;
            return 0;
        }
        return -1;
    }

    /**
     * Together with isHandsFree, this decides whether onDecodeComplete leaves the reader decoding
     * after a successful read.
     */
    private boolean isAutoAim() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return trigMode == 9;
    }

    private boolean isHandsFree() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return trigMode == 7;
    }

    private Bitmap rotated(Bitmap bmp, int degree) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        /* 旋转图片 */
        Matrix m = new Matrix();
        m.postRotate(degree);
        // Uses filtered resampling for the rotated copy and falls back to the source bitmap if no
        // copy is produced.
        Bitmap btp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        if (null != btp) {
            return btp;
        } else {
            return bmp;
        }
    }

    /**
     * 复位当前监听，并置IDLE STATUS
     * @return 之前的状态，无需停止时为IDLE
     */
    private int setIdle() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Sets the state to IDLE before the stop calls, so a callback that arrives during stopping
        // already sees IDLE.
        int lastState = state;
        state = STATE_IDLE;

        if (lastState == STATE_DECODE) {
            mBarCodeReader.stopDecode();
        } else if (lastState == STATE_VIDEO) {
            mBarCodeReader.stopPreview();
        } else if (lastState == STATE_PREVIEW) {
            mBarCodeReader.stopPreview();
            mBarCodeReader.takePicture(null);
        } else if (lastState == STATE_HANDSFREE) {
            mBarCodeReader.stopDecode();
        } else {
            // IDLE, SNAPSHOT and any unknown value fall through here and are reported as IDLE, so
            // callers treat them as having nothing to stop.
            lastState = STATE_IDLE;
        }
        return lastState;
    }

    // 设置指定参数值
    public int doSetParam(int reg, int value) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        try {
            // Returns the reader's own result code unchanged. Only a NumberFormatException is
            // mapped to -1.
            int result = mBarCodeReader.setParameter(reg, value);
            return result;
        } catch (NumberFormatException e) {

            return -1;
        }
    }

    // 获取指定参数值
    public int doGetParam(int reg) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        try {
            int result = mBarCodeReader.getNumParameter(reg);
            return result;
        } catch (NumberFormatException e) {

            return -1;
        }
    }

    /**
     * 设置扫描回调接口
     * @param listene 回调
     */
    public void setScanListener(Scanner.ScannerListener listene) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        // The cast means any ScannerListener that is not a Scanner2weiListener throws
        // ClassCastException here.
        this.scanListener = (Scanner2Wei.Scanner2weiListener) listene;
    }

    /**
     * 开启扫描
     * @return 开启扫描结果值
     */
    public boolean open() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        /* 防止open重复调用 */
        if (mScanEnable) {
            // Calling open() again while enabled returns true without creating a second reader.
            return mScanEnable;
        } else {
            // The flag is set before the reader exists, so the catch blocks can recognise a
            // half-finished open and close it.
            mScanEnable = true;
        }
        try {
            mBarCodeReader = BarCodeReader.open(1);
            if (null == mBarCodeReader) {
                mScanEnable = false;
                return false;
            }
            mBarCodeReader.setDecodeCallback(this);

            // These two parameters are written on every open, and their result codes are ignored.
            doSetParam(765, 0);
            doSetParam(905, 1);

        } catch (Exception e) {
            if (mScanEnable) {
                close();
            }

        } catch (LinkageError e) {
            // A LinkageError, such as the UnsatisfiedLinkError left from the static loader, also
            // goes through close(), which resets mScanEnable so this returns false.
            close();
        }
        return mScanEnable;
    }

    /**
     * 扫描启动实例
     */
    public void startDecode() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (!mScanEnable) {
            return;
        }

        if (state != STATE_IDLE) {

            return;
        }

        if (mIsDecoding) {

            return;
        }
        // State and flag are set before the reader call, so a decode result that arrives quickly
        // finds state DECODE. If the call throws, both are rolled back so a later startDecode can
        // try again.
        try {
            /* 置状态 */
            state = STATE_DECODE;
            mIsDecoding = true;

            mBarCodeReader.startDecode();
        } catch (Exception e) {
            state = STATE_IDLE;
            mIsDecoding = false;
        }
    }

    /**
     * 扫描停止实例
     */
    public void stopDecode() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (!mScanEnable) {
            return;
        }

        if (mIsDecoding == false) {
            return;
        }

        // setIdle() issues the stop call that matches the current state and returns the state to
        // IDLE.
        setIdle();
    }

    /**
     * 开启录像模式
     */
    public void startPreview() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // If something was running, this call only stops it and returns. Video starts only when
        // the reader was already idle, for example on a second call.
        if (0 != setIdle()) {
            return;
        }
        resetTrigger();
        state = STATE_VIDEO;
        // Frames are delivered to onVideoFrame on this object.
        mBarCodeReader.startVideoCapture(this);
    }

    public void stopPreview() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        setIdle();
    }

    /**
     * onDecodeComplete callback function, call by system
     * define for invoke while barcodereader object used for decode
     * onDecodeComplete, 扫描结果处理函数
     * @param symbology 扫码类型
     * @param length    条码长度,为负数时,表示异常
     * @param data      条码数据
     * @param barcoder  当前扫描实例
     */
    @Override
    public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader barcoder) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Returning to IDLE first lets the auto-scan startDecode() below pass its idle check.
        if (state == STATE_DECODE) {
            state = STATE_IDLE;
        }
        if (length > 0) {
            // Unless trigMode selects hands-free or auto-aim, decoding is stopped explicitly after
            // each read.
            if (!(isHandsFree() || isAutoAim())) {
                mBarCodeReader.stopDecode();
            }

            if (symbology == 105) {
                mIsDecoding = false;
                if (scanListener != null) {
                    String result = decodeByteToString(data);
                    scanListener.getScanData(result);

                    // The sleep runs on the thread that delivered the callback, so the next decode
                    // starts autoScanWaitTime later. The re-arm is skipped when ScannerConfig
                    // needs a picture or the scanner was closed.
                    if (ScannerConfig.isAutoScan && !ScannerConfig.isNeedTakPicture() && mScanEnable) {
                        try {
                            Thread.sleep(ScannerConfig.autoScanWaitTime);
                        } catch (InterruptedException e) {

                        }
                        startDecode();
                    }
                }
            } else if (symbology == 153) {
                /* 多条码数据包处理 */
                int idx = 0;
                int ii = 0;
                int lenPkt = 0;
                int offset = 0;
                byte[] bytValue = new byte[data.length];
                // data[1] gives the packet count and each packet has a three-byte header whose
                // last byte is its length. For data {x,2,a,b,3,'A','B','C',c,d,2,'D','E'}: ii=4,
                // len=3 copies ABC and offset becomes 8; then ii=10, len=2 copies DE; the result
                // is "ABCDE" followed by zero padding.
                lenPkt = data.length > 1 ? data[1] : 0;
                offset = 2;
                for (int jj = 0; jj < lenPkt; jj++) {
                    // 每个数据包的长度位于包头偏移2处，数据紧随其后
                    ii = offset + 2;
                    offset = ii + 1;
                    if (ii >= data.length) {
                        break;
                    }
                    int len = data[ii];
                    // Bytes are signed, so a length byte above 127 reads as negative and stops
                    // parsing. The other checks keep the copy inside both arrays. A negative count
                    // in data[1] skips the loop, leaving a buffer that trims to empty.
                    if (len < 0 || len > data.length - offset || len > bytValue.length - idx) {
                        break;
                    }
                    System.arraycopy(data, offset, bytValue, idx, len);
                    idx += len;
                    offset += len;
                }
                if (idx < bytValue.length) {
                    bytValue[idx] = 0;
                }
                mIsDecoding = false;
                if (scanListener != null) {
                    String result = decodeByteToString(bytValue);
                    scanListener.getScanData(result);
                    if (ScannerConfig.isAutoScan && !ScannerConfig.isNeedTakPicture() && mScanEnable) {
                        try {
                            Thread.sleep(ScannerConfig.autoScanWaitTime);
                        } catch (InterruptedException e) {

                        }
                        startDecode();
                    }
                }
            } else {
                // Copies at most data.length bytes, so a reported length longer than the buffer
                // cannot overrun it.
                int copyLen = Math.min(length, data.length);
                byte[] tmpbyte = new byte[copyLen];
                System.arraycopy(data, 0, tmpbyte, 0, copyLen);
                mIsDecoding = false;
                if (scanListener != null) {
                    String result = decodeByteToString(tmpbyte);
                    scanListener.getScanData(result);
                    if (ScannerConfig.isAutoScan && !ScannerConfig.isNeedTakPicture() && mScanEnable) {
                        try {
                            Thread.sleep(ScannerConfig.autoScanWaitTime);
                        } catch (InterruptedException e) {

                        }
                        startDecode();
                    }

                }
            }

        } else if (length <= 0) {
            // A zero or negative length only clears the decoding flag. No listener call is made
            // and the state is not restarted.
            mIsDecoding = false;
        }
    }

    public void saveBarcodeImage() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        byte[] imagebytes = null;
        FileOutputStream os = null;

        try {
            // Fetches the image of the last decode and overwrites temp2.jpg in the temp directory,
            // creating the directory first if needed. Failures are printed and not rethrown, and
            // the stream is closed in finally.
            imagebytes = mBarCodeReader.getLastDecImage();
            File cacheDir = new File(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            File file = new File(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP, "temp2.jpg");

            os = new FileOutputStream(file);
            os.write(imagebytes);

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void getPicture() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The image is written to disk and then read back as a bitmap before being delivered.
        saveBarcodeImage();
        Bitmap barcodeImage = BitmapUtil.getBitmapFromPath(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP + "temp2.jpg", 200, 200);
        if (null != barcodeImage && scanListener != null) {
            barcodeImage = rotated(barcodeImage, 0);
            scanListener.getPicture(barcodeImage);
            // Unlike the decode path, this restarts scanning whenever auto-scan is on, without
            // checking isNeedTakPicture or mScanEnable.
            if (ScannerConfig.isAutoScan) {
                try {
                    Thread.sleep(ScannerConfig.autoScanWaitTime);
                } catch (InterruptedException e) {
                }
                startDecode();
            }
        }
    }

    @Override
    public void onVideoFrame(int symbology, int length, int sequence, byte[] imageData, BarCodeReader barcoder) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Bitmap mBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        //mBitmap是实时图像，可以进行显示等操作
    }

    @Override
    public void onEvent(int sequence, int value, byte[] imageData, BarCodeReader barcoder) {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
    }

    public void resetTrigger() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Writes 0 to parameter 138 and sets trigMode to 0, so that decode results are then
        // followed by an explicit stopDecode.
        doSetParam(138, 0);
        trigMode = 0;
    }

    /**
     * 关闭实例
     * @return true 关闭成功
     */
    public boolean close() {
        if (this == null) {
            AccessGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Also works when open() never created a reader: an idle state makes setIdle issue no
        // calls, and the null check skips release. Clearing the field lets the next open() create
        // a new reader.
        setIdle();
        mScanEnable = false;
        mIsDecoding = false;
        if (null != mBarCodeReader) {
            mBarCodeReader.release();
            mBarCodeReader = null;
        }
        return true;
    }
}
