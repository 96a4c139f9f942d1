/*
 * Carries four strings: a MAC address, a device type, a device token and a locale. It renders them
 * either as a block of key=value lines or as a braced debug string.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class ExpressvtalkPhonesetUserDeviceTokenParam
{
  public String deviceToken;
  public String deviceType;
  public String locale;
  public String macAddress;
  
  public ExpressvtalkPhonesetUserDeviceTokenParam() {}
  
  /**
   * Parameters come in the order macAddress, deviceType, deviceToken, locale, which is not the
   * order the fields are declared in.
   */
  public ExpressvtalkPhonesetUserDeviceTokenParam(String macAddress, String deviceType, String deviceToken, String locale)
  {
    this.macAddress = macAddress;
    this.deviceType = deviceType;
    this.deviceToken = deviceToken;
    this.locale = locale;
  }
  
  public String getDeviceToken()
  {
    return deviceToken;
  }
  
  public String getDeviceType()
  {
    return deviceType;
  }
  
  public String getLocale()
  {
    return locale;
  }
  
  public String getMacAddress()
  {
    return macAddress;
  }
  
  /**
   * Values are inserted without escaping and each pair ends with a newline. A macAddress of "m"
   * with every other field null gives
   * "macAddress=m\ndeviceType=null\ndeviceToken=null\nlocale=null\n".
   */
  public String getUrlEncodedParam()
  {
    return "macAddress=" + macAddress + "\n" + "deviceType=" + deviceType + "\n" + "deviceToken=" + deviceToken + "\n" + "locale=" + locale + "\n";
  }
  
  public void setDeviceToken(String deviceToken)
  {
    this.deviceToken = deviceToken;
  }
  
  public void setDeviceType(String deviceType)
  {
    this.deviceType = deviceType;
  }
  
  public void setLocale(String locale)
  {
    this.locale = locale;
  }
  
  public void setMacAddress(String macAddress)
  {
    this.macAddress = macAddress;
  }
  
  public String toString()
  {
    return "{macAddress:" + macAddress + ",deviceType:" + deviceType + ",deviceToken:" + deviceToken + ",locale:" + locale + "}";
  }
}
