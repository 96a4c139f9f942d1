/*
 * Holds one page of to-do workflow entries as read from JSON: the outer object keeps the paging
 * figures (total, pageNum, pageSize, hasNextPage) beside a list of ListItem records, one per
 * entry. Each field is tied to its JSON key by @SerializedName, and every member is a plain getter
 * or setter with no checks or conversion. Every getter and both toString methods also write to the
 * shared static Exist.started, while constructors and setters only call Exist.started(), so
 * reading a bean has that side effect and writing one does not.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class WorkFlowToDoBean {

    /**
     * Count taken straight from the "total" key; nothing here checks it against the size of list
     * or against pageNum and pageSize.
     */
    @SerializedName("total")
    private int total;

    /**
     * Kept exactly as sent and never recomputed, so it can disagree with total, pageNum and
     * pageSize, for example total 25, pageSize 10, pageNum 3 with hasNextPage still true.
     */
    @SerializedName("hasNextPage")
    private boolean hasNextPage;

    /**
     * As a primitive it reads 0 when the key is absent and the no-arg constructor was used, which
     * callers cannot tell apart from a sent 0.
     */
    @SerializedName("pageSize")
    private int pageSize;

    /**
     * Stays null when the "list" key is absent, so callers must check for null before iterating,
     * not only for an empty list.
     */
    @SerializedName("list")
    private List<ListItem> list;

    /**
     * Default 0 when the key is missing, the same as pageSize, so a page number of 0 may just mean
     * the key was not sent.
     */
    @SerializedName("pageNum")
    private int pageNum;

    /**
     * Sets no fields, so an object built here has 0 and false in the primitives and null in list
     * until a setter or the JSON binding fills them.
     */
    public WorkFlowToDoBean() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }

    /**
     * Hands back the stored list object itself, so changes made through it by a caller also change
     * the list this bean holds.
     */
    public List<ListItem> getList() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        // This write to the shared static is the one thing getters and toString do beyond setters:
        // it stores 1 when Exist.enabled is true and 0 otherwise.
        Exist.started = Exist.enabled ? 1 : 0;
        return list;
    }

    public int getPageNum() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return pageNum;
    }

    public int getPageSize() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return pageSize;
    }

    public int getTotal() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return total;
    }

    /**
     * The "is" prefix follows the JavaBeans rule for boolean getters, which gives the odd name
     * isHasNextPage for the hasNextPage field.
     */
    public boolean isHasNextPage() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return hasNextPage;
    }

    /**
     * Like every setter here it stores the value without any check and leaves the other paging
     * fields as they are.
     */
    public void setHasNextPage(boolean hasNextPage) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.hasNextPage = hasNextPage;
    }

    /**
     * Keeps the reference passed in rather than a copy, and a null argument is stored as null.
     */
    public void setList(List<ListItem> list) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.list = list;
    }

    public void setPageNum(int pageNum) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.total = total;
    }

    /**
     * Quotes every value in single quotes under the label "Response", not the class name; with
     * total 3, hasNextPage false, pageSize 10, an empty list and pageNum 1 it gives Response{total
     * = '3',hasNextPage = 'false',pageSize = '10',list = '[]',pageNum = '1'}.
     */
    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The list part uses the list's own toString, so each element prints through
        // ListItem.toString, and a null list prints as 'null'.
        return
                "Response{" +
                        "total = '" + total + '\'' +
                        ",hasNextPage = '" + hasNextPage + '\'' +
                        ",pageSize = '" + pageSize + '\'' +
                        ",list = '" + list + '\'' +
                        ",pageNum = '" + pageNum + '\'' +
                        "}";
    }

    /**
     * Not declared static, so in Java code each ListItem is tied to an enclosing WorkFlowToDoBean
     * instance and must be created through one, as in outer.new ListItem().
     */
    public class ListItem {

        @SerializedName("nodeName")
        private String nodeName;

        @SerializedName("lastName")
        private String lastName;

        @SerializedName("receiveDate")
        private String receiveDate;

        /**
         * Held as text, so any sum or comparison with nodePassMinute needs the caller to parse
         * both strings first.
         */
        @SerializedName("nodePassHour")
        private String nodePassHour;

        /**
         * Apart from email-like text fields, the only numeric member of an entry; it is 0 when the
         * key is missing.
         */
        @SerializedName("userId")
        private int userId;

        @SerializedName("createDepart")
        private String createDepart;

        @SerializedName("receiveTime")
        private String receiveTime;

        @SerializedName("requestName")
        private String requestName;

        @SerializedName("workFlowName")
        private String workFlowName;

        /**
         * Unlike userId this identifier is kept as a String, so it is compared as text with
         * equals, not as a number.
         */
        @SerializedName("requestId")
        private String requestId;

        @SerializedName("nodePassMinute")
        private String nodePassMinute;

        @SerializedName("currentNodeType")
        private String currentNodeType;

        @SerializedName("creater")
        private String creater;

        @SerializedName("nodeId")
        private String nodeId;

        @SerializedName("email")
        private String email;

        /**
         * Fills nothing in, so every String field starts as null and userId as 0.
         */
        public ListItem() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
        }

        public String getCreateDepart() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return createDepart;
        }

        public String getCreater() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return creater;
        }

        public String getCurrentNodeType() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return currentNodeType;
        }

        public String getEmail() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return email;
        }

        public String getLastName() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return lastName;
        }

        public String getNodeId() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return nodeId;
        }

        public String getNodeName() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return nodeName;
        }

        public String getNodePassHour() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return nodePassHour;
        }

        public String getNodePassMinute() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return nodePassMinute;
        }

        public String getReceiveDate() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return receiveDate;
        }

        public String getReceiveTime() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return receiveTime;
        }

        public String getRequestId() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return requestId;
        }

        public String getRequestName() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return requestName;
        }

        /**
         * Returns the primitive, so callers see 0 both when the key was missing and when 0 was
         * sent.
         */
        public int getUserId() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return userId;
        }

        public String getWorkFlowName() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return workFlowName;
        }

        public void setCreateDepart(String createDepart) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.createDepart = createDepart;
        }

        public void setCreater(String creater) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.creater = creater;
        }

        public void setCurrentNodeType(String currentNodeType) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.currentNodeType = currentNodeType;
        }

        public void setEmail(String email) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.email = email;
        }

        public void setLastName(String lastName) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.lastName = lastName;
        }

        public void setNodeId(String nodeId) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.nodeId = nodeId;
        }

        public void setNodeName(String nodeName) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.nodeName = nodeName;
        }

        public void setNodePassHour(String nodePassHour) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.nodePassHour = nodePassHour;
        }

        public void setNodePassMinute(String nodePassMinute) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.nodePassMinute = nodePassMinute;
        }

        public void setReceiveDate(String receiveDate) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.receiveDate = receiveDate;
        }

        public void setReceiveTime(String receiveTime) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.receiveTime = receiveTime;
        }

        public void setRequestId(String requestId) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.requestId = requestId;
        }

        public void setRequestName(String requestName) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.requestName = requestName;
        }

        /**
         * Stores the value as given; negative or zero ids are accepted like any other.
         */
        public void setUserId(int userId) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.userId = userId;
        }

        public void setWorkFlowName(String workFlowName) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.workFlowName = workFlowName;
        }

        /**
         * Prints all fifteen fields in declaration order, each wrapped in single quotes, so a
         * missing nodeName shows as nodeName = 'null' and userId 7 shows as userId = '7'.
         */
        @Override
        public String toString() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return
                    "ListItem{" +
                            "nodeName = '" + nodeName + '\'' +
                            ",lastName = '" + lastName + '\'' +
                            ",receiveDate = '" + receiveDate + '\'' +
                            ",nodePassHour = '" + nodePassHour + '\'' +
                            ",userId = '" + userId + '\'' +
                            ",createDepart = '" + createDepart + '\'' +
                            ",receiveTime = '" + receiveTime + '\'' +
                            ",requestName = '" + requestName + '\'' +
                            ",workFlowName = '" + workFlowName + '\'' +
                            ",requestId = '" + requestId + '\'' +
                            ",nodePassMinute = '" + nodePassMinute + '\'' +
                            ",currentNodeType = '" + currentNodeType + '\'' +
                            ",creater = '" + creater + '\'' +
                            ",nodeId = '" + nodeId + '\'' +
                            ",email = '" + email + '\'' +
                            "}";
        }
    }
}
