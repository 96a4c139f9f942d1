/*
 * Wraps a BarCodeReader scan engine and turns its decode callbacks into text or bitmaps for a
 * Scanner2weiListener. open() obtains the reader and registers this object as its decode callback,
 * doDecode() starts a read, and onDecodeComplete converts the bytes to text, hands them to the
 * listener, optionally beeps and restarts cycle scanning through CycleScanControl. One state field
 * records the engine mode, and setIdle() uses it to choose the stop call before any new mode
 * starts. trigMode mirrors the value last written to parameter 138 and decides whether a
 * successful decode must be stopped explicitly. open() must succeed before the decode, parameter
 * and image methods are called, and close() stops the engine and releases it.
 */
package com.evrovel.hardware.scanner.hy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ToneGenerator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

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

/**
 * @Description: 二维扫描头实现类
 */
public class HyScanner2WeiUtil2 implements BarCodeReader.DecodeCallback
        , BarCodeReader.PictureCallback
        , BarCodeReader.PreviewCallback, SurfaceHolder.Callback
        , BarCodeReader.VideoCallback {

    /**
     * Holds the most recently constructed instance; doSnap and doSnap1 pass it to takePicture as
     * the picture callback.
     */
    static HyScanner2WeiUtil2 app = null;
    Scanner2Wei.Scanner2weiListener scanListener;
    /**
     * Mode codes kept in state; setIdle switches on them to decide which stop call the engine
     * needs.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_DECODE = 1;
    static final int STATE_HANDSFREE = 2;
    static final int STATE_PREVIEW = 3;
    static final int STATE_SNAPSHOT = 4;
    static final int STATE_VIDEO = 5;
    private CycleScanControl cs;
    private String decodeDataString;
    private String decodeStatString;
    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private static final boolean saveSnapshot = false;
    /**
     * Static, so it is shared by all instances; doVideo clears it and the first video frame sets
     * it.
     */
    private static boolean videoCapDisplayStarted = false;
    private ToneGenerator tg = null;
    BarCodeReader bcr = null;
    private boolean beepMode = true;
    private int Mobile_reading_pane = 716;
    private int reading_pane_value = 1;
    private boolean snapPreview = false;
    private int modechgEvents;
    private int motionEvents;
    private int decodes;
    private int state;
    private boolean atMain;
    /**
     * Follows the value written to parameter 138 through doSetParam, resetTrigger and
     * doDefaultParams; isHandsFree tests for 7 and isAutoAim for 9.
     */
    private int trigMode = 0;
    private static boolean previewCallbackWithBufferCalled = false;

    private int snapNum;
    private static int ImgCount = 0;
    /**
     * Static count taken from the symbology argument when a callback reports length -3, and reset
     * to 0 by doDecode; above 1 the result strings get a separator instead of being cleared.
     */
    private static int decCount = 0;
    private boolean isLog = true;
    static {
        // The native libraries load once, when the class is initialised, before any reader call
        // made from this class.
        System.loadLibrary("IAL");
        System.loadLibrary("SDL");
        System.loadLibrary("barcodereader44");
    }

    private static boolean sigcapImage = true;

    /**
     * Keeps the context that open() uses for the application context, and publishes this instance
     * into the static app field.
     */
    public HyScanner2WeiUtil2(Context context) {
        this.activity = context;
        app = this;
    }

    @Override
    public void onDecodeComplete(int symbology, int length, byte[] data, BarCodeReader reader) {
        // Callbacks that arrive before a successful open() or after close() are dropped.
        if (!isOpen) {
            return;
        }
        // Cycle scanning is paused while the result is handled, and restarted further down only
        // when auto scan is enabled.
        if (cs != null) {
            cs.stopCycleScan();
        }
        log("into onDecodeComplete");
        if (state == STATE_DECODE) {
            state = STATE_IDLE;
        }
        // A length of -3 carries a count in the symbology argument; the call then falls to the
        // else branch below and is reported as a failed decode.
        if (length == -3) {
            decCount = symbology;
        }
        if (length > 0) {

            // In hands-free (7) and auto-aim (9) modes the engine keeps decoding on its own, so
            // only the other trigger modes stop it here.
            if (!isHandsFree() && !isAutoAim())
                bcr.stopDecode();
            decodes++;
            log("symbology:" + symbology);
            if (symbology != 105) {
                // Each segment skips two bytes, reads one length byte and copies that many bytes.
                // Example: {u,2,a,b,3,'A','B','C',c,d,1,'D'} copies ABC, then D, giving ABCD
                // followed by zero bytes, which the trim in decodeByteToString removes.
                if (symbology == 153) {
                    // 分段数据：每段先跳过两个字节，再读一个长度字节，之后按长度复制并拼接
                    int Uniflag = data.length > 0 ? data[0] : 0;
                    int DataNum = data.length > 1 ? data[1] : 0;
                    int index = 2;
                    byte newData[] = new byte[data.length];
                    int num1 = 0;
                    for (int i = 0; i < DataNum; i++) {
                        index += 2;
                        // A truncated or negative segment ends the loop, and the segments copied
                        // so far are kept; the minus one reserves a slot for the terminating zero.
                        if (index >= data.length) {
                            break;
                        }
                        int num = data[index++];
                        if (num < 0 || num > data.length - index
                                || num > newData.length - num1 - 1) {
                            break;
                        }
                        System.arraycopy(data, index, newData, num1, num);
                        index = index + num;
                        num1 = num1 + num;
                    }
                    if (num1 < newData.length) {
                        newData[num1] = 0x00;
                    }
                    data = newData;
                }
                // The text goes to the listener before the auto-scan wait, so the listener runs on
                // the callback thread before scanning restarts.
                if (scanListener != null)
                    scanListener.getScanData(decodeByteToString(data));
                // Auto scan blocks the callback thread for the configured wait before cycle
                // scanning starts again.
                if (ScannerConfig.isAutoScan) {
                    try {
                        Thread.sleep(ScannerConfig.autoScanWaitTime);
                    } catch (InterruptedException e) {

                    }
                    if (cs != null) {
                        cs.startCycleScan();
                    }
                }
                // When more than one decode was counted, the status and data strings get a
                // separator; otherwise both are cleared.
                if (decCount > 1) {
                    decodeStatString = decodeStatString + new String(" ; ");
                    decodeDataString = decodeDataString + new String(" ; ");
                } else {
                    decodeDataString = new String("");
                    decodeStatString = new String("");
                }
            } else {
                // For symbology 105 the bytes after the first six are decoded as an image for
                // snapScreen; the full byte array still reaches the listener as text.
                if (sigcapImage) {
                    Bitmap bm = null;
                    if (length > 6) {
                        bm = BitmapFactory.decodeByteArray(data, 6, length - 6);
                    }
                    if (bm != null)
                        snapScreen(bm);
                    else
                        dspErr("OnDecodeComplete: SigCap no bitmap");
                }
                // In this branch cycle scanning restarts only when a listener is set, unlike the
                // branch above.
                if (scanListener != null) {
                    scanListener.getScanData(decodeByteToString(data));
                    if (ScannerConfig.isAutoScan) {
                        try {
                            Thread.sleep(ScannerConfig.autoScanWaitTime);
                        } catch (InterruptedException e) {

                        }
                        if (cs != null) {
                            cs.startCycleScan();
                        }
                    }
                }

            }
            // The beep follows every successful decode, whichever branch handled the data.
            if (beepMode) {
                beep();
            }
        } else {
            // failure
            dspData("");
            // Length 0 means a timeout and -1 a cancel; any other non-positive length, -3
            // included, counts as a failure.
            if (length == 0) {
                dspStat("decode timed out");
            } else if (length == -1) {
                dspStat("decode cancelled");
            } else {
                dspStat("decode failed");
            }
        }


    }

    private void beep() {
        // Plays a tone only when a ToneGenerator has been assigned; otherwise the call is silent.
        if (tg != null)
            tg.startTone(43);
    }

    private int mCodingFormat = 0;
    public static final int CODING_FORMAT_UNICODE = 0;
    public static final int CODING_FORMAT_GBK = 1;

    /**
     * Format 0 and unknown values use the platform default charset, and format 1 uses GBK with a
     * fallback to the default if GBK is unsupported. trim() also strips control characters such as
     * trailing zero bytes.
     */
    private String decodeByteToString(byte[] bytes) {
        String resultstr = null;
        if (mCodingFormat == CODING_FORMAT_UNICODE) {
            resultstr = new String(bytes);
        } else if (mCodingFormat == CODING_FORMAT_GBK) {
            try {
                resultstr = new String(bytes, "GBK");
            } catch (UnsupportedEncodingException e) {
                resultstr = new String(bytes);
            }

        } else {
            resultstr = new String(bytes);
        }
        return resultstr.trim();
    }

    private void doGetProp() {

    }

    final void setParam() {
        setIdle();

    }

    /**
     * Turns the bitmap 180 degrees through a Matrix; if createBitmap returns null the unrotated
     * bitmap is returned.
     */
    private Bitmap rotated(Bitmap bitmap) {

        Matrix matrix = new Matrix();
        matrix.postRotate(180);
      /* 创建新的图片 */
        Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotaBitmap != null) {
            return rotaBitmap;
        }
        return bitmap;
    }

    final void snapScreen(Bitmap bitmap) {

        log("into snapScreen");
        atMain = false;

        if (bitmap != null) {
            log("bmSnap is null");
            log("end set Image");
        }
    }

    final void doVideo() {
        // When setIdle stops a running mode it returns non-zero and the call ends there, so
        // starting video from another mode takes two calls.
        if (setIdle() != 0)
            return;
        resetTrigger();

        dspData("");
        dspStat("video started");
        state = STATE_VIDEO;
        videoCapDisplayStarted = false;
        bcr.startVideoCapture(this);
    }


    /**
     * From preview, this stops the preview, switches to snapshot and requests a picture; from any
     * state other than preview or snapshot it only goes idle.
     */
    private void doSnap1() {
        if (state == STATE_PREVIEW) {
            bcr.stopPreview();
            state = STATE_SNAPSHOT;
        }
        if (state == STATE_SNAPSHOT) {
            snapScreen(null);
            bcr.takePicture(app);
        } else {
            setIdle();
        }
    }

    private void doHandsFree() {

        if (setIdle() != 0)
            return;


        // A non-zero result from startHandsFreeDecode is treated as failure, and state and
        // trigMode are then left unchanged.
        if (bcr.startHandsFreeDecode(7) != 0) {
            dspStat("startHandFree FAILED");
        } else {

            trigMode = 7;
            state = STATE_HANDSFREE;

            decodeDataString = new String("");
            decodeStatString = new String("");
            dspData("");
            dspStat("HandsFree decoding");
        }
    }

    private void doSnap() {
        if (setIdle() != 0)
            return;
        resetTrigger();

        dspData(" ");
        // snapPreview is set when parameter 324 is written with 1 through doSetParam; it then
        // enters preview instead of taking a picture at once.
        if (snapPreview) {
            state = STATE_PREVIEW;
            dspStat("Snapshot Preview");
        } else {
            state = STATE_SNAPSHOT;
            snapScreen(null);
            bcr.takePicture(app);
        }
    }

    @Override
    public void onEvent(int arg0, int arg1, byte[] arg2, BarCodeReader arg3) {

        // Event codes 6 and 5 only bump their counters for the status text; other codes are
        // ignored.
        switch (arg0) {
            case 6:
                motionEvents++;
                dspStat("Motion Detect Event (#" + motionEvents + ")");
                break;

            case 5:
                modechgEvents++;
                dspStat("Scan Mode Changed Event (#" + modechgEvents + ")");
                break;
        }

    }

    final void dspErr(String s) {
    }

    private void dspStat(String s) {
    }

    private void dspStat(int id) {
    }

    private void dspData(String s) {

    }

    private void doDefaultParams() {
        setIdle();
        bcr.setDefaultParameters();
        dspStat("Parameters Defaulted");
        snapPreview = false;

        // Re-reading parameter 138 after the reset keeps trigMode in step with the engine; -1 is
        // taken as a failed read and the old trigMode stays.
        int mobile_pane = bcr.getNumParameter(138);
        if (mobile_pane != -1) {
            trigMode = mobile_pane;
        }


    }

    /**
     * Returns the state that was active, or 0 if nothing had to be stopped (idle, snapshot or an
     * unknown code), and always leaves state idle. Example: during a decode it returns 1, so
     * doDecode ends without starting a new read.
     */
    private int setIdle() {
        int curState;
        curState = this.state;
        this.state = STATE_IDLE;
        switch (curState) {
            case STATE_IDLE:
                break;
            case STATE_PREVIEW:
                bcr.stopPreview();
                bcr.takePicture(null);
                break;
            case STATE_VIDEO:
                bcr.stopPreview();
                break;
            // Hands-free first puts the trigger back to level mode, then shares the decode stop
            // path.
            case STATE_HANDSFREE:
                resetTrigger();
                // falls through
            case STATE_DECODE:
                dspStat("decode stopped");
                bcr.stopDecode();
                break;
            case STATE_SNAPSHOT:
            default:
                return 0;
        }
        return curState;
    }

    private int doSetParam(int payload1, int payload2) {
        // setParameter returning -1 is the failure case. For parameter 138 with value 9, ret
        // becomes the startHandsFreeDecode result, which is what the caller receives.
        int ret = bcr.setParameter(payload1, payload2);
        String s = "";
        if (ret != -1) {
            if (payload1 == 138) {
                trigMode = payload2;
                if (trigMode == 7) {
                    s = "HandsFree";
                } else if (trigMode == 9) {

                    ret = bcr.startHandsFreeDecode(9);
                    if (ret != 0)
                        dspErr("AUtoAIm start FAILED");
                    s = "AutoAim";
                } else if (trigMode == 0) {
                    s = "Level";
                }
            } else if (payload1 == 324) {

                snapPreview = (payload2 == 1) ? true : false;
                if (snapPreview) {
                    s = "SnapPreview";
                }
            }
        } else {
            s = " FAILED (" + ret + ")";
        }
        dspStat("Set #" + payload1 + " to " + payload2 + " " + s);
        return ret;
    }

    /**
     * trigMode is forced to 0 even when writing the parameter failed.
     */
    public void resetTrigger() {
        doSetParam(138, 0);
        trigMode = 0;
    }

    private boolean isHandsFree() {
        if (trigMode == 7) {
            return true;
        }
        return false;
    }

    private boolean isAutoAim() {
        if (trigMode == 9) {
            return true;
        }
        return false;
    }

    private int doGetParam(int payload1) {
        return bcr.getNumParameter(payload1);
    }

    @Override
    public void onPictureTaken(int statusFlye, int payload1, int payload2,
                               byte[] jpeg, BarCodeReader reader) {

    }

    @Override
    public void onPreviewFrame(byte[] arg0, BarCodeReader arg1) {

    }


    Context activity;

    public void log(String msg) {
    }


    private boolean isOpen = false;

    public void open() {
        // isOpen becomes true only when the reader is obtained and the callback registered; a null
        // reader or an exception leaves it false.
        state = STATE_IDLE;
        try {
            this.bcr = BarCodeReader.open(activity.getApplicationContext());
            if (this.bcr == null) {
                dspErr("open failed");
                return;
            }
            this.bcr.setDecodeCallback(this);
            isOpen = true;
        } catch (Exception ex) {
            isOpen = false;
            dspErr("open excp:" + ex);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // In preview state the surface becomes the viewfinder; in every other state video
            // capture starts.
            if (state == STATE_PREVIEW) {
                bcr.setPreviewDisplay(holder);
                bcr.startViewFinder();
            } else
                bcr.startVideoCapture(this);
        } catch (IOException ioe) {
            dspErr("surfaceChanged:" + ioe);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }

    @Override
    public void onVideoFrame(int arg0, int arg1, int arg2, byte[] data,
                             BarCodeReader arg4) {

        Bitmap bmScreen = null;

        // Each frame is decoded, but only the first frame after doVideo changes the display flags.
        bmScreen = BitmapFactory.decodeByteArray(data, 0, data.length);

        // do this only on first pass
        if (!videoCapDisplayStarted) {
            atMain = false; // hide the other stuff that may be displayed at
            // main, to avoid painting over video
            videoCapDisplayStarted = true;
        }
    }

    /**
     * @Description: 解码
     */
    public void doDecode() {
        // Parameter 905 is written before the idle check, so it is set even on a call that only
        // stops the current mode.
        doSetParam(905, 1);
        if (setIdle() != 0) {
            return;
        }
        // The state, counter and strings are reset only when the engine was already idle, before
        // the read starts.
        state = STATE_DECODE;
        decCount = 0;
        decodeDataString = new String("");
        decodeStatString = new String("");
        dspData("");
        bcr.startDecode();
    }

    /**
     * @Description: 关闭扫描器
     */
    public void close() {
        // Does nothing when the reader was never opened; the engine is stopped before it is
        // released.
        if (this.bcr != null) {
            setIdle();
            this.bcr.release();
            this.bcr = null;
            isOpen = false;
        }
    }

    public void setScanListener(Scanner.ScannerListener listener) {
        // The listener must be a Scanner2weiListener, otherwise the cast throws
        // ClassCastException.
        this.scanListener = (Scanner2Wei.Scanner2weiListener) listener;
    }

    public void setCycleScanControl(CycleScanControl control) {
        this.cs = control;
    }

    public void getPicture() {
        // 停止循环扫描
        if (cs != null) {
            cs.stopCycleScan();
        }
        // The image goes through a file, so it must be written before it is read back. If writing
        // fails, temp2.jpg is removed so no older image is read.
        saveBarcodeImage();  //保存为本地文件，再从本地文件中读取为bitmap
        // The file is read back scaled with a 200 by 200 bound and rotated before it reaches the
        // listener.
        Bitmap bitmap = BitmapUtil.getBitmapFromPath(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP + "temp2.jpg", 200, 200);
        if (bitmap != null) {
            if (scanListener != null) {
                scanListener.getPicture(rotated(bitmap));
            }
        }
        // Cycle scanning restarts here whether or not a bitmap was produced.
        if (ScannerConfig.isAutoScan) {
            try {
                Thread.sleep(ScannerConfig.autoScanWaitTime);
            } catch (InterruptedException e) {
            }
            if (cs != null) {
                cs.startCycleScan();
            }
        }

    }

    public void getPicture2() {
        // Reads the last decoded image from memory instead of through the temp file.
        byte []  bytes = bcr.getLastDecImage();
        if (bytes == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        if (bitmap != null) {
            if (scanListener != null) {
                scanListener.getPicture(rotated(bitmap));
                // Here auto scan resumes with doDecode instead of CycleScanControl, and only when
                // a bitmap was decoded and a listener is set.
                if (ScannerConfig.isAutoScan) {
                    try {
                        Thread.sleep(ScannerConfig.autoScanWaitTime);
                    } catch (InterruptedException e) {
                    }
                    doDecode();
                }
            }
        }

    }

    public void stopDecode() {

        // Ignored until open() has succeeded; otherwise it just returns the engine to idle.
        if (!isOpen) {
            return;
        }

        if (bcr != null) {
            setIdle();
        }
    }

    public void saveBarcodeImage() {
        byte[] b = null;
        FileOutputStream fout = null;
        try {
            // The file is recreated on every call. Any failure, including a null image at write(),
            // is caught and printed, and the temp file is then removed.
            b = bcr.getLastDecImage();// 图片数据byte[]
            String path = ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP;
            File rootDirectory = new File(path);
            // The target directory is created on first use so the stream below can be opened.
            if (!rootDirectory.exists()) {
                rootDirectory.mkdirs();
            }
            File fileName = new File(path, "temp2.jpg");
            fout = new FileOutputStream(fileName);
            fout.write(b);
        } catch (Exception e) {
            e.printStackTrace();
            new File(ScannerConfig.DEFAULT_SAVE_IMAGE_PATH_TEMP, "temp2.jpg").delete();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Click listeners that forward view clicks to the matching engine action.
     */
    View.OnClickListener mVidListener = new View.OnClickListener() {
        public void onClick(View v) {
            doVideo();
        }
    };

    View.OnClickListener mGetParamListener = new View.OnClickListener() {
        public void onClick(View v) {
            getParam();
        }
    };

    View.OnClickListener mEnableAllListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Both code-ID listeners write the SUPPRESS_CODEID image property, one with the mask
            // constant shown and one with zero.
            bcr.setImageProperty(BarCodeReader.SUPPRESS_CODEID, 0x00ffffffffffffffL);
            dspErr("Enabled all Codeids");
        }
    };

    View.OnClickListener mDisableAllListener = new View.OnClickListener() {
        public void onClick(View v) {
            bcr.setImageProperty(BarCodeReader.SUPPRESS_CODEID, 0);
            dspErr("Disabled all Codeids");
        }
    };

    View.OnClickListener mGetDecodedImageListener = new View.OnClickListener() {
        public void onClick(View v) {
            byte[] jpg = bcr.getLastDecImage();
            Bitmap bitmap = null;

            bitmap = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);

            // The bitmap goes to snapScreen even when decoding gave null; the error status
            // follows.
            snapScreen(bitmap);
            if (bitmap == null) {
                dspErr("LastImageDecodeComplete: no bitmap");
            }
        }
    };

    View.OnClickListener mSetParamListener = new View.OnClickListener() {
        public void onClick(View v) {
            setParam();
        }
    };

    /**
     * Like setParam, this only returns the engine to idle.
     */
    final void getParam() {
        setIdle();
    }
}
