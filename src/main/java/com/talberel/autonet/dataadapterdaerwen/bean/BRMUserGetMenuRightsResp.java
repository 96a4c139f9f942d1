/*
 * Holds a response made of an integer code, a text desc and a nested DataBean with two string
 * lists, menuRights and forbiddenMenus. The outer toString hands off to DataBean.toString, which
 * formats both lists through listToString into bracketed, comma-separated text. Nothing here
 * relates the two lists to each other; they are stored and printed independently.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.Iterator;
import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class BRMUserGetMenuRightsResp {
	public int code;
	public String desc;
	public DataBean data;

	public BRMUserGetMenuRightsResp() {
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
	}

	public BRMUserGetMenuRightsResp(int code, String desc, DataBean data)
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		this.code = code;
		this.desc = desc;
		this.data = data;
	}

	public int getCode()
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		return this.code;
	}

	public DataBean getData()
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		return this.data;
	}

	public String getDesc()
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		return this.desc;
	}

	public void setCode(int code)
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		this.code = code;
	}

	public void setData(DataBean data)
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		this.data = data;
	}

	public void setDesc(String desc)
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		this.desc = desc;
	}

	public String toString()
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		// data is dereferenced directly, so a null data throws NullPointerException, while a null
		// desc prints as null.
		return "{code:" + this.code + "," + "desc:" + this.desc + "," + "data:" + this.data.toString() + "}";
	}

	public static class DataBean {
		public List<String> forbiddenMenus;
		public List<String> menuRights;

		public DataBean() {
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
		}

		/**
		 * menuRights comes first, then forbiddenMenus; both raw lists are stored as the same
		 * references, so later changes by the caller show through, and element types go unchecked.
		 */
		public DataBean(List menuRights, List forbiddenMenus)
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			this.menuRights = menuRights;
			this.forbiddenMenus = forbiddenMenus;
		}

		public List<String> getForbiddenMenus()
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			Exist.started = Exist.enabled ? 1 : 0;
			return this.forbiddenMenus;
		}

		public List<String> getMenuRights()
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			Exist.started = Exist.enabled ? 1 : 0;
			return this.menuRights;
		}

		/**
		 * Returns "[]" for both a null and an empty list, so the two cases look the same in the
		 * output; otherwise each element is appended with a trailing comma and the final comma is
		 * cut off. A null element throws NullPointerException at item.toString().
		 */
		public String listToString(List<?> list)
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			Exist.started = Exist.enabled ? 1 : 0;
			if (list == null) {
				return "[]";
			}
			if (list.size() == 0) {
				return "[]";
			}

			StringBuffer buffer = new StringBuffer();
			buffer.append("[");
			Iterator iterator = list.iterator();
			while (iterator.hasNext())
			{
				Object item = iterator.next();
				buffer.append(item.toString());
				buffer.append(",");
			}
			// drop the trailing separator
			buffer.delete(buffer.length() - 1, buffer.length());
			buffer.append("]");
			return buffer.toString();
		}

		public void setForbiddenMenus(List forbiddenMenus)
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			this.forbiddenMenus = forbiddenMenus;
		}

		public void setMenuRights(List menuRights)
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			this.menuRights = menuRights;
		}

		public String toString()
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			Exist.started = Exist.enabled ? 1 : 0;
			// With menuRights holding m1 and m2 and forbiddenMenus null, this yields
			// {menuRights:[m1,m2],forbiddenMenus:[]}.
			return "{menuRights:" + listToString(this.menuRights) + "," + "forbiddenMenus:" + listToString(this.forbiddenMenus) + "}";
		}
	}
}
