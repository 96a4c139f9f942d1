/*
 * Chooses H.264 encode resolutions for screen sharing. initCodecLimit scans the device's AVC/H.264
 * encoders and stores one encoder's maximum width, its maximum height at that width, and its
 * alignments in static fields. reviseResolution then fits a requested size to those limits and to
 * the screen's aspect ratio. The getEncodeResolution overloads and getMirrorResolution do not use
 * the encoder scan; they scale the screen size to negotiated or configured limits and round down
 * to multiples of 8. All state is static and shared, so initCodecLimit should run before
 * reviseResolution or the alignment getters.
 */
package com.evrebex.maxhub.screensharesdk.common.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Range;

import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;

import java.util.ArrayList;

public class CodecLimit {
    private static final String TAG = "CodecLimit";

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;

    //服务端的最低分辨率：(420,240)
    public final static int MIN_SERVER_WIDTH = 420;
    public final static int MIN_SERVER_HEIGHT = 240;
    /**
     * Lower bound for the edge limit in getMirrorResolution; a smaller configured value is raised
     * to this.
     */
    private static final int MIN_SIZE = 1080;

    /**
     * Lowercase substrings matched against codec names to pick AVC encoders.
     */
    private static final String AVC = "avc";
    private static final String H264 = "h264";
    private static final String ENCODER = "encoder";

    //取两者中的较小值，且不超过 sMaxLineLength
    private static int sMaxLineLength = 1280;
    /**
     * Takes the smaller length, then caps it at sMaxLineLength; with the cap at 1280, (1920, 1080)
     * gives 1080 and (1920, 1920) gives 1280.
     */
    private static int countReferenceLength(final int sourceLength, final int referenceLength) {
        int length = Math.min(sourceLength, referenceLength);
        return length > sMaxLineLength ? sMaxLineLength : length;
    }

    //以当前屏幕尺寸计算编码分辨率
    public static Resolution getEncodeResolution(int maxWidth, int maxHeight) {
        // Negotiated limits below the 420x240 server minimum are raised before the aspect ratios
        // are compared.
        if (maxWidth < MIN_SERVER_WIDTH) {
            maxWidth = MIN_SERVER_WIDTH;
        }

        if (maxHeight < MIN_SERVER_HEIGHT) {
            maxHeight = MIN_SERVER_HEIGHT;
        }
        int encodeWidth;
        int encodeHeight;

        int screenWidth = SystemUtil.getRecentScreenWidth();
        int screenHeight = SystemUtil.getRecentScreenHeight();
        // A screen narrower than the limit ratio is scaled by height, otherwise by width. For
        // example, a 1080x1920 screen with a 1920x1080 limit gives height 1080 and width 607. A
        // 1920x1080 screen with the same limit gives width 1280 (the cap) and height 720.
        if ((float)screenWidth / screenHeight < (float)maxWidth / maxHeight) {
            //输出比最大协商比小，说明是个竖屏，则以高为基准
            encodeHeight = countReferenceLength(screenHeight, maxHeight);
            encodeWidth = (int) (((float) screenWidth / screenHeight) * encodeHeight);
        } else {
            encodeWidth = countReferenceLength(screenWidth, maxWidth);
            encodeHeight = (int)((float)screenHeight / screenWidth * encodeWidth);
        }

        //这里必须保证8对齐
        encodeWidth = encodeWidth & ~7;
        // Clearing the low three bits rounds down to a multiple of 8, so 607 becomes 600.
        encodeHeight = encodeHeight & ~7;

        RLog.d(TAG, "getEncodeResolution, encodeWidth: " + encodeWidth + ", encodeHeight: " + encodeHeight);
        return new Resolution(encodeWidth, encodeHeight);
    }

    /**
     * Same computation as the overload above, but the caller passes the screen size instead of it
     * being read from SystemUtil.
     */
    public static Resolution getEncodeResolution(int maxWidth, int maxHeight, int screenWidth, int screenHeight) {
        if (maxWidth < MIN_SERVER_WIDTH) {
            maxWidth = MIN_SERVER_WIDTH;
        }

        if (maxHeight < MIN_SERVER_HEIGHT) {
            maxHeight = MIN_SERVER_HEIGHT;
        }
        int encodeWidth;
        int encodeHeight;

        if ((float)screenWidth / screenHeight < (float)maxWidth / maxHeight) {
            encodeHeight = countReferenceLength(screenHeight, maxHeight);
            encodeWidth = (int) (((float) screenWidth / screenHeight) * encodeHeight);
        } else {
            encodeWidth = countReferenceLength(screenWidth, maxWidth);
            encodeHeight = (int)((float)screenHeight / screenWidth * encodeWidth);
        }

        //这里必须保证8对齐
        encodeWidth = encodeWidth & ~7;
        encodeHeight = encodeHeight & ~7;

        RLog.d(TAG, "getEncodeResolution, encodeWidth: " + encodeWidth + ", encodeHeight: " + encodeHeight);
        return new Resolution(encodeWidth, encodeHeight);
    }

    /**
     * Set by initResolution; -1 means no encoder has been read yet, and reviseResolution checks
     * for that.
     */
    private static int maxWidth = -1;
    private static int maxHeight = -1;
    /**
     * Stays 0 until initialized; reviseResolution substitutes 16 while maxWidth or maxHeight is
     * unset.
     */
    private static int widthAlignment = 0;
    private static int heightAlignment = 0;

    /**
     * 初始化编码器的最大分辨率和对齐值
     */
    public static void initCodecLimit() {
        ArrayList<MediaCodecInfo> infos = getEncoderCodecInfos();
        // An empty list means no matching encoder, so initialization throws.
        if (infos.size() <= 0) {
            throw new RuntimeException("no supported MediaCodecInfo");
        }

        boolean initSuc = false;
        for (MediaCodecInfo info : infos) {
            RLog.i(TAG, "codecInfo.getName() " + info.getName() + " MIME_TYPE=" + MIME_TYPE );

            // Codecs whose name contains "google" are passed over in favour of others.
            if (info.getName().contains("google")) {
                RLog.i(TAG, info.getName() + " break");
                continue;
            }

            initSuc = initResolution(info);
            if (initSuc) {
                break;
            }
        }

        if (initSuc) {
            return;
        } else if(initResolution(infos.get(0))){
            return;
        }

        throw new RuntimeException("final init resolution fail");
    }

    /**
     * 计算编码器的最大可用值
     * @return false: 失败
     */
    private static boolean initResolution(final MediaCodecInfo codecInfo) {
        // The static fields are written only after the capabilities are non-null, so a false
        // return leaves them unchanged.
        MediaCodecInfo.VideoCapabilities capabilities =
                codecInfo.getCapabilitiesForType(MIME_TYPE).getVideoCapabilities();
        if (capabilities == null) {
            return false;
        }

        Range<Integer> widths = capabilities.getSupportedWidths();

        widthAlignment = capabilities.getWidthAlignment();
        heightAlignment = capabilities.getHeightAlignment();

        maxWidth = widths.getUpper();

        // maxHeight is the tallest height supported at the widest width, which can be below the
        // encoder's overall height limit.
        Range<Integer> supportedHeights = capabilities.getSupportedHeightsFor(maxWidth);
        maxHeight = supportedHeights.getUpper();

        RLog.i(TAG, "supported widths: " + widths);
        RLog.i(TAG, "maxWidth " + maxWidth + " supoorted height = " + supportedHeights);
        RLog.i(TAG, "supported maxWidth " + maxWidth);
        RLog.i(TAG, "supported maxHeight " + maxHeight);
        RLog.i(TAG, "widthAlignment " + widthAlignment);
        RLog.i(TAG, "heightAlignment " + heightAlignment);
        RLog.i(TAG, "initResolution : " + codecInfo.getName() + " suc");

        return true;
    }

    /**
     *  reviseResolution() 需要如下条件
     * @see #initCodecLimit()
     * @param desireWidth  期望的编码分辨率
     */
    public static Resolution reviseResolution(int desireWidth, int desireHeight) {
        // Odd requested sizes are rounded down to even, so 1921 becomes 1920.
        if ((desireWidth % 2) != 0) {
            desireWidth--;
        }
        if ((desireHeight % 2) != 0) {
            desireHeight--;
        }

        int screenWidth = SystemUtil.getRecentScreenWidth();
        int screenHeight = SystemUtil.getRecentScreenHeight();
        double screenRatio = screenWidth * 1.0 / screenHeight;

        int fitWidth = desireWidth < maxWidth ? desireWidth : maxWidth;
        int fitHeight = desireHeight < maxHeight ? desireHeight : maxHeight;

        if (maxWidth < 0 || maxHeight < 0) {
            //not init , fallback
            widthAlignment = 16;
            heightAlignment = 16;
            fitWidth = desireWidth;
            fitHeight = desireHeight;
        }

        int targetWidth = maxWidth;
        int targetHeight = maxHeight;
        // A non-positive desired size means the encoder maximum is the target.
        if (desireWidth > 0 && desireHeight > 0) {
            targetWidth = fitWidth;
            targetHeight = fitHeight;
        }


        // When the screen exceeds the target, one side is kept and the other is derived from the
        // screen ratio. For example, with alignment 16, a 2560x1280 screen and a 1920x1080 target
        // both exceed the target. The branch below computes 1920/2.0 = 960 for the height, which
        // fits, so the result is 1920x960.
        if (screenHeight > targetHeight || screenWidth > targetWidth) {

            if (screenWidth > targetWidth && screenHeight <= targetHeight) {
                targetHeight = (int) (targetWidth / screenRatio);
                targetHeight = targetHeight - (targetHeight % heightAlignment);
            } else if (screenHeight > targetHeight && screenWidth <= targetWidth) {
                targetWidth = (int) (targetHeight * screenRatio);
                targetWidth = targetWidth - (targetWidth % widthAlignment);
            } else {
                int tmpHeight = (int) (targetWidth / screenRatio);
                tmpHeight = tmpHeight - (tmpHeight % heightAlignment);
                // If the width-derived height overflows, the height is kept and the width is
                // derived from it instead.
                if (tmpHeight > targetHeight) {//target height is too small
                    int tmpWidth = (int) (targetHeight * screenRatio);
                    tmpWidth = tmpWidth - (tmpWidth % widthAlignment);
                    targetWidth = tmpWidth;
                } else {
                    targetHeight = tmpHeight;
                }
            }
        } else {
            // A screen that fits inside the target is encoded at its own size.
            targetWidth = screenWidth;
            targetHeight = screenHeight;
        }

        // Final rounding down to the encoder alignments applies on every path.
        targetWidth = targetWidth - (targetWidth % widthAlignment);
        targetHeight = targetHeight - (targetHeight % heightAlignment);

        return new Resolution(targetWidth, targetHeight);
    }

    public static Resolution getMirrorResolution(int lognEdgeMinLength, int shortEdgeMinLength) {
        // The smaller configured length, raised to at least MIN_SIZE, becomes the limit for the
        // screen's longer edge.
        int confMinLen = Math.min(lognEdgeMinLength, shortEdgeMinLength);
        if (confMinLen < MIN_SIZE) {
            confMinLen = MIN_SIZE;
        }
        int encodeWidth = 0;
        int encodeHeight = 0;

        int screenWidth = SystemUtil.getRecentScreenWidth();
        int screenHeight = SystemUtil.getRecentScreenHeight();

        //这里必须保证8对齐
        screenWidth = screenWidth & ~7;
        screenHeight = screenHeight & ~7;

        if (confMinLen > 0) {
            // True when the screen is taller than it is wide; the taller side is then treated as
            // the long edge.
            boolean isHorizontal = screenHeight > screenWidth;
            int longEdge = 0, shortEdge = 0;
            longEdge = isHorizontal ? screenHeight : screenWidth;
            shortEdge = isHorizontal ? screenWidth : screenHeight;
            if (longEdge > confMinLen) {
                // The short edge is scaled by the same factor, and adding 4 before clearing the
                // low bits rounds it to the nearest multiple of 8. A 2560x1440 screen with limit
                // 1080 gives (607 + 4) & ~7 = 608, so the result is 1080x608.
                shortEdge = ((shortEdge * confMinLen / longEdge) + 4) & ~7;
                longEdge = confMinLen;
            }

            encodeHeight = isHorizontal ? longEdge : shortEdge;
            encodeWidth = isHorizontal ? shortEdge : longEdge;
        }

        // Forces even dimensions on every path.
        if (encodeWidth % 2 == 1) {
            encodeWidth--;
        }

        if (encodeHeight % 2 == 1) {
            encodeHeight--;
        }

        return new Resolution(encodeWidth, encodeHeight);
    }

    private static ArrayList<MediaCodecInfo> getEncoderCodecInfos() {
        //get supported encoder codec info
        MediaCodecList fullCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        // Walks the full codec list by index and keeps only encoders whose lowercase name contains
        // "avc" or "h264" together with "encoder".
        int numCodecs = MediaCodecList.getCodecCount();

        ArrayList<MediaCodecInfo> mediaCodecInfoList = new ArrayList<>();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            if (isAvcCodecInfo(codecInfo.getName()) || isH264CodecInfo(codecInfo.getName())) {
                mediaCodecInfoList.add(codecInfo);
            }
        }
        return mediaCodecInfoList;
    }

    private static boolean isAvcCodecInfo(final String codecInfoName) {
        String name = codecInfoName.toLowerCase();
        return name.contains(AVC) && name.contains(ENCODER);
    }

    public static boolean isH264CodecInfo(final String codecInfoName) {
        String name = codecInfoName.toLowerCase();
        return name.contains(H264) && name.contains(ENCODER);
    }

    public static int getMaxLineLength() {
        return sMaxLineLength;
    }

    /**
     * Changes the cap for later getEncodeResolution calls; results that were already computed keep
     * their sizes.
     */
    public static void setMaxLineLength(int maxLineLength) {
        CodecLimit.sMaxLineLength = maxLineLength;
    }

    public static int getWidthAlignment() {
        return widthAlignment;
    }

    public static int getHeightAlignment() {
        return heightAlignment;
    }
}
