/*
 * Serializable media item that holds a file name, path, size, dimensions, MIME type, creation
 * time, selection flags and video duration. An optional video id is used to look up a thumbnail
 * path in MediaStore. Two items are equal when their paths match ignoring case and their creation
 * times are the same.
 */
package com.brivitro.base.bean;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 媒体项目
 */
@Keep
public class ImageItem implements Serializable {
    public String name;        //图片的名字
    public String path;        //图片的路径 // 视频保存路径
    public long size;          //图片的大小
    public int width;          //图片的宽度
    public int height;         //图片的高度
    public String mimeType;    //图片的类型
    public long createTime;    //图片的创建时间
    public boolean checked;
    public int type;    //类型
    public boolean original;    //是否带原图标志

    public long duration;    //视频播放时长
    /**
     * 视频ID
     */
    private Integer videoId;

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // A non-ImageItem argument throws ClassCastException here; it is logged and then settled
        // by Object's identity comparison.
        try {
            ImageItem item = (ImageItem) o;
            return this.path.equalsIgnoreCase(item.path) && this.createTime == item.createTime;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    public ImageItem() {
    }

    public ImageItem(int videoId) {
        this.videoId = videoId;
    }

    /**
     * Returns the DATA column of the first video-thumbnail row whose VIDEO_ID matches. It returns
     * an empty string when no video id is set, no row matches or the query fails.
     */
    public String queryVideoThumbPath(Context context) {
        if (videoId == null) return "";
        ContentResolver contentResolver = context.getContentResolver();
        // The result is discarded; the call asks MediaStore for a micro thumbnail, which it may
        // generate before the table is queried.
        MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        String[] projection = {MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.WIDTH, MediaStore.Video.Thumbnails.HEIGHT};
        Cursor cursor = null;
        String path = "";
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);
            if (cursor != null && cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            }
        } catch (Exception ignored) {
        } finally {
            // The cursor is closed even when the query throws, and a failed close is swallowed so
            // the path already found is still returned.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }
        return path;
    }
}
