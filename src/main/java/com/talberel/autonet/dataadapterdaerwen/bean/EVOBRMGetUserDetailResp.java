/*
 * Holds the reply to a user detail request: three status fields (success, code and errMsg, all
 * strings) plus a nested DataBean carrying the user's record. Both classes are mutable beans with
 * public fields and no-arg constructors. They can be filled field by field through setters or all
 * at once through the full constructors. The outer toString renders a brace-wrapped name:value
 * text and delegates to DataBean.toString, which formats roleIdList through listToString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

/**
 * @description 获取用户详细信息返回值
 */
public class EVOBRMGetUserDetailResp {
	/**
	 * Status is kept as text rather than a boolean, and nothing here parses or checks it.
	 */
	public String success;
	public String code;
	public String errMsg;
	/**
	 * Stays null after the no-arg constructor until setData or the full constructor supplies it.
	 */
	public DataBean data;

	public EVOBRMGetUserDetailResp() {
		super();
	}

	public EVOBRMGetUserDetailResp(String success, String code, String errMsg,
			DataBean data) {
		super();
		this.success = success;
		this.code = code;
		this.errMsg = errMsg;
		this.data = data;
	}

	public String getSuccess() {
		return success;
	}

	public String getCode() {
		return code;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public DataBean getData() {
		return data;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// data.toString() is called directly, so data must be set before this runs, while null
		// success, code or errMsg simply print as null.
		return "{success:" + success + ",code:" + code + ",errMsg:" + errMsg
				+ ",data:" + data.toString() + "}";
	}

	/**
	 * User record. The int fields are stored exactly as given with no range check, and only
	 * roleIdList gets special formatting in toString.
	 */
	public static class DataBean {
		public long id;
		public String loginName;
		public String userName;
		public int isReuse;
		public long personId;
		public String ownerCode;
		public int isOnline;
		public List<Long> roleIdList;
		public int isGuide;

		public int isInitialPassword;
		public int privacyProtection;

		public String facePath;
		public String completeImgUrl;
		public String passwordStrength;

		public DataBean() {
			super();
		}

		/**
		 * Formats any list as [a,b,c] using each element's toString. A null or empty list gives
		 * [], and otherwise every element is followed by a comma whose last copy is cut off, so a
		 * list of 3 and 7 yields [3,7]. Elements must be non-null, since toString is called on
		 * each one.
		 */
		public String listToString(List list) {
			if (list != null && list.size() != 0) {
				StringBuffer sb = new StringBuffer();
				sb.append("[");
				for (final Object obj : list) {
					sb.append(obj.toString());
					sb.append(",");
				}
				// drop the trailing separator
				sb.delete(sb.length() - ",".length(), sb.length());
				sb.append("]");
				return sb.toString();
			}
			return "[]";
		}

		/**
		 * Sets every field at once. roleIdList arrives as a raw List, so its element type is not
		 * checked when stored, and the reference itself is kept rather than copied.
		 */
		public DataBean(long id, String loginName, String userName,
				int isReuse, long personId, String ownerCode, int isOnline,
				List roleIdList, int isGuide, int isInitialPassword,
				int privacyProtection, String facePath, String completeImgUrl,
				String passwordStrength) {
			super();
			this.id = id;
			this.loginName = loginName;
			this.userName = userName;
			this.isReuse = isReuse;
			this.personId = personId;
			this.ownerCode = ownerCode;
			this.isOnline = isOnline;
			this.roleIdList = roleIdList;
			this.isGuide = isGuide;
			this.isInitialPassword = isInitialPassword;
			this.privacyProtection = privacyProtection;
			this.facePath = facePath;
			this.completeImgUrl = completeImgUrl;
			this.passwordStrength = passwordStrength;
		}

		public String getCompleteImgUrl() {
			return completeImgUrl;
		}

		public String getFacePath() {
			return facePath;
		}

		public long getId() {
			return id;
		}

		public int getIsGuide() {
			return isGuide;
		}

		public int getIsInitialPassword() {
			return isInitialPassword;
		}

		public int getIsOnline() {
			return isOnline;
		}

		public int getIsReuse() {
			return isReuse;
		}

		public String getLoginName() {
			return loginName;
		}

		public String getOwnerCode() {
			return ownerCode;
		}

		public String getPasswordStrength() {
			return passwordStrength;
		}

		public long getPersonId() {
			return personId;
		}

		public int getPrivacyProtection() {
			return privacyProtection;
		}

		public List<Long> getRoleIdList() {
			return roleIdList;
		}

		public String getUserName() {
			return userName;
		}

		public void setCompleteImgUrl(String completeImgUrl) {
			this.completeImgUrl = completeImgUrl;
		}

		public void setFacePath(String facePath) {
			this.facePath = facePath;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setIsGuide(int isGuide) {
			this.isGuide = isGuide;
		}

		public void setIsInitialPassword(int isInitialPassword) {
			this.isInitialPassword = isInitialPassword;
		}

		public void setIsOnline(int isOnline) {
			this.isOnline = isOnline;
		}

		public void setIsReuse(int isReuse) {
			this.isReuse = isReuse;
		}

		public void setLoginName(String loginName) {
			this.loginName = loginName;
		}

		public void setOwnerCode(String ownerCode) {
			this.ownerCode = ownerCode;
		}

		public void setPasswordStrength(String passwordStrength) {
			this.passwordStrength = passwordStrength;
		}

		public void setPersonId(long personId) {
			this.personId = personId;
		}

		public void setPrivacyProtection(int privacyProtection) {
			this.privacyProtection = privacyProtection;
		}

		/**
		 * Keeps the caller's list reference as is, so later changes to that list show through this
		 * bean.
		 */
		public void setRoleIdList(List roleIdList) {
			this.roleIdList = roleIdList;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		@Override
		public String toString() {
			// Because roleIdList goes through listToString, a null list prints as [], whereas
			// other null fields print as null.
			return "{id:" + id + ",loginName:" + loginName + ",userName:"
					+ userName + ",isReuse:" + isReuse + ",personId:"
					+ personId + ",ownerCode:" + ownerCode + ",isOnline:"
					+ isOnline + ",roleIdList:" + listToString(roleIdList)
					+ ",isGuide:" + isGuide + ",isInitialPassword:"
					+ isInitialPassword + ",privacyProtection:"
					+ privacyProtection + ",facePath:" + facePath
					+ ",completeImgUrl:" + completeImgUrl
					+ ",passwordStrength:" + passwordStrength + "}";
		}
	}
}
