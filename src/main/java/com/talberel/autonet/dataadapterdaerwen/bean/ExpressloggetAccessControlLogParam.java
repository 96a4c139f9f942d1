/*
 * Collects the criteria for an access-control log search: paging, a keyword, a list of channel
 * ids, event and sub-event types, card and person identifiers, a department and a time window.
 * Every field is a string except the channel list. Getters and setters give plain access to each
 * field, and the object can be built empty or from all thirteen values. Two text forms exist:
 * getUrlEncodedParam writes key=value lines, and toString writes a brace-delimited summary that
 * formats the channel list through listToString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class ExpressloggetAccessControlLogParam {
    /**
     * page and pagesize are text, not numbers. Nothing here checks that they parse or are
     * positive.
     */
    public String page;
    public String pagesize;
    public String keyWord;
    public List<String> channelIds;
    public String eventType;
    public String subeventType;
    public String cardNum;
    public String personNum;
    public String queryType;
    public String personName;
    public String departmentId;
    /**
     * beginTime and endTime are stored as given. No format, and no ordering between the two, is
     * enforced here.
     */
    public String beginTime;
    public String endTime;

    public ExpressloggetAccessControlLogParam() { if (this == null) { F481ffed5.access$0(); } Exist.started();
    }

    public String getBeginTime() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return beginTime;
    }

    public String getCardNum() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return cardNum;
    }

    public List<String> getChannelIds() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return channelIds;
    }

    public String getDepartmentId() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return departmentId;
    }

    public String getEndTime() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return endTime;
    }

    public String getEventType() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return eventType;
    }

    public String getKeyWord() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return keyWord;
    }

    public String getPage() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return page;
    }

    public String getPagesize() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return pagesize;
    }

    public String getPersonName() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return personName;
    }

    public String getPersonNum() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return personNum;
    }

    public String getQueryType() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return queryType;
    }

    public String getSubeventType() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return subeventType;
    }

    /**
     * Produces key=value lines separated by newlines, each ending in \n including the last, with
     * no percent-encoding. Null fields appear as null. channelIds uses the list's own toString
     * rather than listToString, so its exact format depends on the list implementation. Example:
     * page 1 and pagesize 20 start the text as page=1, a newline, then pagesize=20 and another
     * newline.
     */
    public String getUrlEncodedParam() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return "page=" + this.page
                + "\npagesize=" + this.pagesize
                + "\nkeyWord=" + this.keyWord
                + "\nchannelIds=" + this.channelIds
                + "\neventType=" + this.eventType
                + "\nsubeventType=" + this.subeventType
                + "\ncardNum=" + this.cardNum
                + "\npersonNum=" + this.personNum
                + "\nqueryType=" + this.queryType
                + "\npersonName=" + this.personName
                + "\ndepartmentId=" + this.departmentId
                + "\nbeginTime=" + this.beginTime
                + "\nendTime=" + this.endTime
                + "\n";
    }

    /**
     * Null or empty input gives []. Otherwise elements join as [a,b] with no spaces. The early
     * return keeps the comma trim from removing the opening bracket, and each element must be
     * non-null because its toString is called.
     */
    public String listToString(List list) { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        if (list == null || list.size() == 0) { return "[]"; }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // Example: channel ids 3 and 7 build [3,7, here, and the trim plus the closing bracket
        // then give [3,7].
        for (Object obj : list) { sb.append(obj.toString()).append(","); }
        // drop the trailing comma
        sb.delete(sb.length() - 1, sb.length());
        sb.append("]");
        return sb.toString();
    }

    public void setBeginTime(String beginTime) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.beginTime = beginTime;
    }

    public void setCardNum(String cardNum) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.cardNum = cardNum;
    }

    /**
     * A raw List is stored by reference with no check on its element type. Elements only need to
     * be non-null for toString to work.
     */
    public void setChannelIds(List channelIds) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.channelIds = channelIds;
    }

    public void setDepartmentId(String departmentId) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.departmentId = departmentId;
    }

    public void setEndTime(String endTime) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.endTime = endTime;
    }

    public void setEventType(String eventType) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.eventType = eventType;
    }

    public void setKeyWord(String keyWord) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.keyWord = keyWord;
    }

    public void setPage(String page) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.page = page;
    }

    public void setPagesize(String pagesize) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.pagesize = pagesize;
    }

    public void setPersonName(String personName) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.personName = personName;
    }

    public void setPersonNum(String personNum) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.personNum = personNum;
    }

    public void setQueryType(String queryType) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.queryType = queryType;
    }

    public void setSubeventType(String subeventType) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.subeventType = subeventType;
    }

    @Override
    public String toString() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        // Unlike getUrlEncodedParam, this formats channelIds through listToString. A null or empty
        // list shows as [] and a list of 3 and 7 shows as [3,7]. Other null fields print as null.
        return "{page:" + this.page
                + ",pagesize:" + this.pagesize
                + ",keyWord:" + this.keyWord
                + ",channelIds:" + listToString(this.channelIds)
                + ",eventType:" + this.eventType
                + ",subeventType:" + this.subeventType
                + ",cardNum:" + this.cardNum
                + ",personNum:" + this.personNum
                + ",queryType:" + this.queryType
                + ",personName:" + this.personName
                + ",departmentId:" + this.departmentId
                + ",beginTime:" + this.beginTime
                + ",endTime:" + this.endTime
                + "}";
    }

    /**
     * Thirteen positional arguments in declaration order. Twelve are Strings, so swapping two of
     * them, such as beginTime and endTime, still compiles. channelIds is a raw List stored by
     * reference, without copying and without element checks.
     */
    public ExpressloggetAccessControlLogParam(String page, String pagesize, String keyWord, List channelIds, String eventType, String subeventType, String cardNum, String personNum, String queryType, String personName, String departmentId, String beginTime, String endTime) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.page = page;
        this.pagesize = pagesize;
        this.keyWord = keyWord;
        this.channelIds = channelIds;
        this.eventType = eventType;
        this.subeventType = subeventType;
        this.cardNum = cardNum;
        this.personNum = personNum;
        this.queryType = queryType;
        this.personName = personName;
        this.departmentId = departmentId;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }
}
