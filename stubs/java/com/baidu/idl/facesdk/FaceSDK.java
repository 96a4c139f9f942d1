// Stands in for the licensed native face SDK (no registry serves it): no licence is ever granted here.
package com.baidu.idl.facesdk;

public class FaceSDK {

    public enum AlignMethodType { CDNN }

    public enum ParsMethodType { NOT_USE }

    public enum ImgType { ARGB }

    private static int sThreads = 1;

    /** The licence is checked by the native SDK; this stand-in holds no licence, so it never succeeds. */
    public static boolean isAuthoritySucceeded() {
        return false;
    }

    public static void setNumberOfThreads(int threads) {
        sThreads = threads;
    }

    /**
     * Converts an NV21 frame to ARGB pixels (rotation by angle 0/90/180/270, mirrored when flip is 1).
     */
    public static void getARGBFromYUVimg(byte[] yuv, int[] argb, int width, int height, int angle, int flip) {
        int frame = width * height;
        boolean swap = angle == 90 || angle == 270;
        int outW = swap ? height : width;
        int outH = swap ? width : height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int yy = yuv[y * width + x] & 0xff;
                int uvIndex = frame + (y >> 1) * width + (x & ~1);
                int v = uvIndex < yuv.length ? (yuv[uvIndex] & 0xff) - 128 : 0;
                int u = uvIndex + 1 < yuv.length ? (yuv[uvIndex + 1] & 0xff) - 128 : 0;
                int r = clamp(yy + (int) (1.402f * v));
                int g = clamp(yy - (int) (0.344f * u + 0.714f * v));
                int b = clamp(yy + (int) (1.772f * u));
                int ox;
                int oy;
                switch (angle) {
                    case 90: ox = height - 1 - y; oy = x; break;
                    case 180: ox = width - 1 - x; oy = height - 1 - y; break;
                    case 270: ox = y; oy = width - 1 - x; break;
                    default: ox = x; oy = y; break;
                }
                if (flip == 1) {
                    ox = outW - 1 - ox;
                }
                int index = oy * outW + ox;
                if (index < argb.length) {
                    argb[index] = 0xff000000 | (r << 16) | (g << 8) | b;
                }
            }
        }
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
