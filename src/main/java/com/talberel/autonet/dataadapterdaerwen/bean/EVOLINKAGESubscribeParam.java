/*
 * Holds the parameters of a linkage subscription request as a tree of plain beans. The root holds
 * one ParamBean, which holds a push flag, a list of MonitorsBean (each with a list of EventsBean)
 * and one SubsystemBean. Each level's toString writes its own fields as unquoted key:value pairs
 * inside braces and calls its children's toString, so rendering the root walks the whole tree.
 * getUrlEncodedParam wraps that text as a single param= line. Lists may be null or empty and then
 * render as [], but param and subsystem are dereferenced directly and must be set before
 * rendering.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

/**
 * 联动订阅消息
 */
public class EVOLINKAGESubscribeParam {

/**
     * param : {"pushStatus":true,"monitors":[{"monitorType":"sys:log","events":[{"category":"sys:log:arming"},{"category":"sys:log:source"}]}],"subsystem":{"subsystemType":1,"name":"","magic":""}}
     */

    public ParamBean param;
    /**
     * Leaves param null, so setParam must be called before toString, which dereferences it.
     */
    public EVOLINKAGESubscribeParam() {
    }
    @Override
    public String toString() {
        // For example, a ParamBean with pushStatus true, one monitor of type m with one event of
        // category c, and subsystem (1, n, g) renders as
        // {param:{pushStatus:true,monitors:[{monitorType:m,events:[{category:c}]}],subsystem:{subsystemType:1,name:n,magic:g}}}.
        return "{"
                + "param:" + param.toString()
                + "}";
    }
    public EVOLINKAGESubscribeParam(ParamBean param) {
        this.param = param;
    }
public ParamBean getParam() {
        return param;
    }
/**
 * Builds "param=" followed by ParamBean.toString and a newline; string concatenation turns a null
 * param into the text "param=null" instead of throwing.
 */
public String getUrlEncodedParam(){
        String ret = "";
        ret += "param=" + param;
        ret += "\n";
        return ret;
    }
    public void setParam(ParamBean param) {
        this.param = param;
    }
    /**
     * The payload carried under param; the field order in toString is pushStatus, monitors,
     * subsystem, whatever order the fields are declared in.
     */
    public static class ParamBean {
        public ParamBean() {
        }
        @Override
        public String toString() {
            // subsystem must be non-null here because its toString is called directly, while a
            // null monitors list is tolerated by listToString.
            return "{"
                    + "pushStatus:" + pushStatus
                    + ",monitors:" + listToString(monitors)
                    + ",subsystem:" + subsystem.toString()
                    + "}";
        }
        /**
         * The list is raw, so its element type is not checked; rendering only needs each element
         * to be non-null and have a toString.
         */
        public ParamBean(boolean pushStatus, List monitors, SubsystemBean subsystem) {
            this.pushStatus = pushStatus;
            this.monitors = monitors;
            this.subsystem = subsystem;
        }
        // Joins the elements' toString() into a bracketed, comma-separated list
        public String listToString(List ll){
            // Returning early also matters for the trimming step below: with no elements there is
            // no trailing comma, and the delete would remove the opening bracket.
            if (ll == null || ll.size() == 0){
                return "[]";
            }
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (Object lll : ll){
                // A null element throws here, since toString is called on each entry.
                sb.append(lll.toString() + ",");
            }
            // Drops the comma after the last element, e.g. "[a,b," becomes "[a,b" before the
            // closing bracket is added.
            sb.delete(sb.length() - 1, sb.length());
            sb.append("]");
            return sb.toString();
        }
        /**
         * pushStatus : true
         * monitors : [{"monitorType":"sys:log","events":[{"category":"sys:log:arming"},{"category":"sys:log:source"}]}]
         * subsystem : {"subsystemType":1,"name":"","magic":""}
         */

        public boolean pushStatus;
        public SubsystemBean subsystem;
        public List<MonitorsBean> monitors;

        public boolean getPushStatus() {
            return pushStatus;
        }

        public void setPushStatus(boolean pushStatus) {
            this.pushStatus = pushStatus;
        }

        public SubsystemBean getSubsystem() {
            return subsystem;
        }

        public void setSubsystem(SubsystemBean subsystem) {
            this.subsystem = subsystem;
        }

        public List<MonitorsBean> getMonitors() {
            return monitors;
        }

        /**
         * Accepts a raw List, so callers can pass a list of any element type without a
         * compile-time check.
         */
        public void setMonitors(List monitors) {
            this.monitors = monitors;
        }

        /**
         * One monitored source; its events list is rendered through this class's own copy of
         * listToString.
         */
        public static class MonitorsBean {
            public MonitorsBean() {
            }
            @Override
            public String toString() {
                return "{"
                        + "monitorType:" + monitorType
                        + ",events:" + listToString(events)
                        + "}";
            }
            public MonitorsBean(String monitorType, List events) {
                this.monitorType = monitorType;
                this.events = events;
            }
            // Joins the elements' toString() into a bracketed, comma-separated list
            public String listToString(List ll){
                // Same null, empty and trailing-comma handling as ParamBean.listToString; a null
                // events list renders as [].
                if (ll == null || ll.size() == 0){
                    return "[]";
                }
                StringBuffer sb = new StringBuffer();
                sb.append("[");
                for (Object lll : ll){
                    sb.append(lll.toString() + ",");
                }
                sb.delete(sb.length() - 1, sb.length());
                sb.append("]");
                return sb.toString();
            }
            /**
             * monitorType : sys:log
             * events : [{"category":"sys:log:arming"},{"category":"sys:log:source"}]
             */

            public String monitorType;
            public List<EventsBean> events;

            public String getMonitorType() {
                return monitorType;
            }

            public void setMonitorType(String monitorType) {
                this.monitorType = monitorType;
            }

            public List<EventsBean> getEvents() {
                return events;
            }

            /**
             * Raw List parameter, like setMonitors, so the event element type is not checked.
             */
            public void setEvents(List events) {
                this.events = events;
            }

            /**
             * Leaf of the tree holding a single category string; a null category renders as the
             * text null.
             */
            public static class EventsBean {
                public EventsBean() {
                }
                @Override
                public String toString() {
                    return "{"
                            + "category:" + category
                            + "}";
                }
                public EventsBean(String category) {
                    this.category = category;
                }
                /**
                 * category : sys:log:arming
                 */

                public String category;

                public String getCategory() {
                    return category;
                }

                public void setCategory(String category) {
                    this.category = category;
                }
            }
        }
    }

    /**
     * Declared directly inside the outer class, not inside ParamBean, and ParamBean refers to it
     * by that outer name.
     */
    public static class SubsystemBean {
        public SubsystemBean() {
        }
        @Override
        public String toString() {
            // String fields are written unquoted, so an empty name renders as "name:" followed
            // immediately by the next comma.
            return "{"
                    + "subsystemType:" + subsystemType
                    + ",name:" + name
                    + ",magic:" + magic
                    + "}";
        }
        public SubsystemBean(int subsystemType, String name, String magic) {
            this.subsystemType = subsystemType;
            this.name = name;
            this.magic = magic;
        }
        /**
         * subsystemType : 1
         * name :
         * magic :
         */

        public int subsystemType;
        public String name;
        public String magic;

        public int getSubsystemType() {
            return subsystemType;
        }

        public void setSubsystemType(int subsystemType) {
            this.subsystemType = subsystemType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMagic() {
            return magic;
        }

        public void setMagic(String magic) {
            this.magic = magic;
        }
    }

}
