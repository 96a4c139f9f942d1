package com.brivitro.framework.zmas.window.api.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

/**
 * Each getter falls back to a fixed value instead of throwing when the package lookup fails.
 */
public class AppUtils {
  /**
   * 获取应用名
   *
   * @param context 上下文 {@link Context}
   * @return 返回应用名
   */
  public static String getAppName(Context context) {
    String resultName = "";
    try {
      Resources resources = context.getResources();
      ApplicationInfo applicationInfo = getPackageInfo(context).applicationInfo;
      // The name is read through the label resource id, so it follows the current locale's
      // resources.
      resultName = resources.getString(applicationInfo.labelRes);
    } catch (PackageManager.NameNotFoundException | Resources.NotFoundException ignored) {
    }
    return resultName;
  }

  /**
   * 获取应用包信息
   *
   * @param context 上下文 {@link Context}
   * @return 返回应用包信息 {@link PackageInfo}
   */
  private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
    PackageManager packageManager = context.getPackageManager();
    return packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
  }

  /**
   * 获取应用的包名
   *
   * @param context 上下文 {@link Context}
   * @return 返回应用包名
   */
  public static String getPackageName(Context context) {
    // Empty string when the lookup fails.
    String resultName = "";
    try {
      PackageInfo packageInfo = getPackageInfo(context);
      resultName = packageInfo.packageName;
    } catch (PackageManager.NameNotFoundException ignored) {
    }
    return resultName;
  }

  /**
   * 获取版本号
   *
   * @param context 上下文 {@link Context}
   * @return 返回版本号
   */
  public static String getVersionCode(Context context) {
    // Falls back to "1" on any exception; otherwise the integer versionCode is returned as text,
    // e.g. 42 becomes "42".
    String versionName = "1";
    try {
      PackageInfo packageInfo = getPackageInfo(context);
      versionName = packageInfo.versionCode + "";
    } catch (Exception ignored) {
    }
    return versionName;
  }

  /**
   * 获取版本名
   *
   * @param context 上下文 {@link Context}
   * @return 返回版本名
   */
  public static String getVersionName(Context context) {
    // Falls back to "1.0.0" on any exception; a successful lookup returns versionName as is.
    String versionName = "1.0.0";
    try {
      PackageInfo packageInfo = getPackageInfo(context);
      versionName = packageInfo.versionName;
    } catch (Exception ignored) {
    }
    return versionName;
  }
}
