/*
 * Carries a totalCount and a list of organization entries, each with orgCode, sort, name, hasData,
 * parentOrgCode and childNum. Fields are public and are stored by the setters and constructors
 * without checks. The class gives two text forms: getUrlEncodedParam writes key=value lines, and
 * toString writes a brace-delimited form whose results pass through listToString and each
 * ResultsBean's toString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class DevicesManagerCollectionOrganizationsAddParam {

    /**
     * Stored independently of results; nothing here keeps it equal to the size of the list.
     */
    public int totalCount;
    public List<ResultsBean> results;

    public DevicesManagerCollectionOrganizationsAddParam() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
    }

    public List<ResultsBean> getResults() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return results;
    }

    public int getTotalCount() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return totalCount;
    }

    /**
     * Builds two newline-terminated lines; for example, totalCount 3 with a null list gives
     * "totalCount=3\nresults=null\n". Values are appended as they are, with no percent-encoding.
     * The list goes through StringBuffer.append(Object), which uses the list's own toString rather
     * than listToString, so a null list prints "null" here but "[]" in toString.
     */
    public String getUrlEncodedParam() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        StringBuffer sb = new StringBuffer();
        sb.append("totalCount=");
        sb.append(totalCount);
        sb.append("\n");
        sb.append("results=");
        sb.append(results);
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Renders the same way as in the channel response: a null or empty list gives "[]", otherwise
     * the element strings are joined by commas, as in "[A,B]". Elements must be non-null because
     * each one is dereferenced.
     */
    public String listToString(List list) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (list==null||list.size()==0){
            return "[]";
        }else {
            // The list is non-empty on this branch, so the delete below always removes a comma and
            // not the opening bracket.
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (Object object : list){
                sb.append(object.toString());
                sb.append(",");
            }
            // drop the trailing separator
            sb.delete(sb.length()-1,sb.length());
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * Raw List parameter, so element types are not checked when the list is stored.
     */
    public void setResults(List results) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.results = results;
    }

    public void setTotalCount(int totalCount) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Unlike getUrlEncodedParam, a null results prints here as "[]".
        return "{" +
                "totalCount:" + totalCount +
                ",results:" + listToString(results) +
                "}";
    }

    public DevicesManagerCollectionOrganizationsAddParam(int totalCount, List results) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.totalCount = totalCount;
        this.results    = results;
    }

    /**
     * One organization entry, whose fields default to null, 0 or false until set. parentOrgCode
     * and childNum are stored as given, and nothing here checks them against other entries.
     */
    public static class ResultsBean {

        public String orgCode;
        public int sort;
        public String name;
        public boolean hasData;
        public String parentOrgCode;
        public int childNum;

        public ResultsBean() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
        }

        public int getChildNum() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return childNum;
        }

        public boolean getHasData() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return hasData;
        }

        public String getName() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return name;
        }

        public String getOrgCode() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return orgCode;
        }

        public String getParentOrgCode() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return parentOrgCode;
        }

        public int getSort() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return sort;
        }

        public void setChildNum(int childNum) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.childNum = childNum;
        }

        public void setHasData(boolean hasData) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.hasData = hasData;
        }

        public void setName(String name) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.name = name;
        }

        public void setOrgCode(String orgCode) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.orgCode = orgCode;
        }

        public void setParentOrgCode(String parentOrgCode) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.parentOrgCode = parentOrgCode;
        }

        public void setSort(int sort) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.sort = sort;
        }

        @Override
        public String toString() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // Strings print unquoted, and a null one prints as "null", so this output is for
            // reading rather than parsing.
            return "{" +
                    "orgCode:" + orgCode +
                    ",sort:" + sort +
                    ",name:" + name +
                    ",hasData:" + hasData +
                    ",parentOrgCode:" + parentOrgCode +
                    ",childNum:" + childNum +
                    "}";
        }

        /**
         * Arguments are assigned in declaration order, which matches the field order toString
         * uses.
         */
        public ResultsBean(String orgCode, int sort, String name, boolean hasData, String parentOrgCode, int childNum) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.orgCode        = orgCode;
            this.sort           = sort;
            this.name           = name;
            this.hasData        = hasData;
            this.parentOrgCode  = parentOrgCode;
            this.childNum       = childNum;
        }
    }
}
