/*
 * Models a reply whose DataBean describes one record with times, mode, rule name, user names,
 * status, sort, sequence and a list of RoutesBean entries. Each RoutesBean holds a channel name,
 * an int stat and a swipe time. The toString methods nest, so printing the reply prints the
 * DataBean, which prints its routes through listToString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

public class JIPTaskPatrolTaskDetailResp
{
  public String code;
  public DataBean data;
  public String errMsg;
  public boolean success;
  
  public JIPTaskPatrolTaskDetailResp() {}
  
  public JIPTaskPatrolTaskDetailResp(boolean success, String code, String errMsg, DataBean data)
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
   * A null data prints as "null"; otherwise the DataBean's text, including its routes list, is
   * embedded.
   */
  public String toString()
  {
    return "{success:" + success + ",code:" + code + ",errMsg:" + errMsg + ",data:" + data + "}";
  }
  
  public static class DataBean
  {
    public String endTime;
    public String id;
    /**
     * mode and seq are primitive ints, so the no-arg constructor leaves them at 0, while the
     * String fields and routes stay null.
     */
    public int mode;
    public String ruleName;
    public String userNames;
    public String stat;
    public String startTime;
    /**
     * The field is generic, but the constructor and setRoutes take a raw List, so element types
     * are not checked at compile time; listToString relies only on each element's toString.
     */
    public List<DataBean.RoutesBean> routes;
    public String sort;
    public int seq;
    
    public DataBean() {}
    
    /**
     * The ten arguments do not follow the field order, and swapping two String arguments such as
     * startTime and stat still compiles. The routes reference is stored as given.
     */
    public DataBean(String endTime, int mode, int seq, String sort, String ruleName, String userNames, String startTime, String stat, String id, List routes)
    {
      this.endTime = endTime;
      this.mode = mode;
      this.seq = seq;
      this.sort = sort;
      this.ruleName = ruleName;
      this.userNames = userNames;
      this.startTime = startTime;
      this.stat = stat;
      this.id = id;
      this.routes = routes;
    }
    
    public String getEndTime()
    {
      return endTime;
    }
    
    public String getId()
    {
      return id;
    }
    
    public int getMode()
    {
      return mode;
    }
    
    public List<DataBean.RoutesBean> getRoutes()
    {
      return routes;
    }
    
    public String getRuleName()
    {
      return ruleName;
    }
    
    public int getSeq()
    {
      return seq;
    }
    
    public String getSort()
    {
      return sort;
    }
    
    public String getStartTime()
    {
      return startTime;
    }
    
    public String getStat()
    {
      return stat;
    }
    
    public String getUserNames()
    {
      return userNames;
    }
    
    /**
     * Returns "[]" for a null or empty list. Otherwise it brackets each element's toString,
     * separated by commas, so two routes give "[{...},{...}]". A null element throws
     * NullPointerException at item.toString().
     */
    public String listToString(List list)
    {
      if ((list != null) && (list.size() != 0))
      {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        // The non-empty check above guarantees that at least one comma has been appended, so
        // removing the final character below always removes a separator.
        for (Object item : list)
        {
          buffer.append(item.toString());
          buffer.append(",");
        }
        // drop the trailing separator
        buffer.delete(buffer.length() - 1, buffer.length());
        buffer.append("]");
        return buffer.toString();
      }
      return "[]";
    }
    
    public void setEndTime(String endTime)
    {
      this.endTime = endTime;
    }
    
    public void setId(String id)
    {
      this.id = id;
    }
    
    public void setMode(int mode)
    {
      this.mode = mode;
    }
    
    public void setRoutes(List routes)
    {
      this.routes = routes;
    }
    
    public void setRuleName(String ruleName)
    {
      this.ruleName = ruleName;
    }
    
    public void setSeq(int seq)
    {
      this.seq = seq;
    }
    
    public void setSort(String sort)
    {
      this.sort = sort;
    }
    
    public void setStartTime(String startTime)
    {
      this.startTime = startTime;
    }
    
    public void setStat(String stat)
    {
      this.stat = stat;
    }
    
    public void setUserNames(String userNames)
    {
      this.userNames = userNames;
    }
    
    public String toString()
    {
      // Routes go through listToString rather than the List's own toString, so a null routes field
      // prints "[]" instead of "null".
      return "{endTime:" + endTime + ",mode:" + mode + ",seq:" + seq + ",sort:" + sort + ",ruleName:" + ruleName + ",userNames:" + userNames + ",startTime:" + startTime + ",stat:" + stat + ",id:" + id + ",routes:" + listToString(routes) + "}";
    }
    
    /**
     * A single route entry. Its stat is an int, unlike the String stat of DataBean, and it stays 0
     * after the no-arg constructor.
     */
    public static class RoutesBean
    {
      public String channelName;
      public int stat;
      public String swipeTime;
      
      public RoutesBean() {}
      
      public RoutesBean(String channelName, int stat, String swipeTime)
      {
        this.channelName = channelName;
        this.stat = stat;
        this.swipeTime = swipeTime;
      }
      
      public String getChannelName()
      {
        return channelName;
      }
      
      public int getStat()
      {
        return stat;
      }
      
      public String getSwipeTime()
      {
        return swipeTime;
      }
      
      public void setChannelName(String channelName)
      {
        this.channelName = channelName;
      }
      
      public void setStat(int stat)
      {
        this.stat = stat;
      }
      
      public void setSwipeTime(String swipeTime)
      {
        this.swipeTime = swipeTime;
      }
      
      public String toString()
      {
        // This text is what listToString places between the brackets, for example
        // {channelName:A,stat:1,swipeTime:t}.
        return "{channelName:" + channelName + ",stat:" + stat + ",swipeTime:" + swipeTime + "}";
      }
    }
  }
}
