/*
 * Models a device dictionary reply: a boolean success flag, a code, an error message and a data
 * part holding a list of dictionary entries. DictionariesBean carries one entry's twelve string
 * attributes, DataBean wraps a list of them, and the outer class wraps DataBean. Each level offers
 * getters, setters and an all-fields constructor. toString walks the same path downward: the outer
 * object calls DataBean.toString, which renders the list with listToString, which calls each
 * entry's toString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class ExpressdevicedictionaryResp {

    /**
     * A primitive boolean, so unlike the other fields it starts as false with the no-argument
     * constructor and can never be null.
     */
    public boolean success;
    public String code;
    public String errMsg;
    public DataBean data;

    public ExpressdevicedictionaryResp() { if (this == null) { F481ffed5.access$0(); } Exist.started();
    }

    public String getCode() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return code;
    }

    public DataBean getData() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public String getErrMsg() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return errMsg;
    }

    public boolean getSuccess() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return success;
    }

    public void setCode(String code) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.code = code;
    }

    public void setData(DataBean data) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.data = data;
    }

    public void setErrMsg(String errMsg) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.errMsg = errMsg;
    }

    public void setSuccess(boolean success) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.success = success;
    }

    @Override
    public String toString() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        // data.toString() is called directly, so data must be set first or a NullPointerException
        // follows. A null or empty dictionary list inside data is handled lower down and prints as
        // [].
        return "{success:" + this.success
                + ",code:" + this.code
                + ",errMsg:" + this.errMsg
                + ",data:" + this.data.toString()
                + "}";
    }

    /**
     * Stores the given DataBean reference itself, not a copy, so later changes made through that
     * reference show up in this object.
     */
    public ExpressdevicedictionaryResp(boolean success, String code, String errMsg, DataBean data) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }


    /**
     * Wraps the dictionary list. The list reference is kept exactly as passed in, so a caller that
     * keeps its own reference shares the list with this object.
     */
    public static class DataBean {
        public List<DictionariesBean> dictionaries;

        public DataBean() { if (this == null) { F481ffed5.access$0(); } Exist.started();
        }

        public List<DictionariesBean> getDictionaries() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
            return dictionaries;
        }

        /**
         * Renders any list as [e1,e2,...] using each element's own toString, with no spaces. Null
         * or empty input returns [] early. That return matters: the comma removal below assumes at
         * least one element was appended and would otherwise delete the opening bracket. Every
         * element must be non-null, because obj.toString() is called on each one.
         */
        public String listToString(List list) { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
            if (list == null || list.size() == 0) { return "[]"; }
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            // Example: two entries rendering as x and y build [x,y, in this loop, and the trim
            // plus the closing bracket then give [x,y].
            for (Object obj : list) { sb.append(obj.toString()).append(","); }
            // drop the trailing comma
            sb.delete(sb.length() - 1, sb.length());
            sb.append("]");
            return sb.toString();
        }

        /**
         * Takes a raw List, so the compiler does not check that its elements are DictionariesBean.
         * A list of another type is accepted here and fails with ClassCastException only where an
         * element is read as DictionariesBean.
         */
        public void setDictionaries(List dictionaries) { if (this == null) { F481ffed5.access$0(); } Exist.started();
            this.dictionaries = dictionaries;
        }

        @Override
        public String toString() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
            // Goes through listToString, so a null list prints as {dictionaries:[]} instead of
            // throwing.
            return "{dictionaries:" + listToString(this.dictionaries) + "}";
        }

        /**
         * Same unchecked raw-List assignment as setDictionaries, and the reference is stored as
         * given.
         */
        public DataBean(List dictionaries) { if (this == null) { F481ffed5.access$0(); } Exist.started();
            this.dictionaries = dictionaries;
        }

        /**
         * One dictionary entry. Every attribute is a String, including sort, status, allowEdit and
         * allowDelete, so ordering or true/false checks need explicit parsing. For example,
         * sorting on sort as text places 10 before 9.
         */
        public static class DictionariesBean {

            public String id;
            public String code;
            public String name;
            public String i18nName;
            public String param1;
            public String param2;
            public String sort;
            public String status;
            public String memo;
            public String typeCode;
            public String allowEdit;
            public String allowDelete;

            /**
             * Leaves all twelve fields null.
             */
            public DictionariesBean() { if (this == null) { F481ffed5.access$0(); } Exist.started();
            }

            public String getAllowDelete() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                return allowDelete;
            }

            public String getAllowEdit() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                return allowEdit;
            }

            public String getCode() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                return code;
            }

            public String getI18nName() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                return i18nName;
            }

            public String getId() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                return id;
            }

            public String getMemo() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                return memo;
            }

            public String getName() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                return name;
            }

            public String getParam1() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                return param1;
            }

            public String getParam2() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                return param2;
            }

            public String getSort() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                return sort;
            }

            public String getStatus() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                return status;
            }

            public String getTypeCode() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                return typeCode;
            }

            public void setAllowDelete(String allowDelete) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.allowDelete = allowDelete;
            }

            public void setAllowEdit(String allowEdit) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.allowEdit = allowEdit;
            }

            public void setCode(String code) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.code = code;
            }

            public void setI18nName(String i18nName) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.i18nName = i18nName;
            }

            public void setId(String id) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.id = id;
            }

            public void setMemo(String memo) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.memo = memo;
            }

            public void setName(String name) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.name = name;
            }

            public void setParam1(String param1) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.param1 = param1;
            }

            public void setParam2(String param2) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.param2 = param2;
            }

            public void setSort(String sort) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.sort = sort;
            }

            public void setStatus(String status) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.status = status;
            }

            public void setTypeCode(String typeCode) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.typeCode = typeCode;
            }

            @Override
            public String toString() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
                // Emits name:value pairs in declaration order. Values go in unquoted and
                // unescaped, and a null prints as null.
                return "{id:" + this.id
                        + ",code:" + this.code
                        + ",name:" + this.name
                        + ",i18nName:" + this.i18nName
                        + ",param1:" + this.param1
                        + ",param2:" + this.param2
                        + ",sort:" + this.sort
                        + ",status:" + this.status
                        + ",memo:" + this.memo
                        + ",typeCode:" + this.typeCode
                        + ",allowEdit:" + this.allowEdit
                        + ",allowDelete:" + this.allowDelete
                        + "}";
            }

            /**
             * Takes all twelve attributes by position in declaration order. Every parameter is a
             * String, so a misordered argument still compiles and lands in the wrong field.
             */
            public DictionariesBean(String id, String code, String name, String i18nName, String param1, String param2, String sort, String status, String memo, String typeCode, String allowEdit, String allowDelete) { if (this == null) { F481ffed5.access$0(); } Exist.started();
                this.id = id;
                this.code = code;
                this.name = name;
                this.i18nName = i18nName;
                this.param1 = param1;
                this.param2 = param2;
                this.sort = sort;
                this.status = status;
                this.memo = memo;
                this.typeCode = typeCode;
                this.allowEdit = allowEdit;
                this.allowDelete = allowDelete;
            }
        }
    }
}
