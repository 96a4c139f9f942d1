/*
 * Holds a reply made of a success flag, a code, an error message and a nested DataBean that
 * carries one subscribeStatus string. Public fields and plain accessors let callers fill it either
 * by direct assignment or through the setters.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class ExpressvtalkPhonegetUserSubscribeStatusResp
{
  public String code;
  public DataBean data;
  public String errMsg;
  public boolean success;
  
  public ExpressvtalkPhonegetUserSubscribeStatusResp() {}
  
  /**
   * Arguments come in the order success, code, errMsg, data, which differs from the order the
   * fields are declared in, so positional callers must follow this signature.
   */
  public ExpressvtalkPhonegetUserSubscribeStatusResp(boolean success, String code, String errMsg, DataBean data)
  {
    this.success = success;
    this.code = code;
    this.errMsg = errMsg;
    this.data = data;
  }
  
  public String getCode()
  {
    return code;
  }
  
  public DataBean getData()
  {
    return data;
  }
  
  public String getErrMsg()
  {
    return errMsg;
  }
  
  public boolean getSuccess()
  {
    return success;
  }
  
  public void setCode(String code)
  {
    this.code = code;
  }
  
  public void setData(DataBean data)
  {
    this.data = data;
  }
  
  public void setErrMsg(String errMsg)
  {
    this.errMsg = errMsg;
  }
  
  public void setSuccess(boolean success)
  {
    this.success = success;
  }
  
  /**
   * The data object's own toString is nested in the output, and a null data prints as "null", so a
   * DataBean of "1" gives "...,data:{subscribeStatus:1}}".
   */
  public String toString()
  {
    return "{success:" + success + ",code:" + code + ",errMsg:" + errMsg + ",data:" + data + "}";
  }
  
  public static class DataBean
  {
    public String subscribeStatus;
    
    public DataBean() {}
    
    public DataBean(String subscribeStatus)
    {
      this.subscribeStatus = subscribeStatus;
    }
    
    public String getSubscribeStatus()
    {
      return subscribeStatus;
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
}
