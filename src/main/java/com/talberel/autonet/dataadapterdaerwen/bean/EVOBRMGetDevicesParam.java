/*
 * Holds the parameters of a device query: an organisation code, a list of device codes and a list
 * of integer categories. These are filled through the three-argument constructor or the setters
 * and read back through the getters. Two text forms are built from the same fields:
 * getUrlEncodedParam uses each list's own toString, while toString passes both lists through
 * listToString. Getters and both text methods also write the static Exist.started from
 * Exist.enabled, whereas constructors and setters only call Exist.started().
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.Iterator;
import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class EVOBRMGetDevicesParam
{
    public String orgCode;
    /**
     * The setter and constructor take a raw List, so the element types declared here are not
     * checked when a value is stored.
     */
    public List<String> deviceCodes;
    public List<Integer> categories;

    public EVOBRMGetDevicesParam()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
    }

    public List<Integer> getCategories()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return categories;
    }

    public List<String> getDeviceCodes()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return deviceCodes;
    }

    public String getOrgCode()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return orgCode;
    }

    /**
     * The lists are inserted in their own toString form, not through listToString.
     */
    public String getUrlEncodedParam()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // No percent-encoding is applied, and each pair ends in a newline. For example, orgCode A1
        // with an ArrayList of d1 and d2 and null categories gives "orgCode=A1\ndeviceCodes=[d1,
        // d2]\ncategories=null\n".
        return "orgCode=" + orgCode + "\ndeviceCodes=" + deviceCodes + "\ncategories=" + categories + "\n";
    }

    public String listToString(List list)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A null list and an empty list both give "[]", so the output cannot tell the two cases
        // apart.
        if ((list == null) || (list.size() == 0)) {
            return "[]";
        }
        // Each element is appended and followed by a comma. For [1, 2] the buffer reaches "[1,2,"
        // before its last character is cut, giving "[1,2]". The size check above guarantees there
        // is at least one comma to remove.
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            // A null element throws NullPointerException here, because toString is called on it
            // directly. Elements are joined with no spaces.
            buffer.append(item.toString());
            buffer.append(",");
        }
        // drop the trailing comma
        buffer.delete(buffer.length() - 1, buffer.length());
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * The raw parameter is stored as given, so a caller can pass a list of non-Integer elements
     * without a compile error. The stored reference is the caller's own list, so later changes to
     * it show through the getter.
     */
    public void setCategories(List categories)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.categories = categories;
    }

    public void setDeviceCodes(List deviceCodes)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.deviceCodes = deviceCodes;
    }

    public void setOrgCode(String orgCode)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.orgCode = orgCode;
    }

    public String toString()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Both lists go through listToString, so this differs from getUrlEncodedParam. For device
        // codes d1 and d2 it gives "deviceCodes:[d1,d2]" with no space, and a null list prints as
        // [] rather than null.
        return "{orgCode:" + orgCode + ",deviceCodes:" + listToString(deviceCodes) + ",categories:" + listToString(categories) + "}";
    }

    /**
     * The arguments are stored by reference in the same order as the fields. Both lists are raw,
     * so element types are not checked.
     */
    public EVOBRMGetDevicesParam(String orgCode, List deviceCodes, List categories)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.orgCode = orgCode;
        this.deviceCodes = deviceCodes;
        this.categories = categories;
    }
}
