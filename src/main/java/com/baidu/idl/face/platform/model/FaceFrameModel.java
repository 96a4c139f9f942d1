/*
 * Holds one NV21 frame's size and bytes, and can fill itself with another frame turned 90 degrees
 * clockwise.
 */
package com.baidu.idl.face.platform.model;

/**
 * 一帧图像（NV21 亮度平面 + 色度平面）
 */
public class FaceFrameModel {

    private final int width;
    private final int height;
    private byte[] data;

    public FaceFrameModel(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    /**
     * 把 origin 顺时针旋转 90 度写入本帧（本帧宽高为 origin 的高宽）
     */
    public void rotate_90(FaceFrameModel origin) {
        if (origin == null || origin.data == null) {
            return;
        }
        int w = origin.width;
        int h = origin.height;
        byte[] src = origin.data;
        byte[] dst = new byte[src.length];
        int i = 0;
        for (int x = 0; x < w; x++) {
            // Each source column is read bottom to top to form one output row. Example: w=2, h=3,
            // rows [a b][c d][e f] give e c a f d b, which is rows [e c a][f d b].
            for (int y = h - 1; y >= 0; y--) {
                dst[i++] = src[y * w + x];
            }
        }
        int frame = w * h;
        i = frame;
        // The chroma plane holds h/2 rows of interleaved pairs, one pair per two columns, so each
        // pair moves together; the bounds check skips pairs that would fall outside either array.
        for (int x = 0; x + 1 < w; x += 2) {
            for (int y = h / 2 - 1; y >= 0; y--) {
                int index = frame + y * w + x;
                if (index + 1 < src.length && i + 1 < dst.length) {
                    dst[i++] = src[index];
                    dst[i++] = src[index + 1];
                }
            }
        }
        this.data = dst;
    }

    public byte[] getData() {
        return data;
    }
}
