/*
 * Holds one page of work-plan to-do entries read from JSON: Gson fills the paging fields and a
 * list of ListItem records through the @SerializedName keys, and callers read them back through
 * the getters. The paging values are stored exactly as received, and nothing here computes or
 * checks them against each other or against the list. Every constructor, getter, setter and
 * toString first calls Exist.started(). Getters and toString also write into the static
 * Exist.started field, which is state shared by every bean in this package.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class WorkPlanTodoBean {

    /**
     * Record count as sent in the JSON. It is not derived from list.size(), so a page of 10 items
     * can carry a total of 25.
     */
    @SerializedName("total")
    private int total;
    /**
     * Taken as sent and never recomputed. With total 25, pageSize 10 and pageNum 3, the flag keeps
     * whatever the JSON said, even false on page 1.
     */
    @SerializedName("hasNextPage")
    private boolean hasNextPage;
    /**
     * Requested or returned page size. No lower bound is enforced, so 0 or a negative value is
     * kept as given.
     */
    @SerializedName("pageSize")
    private int pageSize;
    /**
     * Page index as sent. Nothing here fixes whether counting starts at 0 or 1.
     */
    @SerializedName("pageNum")
    private int pageNum;
    /**
     * The entries of this page, built by Gson as ListItem objects. This is null when the key is
     * missing or JSON null, so callers must check before iterating.
     */
    @SerializedName("list")
    private List<ListItem> list;

    /**
     * Leaves every field at its default until deserialization or the setters fill it.
     */
    public WorkPlanTodoBean() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this bean. The result
     * may be null.
     */
    public List<ListItem> getList() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        // Copies Exist.enabled into the static Exist.started as 1 or 0. Only getters and toString
        // in these files make this write; setters and constructors only call Exist.started().
        Exist.started = Exist.enabled ? 1 : 0;
        return list;
    }

    /**
     * Returns 0 when the JSON had no pageNum key.
     */
    public int getPageNum() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return pageNum;
    }

    /**
     * Returns 0 when the JSON had no pageSize key.
     */
    public int getPageSize() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return pageSize;
    }

    /**
     * Returns 0 when the JSON had no total key.
     */
    public int getTotal() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return total;
    }

    /**
     * Bean-style boolean getter whose name is "is" plus the field name. It returns false when the
     * key was absent.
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
     * Overwrites the flag without comparing it to total, pageSize or pageNum.
     */
    public void setHasNextPage(boolean hasNextPage) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.hasNextPage = hasNextPage;
    }

    /**
     * Keeps the caller's reference as is. Null is accepted, and later changes to the passed list
     * show up here.
     */
    public void setList(List<ListItem> list) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.list = list;
    }

    /**
     * No range check; any int, including 0 or negatives, is stored.
     */
    public void setPageNum(int pageNum) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.pageNum = pageNum;
    }

    /**
     * No range check; a size of 0 is stored and not rejected.
     */
    public void setPageSize(int pageSize) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.pageSize = pageSize;
    }

    /**
     * Accepts any int, even one smaller than the list's length.
     */
    public void setTotal(int total) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.total = total;
    }

    /**
     * Labels the output "Response", not the class name, and puts every value in single quotes.
     * Values appear in the order total, hasNextPage, pageSize, list, pageNum, so pageNum comes
     * after list, unlike the field order. For example, total 3, true, size 10, an empty list and
     * page 1 print as Response{total = '3',hasNextPage = 'true',pageSize = '10',list =
     * '[]',pageNum = '1'}. A null list prints as 'null'.
     */
    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        // Same shared static write as in the getters, done before the string is built.
        Exist.started = Exist.enabled ? 1 : 0;
        return "Response{" +
                "total = '" + total + '\'' +
                ",hasNextPage = '" + hasNextPage + '\'' +
                ",pageSize = '" + pageSize + '\'' +
                ",list = '" + list + '\'' +
                ",pageNum = '" + pageNum + '\'' +
                "}";
    }

    /**
     * One entry of the page. It is a non-static inner class, so code creating one directly needs
     * an enclosing instance (outer.new ListItem()). All 24 fields are Strings, so date, time, id
     * and flag values stay as raw text and are never parsed or validated here.
     */
    public class ListItem {

        @SerializedName("meetingMembers")
        private String meetingMembers;
        /**
         * Kept as text. Nothing here checks that it comes after effectRepeatStartDate.
         */
        @SerializedName("effectRepeatEndDate")
        private String effectRepeatEndDate;
        @SerializedName("endDate")
        private String endDate;
        @SerializedName("meetingRoomId")
        private String meetingRoomId;
        @SerializedName("meetingRoomName")
        private String meetingRoomName;
        /**
         * Stored separately from remindBefore and remindEndTime. Nothing links or converts the
         * three.
         */
        @SerializedName("remindBeforeTime")
        private String remindBeforeTime;
        @SerializedName("repeatStrategy")
        private String repeatStrategy;
        /**
         * A separate key from id, and no code here relates the two.
         */
        @SerializedName("meetingId")
        private String meetingId;
        @SerializedName("editStrategy")
        private String editStrategy;
        @SerializedName("effectRepeatStartDate")
        private String effectRepeatStartDate;
        @SerializedName("describes")
        private String describes;
        @SerializedName("callerName")
        private String callerName;
        /**
         * Separate from name; both are kept and neither falls back to the other.
         */
        @SerializedName("meetingName")
        private String meetingName;
        @SerializedName("remindEndTime")
        private String remindEndTime;
        @SerializedName("remindBefore")
        private String remindBefore;
        @SerializedName("name")
        private String name;
        /**
         * Start time and start date arrive as two separate strings (see startDate) and are never
         * combined here.
         */
        @SerializedName("startTime")
        private String startTime;
        @SerializedName("place")
        private String place;
        @SerializedName("id")
        private String id;
        @SerializedName("callerId")
        private String callerId;
        @SerializedName("endTime")
        private String endTime;
        /**
         * Held as a String, not a boolean, so whatever text the JSON carries is kept as sent.
         */
        @SerializedName("selectedUserContainCaller")
        private String selectedUserContainCaller;
        @SerializedName("startDate")
        private String startDate;
        /**
         * Raw status text. No set of allowed values is enforced.
         */
        @SerializedName("status")
        private String status;

        /**
         * Fields stay null until deserialization or the setters fill them.
         */
        public ListItem() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
        }

        /**
         * This getter and those below return the stored String as is, so a missing key yields
         * null. They do not substitute "" the way some ZTOADBean getters do.
         */
        public String getCallerId() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            // Same static Exist.started write as in the outer class getters.
            Exist.started = Exist.enabled ? 1 : 0;
            return callerId;
        }

        public String getCallerName() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return callerName;
        }

        public String getDescribes() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return describes;
        }

        public String getEditStrategy() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return editStrategy;
        }

        public String getEffectRepeatEndDate() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return effectRepeatEndDate;
        }

        public String getEffectRepeatStartDate() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return effectRepeatStartDate;
        }

        public String getEndDate() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return endDate;
        }

        public String getEndTime() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return endTime;
        }

        /**
         * Returns the "id" key, which is distinct from meetingId.
         */
        public String getId() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return id;
        }

        public String getMeetingId() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return meetingId;
        }

        public String getMeetingMembers() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return meetingMembers;
        }

        public String getMeetingName() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return meetingName;
        }

        public String getMeetingRoomId() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return meetingRoomId;
        }

        public String getMeetingRoomName() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return meetingRoomName;
        }

        public String getName() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return name;
        }

        public String getPlace() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return place;
        }

        public String getRemindBefore() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return remindBefore;
        }

        public String getRemindBeforeTime() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return remindBeforeTime;
        }

        public String getRemindEndTime() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return remindEndTime;
        }

        public String getRepeatStrategy() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return repeatStrategy;
        }

        public String getSelectedUserContainCaller() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return selectedUserContainCaller;
        }

        public String getStartDate() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return startDate;
        }

        public String getStartTime() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return startTime;
        }

        public String getStatus() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return status;
        }

        /**
         * This setter and those below assign without validation. Null and empty strings are
         * accepted.
         */
        public void setCallerId(String callerId) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.callerId = callerId;
        }

        public void setCallerName(String callerName) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.callerName = callerName;
        }

        public void setDescribes(String describes) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.describes = describes;
        }

        public void setEditStrategy(String editStrategy) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.editStrategy = editStrategy;
        }

        public void setEffectRepeatEndDate(String effectRepeatEndDate) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.effectRepeatEndDate = effectRepeatEndDate;
        }

        public void setEffectRepeatStartDate(String effectRepeatStartDate) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.effectRepeatStartDate = effectRepeatStartDate;
        }

        public void setEndDate(String endDate) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.endDate = endDate;
        }

        public void setEndTime(String endTime) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.endTime = endTime;
        }

        public void setId(String id) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.id = id;
        }

        public void setMeetingId(String meetingId) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.meetingId = meetingId;
        }

        public void setMeetingMembers(String meetingMembers) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.meetingMembers = meetingMembers;
        }

        public void setMeetingName(String meetingName) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.meetingName = meetingName;
        }

        public void setMeetingRoomId(String meetingRoomId) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.meetingRoomId = meetingRoomId;
        }

        public void setMeetingRoomName(String meetingRoomName) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.meetingRoomName = meetingRoomName;
        }

        public void setName(String name) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.name = name;
        }

        public void setPlace(String place) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.place = place;
        }

        public void setRemindBefore(String remindBefore) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.remindBefore = remindBefore;
        }

        public void setRemindBeforeTime(String remindBeforeTime) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.remindBeforeTime = remindBeforeTime;
        }

        public void setRemindEndTime(String remindEndTime) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.remindEndTime = remindEndTime;
        }

        public void setRepeatStrategy(String repeatStrategy) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.repeatStrategy = repeatStrategy;
        }

        public void setSelectedUserContainCaller(String selectedUserContainCaller) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.selectedUserContainCaller = selectedUserContainCaller;
        }

        public void setStartDate(String startDate) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.startDate = startDate;
        }

        public void setStartTime(String startTime) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.startTime = startTime;
        }

        public void setStatus(String status) {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            this.status = status;
        }

        /**
         * Prints all 24 fields in declaration order, each wrapped in single quotes. A null field
         * appears as 'null', so an empty string '' and a missing value can be told apart. An entry
         * with only status "1" set prints status = '1' and 'null' for all the others.
         */
        @Override
        public String toString() {
            if (this == null) {
                Guard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return "ListItem{" +
                    "meetingMembers = '" + meetingMembers + '\'' +
                    ",effectRepeatEndDate = '" + effectRepeatEndDate + '\'' +
                    ",endDate = '" + endDate + '\'' +
                    ",meetingRoomId = '" + meetingRoomId + '\'' +
                    ",meetingRoomName = '" + meetingRoomName + '\'' +
                    ",remindBeforeTime = '" + remindBeforeTime + '\'' +
                    ",repeatStrategy = '" + repeatStrategy + '\'' +
                    ",meetingId = '" + meetingId + '\'' +
                    ",editStrategy = '" + editStrategy + '\'' +
                    ",effectRepeatStartDate = '" + effectRepeatStartDate + '\'' +
                    ",describes = '" + describes + '\'' +
                    ",callerName = '" + callerName + '\'' +
                    ",meetingName = '" + meetingName + '\'' +
                    ",remindEndTime = '" + remindEndTime + '\'' +
                    ",remindBefore = '" + remindBefore + '\'' +
                    ",name = '" + name + '\'' +
                    ",startTime = '" + startTime + '\'' +
                    ",place = '" + place + '\'' +
                    ",id = '" + id + '\'' +
                    ",callerId = '" + callerId + '\'' +
                    ",endTime = '" + endTime + '\'' +
                    ",selectedUserContainCaller = '" + selectedUserContainCaller + '\'' +
                    ",startDate = '" + startDate + '\'' +
                    ",status = '" + status + '\'' +
                    "}";
        }
    }
}
