/*
 * Bundles what is needed to open a session with one receiver: the chosen BJCastRender, a user name
 * and pass, a MAC address, extra info text and a maximum resolution. This maxResolution is a
 * separate field from the render's own and is not copied from it.
 */
package com.ixtavik.project.sender;

public class BJCastSessionPara {

	private BJCastRender receiverRender;
	private String userMame;
	private String pass;
	private String macAddr;
	private String extInfo;
	private int maxResolution;

	/**
	 * pass comes before userMame in the arguments, the reverse of the field order. Swapping the
	 * two compiles without error but stores each value in the other's field.
	 */
	public BJCastSessionPara(BJCastRender receiverRender, String pass, String userMame, String macAddr,
							 String extInfo, int maxResolution) {
		this.receiverRender = receiverRender;
		this.userMame = userMame;
		this.pass = pass;
		this.macAddr = macAddr;
		this.extInfo = extInfo;
		this.maxResolution = maxResolution;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public int getMaxResolution() {
		return maxResolution;
	}

	public String getPass() {
		return pass;
	}

	public BJCastRender getReceiverRender() {
		return receiverRender;
	}

	public String getUserMame() {
		return userMame;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public void setMaxResolution(int maxResolution) {
		this.maxResolution = maxResolution;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public void setReceiverRender(BJCastRender receiverRender) {
		this.receiverRender = receiverRender;
	}

	public void setUserMame(String userMame) {
		this.userMame = userMame;
	}

	@Override
	public String toString() {
		// The nested render is printed through its own toString. maxResolution is wrapped in
		// quotes even though it is an int.
		return "BJCastSessionPara{" +
				"receiverRender=" + receiverRender +
				", userMame='" + userMame + '\'' +
				", pass='" + pass + '\'' +
				", macAddr='" + macAddr + '\'' +
				", extInfo='" + extInfo + '\'' +
				", maxResolution='" + maxResolution + '\'' +
				'}';
	}

	/**
	 * macAddr and extInfo are set to empty strings rather than null, and maxResolution to 0. pass
	 * still comes before userMame.
	 */
	public BJCastSessionPara(BJCastRender receiverRender, String pass, String userMame) {
		this.receiverRender = receiverRender;
		this.userMame = userMame;
		this.pass = pass;
		this.macAddr = "";
		this.extInfo = "";
		this.maxResolution = 0;
	}

}
