/*
 * Bundles a status filter, a page number, a page size and a user id, and renders them either as
 * newline-terminated key=value lines or as a braced debug string.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class JIPTaskPatrolTaskParam
{
  /**
   * pageNum and pageSize are ints, so an instance built with the no-arg constructor renders them
   * as 0 rather than null.
   */
  public int pageNum;
  public int pageSize;
  public String stat;
  public String userId;
  
  public JIPTaskPatrolTaskParam() {}
  
  public JIPTaskPatrolTaskParam(String stat, int pageNum, int pageSize, String userId)
  {
    this.stat = stat;
    this.pageNum = pageNum;
    this.pageSize = pageSize;
    this.userId = userId;
  }
  
  public int getPageNum()
  {
    return pageNum;
  }
  
  public int getPageSize()
  {
    return pageSize;
  }
  
  public String getStat()
  {
    return stat;
  }
  
  /**
   * Concatenation turns the ints into decimal text. A stat of "1", pageNum 2, pageSize 10 and
   * userId "u" give "stat=1\npageNum=2\npageSize=10\nuserId=u\n".
   */
  public String getUrlEncodedParam()
  {
    return "stat=" + stat + "\n" + "pageNum=" + pageNum + "\n" + "pageSize=" + pageSize + "\n" + "userId=" + userId + "\n";
  }
  
  public String getUserId()
  {
    return userId;
  }
  
  public void setPageNum(int pageNum)
  {
    this.pageNum = pageNum;
  }
  
  public void setPageSize(int pageSize)
  {
    this.pageSize = pageSize;
  }
  
  public void setStat(String stat)
  {
    this.stat = stat;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
  
  public String toString()
  {
    return "{stat:" + stat + ",pageNum:" + pageNum + ",pageSize:" + pageSize + ",userId:" + userId + "}";
  }
}
