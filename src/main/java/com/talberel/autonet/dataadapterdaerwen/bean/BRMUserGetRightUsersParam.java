/*
 * Bundles a request as five client and routing strings plus a nested DataBean holding optional and
 * resourceId. Callers fill it through the six-argument constructor or the setters, then render it
 * either with getUrlEncodedParam, a newline-separated key=value listing, or with toString, a
 * brace-delimited listing. Both render data through DataBean.toString, but only toString throws
 * when data is null.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class BRMUserGetRightUsersParam {
	public String clientMac;
	public String clientPushId;
	public String clientType;
	public DataBean data;
	public String method;
	public String project;

	public BRMUserGetRightUsersParam() {
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
	}

	/**
	 * Arguments run clientType, clientMac, clientPushId, project, method, data, unlike the
	 * alphabetical order of the field declarations; the five Strings share one type, so swapping
	 * two of them compiles without complaint.
	 */
	public BRMUserGetRightUsersParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data)
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		this.clientType = clientType;
		this.clientMac = clientMac;
		this.clientPushId = clientPushId;
		this.project = project;
		this.method = method;
		this.data = data;
	}

	public String getClientMac()
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		return this.clientMac;
	}

	public String getClientPushId()
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		return this.clientPushId;
	}

	public String getClientType()
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		return this.clientType;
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

	public String getMethod()
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		return this.method;
	}

	public String getProject()
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		return this.project;
	}

	public String getUrlEncodedParam()
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		// Each pair is written as key=value followed by a newline, the last one included, and
		// values go in as they are with no percent-encoding or escaping. data is joined by string
		// concatenation, so a null data prints as null instead of throwing; with only project set
		// to p, the fourth line reads project=p and the others show null.
		return "clientType=" + this.clientType + "\n" + "clientMac=" + this.clientMac + "\n" + "clientPushId=" + this.clientPushId + "\n" + "project=" + this.project + "\n" + "method=" + this.method + "\n" + "data=" + this.data + "\n";
	}

	public void setClientMac(String clientMac)
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		this.clientMac = clientMac;
	}

	public void setClientPushId(String clientPushId)
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		this.clientPushId = clientPushId;
	}

	public void setClientType(String clientType)
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		this.clientType = clientType;
	}

	public void setData(DataBean data)
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		this.data = data;
	}

	public void setMethod(String method)
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		this.method = method;
	}

	public void setProject(String project)
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		this.project = project;
	}

	public String toString()
	{
		if (this == null) {
			F481ffed5.access$0();
		}
		Exist.started();
		Exist.started = Exist.enabled ? 1 : 0;
		// Unlike getUrlEncodedParam, this calls data.toString() explicitly and so throws
		// NullPointerException when data is null.
		return "{clientType:" + this.clientType + "," + "clientMac:" + this.clientMac + "," + "clientPushId:" + this.clientPushId + "," + "project:" + this.project + "," + "method:" + this.method + "," + "data:" + this.data.toString() + "}";
	}

	public static class DataBean {
		public String optional;
		public String resourceId;

		public DataBean() {
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
		}

		/**
		 * optional comes first and resourceId second; both are Strings, so reversing them compiles
		 * silently.
		 */
		public DataBean(String optional, String resourceId)
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			this.optional = optional;
			this.resourceId = resourceId;
		}

		public String getOptional()
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			Exist.started = Exist.enabled ? 1 : 0;
			return this.optional;
		}

		public String getResourceId()
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			Exist.started = Exist.enabled ? 1 : 0;
			return this.resourceId;
		}

		public void setOptional(String optional)
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			this.optional = optional;
		}

		public void setResourceId(String resourceId)
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			this.resourceId = resourceId;
		}

		public String toString()
		{
			if (this == null) {
				F481ffed5.access$0();
			}
			Exist.started();
			Exist.started = Exist.enabled ? 1 : 0;
			// Values are not quoted, and null fields print as null.
			return "{optional:" + this.optional + "," + "resourceId:" + this.resourceId + "}";
		}
	}
}
