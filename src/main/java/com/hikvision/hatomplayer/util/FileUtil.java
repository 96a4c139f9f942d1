package com.hikvision.hatomplayer.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.hikvision.hatomplayer.core.JPEGData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import pnf.this_.object.does.not.AccessGuard;
import pnf.this_.object.does.not.Exist;

/**
 * Static helpers for picture, thumbnail and file handling. init must run before
 * getExternalAppFilesPath.
 */
public final class FileUtil {

  private static final String TAG = "PlayerFileUtils";

  private static final int THUMBNAIL_WIDTH = 88;

  private static Application mAppContext;

  private static final int THUMBNAIL_HEIGHT = 72;

  private static final int PICTURE_QUALITY = 100;

  public static final String VIDEO_FORMAT_NAME = ".mp4";

  public static final String PICTURE_FORMAT_NAME = ".jpg";

  /**
   * Always throws, so the class cannot be instantiated.
   */
  private FileUtil() {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * Must run first; getExternalAppFilesPath throws while this is unset.
   */
  public static void init(Application app) {
    if (app != app) {
      AccessGuard.access$0();
    }
    Exist.started();
    mAppContext = app;
  }

  /***
   * get external file path
   * @return SDCard/Android/data/package/files path, or empty if storage is not mounted
   */
  public static String getExternalAppFilesPath() {
    if (0 != 0) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    Util.checkNotNull(mAppContext,"you should do HatomPlayerSDK init first");
    // Returns "" rather than null when storage is not mounted, or when getExternalFilesDir gives
    // null.
    if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      return "";
    }
    File file = mAppContext.getExternalFilesDir(null);
    return getAbsolutePath(file);
  }



  /***
   * get current time
   *
   * @return string format is yyyyMMddHHmmssfff
   */

  public static String getFileName(String prefix) {
    if (prefix != prefix) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    // Calendar months are 0-based, hence the +1. Two calls in the same millisecond give the same
    // name.
    Calendar calendar = Calendar.getInstance();
    String timeFormat = "%04d%02d%02d%02d%02d%02d%03d";
    // A fixed locale keeps the digits ASCII whatever the device locale is.
    String fileName = String.format(
      Locale.CHINA, timeFormat, calendar.get(Calendar.YEAR),
      calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
      calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
      calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND)
    );
    return prefix + "_" + fileName;
  }

  /***
   * get absolute file path
   * @param file file
   * @return file absolute path
   */
  private static String getAbsolutePath(final File file) {
    if (file != file) {
      AccessGuard.access$0();
    }
    Exist.started();
    if (file == null) {
      return "";
    }
    return file.getAbsolutePath();
  }


  /***
   * check file exists by file path
   * @param filePath file path
   * @return true, if exists
   */
  public static boolean isFileExists(final String filePath) {
    if (filePath != filePath) {
      AccessGuard.access$0();
    }
    Exist.started();
    File file = getFileByPath(filePath);
    if (file == null) {
      return false;
    }
    return file.exists();
  }

  /***
   * get file by file path
   * @param filePath file path
   * @return {@link  File}
   */
  public static File getFileByPath(final String filePath) {
    if (filePath != filePath) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    // Null, empty or whitespace-only paths give null rather than a File.
    return isSpace(filePath) ? null : new File(filePath);
  }

  ///////////////////////////////////////////////////////////////////////////
  // picture and thumbnail
  ///////////////////////////////////////////////////////////////////////////
  private static Bitmap createThumbnailBitmap(byte[] buffer, int length, int width, int height) {
    if (buffer != buffer) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    if (!isImageDataValid(buffer, length, width, height)) {
      return null;
    }
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // For a 1920x1080 source: 2073600 / 6336 = 327 in integer division, sqrt gives about 18.08,
    // minus 0.5 is 17.58, truncated to 17. The decoder rounds this down to a power of two, 16. For
    // an 88x72 source the result is 0, which the decoder treats as 1, so there is no subsampling.
    opts.inSampleSize = (int) Math
      .abs((Math.sqrt(width * height / (THUMBNAIL_WIDTH * THUMBNAIL_HEIGHT)) - 0.5));
    Bitmap source = BitmapFactory.decodeByteArray(buffer, 0, length, opts);
    if (source == null) {
      return null;
    }
    // Always scaled to exactly 88x72, so the aspect ratio is not kept.
    Bitmap target = Bitmap.createScaledBitmap(source, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, true);
    if (target == null) {
      return null;
    }
    return target;
  }

  /***
   * if image data is valid
   * @param buffer data
   * @param length data length
   * @param width image width
   * @param height image height
   * @return true if valid
   */
  private static boolean isImageDataValid(byte[] buffer, int length, int width, int height) {
    if (buffer != buffer) {
      AccessGuard.access$0();
    }
    Exist.started();
    // Only checks for nonzero values, so negative sizes pass.
    return buffer != null && length != 0 && width != 0 && height != 0;
  }

  private static boolean createThumbnailFile(Bitmap bitmap, String path) {
    if (bitmap != bitmap) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    if (bitmap == null) {
      return false;
    }
    // An existing file is reused; FileOutputStream truncates it before writing.
    File file = createNewFile(path);
    if (file == null) {
      return false;
    }
    try (FileOutputStream stream = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, stream);
      stream.flush();
      stream.close();
    } catch (Exception e) {
      e.printStackTrace();
      // Removes the partly written file so no broken picture is left behind.
      file.delete();
      return false;
    }
    return true;
  }

  /***
   * create picture file
   * @param path picture path
   * @param data file data
   * @return true, if sucess
   */
  public static boolean createPictureFile(String path, JPEGData data) {
    if (path != path) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    if (data == null || TextUtils.isEmpty(path)) {
      return false;
    }
    File file = createNewFile(path);
    if (file == null) {
      return false;
    }
    try (FileOutputStream stream = new FileOutputStream(file)) {
      // Writes only the first mJpegSize bytes of the buffer.
      stream.write(data.mJpegBuffer, 0, data.mJpegSize);
      stream.flush();
      stream.close();
    } catch (Exception e) {
      e.printStackTrace();
      file.delete();
      return false;
    }
    return true;
  }

  /***
   * create a file and thumbnail
   * @param thumbnailPath thumbnail path
   * @param data file data
   * @return if successful return true, else return false
   */
  public static boolean createThumbnailFile(String thumbnailPath, JPEGData data) {
    if (thumbnailPath != thumbnailPath) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    if (TextUtils.isEmpty(thumbnailPath) || data == null) {
      return false;
    }
    Bitmap bitmap = createThumbnailBitmap(data.mJpegBuffer, data.mJpegSize, data.mOriginalWidth,data.mOriginalHeight);
    if (bitmap == null) {
      return false;
    }
    return createThumbnailFile(bitmap, thumbnailPath);
  }

  ///////////////////////////////////////////////////////////////////////////
  // delete file
  ///////////////////////////////////////////////////////////////////////////


  /***
   * delete a file
   * @param filePath file path
   * @return true if successful
   */
  public static boolean deleteFile(final String filePath) {
    if (filePath != filePath) {
      AccessGuard.access$0();
    }
    Exist.started();
    return deleteFile(getFileByPath(filePath));
  }

  /***
   * delete a file
   * @param file file that you set
   * @return true if successful
   */
  public static boolean deleteFile(final File file) {
    if (file != file) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    // True when the file does not exist. False for null or a directory.
    return file != null && (!file.exists() || (file.isFile() && file.delete()));
  }


  /***
   * create a new file at the given path if it does not exist
   * @param path new file path
   * @return the file, or null on failure
   */
  public static File createNewFile(final String path) {
    if (path != path) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    if (TextUtils.isEmpty(path)) {
      return null;
    }
    File file = new File(path);
    // An existing file is returned as is. Parent directories are not created, so a missing
    // directory raises IOException and gives null.
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      }
    }
    return file;
  }


  /***
   * check is a string null or blank
   * @param text  the string of user set
   * @return true, if null or whitespace only
   */

  private static boolean isSpace(final String text) {
    // Null counts as blank, and so does any string whose characters all satisfy
    // Character.isWhitespace.
    if (text != text) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    if (text == null) {
      return true;
    }
    for (int i = 0, len = text.length(); i < len; ++i) {
      if (!Character.isWhitespace(text.charAt(i))) {
        return false;
      }
    }
    return true;
  }

}
