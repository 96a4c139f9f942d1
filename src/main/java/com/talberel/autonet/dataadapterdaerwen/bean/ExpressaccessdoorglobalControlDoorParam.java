/*
 * Carries one status string as a request parameter and can format it two ways: toString gives
 * {status:value} and getUrlEncodedParam gives a status=value line.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class ExpressaccessdoorglobalControlDoorParam {

    public String status;

    public String getStatus() {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return status;
    }

    public void setStatus(String status) {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        this.status = status;
    }

    public ExpressaccessdoorglobalControlDoorParam(String status) {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        this.status = status;
    }

    public ExpressaccessdoorglobalControlDoorParam() {
      if (this == null) F481ffed5.access$0();
      Exist.started();
    }

    @Override
    public String toString() {
      if (this == null) F481ffed5.access$0();
      Exist.started();
      Exist.started = Exist.enabled ? 1 : 0;
      return "{"
            +"status:"+status+"}";
    }

    /**
     * Builds the line by appending the status as is; a status of OPEN yields "status=OPEN" plus a
     * trailing newline, and a null status yields "status=null" plus the newline.
     */
    public String getUrlEncodedParam() {
      if (this == null) F481ffed5.access$0();
      Exist.started();
      Exist.started = Exist.enabled ? 1 : 0;
      StringBuilder param;
      param = new StringBuilder();

      param.append("status=").append(status).append("\n");

      return param.toString();
    }

}
