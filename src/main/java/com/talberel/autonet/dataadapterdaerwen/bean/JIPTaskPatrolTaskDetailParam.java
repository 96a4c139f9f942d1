/*
 * Holds a userId and a recordId and renders them either as newline-terminated key=value lines or
 * as a braced debug string.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class JIPTaskPatrolTaskDetailParam
{
  public String recordId;
  public String userId;
  
  public JIPTaskPatrolTaskDetailParam() {}
  
  public JIPTaskPatrolTaskDetailParam(String userId, String recordId)
  {
    this.userId = userId;
    this.recordId = recordId;
  }
  
  public String getRecordId()
  {
    return recordId;
  }
  
  /**
   * The output order is fixed at userId then recordId, so "u" and "r" give
   * "userId=u\nrecordId=r\n", and an unset field prints as null.
   */
  public String getUrlEncodedParam()
  {
    return "userId=" + userId + "\n" + "recordId=" + recordId + "\n";
  }
  
  public String getUserId()
  {
    return userId;
  }
  
  public void setRecordId(String recordId)
  {
    this.recordId = recordId;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
  
  public String toString()
  {
    return "{userId:" + userId + ",recordId:" + recordId + "}";
  }
}
