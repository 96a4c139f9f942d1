/*
 * Holds a response made of an integer code, a text desc and a nested DataBean whose vks list
 * carries VksBean records of four strings: vkId, vkValue, algorithm and createDate. Values come in
 * through the all-argument constructors, the setters or the public fields, and go out through the
 * getters or toString. toString works top down: the outer object renders data, DataBean renders
 * its list through listToString, and each VksBean renders itself, giving nested brace-and-bracket
 * text.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.Iterator;
import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class BRMDeviceGetMediaVKsResp {
	/**
	 * Stays 0 when the no-argument constructor is used and nothing sets it afterwards.
	 */
	public int code;
	public String desc;
	public DataBean data;

	public BRMDeviceGetMediaVKsResp() {
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
	}

	public BRMDeviceGetMediaVKsResp(int code, String desc, DataBean data)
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
		// data is dereferenced directly, so a null data throws NullPointerException here, while a
		// null desc just prints as the word null.
		return "{code:" + this.code + "," + "desc:" + this.desc + "," + "data:" + this.data.toString() + "}";
	}

	public static class DataBean {
		/**
		 * The list given to the constructor or setVks is kept as the same reference, so changes
		 * the caller makes to it later show up here and in toString.
		 */
		public List<VksBean> vks;

		public DataBean() {
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
		}

		/**
		 * Takes a raw List, so the compiler does not check that its elements are VksBean;
		 * listToString still copes with any element type because it only calls toString on each.
		 */
		public DataBean(List vks)
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			this.vks = vks;
		}

		public List<VksBean> getVks()
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			Exist.started = Exist.enabled ? 1 : 0;
			return this.vks;
		}

		/**
		 * Returns "[]" for a null or empty list; otherwise each element's toString is followed by
		 * a comma and the final comma is cut off, so entries a and b give "[a,b]". A null element
		 * throws NullPointerException at item.toString(), and elements are neither quoted nor
		 * escaped.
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

		public void setVks(List vks)
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			this.vks = vks;
		}

		public String toString()
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			Exist.started = Exist.enabled ? 1 : 0;
			return "{vks:" + listToString(this.vks) + "}";
		}

		public static class VksBean {
			public String algorithm;
			/**
			 * Kept as a plain string; nothing here parses or checks it as a date.
			 */
			public String createDate;
			public String vkId;
			public String vkValue;

			public VksBean() {
				if (this == null) {
					F481ffed5.access$0();
				}
				Exist.started();
			}

			/**
			 * Arguments run vkId, vkValue, algorithm, createDate, which differs from the field
			 * declaration order above; all four are Strings, so a swapped pair still compiles.
			 */
			public VksBean(String vkId, String vkValue, String algorithm, String createDate)
			{
				if (this == null) {
					F481ffed5.access$0();
				}
				Exist.started();
				this.vkId = vkId;
				this.vkValue = vkValue;
				this.algorithm = algorithm;
				this.createDate = createDate;
			}

			public String getAlgorithm()
			{
				if (this == null) {
					F481ffed5.access$0();
				}
				Exist.started();
				Exist.started = Exist.enabled ? 1 : 0;
				return this.algorithm;
			}

			public String getCreateDate()
			{
				if (this == null) {
					F481ffed5.access$0();
				}
				Exist.started();
				Exist.started = Exist.enabled ? 1 : 0;
				return this.createDate;
			}

			public String getVkId()
			{
				if (this == null) {
					F481ffed5.access$0();
				}
				Exist.started();
				Exist.started = Exist.enabled ? 1 : 0;
				return this.vkId;
			}

			public String getVkValue()
			{
				if (this == null) {
					F481ffed5.access$0();
				}
				Exist.started();
				Exist.started = Exist.enabled ? 1 : 0;
				return this.vkValue;
			}

			public void setAlgorithm(String algorithm)
			{
				if (this == null) {
					F481ffed5.access$0();
				}
				Exist.started();
				this.algorithm = algorithm;
			}

			public void setCreateDate(String createDate)
			{
				if (this == null) {
					F481ffed5.access$0();
				}
				Exist.started();
				this.createDate = createDate;
			}

			public void setVkId(String vkId)
			{
				if (this == null) {
					F481ffed5.access$0();
				}
				Exist.started();
				this.vkId = vkId;
			}

			public void setVkValue(String vkValue)
			{
				if (this == null) {
					F481ffed5.access$0();
				}
				Exist.started();
				this.vkValue = vkValue;
			}

			public String toString()
			{
				if (this == null) {
					F481ffed5.access$0();
				}
				Exist.started();
				Exist.started = Exist.enabled ? 1 : 0;
				// Fields print in constructor order rather than declaration order, and null fields
				// print as null.
				return "{vkId:" + this.vkId + "," + "vkValue:" + this.vkValue + "," + "algorithm:" + this.algorithm + "," + "createDate:" + this.createDate + "}";
			}
		}
	}
}
