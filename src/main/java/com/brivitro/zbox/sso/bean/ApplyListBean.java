/*
 * Holds one page of request-form summaries: the paging values pageNum, pageSize, total and
 * hasNextPage, plus a list of ListBean rows. Each row carries the same nine text fields as
 * ApplyDetailsBean, without the workflow logs. All values are set and read unchanged through
 * setters and getters, with no check that the numbers agree with each other or with the list's
 * size. Every method calls Exist.started(). Getters and toString also assign Exist.started from
 * Exist.enabled, while setters and constructors do not.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F6067391d;

/**
 * 描述: 申请单列表数据封装
 */
@Keep
public class ApplyListBean {

    /**
     * The int and boolean fields start at 0 and false, so an unfilled bean reports page 0, size 0,
     * total 0 and no next page.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Stored as given, never derived: with pageNum 2, pageSize 20 and total 45 it stays false
     * until setHasNextPage(true) is called.
     */
    private boolean hasNextPage;
    private int total;
    /**
     * The only field of this class that starts null, so callers that iterate getList() must handle
     * null.
     */
    private List<ListBean> list;

    public ApplyListBean() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
    }

    /**
     * Returns the same list instance the setter stored, not a copy, after assigning Exist.started
     * from Exist.enabled.
     */
    public List<ListBean> getList() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return list;
    }

    /**
     * Returns whatever number was last set, or 0 if none was set; no paging arithmetic happens
     * here.
     */
    public int getPageNum() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return pageNum;
    }

    public int getPageSize() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return pageSize;
    }

    public int getTotal() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return total;
    }

    public boolean isHasNextPage() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return hasNextPage;
    }

    /**
     * Does not reassign Exist.started, unlike the getters; the same holds for every setter in this
     * file.
     */
    public void setHasNextPage(boolean hasNextPage) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.hasNextPage = hasNextPage;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through this bean.
     */
    public void setList(List<ListBean> list) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.list = list;
    }

    /**
     * No range check: zero and negative page numbers are stored as given, and setPageSize behaves
     * the same way.
     */
    public void setPageNum(int pageNum) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.pageSize = pageSize;
    }

    /**
     * total is not compared with the list size; a total of 45 with a 20-row list is accepted
     * unchanged.
     */
    public void setTotal(int total) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.total = total;
    }

    @Override
    public String toString() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Numbers and the boolean print without quotes. The list prints through its own toString,
        // or as null if it is unset.
        return "ApplyListBean{" +
                "pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", hasNextPage=" + hasNextPage +
                ", total=" + total +
                ", list=" + list +
                '}';
    }

    /**
     * One row of the page. As a static nested class it can be built without an enclosing
     * ApplyListBean. Its fields match ApplyDetailsBean's text fields, but it has no
     * workflowRequestLogs list.
     */
    public static class ListBean {

        private String departmentName;
        private String createTime;
        private String creatorId;
        private String creatorName;
        private String requestType;
        private String requestId;
        private String requestName;
        /**
         * replaceDate and replaceTime are two separate strings; nothing here joins or checks them.
         */
        private String replaceDate;
        private String replaceTime;

        /**
         * All nine fields start null.
         */
        public ListBean() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
        }

        /**
         * Returns the stored text unchanged, or null if it was never set, after assigning
         * Exist.started from Exist.enabled.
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
         * Stores the value as given, accepting null or empty strings, and does not reassign
         * Exist.started.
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

        @Override
        public String toString() {
            if (this == null) {
                F6067391d.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // Prints the fields in declaration order, each inside single quotes, so an unset field
            // appears as 'null'.
            return "ListBean{" +
                    "departmentName='" + departmentName + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", creatorId='" + creatorId + '\'' +
                    ", creatorName='" + creatorName + '\'' +
                    ", requestType='" + requestType + '\'' +
                    ", requestId='" + requestId + '\'' +
                    ", requestName='" + requestName + '\'' +
                    ", replaceDate='" + replaceDate + '\'' +
                    ", replaceTime='" + replaceTime + '\'' +
                    '}';
        }
    }
}
