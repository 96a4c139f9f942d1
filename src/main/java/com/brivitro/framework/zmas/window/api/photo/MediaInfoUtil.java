/*
 * Describes a media file by asking the system MediaStore. queryInfoByPath checks that the file
 * exists, uses isPhoto to choose the image or the video lookup, and turns any thrown error into
 * null. Both lookups match the stored DATA column exactly against the path, read at most one row,
 * and fall back to File.length() when the stored size is unusable. The video lookup then reads a
 * micro thumbnail row by the video's _id.
 */
package com.brivitro.framework.zmas.window.api.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brivitro.framework.zmas.window.api.util.FileTypeUtils;

import java.io.File;

public class MediaInfoUtil {

    /**
     * 判断文件是否为图片格式（JPG、PNG、GIF、TIF、BMP）
     */
    public static boolean isPhoto(String imagePath) {
        String fileType = FileTypeUtils.getFileType(imagePath);
        // Six types count as photos, two of them PNG variants; any other result, including an
        // unrecognised type, yields false and sends queryInfoByPath to the video lookup.
        return TextUtils.equals(fileType, FileTypeUtils.FileType.JPG.getType())
                || TextUtils.equals(fileType, FileTypeUtils.FileType.PNG_6.getType())
                || TextUtils.equals(fileType, FileTypeUtils.FileType.PNG.getType())
                || TextUtils.equals(fileType, FileTypeUtils.FileType.GIF.getType())
                || TextUtils.equals(fileType, FileTypeUtils.FileType.TIF.getType())
                || TextUtils.equals(fileType, FileTypeUtils.FileType.BMP.getType());
    }

    /**
     * 根据文件路径按名获取信息
     */
    public static PhotoInfoBean queryInfoByPath(Context context, String path) {
        File file = new File(path);
        // A missing file returns null before any MediaStore query runs.
        if (!file.exists()) return null;
        try {
            if (isPhoto(file.getPath())) {
                // A VideoInfoBean is returned through the PhotoInfoBean result type, so it is a
                // subtype; the type field tells the two kinds apart.
                return queryPhotoInfoByName(context, path);
            } else {
                return queryVideoInfoByName(context, path);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据路径名称查询图片信息
     */
    private static PhotoInfoBean queryPhotoInfoByName(Context context, String path) throws Throwable {
        File file = new File(path);
        if (!file.exists()) return null;
        PhotoInfoBean photoInfoBean = new PhotoInfoBean();
        // Path and type are set before querying, so if no row matches, the bean still returns
        // them, with every other field left at its default.
        photoInfoBean.path = path;
        photoInfoBean.type = MediaType.PHOTO.getValue();
        String[] projection = new String[]{
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED
        };
        // The bound argument matches the stored DATA string exactly, so the same file spelled
        // differently, for example with a doubled separator, finds no row.
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{
                path
        };
        Cursor query = context.getApplicationContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null);
        // The loop breaks after its first pass, so only the first matching row is read, if any.
        while (query.moveToFirst()) {
            photoInfoBean.size = query.getInt(query.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
            // A stored size of zero or below is replaced by the on-disk byte count.
            if (photoInfoBean.size <= 0) {
                photoInfoBean.size = file.length();
            }
            photoInfoBean.pixelWidth = query.getInt(query.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
            photoInfoBean.pixelHeight = query.getInt(query.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
            photoInfoBean.creationDate = query.getLong(query.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
            photoInfoBean.modificationDate = query.getLong(query.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
            break;
        }
        query.close();
        return photoInfoBean;
    }

    /**
     * 根据路径名称查询视频信息
     */
    @SuppressLint("Range")
    private static VideoInfoBean queryVideoInfoByName(Context context, String path) throws Throwable {
        File file = new File(path);
        if (!file.exists()) return null;
        VideoInfoBean videoInfoBean = new VideoInfoBean();
        videoInfoBean.videoPath = path;
        videoInfoBean.type = MediaType.VIDEO.getValue();
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DURATION,
        };
        String selection = MediaStore.Video.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{
                path
        };
        // _id stays 0 when no video row matches, and the thumbnail lookup then searches for video
        // id 0.
        long _id = 0;
        Cursor query = context.getApplicationContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null);
        while (query.moveToFirst()) {
            _id = query.getLong(query.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            videoInfoBean.size = query.getLong(query.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
            // Unlike the photo lookup, only a negative size falls back to File.length(); a stored
            // 0 is kept.
            if (videoInfoBean.size < 0) {
                videoInfoBean.size = file.length();
            }
            videoInfoBean.creationDate = query.getLong(query.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
            videoInfoBean.modificationDate = query.getLong(query.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
            // DURATION is in milliseconds, and integer division truncates it to whole seconds,
            // e.g. 90500 becomes 90.
            videoInfoBean.duration = query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) / 1000;
            break;
        }
        query.close();

        //获取视频缩略图
        MediaStore.Video.Thumbnails.getThumbnail(context.getApplicationContext().getContentResolver(), _id, MediaStore.Video.Thumbnails.MICRO_KIND, null);

        // The getThumbnail call just above discards its result; it makes sure a MICRO_KIND
        // thumbnail exists before its row is queried here.
        String thumbnailProjection[] = new String[]{
                MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.WIDTH,
                MediaStore.Video.Thumbnails.HEIGHT
        };
        String thumbnailClause = MediaStore.Video.Thumbnails.VIDEO_ID + " = " + _id;
        Cursor thumbnailCursor = context.getApplicationContext().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbnailProjection, thumbnailClause, null, null);
        while (thumbnailCursor.moveToFirst()) {
            // path is overwritten with the thumbnail file's path while videoPath keeps the
            // video's, and pixelWidth and pixelHeight describe the thumbnail, not the video.
            videoInfoBean.path = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            videoInfoBean.pixelWidth = thumbnailCursor.getInt(thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.WIDTH));
            videoInfoBean.pixelHeight = thumbnailCursor.getInt(thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.HEIGHT));
            break;
        }
        thumbnailCursor.close();

        return videoInfoBean;
    }

}
