/*
 * Wraps one subscribeStatus string and renders it either as a single newline-terminated key=value
 * line or as a braced debug string.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class ExpressvtalkPhonesetUserSubscribeStatusParam
{
  public String subscribeStatus;
  
  public ExpressvtalkPhonesetUserSubscribeStatusParam() {}
  
  public ExpressvtalkPhonesetUserSubscribeStatusParam(String subscribeStatus)
  {
    this.subscribeStatus = subscribeStatus;
  }
  
  public String getSubscribeStatus()
  {
    return subscribeStatus;
  }
  
  /**
   * The value is appended unescaped, so "1" yields "subscribeStatus=1\n" and a null field yields
   * "subscribeStatus=null\n".
   */
  public String getUrlEncodedParam()
  {
    return "subscribeStatus=" + subscribeStatus + "\n";
  }
  
  public void setSubscribeStatus(String subscribeStatus)
  {
    this.subscribeStatus = subscribeStatus;
  }
  
  public String toString()
  {
    return "{subscribeStatus:" + subscribeStatus + "}";
  }
}
