/*
 * Public-field holder for device identity, screen and resolution sizes, and bar and safe-area
 * heights, printed through toString.
 */
package com.brivitro.framework.zmas.window.api.response;

public class ZMASDeviceInfoResult {
  // 系统版本号
  public String systemVersion;
  // 设备品牌
  public String brand;
  // 设备型号
  public String device;
  // 设备唯一id
  public String deviceId;
  // 屏幕宽(当前分辩率下)
  public int screenW;
  // 屏幕高（当前分辩率下）
  public int screenH;
  // 状态栏高度
  public int statusBarH;
  // 安全区域高度
  public int areaH;
  // 导航栏高度
  public int navigationH;
  // tabbar高度
  public int tabBarH;
  // 是否刘海屏
  public boolean isX;
  // 屏幕宽resolution
  public int resoluW;
  // 屏幕高resolution
  public int resoluH;

  @Override
  public String toString() {
    // Strings are wrapped in single quotes while the ints and isX print bare, so a null string
    // shows as 'null' and an unset int as 0.
    return "ZMASDeviceInfoResult{" +
            "systemVersion='" + systemVersion + '\'' +
            ", brand='" + brand + '\'' +
            ", device='" + device + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", screenW=" + screenW +
            ", screenH=" + screenH +
            ", statusBarH=" + statusBarH +
            ", areaH=" + areaH +
            ", navigationH=" + navigationH +
            ", tabBarH=" + tabBarH +
            ", isX=" + isX +
            ", resoluW=" + resoluW +
            ", resoluH=" + resoluH +
            '}';
  }
}
