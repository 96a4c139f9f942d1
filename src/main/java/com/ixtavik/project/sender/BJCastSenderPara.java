/*
 * Collects the settings for a sender: name, transfer type, play mode, frame rate, bitrate,
 * resolution, auto-discovery, license key, GOP, log level and extra parameters. Which defaults
 * apply depends on the constructor. The seven-argument form sets gop to 5, the licenseKey form
 * sets gop to 10, and the ten-argument form takes gop and ExtPara as given. resolution,
 * autodiscover and licenseKey have no setters, so they are fixed once constructed.
 */
package com.ixtavik.project.sender;

public class BJCastSenderPara {

	private String name;
	private TranType tranType;
	private PlayMode playerMode;
	private int frameRate;
	private int bitrate;
	private Resolution resolution;
	/**
	 * This is a boxed Boolean, so it can hold null as well as true or false.
	 */
	private Boolean autodiscover;
	private String licenseKey;
	private int gop;
	/**
	 * No constructor assigns this field, so it stays 0 until setLogLevel is called.
	 */
	private int logLevel;
	private BJCastExtPara ExtPara;

	/**
	 * In this constructor licenseKey starts empty, gop is 5 and ExtPara is a fresh
	 * BJCastExtPara(false).
	 */
	public BJCastSenderPara(String name, TranType tranType, PlayMode playerMode, int frameRate, int bitrate,
			Resolution resolution, Boolean autodiscover) {
		this.name = name;
		this.tranType = tranType;
		this.playerMode = playerMode;
		this.frameRate = frameRate;
		this.bitrate = bitrate;
		this.resolution = resolution;
		this.autodiscover = autodiscover;
		this.licenseKey = "";
		this.gop = 5;
		this.ExtPara = new BJCastExtPara(false);
	}

	public Boolean getAutodiscover() {
		return autodiscover;
	}

	public int getBitrate() {
		return bitrate;
	}

	public BJCastExtPara getExtPara() {
		return ExtPara;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public int getGop() {
		return gop;
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public String getName() {
		return name;
	}

	public PlayMode getPlayerMode() {
		return playerMode;
	}

	public Resolution getResolution() {
		return resolution;
	}

	public TranType getTranType() {
		return tranType;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public void setExtPara(BJCastExtPara extPara) {
		ExtPara = extPara;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public void setGop(int gop) {
		this.gop = gop;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlayerMode(PlayMode playerMode) {
		this.playerMode = playerMode;
	}

	public void setTranType(TranType tranType) {
		this.tranType = tranType;
	}

	@Override
	public String toString() {
		// licenseKey is left out of the output. ExtPara.toString() is called directly, so ExtPara
		// must be non-null whenever this runs.
		return "BJCastSenderPara{" +
				"name='" + name + '\'' +
				", tranType=" + tranType +
				", playerMode=" + playerMode +
				", frameRate=" + frameRate +
				", bitrate=" + bitrate +
				", resolution=" + resolution +
				", autodiscover=" + autodiscover +
				", gop=" + gop +
				", logLevel=" + logLevel +
				", ExtPara=" + ExtPara.toString() +
				'}';
	}

	/**
	 * This matches the seven-argument constructor except that gop comes from the caller instead of
	 * defaulting to 5.
	 */
	public BJCastSenderPara(String name, TranType tranType, PlayMode playerMode, int frameRate, int bitrate,
			Resolution resolution, Boolean autodiscover,int gop) {
		this.name = name;
		this.tranType = tranType;
		this.playerMode = playerMode;
		this.frameRate = frameRate;
		this.bitrate = bitrate;
		this.resolution = resolution;
		this.autodiscover = autodiscover;
		this.licenseKey = "";
		this.gop = gop;
		this.ExtPara = new BJCastExtPara(false);
	}

	/**
	 * gop defaults to 10 here, not 5. For example, the same seven arguments plus a key give gop
	 * 10, while the constructor without a key gives gop 5.
	 */
	public BJCastSenderPara(String name, TranType tranType, PlayMode playerMode, int frameRate, int bitrate,
			Resolution resolution, Boolean autodiscover, String licenseKey) {
		this.name = name;
		this.tranType = tranType;
		this.playerMode = playerMode;
		this.frameRate = frameRate;
		this.bitrate = bitrate;
		this.resolution = resolution;
		this.autodiscover = autodiscover;
		this.licenseKey = licenseKey;
		this.gop = 10;
		this.ExtPara = new BJCastExtPara(false);
	}

	/**
	 * This is the only constructor that takes ExtPara from the caller; it stores that reference
	 * instead of building a new BJCastExtPara.
	 */
	public BJCastSenderPara(String name, TranType tranType, PlayMode playerMode, int frameRate, int bitrate,
			Resolution resolution, Boolean autodiscover, String licenseKey, int gop, BJCastExtPara extPara) {
		this.name = name;
		this.tranType = tranType;
		this.playerMode = playerMode;
		this.frameRate = frameRate;
		this.bitrate = bitrate;
		this.resolution = resolution;
		this.autodiscover = autodiscover;
		this.licenseKey = licenseKey;
		this.gop = gop;
		this.ExtPara = extPara;
	}

}
