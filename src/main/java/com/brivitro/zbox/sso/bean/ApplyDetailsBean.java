/*
 * Carries the details of one request form: nine text fields about the request and its creator,
 * plus a list of nested WorkflowRequestLogsBean entries with fourteen text fields each. Values
 * enter only through the setters and leave through the getters, stored and returned as given with
 * no parsing, checks or copies, so a field never set reads as null. Every method calls
 * Exist.started(). Getters and toString also assign Exist.started from Exist.enabled, while
 * setters and constructors do not, so reading and printing touch that shared static state and
 * writing does not.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F6067391d;

/**
 * 描述: 申请单详情数据封装
 */
@Keep
public class ApplyDetailsBean {

    /**
     * Raw text; no code here compares it against a fixed set of request types.
     */
    private String requestType;
    private String departmentName;
    /**
     * Kept as text exactly as set; this class neither parses nor formats it, so any date handling
     * belongs to whoever reads the bean.
     */
    private String createTime;
    private String creatorId;
    private String creatorName;
    /**
     * Only an identifier string, with no format or emptiness check.
     */
    private String requestId;
    private String requestName;
    /**
     * replaceDate and replaceTime are two independent strings; nothing here joins them or checks
     * that they agree.
     */
    private String replaceDate;
    private String replaceTime;
    /**
     * The getter hands out, and the setter takes, this very list instance, so changes made through
     * either reference show up in the bean.
     */
    private List<WorkflowRequestLogsBean> workflowRequestLogs;

    /**
     * Leaves every field null; a bean is filled only through the setters below.
     */
    public ApplyDetailsBean() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
    }

    /**
     * Like each getter in this class, returns the field as stored, or null if it was never set,
     * after assigning Exist.started from Exist.enabled.
     */
    public String getCreateTime() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return createTime;
    }

    public String getCreatorId() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return creatorId;
    }

    public String getCreatorName() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return creatorName;
    }

    public String getDepartmentName() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return departmentName;
    }

    /**
     * Returns only the date part as stored; pair it with getReplaceTime to get both values.
     */
    public String getReplaceDate() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return replaceDate;
    }

    public String getReplaceTime() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return replaceTime;
    }

    public String getRequestId() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return requestId;
    }

    public String getRequestName() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return requestName;
    }

    public String getRequestType() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return requestType;
    }

    /**
     * Returns the live list, not a copy. Adding or removing entries through it changes what later
     * calls and toString see. Returns null if the list was never set.
     */
    public List<WorkflowRequestLogsBean> getWorkflowRequestLogs() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return workflowRequestLogs;
    }

    /**
     * Stores the value as given, with no trimming or validation; both null and empty strings are
     * accepted. Unlike the getters, the setters do not reassign Exist.started.
     */
    public void setCreateTime(String createTime) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.createTime = createTime;
    }

    public void setCreatorId(String creatorId) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.creatorName = creatorName;
    }

    public void setDepartmentName(String departmentName) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.departmentName = departmentName;
    }

    public void setReplaceDate(String replaceDate) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.replaceDate = replaceDate;
    }

    public void setReplaceTime(String replaceTime) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.replaceTime = replaceTime;
    }

    /**
     * Any string is kept, including one that duplicates another bean's requestId; no uniqueness is
     * enforced here.
     */
    public void setRequestId(String requestId) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.requestId = requestId;
    }

    public void setRequestName(String requestName) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.requestName = requestName;
    }

    public void setRequestType(String requestType) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.requestType = requestType;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it, so later changes the caller
     * makes to that list are visible through this bean.
     */
    public void setWorkflowRequestLogs(List<WorkflowRequestLogsBean> workflowRequestLogs) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.workflowRequestLogs = workflowRequestLogs;
    }

    @Override
    public String toString() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Wraps every string field in single quotes, so an unset field prints as 'null' with the
        // quotes. The list prints unquoted through its own toString, which for standard lists
        // shows each entry's toString inside brackets, e.g.
        // workflowRequestLogs=[WorkflowRequestLogsBean{...}].
        return "ApplyDetailsBean{" +
                "requestType='" + requestType + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", creatorId='" + creatorId + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", requestId='" + requestId + '\'' +
                ", requestName='" + requestName + '\'' +
                ", replaceDate='" + replaceDate + '\'' +
                ", replaceTime='" + replaceTime + '\'' +
                ", workflowRequestLogs=" + workflowRequestLogs +
                '}';
    }

    /**
     * One entry of workflowRequestLogs, using the same plain get/set pattern and the same Exist
     * calls as the outer class. As a static nested class it holds no reference to an
     * ApplyDetailsBean and can be created on its own.
     */
    public static class WorkflowRequestLogsBean {

        private String id;
        private String nodeId;
        private String nodeName;
        /**
         * operateDate and operateTime are separate strings, so code that needs a single moment
         * must combine them itself.
         */
        private String operateDate;
        private String operateTime;
        private String operateType;
        private String operatorDept;
        private String operatorId;
        private String operatorName;
        private String remark;
        /**
         * signDocHtmls, signWorkFlowHtmls and annexDocHtmls are plain strings; nothing here
         * parses, escapes or checks their contents.
         */
        private String signDocHtmls;
        private String signWorkFlowHtmls;
        private String annexDocHtmls;
        /**
         * A single string, not a list; this class does no splitting of it into separate entries.
         */
        private String receivedPersons;

        /**
         * Creates an entry with all fourteen fields null.
         */
        public WorkflowRequestLogsBean() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
        }

        /**
         * Returns the stored string unchanged, or null if it was never set, after assigning
         * Exist.started from Exist.enabled.
         */
        public String getAnnexDocHtmls() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return annexDocHtmls;
        }

        /**
         * The id is only text; nothing here checks that it is unique within the enclosing list.
         */
        public String getId() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return id;
        }

        public String getNodeId() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return nodeId;
        }

        public String getNodeName() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return nodeName;
        }

        public String getOperateDate() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return operateDate;
        }

        public String getOperateTime() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return operateTime;
        }

        public String getOperateType() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return operateType;
        }

        public String getOperatorDept() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return operatorDept;
        }

        public String getOperatorId() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return operatorId;
        }

        public String getOperatorName() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return operatorName;
        }

        public String getReceivedPersons() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return receivedPersons;
        }

        public String getRemark() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return remark;
        }

        public String getSignDocHtmls() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return signDocHtmls;
        }

        public String getSignWorkFlowHtmls() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return signWorkFlowHtmls;
        }

        /**
         * Stores the value as given, accepting null and empty strings, and does not reassign
         * Exist.started.
         */
        public void setAnnexDocHtmls(String annexDocHtmls) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.annexDocHtmls = annexDocHtmls;
        }

        public void setId(String id) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.id = id;
        }

        public void setNodeId(String nodeId) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.nodeId = nodeId;
        }

        public void setNodeName(String nodeName) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.nodeName = nodeName;
        }

        public void setOperateDate(String operateDate) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.operateDate = operateDate;
        }

        public void setOperateTime(String operateTime) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.operateTime = operateTime;
        }

        public void setOperateType(String operateType) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.operateType = operateType;
        }

        public void setOperatorDept(String operatorDept) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.operatorDept = operatorDept;
        }

        /**
         * No check links operatorId to operatorName or operatorDept; each is set independently.
         */
        public void setOperatorId(String operatorId) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.operatorId = operatorId;
        }

        public void setOperatorName(String operatorName) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.operatorName = operatorName;
        }

        public void setReceivedPersons(String receivedPersons) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.receivedPersons = receivedPersons;
        }

        public void setRemark(String remark) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.remark = remark;
        }

        public void setSignDocHtmls(String signDocHtmls) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.signDocHtmls = signDocHtmls;
        }

        public void setSignWorkFlowHtmls(String signWorkFlowHtmls) {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            this.signWorkFlowHtmls = signWorkFlowHtmls;
        }

        @Override
        public String toString() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // Prints annexDocHtmls first and the rest in alphabetical order of field name, not in
            // declaration order. An entry with only id "7" set prints annexDocHtmls='null',
            // id='7', nodeId='null' and so on.
            return "WorkflowRequestLogsBean{" +
                    "annexDocHtmls='" + annexDocHtmls + '\'' +
                    ", id='" + id + '\'' +
                    ", nodeId='" + nodeId + '\'' +
                    ", nodeName='" + nodeName + '\'' +
                    ", operateDate='" + operateDate + '\'' +
                    ", operateTime='" + operateTime + '\'' +
                    ", operateType='" + operateType + '\'' +
                    ", operatorDept='" + operatorDept + '\'' +
                    ", operatorId='" + operatorId + '\'' +
                    ", operatorName='" + operatorName + '\'' +
                    ", receivedPersons='" + receivedPersons + '\'' +
                    ", remark='" + remark + '\'' +
                    ", signDocHtmls='" + signDocHtmls + '\'' +
                    ", signWorkFlowHtmls='" + signWorkFlowHtmls + '\'' +
                    '}';
        }
    }
}
