/*
 * Holds the parsed reply to an alarm-type query as a three-level tree: a status code and
 * description, a DataBean with a list of GroupsBean, and in each group a list of AlarmTypesBean.
 * All fields are public, so callers and serializers can fill them directly or through the setters
 * and constructors. Each toString renders its own fields as brace-wrapped key:value text and
 * passes child lists to its local listToString, so calling toString on the top object walks the
 * whole tree. Every method first calls Exist.started(), and every getter, toString and
 * listToString also writes the shared static Exist.started field from Exist.enabled, so reading
 * values touches that shared state while setting them does not.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class BRMAlarmGetAlarmTypesResp {
    /**
     * Status value of the reply; as an int it stays 0 when the no-argument constructor is used and
     * nothing sets it.
     */
    public int code;
    public String desc;
    /**
     * Payload tree; it stays null after the no-argument constructor, which toString below does not
     * tolerate.
     */
    public DataBean data;

    public BRMAlarmGetAlarmTypesResp() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
    }

    /**
     * Stores the three values as given with no checks; data is kept by reference, so later changes
     * to the passed DataBean show through this reply.
     */
    public BRMAlarmGetAlarmTypesResp(int code, String desc, DataBean data) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.code = code;
        this.desc = desc;
        this.data = data;
    }

    public int getCode() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        // Each getter copies Exist.enabled into the static Exist.started as 1 or 0 before
        // returning, so a plain read changes state shared by every instance of these beans.
        Exist.started = Exist.enabled ? 1 : 0;
        return code;
    }

    public void setCode(int code) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.code = code;
    }

    public String getDesc() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return desc;
    }

    public void setDesc(String desc) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.desc = desc;
    }

    public DataBean getData() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public void setData(DataBean data) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.data = data;
    }

    @Override
    public String toString() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Calls data.toString() directly, so data must be non-null here or a NullPointerException
        // is thrown, while a null desc is concatenated and prints as null. Example: code 0, desc
        // ok and an empty group list give {code:0,desc:ok,data:{groups:[]}}.
        return "{" +
                "code:" + code +
                ",desc:" + desc +
                ",data:" + data.toString() +
                '}';
    }

    /**
     * Wraps the list of alarm-type groups inside the reply.
     */
    public static class DataBean {
        public List<GroupsBean> groups;

        public DataBean() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
        }

        /**
         * Takes a raw List, so the element type is not checked on assignment; a list holding
         * something other than GroupsBean only fails later where an element is used as a
         * GroupsBean.
         */
        public DataBean(List groups) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.groups = groups;
        }

        public List<GroupsBean> getGroups() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return groups;
        }

        public void setGroups(List groups) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.groups = groups;
        }

        /**
         * Renders a list as [a,b] from each element's toString; a null or empty list yields [] and
         * a null element throws NullPointerException.
         */
        public String listToString(List list) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            if(list == null || list.size() == 0){
                return "[]";
            }
            // Every element is followed by a comma and the last character is then removed:
            // elements x and y build [x,y, and the delete turns it into [x,y before the closing
            // bracket. The empty check above keeps this delete from removing the opening bracket.
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (Object obj : list) {
                sb.append(obj.toString()).append(",");
            }
            // drop the trailing separator
            sb.delete(sb.length()-1, sb.length());
            sb.append("]");
            return sb.toString();
        }

        @Override
        public String toString() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // groups goes through listToString rather than concatenation, so a null list prints as
            // [] instead of null.
            return "{" +
                    "groups:" + listToString(groups) +
                    '}';
        }

        /**
         * One named group and the alarm types that belong to it; its toString is what
         * DataBean.listToString emits for each group.
         */
        public static class GroupsBean {
            public String groupId;
            public String groupName;
            public List<AlarmTypesBean> alarmTypes;

            public GroupsBean() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
            }

            /**
             * alarmTypes arrives as a raw List, so its elements are not checked against
             * AlarmTypesBean here.
             */
            public GroupsBean(String groupId, String groupName, List alarmTypes) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.groupId = groupId;
                this.groupName = groupName;
                this.alarmTypes = alarmTypes;
            }

            public String getGroupId() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return groupId;
            }

            public void setGroupId(String groupId) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.groupId = groupId;
            }

            public String getGroupName() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return groupName;
            }

            public void setGroupName(String groupName) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.groupName = groupName;
            }

            public List<AlarmTypesBean> getAlarmTypes() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return alarmTypes;
            }

            public void setAlarmTypes(List alarmTypes) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.alarmTypes = alarmTypes;
            }

            /**
             * Same rendering as DataBean.listToString, here applied to alarmTypes; each element's
             * toString supplies its own braces.
             */
            public String listToString(List list) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                if(list == null || list.size() == 0){
                    return "[]";
                }
                StringBuffer sb = new StringBuffer();
                sb.append("[");
                for (Object obj : list) {
                    sb.append(obj.toString()).append(",");
                }
                // drop the trailing separator
                sb.delete(sb.length()-1, sb.length());
                sb.append("]");
                return sb.toString();
            }

            @Override
            public String toString() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                // A null groupId or groupName prints as null through concatenation, while a null
                // alarmTypes prints as [] through listToString.
                return "{" +
                        "groupId:" + groupId +
                        ",groupName:" + groupName +
                        ",alarmTypes:" + listToString(alarmTypes) +
                        '}';
            }

            /**
             * Leaf of the tree: one alarm type with an id, a name and a free-text other field.
             */
            public static class AlarmTypesBean {
                public String alarmTypeId;
                public String alarmTypeName;
                public String other;

                public AlarmTypesBean() {
                    if (this == null) {
                        F481ffed5.access$0();
                    }
                    Exist.started();
                }

                /**
                 * Stores the three strings as given; none is checked or trimmed.
                 */
                public AlarmTypesBean(String alarmTypeId, String alarmTypeName, String other) {
                    if (this == null) {
                        F481ffed5.access$0();
                    }
                    Exist.started();
                    this.alarmTypeId = alarmTypeId;
                    this.alarmTypeName = alarmTypeName;
                    this.other = other;
                }

                public String getAlarmTypeId() {
                    if (this == null) {
                        F481ffed5.access$0();
                    }
                    Exist.started();
                    Exist.started = Exist.enabled ? 1 : 0;
                    return alarmTypeId;
                }

                public void setAlarmTypeId(String alarmTypeId) {
                    if (this == null) {
                        F481ffed5.access$0();
                    }
                    Exist.started();
                    this.alarmTypeId = alarmTypeId;
                }

                public String getAlarmTypeName() {
                    if (this == null) {
                        F481ffed5.access$0();
                    }
                    Exist.started();
                    Exist.started = Exist.enabled ? 1 : 0;
                    return alarmTypeName;
                }

                public void setAlarmTypeName(String alarmTypeName) {
                    if (this == null) {
                        F481ffed5.access$0();
                    }
                    Exist.started();
                    this.alarmTypeName = alarmTypeName;
                }

                public String getOther() {
                    if (this == null) {
                        F481ffed5.access$0();
                    }
                    Exist.started();
                    Exist.started = Exist.enabled ? 1 : 0;
                    return other;
                }

                public void setOther(String other) {
                    if (this == null) {
                        F481ffed5.access$0();
                    }
                    Exist.started();
                    this.other = other;
                }

                @Override
                public String toString() {
                    if (this == null) {
                        F481ffed5.access$0();
                    }
                    Exist.started();
                    Exist.started = Exist.enabled ? 1 : 0;
                    // All three fields are concatenated, so this leaf never throws on null fields;
                    // each null prints as null.
                    return "{" +
                            "alarmTypeId:"+alarmTypeId +
                            ",alarmTypeName:"+alarmTypeName +
                            ",other:"+other +
                            '}';
                }
            }
        }
    }
}
