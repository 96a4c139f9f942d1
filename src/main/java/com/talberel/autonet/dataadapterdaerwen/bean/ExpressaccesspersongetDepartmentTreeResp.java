/*
 * Holds the result of a department lookup: a success flag, a code, an error message and a DataBean
 * wrapping a list of DepartmentNodesBean entries. Each node carries its own id and name plus its
 * parent's id and name and a child count, so the hierarchy is expressed through parentId links
 * within a flat list rather than nested lists. Data flows in through setters or constructors and
 * out through getters or toString. Printing nests: the outer toString calls DataBean.toString,
 * which calls listToString, which calls each node's toString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class ExpressaccesspersongetDepartmentTreeResp {

    public boolean success;
    public String code;
    public String errMsg;
    public DataBean data;

    /**
     * As in every getter of this file, the method calls Exist.started() and then sets
     * Exist.started to 1 if Exist.enabled holds and to 0 otherwise; setters and constructors skip
     * that assignment.
     */
    public boolean getSuccess() {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return success;
    }

    public void setSuccess(boolean success) {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        this.success = success;
    }

    public String getCode() {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return code;
    }

    public void setCode(String code) {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        this.code = code;
    }

    public String getErrMsg() {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        this.errMsg = errMsg;
    }

    public DataBean getData() {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public void setData(DataBean data) {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        this.data = data;
    }

    public ExpressaccesspersongetDepartmentTreeResp(boolean success, String code, String errMsg,
        DataBean data) {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    /**
     * Leaves success false and code, errMsg and data null; toString then prints data:null instead
     * of calling DataBean.toString.
     */
    public ExpressaccesspersongetDepartmentTreeResp() {
      if (this == null) F481ffed5.access$0();
      Exist.started();
    }

    @Override
    public String toString() {
      if (this == null) F481ffed5.access$0();
      Exist.started();
      Exist.started = Exist.enabled ? 1 : 0;
      // For instance success true, code "0", errMsg null and a DataBean with no nodes produce
      // {success:true,code:0,errMsg:null,data:{departmentNodes:[]}}.
      return "{"
            +"success:"+success+","
            +"code:"+code+","
            +"errMsg:"+errMsg+","
            +"data:"+data+"}";
    }

    public static class DataBean {
        /**
         * The setter and the constructor store the caller's list reference directly, so later
         * changes to that list are visible through this bean.
         */
        public List<DepartmentNodesBean> departmentNodes;

        public List<DepartmentNodesBean> getDepartmentNodes() {
            if (this == null) F481ffed5.access$0();
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return departmentNodes;
        }

        public void setDepartmentNodes(List<DepartmentNodesBean> departmentNodes) {
            if (this == null) F481ffed5.access$0();
            Exist.started();
            this.departmentNodes = departmentNodes;
        }

        public DataBean(List<DepartmentNodesBean> departmentNodes) {
            if (this == null) F481ffed5.access$0();
            Exist.started();
            this.departmentNodes = departmentNodes;
        }

        public DataBean() {
            if (this == null) F481ffed5.access$0();
            Exist.started();
        }

        /**
         * Formats any list as [a,b,...] using each element's toString; null and empty input both
         * return [], so the two cases look the same in the output.
         */
        public String listToString(List list) {
            if (this == null) F481ffed5.access$0();
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            if (list == null || list.size()==0) {
                return "[]";
            }

            // The early return guarantees at least one element here, so removing the last
            // character below always removes a comma and never the opening bracket.
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            // Each element gets a comma appended. With two nodes A and B the buffer holds [A,B,
            // before the final comma is removed and ] is added, giving [A,B]. A null element makes
            // obj.toString() throw a NullPointerException.
            for (Object obj : list){
                sb.append((String)((obj.toString()))+",");
            }

            // drop the trailing separator
            sb.delete(sb.length()-1, sb.length());
            sb.append("]");

            return sb.toString();
        }

        @Override
        public String toString() {
          if (this == null) F481ffed5.access$0();
          Exist.started();
          Exist.started = Exist.enabled ? 1 : 0;
          return "{"
                +"departmentNodes:"+listToString(departmentNodes)+"}";
        }
        /**
         * Describes one department entry; childNum is held as a string, so any numeric use needs
         * parsing by the caller.
         */
        public static class DepartmentNodesBean {
            public String id;
            public String name;
            public String parentId;
            public String parentName;
            public String childNum;

            public String getId() {
                if (this == null) F481ffed5.access$0();
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return id;
            }

            public void setId(String id) {
                if (this == null) F481ffed5.access$0();
                Exist.started();
                this.id = id;
            }

            public String getName() {
                if (this == null) F481ffed5.access$0();
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return name;
            }

            public void setName(String name) {
                if (this == null) F481ffed5.access$0();
                Exist.started();
                this.name = name;
            }

            public String getParentId() {
                if (this == null) F481ffed5.access$0();
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return parentId;
            }

            public void setParentId(String parentId) {
                if (this == null) F481ffed5.access$0();
                Exist.started();
                this.parentId = parentId;
            }

            public String getParentName() {
                if (this == null) F481ffed5.access$0();
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return parentName;
            }

            public void setParentName(String parentName) {
                if (this == null) F481ffed5.access$0();
                Exist.started();
                this.parentName = parentName;
            }

            public String getChildNum() {
                if (this == null) F481ffed5.access$0();
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return childNum;
            }

            public void setChildNum(String childNum) {
                if (this == null) F481ffed5.access$0();
                Exist.started();
                this.childNum = childNum;
            }

            /**
             * Takes the five values in field order; because all five are strings, swapped
             * arguments still compile, so call sites must keep this order.
             */
            public DepartmentNodesBean(String id, String name, String parentId, String parentName,
                String childNum) {
                if (this == null) F481ffed5.access$0();
                Exist.started();
                this.id = id;
                this.name = name;
                this.parentId = parentId;
                this.parentName = parentName;
                this.childNum = childNum;
            }

            /**
             * Leaves all five fields null, and toString then prints each of them as null.
             */
            public DepartmentNodesBean() {
                if (this == null) F481ffed5.access$0();
                Exist.started();
            }

            @Override
            public String toString() {
              if (this == null) F481ffed5.access$0();
              Exist.started();
              Exist.started = Exist.enabled ? 1 : 0;
              // Fields are printed in declaration order with their values inserted unchanged, for
              // example {id:7,name:Sales,parentId:1,parentName:Root,childNum:0}.
              return "{"
                    +"id:"+id+","
                    +"name:"+name+","
                    +"parentId:"+parentId+","
                    +"parentName:"+parentName+","
                    +"childNum:"+childNum+"}";
            }
        }
    }
}
