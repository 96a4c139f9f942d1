/*
 * Holds a response made of an integer code, a text desc and a nested DataBean with one string
 * list, users. The outer toString hands off to DataBean.toString, which formats the list through
 * listToString into bracketed, comma-separated text.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.Iterator;
import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class BRMUserGetRightUsersResp {
	public int code;
	public String desc;
	public DataBean data;

	public BRMUserGetRightUsersResp() {
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
	}

	public BRMUserGetRightUsersResp(int code, String desc, DataBean data)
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
		public List<String> users;

		public DataBean() {
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
		}

		/**
		 * The raw list is stored as the same reference, so later changes by the caller show
		 * through, and the compiler does not check that its elements are Strings.
		 */
		public DataBean(List users)
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			this.users = users;
		}

		public List<String> getUsers()
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			Exist.started = Exist.enabled ? 1 : 0;
			return this.users;
		}

		/**
		 * Returns "[]" for both a null and an empty list; otherwise each element is appended with
		 * a trailing comma and the final comma is cut off, so users u1 and u2 give "[u1,u2]". A
		 * null element throws NullPointerException at item.toString().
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

		public void setUsers(List users)
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			this.users = users;
		}

		public String toString()
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			Exist.started = Exist.enabled ? 1 : 0;
			// With an empty or null users list this yields {users:[]}.
			return "{users:" + listToString(this.users) + "}";
		}
	}
}
