/*
 * Disk helpers for images. isImageFile checks a file by decoding only its bounds. compressBitmap
 * re-encodes an image as JPEG, with the quality taken from a 0 to 1 rate, into the PhotoPicker
 * cache path or, failing that, getCacheDirPath. saveImage writes a caller's Bitmap at full quality
 * under a public Pictures/ZMAS folder, with a millisecond-stamped name. saveImageWithBitmap writes
 * it to a given path.
 */
package com.brivitro.framework.zmas.window.api.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.photo.PhotoPicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import util.ActivityFinisher;

public class BitmapUtils {

  /**
   * 判断文件是否为图片文件
   *
   * @param path 文件绝对路径，不能为空
   * @return 如果为图片文件返回true否则返回false
   */
  public static boolean isImageFile(String path) {
    boolean isImageFile = false;
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Only the header is read and no pixels are allocated; decodeFile sets outWidth to -1 when the
    // file cannot be decoded, which marks it as not an image.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    if (options.outWidth != -1) {
      isImageFile = true;
    }
    return isImageFile;
  }

  /**
   * 获得Bitmap缓存文件的目录路径。
   */
  public static String getCacheDirPath(Context context) {
    String cacheDirPath;
    // getExternalCacheDir returns null when external storage is unavailable, so the internal cache
    // is used instead; the ZWindow subfolder is not created here.
    if (context.getExternalCacheDir() != null) {
      cacheDirPath = context.getExternalCacheDir().getAbsolutePath();
    } else {
      cacheDirPath = context.getCacheDir().getAbsolutePath();
    }
    cacheDirPath = cacheDirPath + File.separator + "ZWindow";
    return cacheDirPath;
  }

  /**
   * 获得应用照片目录路径
   */
  public static String getImageCacheDirPath() {
    return Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ZMAS";
  }

  /**
   * 压缩bitmap
   * 返回图片压缩后保存的路径
   */
  public static String compressBitmap(String originBitmapPath, double rate) {
    if (TextUtils.isEmpty(originBitmapPath)) {
      return "";
    }
    // An empty path or missing file gives "", while a rate of 0 or less or a non-image file gives
    // the original path back unchanged.
    if (rate <= 0.0) {
      return originBitmapPath;
    }

    File originFile = new File(originBitmapPath);
    if(!originFile.exists()) {
      return "";
    }
    if (!isImageFile(originBitmapPath)) {
      return originBitmapPath;
    }
    // The rate maps to JPEG quality, e.g. 0.5 gives 50. Bitmap.compress rejects qualities above
    // 100 with an IllegalArgumentException, so rate must stay at most 1.0.
    int quality = (int) (rate * 100);
    Bitmap bitmap = BitmapFactory.decodeFile(originBitmapPath);
    String cacheDirPath = PhotoPicker.getInstance().getConfig().getCachePath();
    if (TextUtils.isEmpty(cacheDirPath)) {
      cacheDirPath = getCacheDirPath(ActivityFinisher.getContext());
    }

    File bitmapCacheFile = new File(cacheDirPath);
    if (!bitmapCacheFile.exists()) {
      // mkdir creates only the last path level and its result is ignored; if the directory still
      // does not exist, opening the stream throws FileNotFoundException and "" is returned.
      bitmapCacheFile.mkdir();
    }
    if (bitmap != null) {
      String cacheBitmapFileName = System.currentTimeMillis() + ".jpg";
      File cacheBitmap = new File(bitmapCacheFile, cacheBitmapFileName);
      FileOutputStream outputStream = null;
      try {
        outputStream = new FileOutputStream(cacheBitmap);
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        return "";
      } finally {
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        if (!bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }
      return cacheBitmap.getPath();
    }
    // Reached when decodeFile returned null.
    return "";
  }

  /**
   * 保存图片
   *
   * @param bitmap {@link Bitmap}
   */
  public static File saveImage(@NonNull Bitmap bitmap, @Nullable String tag) {
    File cacheBitmapFile = new File(getImageCacheDirPath());
    if (!cacheBitmapFile.exists()) {
      // mkdirs creates every missing level of Pictures/ZMAS.
      cacheBitmapFile.mkdirs();
    }
    String cacheBitmapFileName = System.currentTimeMillis() + ".jpg";
    if (tag != null) {
      // With a tag, the name becomes tag_<millis>.jpg.
      cacheBitmapFileName = tag + "_" + cacheBitmapFileName;
    }
    File cacheBitmap = new File(cacheBitmapFile, cacheBitmapFileName);
    FileOutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(cacheBitmap);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return null;
    } finally {
      // flush and close sit in separate try blocks so that close still runs after a failed flush;
      // the caller's bitmap is not recycled.
      if (outputStream != null) {
        try {
          outputStream.flush();
        } catch (IOException e) {
          e.printStackTrace();
        }
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return cacheBitmap;
  }

  /**
   * 保存图片
   *
   * @param bitmap   {@link Bitmap}
   * @param fileName {@link String}
   */
  public static String saveImageWithBitmap(@NonNull Bitmap bitmap, @NonNull String fileName) {
    if (TextUtils.isEmpty(fileName)) {
      return fileName;
    }
    FileOutputStream fileOutputStream = null;
    try {
      File cacheBitmap = new File(fileName);
      // Missing parent directories are created; a bare file name with no parent skips this step.
      if (cacheBitmap.getParentFile() != null && !cacheBitmap.getParentFile().exists()) {
        cacheBitmap.getParentFile().mkdirs();
      }
      fileOutputStream = new FileOutputStream(cacheBitmap);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
      fileOutputStream.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // fileName is returned whether or not the write succeeded, because every exception above is
    // only printed.
    return fileName;
  }
}
