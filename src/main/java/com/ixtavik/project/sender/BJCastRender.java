/*
 * Holds one discovered receiver endpoint: its id, name, IP, port and service type, plus the
 * numeric settings mask, maxResolution, maxFramerate and ft. The constructors take ever longer
 * prefixes of one parameter list. Any setting not passed in falls back to mask 0, maxResolution 0,
 * maxFramerate 60 and ft 3. BJCastSenderListener's discovery and loss callbacks pass this type,
 * and BJCastSessionPara holds one as the receiver of a session.
 */
package com.ixtavik.project.sender;

public class BJCastRender {

	private String deviceId;
	private String deviceName;
	private String ip;
	private int port;
	private String serviceType;

	private int mask;
	private int maxResolution;
	private int maxFramerate;
	private int ft;

	public BJCastRender(String deviceId, String deviceName, String ip, int port, String serviceType) {
		super();
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.ip = ip;
		this.port = port;
		this.serviceType = serviceType;
		// These are the defaults shared by the constructors that do not take the settings as
		// arguments: 0 for mask and maxResolution, 60 for maxFramerate and 3 for ft.
		this.mask = 0;
		this.maxResolution = 0;
		this.maxFramerate = 60;
		this.ft = 3;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getFt() {
		return ft;
	}

	public String getIp() {
		return ip;
	}

	public int getMask() {
		return mask;
	}

	public int getMaxFramerate() {
		return maxFramerate;
	}

	public int getMaxResolution() {
		return maxResolution;
	}

	public int getPort() {
		return port;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setFt(int ft) {
		this.ft = ft;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public void setMaxFramerate(int maxFramerate) {
		this.maxFramerate = maxFramerate;
	}

	public void setMaxResolution(int maxResolution) {
		this.maxResolution = maxResolution;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order and wraps the String fields in single quotes, so
		// a null id or name prints as 'null'.
		return "BJCastRender{" +
				"deviceId='" + deviceId + '\'' +
				", deviceName='" + deviceName + '\'' +
				", ip='" + ip + '\'' +
				", port=" + port +
				", serviceType='" + serviceType + '\'' +
				", mask=" + mask +
				", maxResolution=" + maxResolution +
				", maxFramerate=" + maxFramerate +
				", ft=" + ft +
				'}';
	}

	/**
	 * Leaves deviceId, deviceName, ip and serviceType null and port 0 until the setters are
	 * called. mask is not assigned, so it keeps Java's default of 0, which matches the other
	 * constructors.
	 */
	public BJCastRender(){
		this.maxResolution = 0;
		this.maxFramerate = 60;
		this.ft = 3;
	}

	public BJCastRender(String deviceId, String deviceName, String ip, int port, String serviceType, int mask) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.ip = ip;
		this.port = port;
		this.serviceType = serviceType;
		this.mask = mask;
		this.maxResolution = 0;
		this.maxFramerate = 60;
		this.ft = 3;
	}

	public BJCastRender(String deviceId, String deviceName, String ip, int port, String serviceType, int mask, int maxResolution) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.ip = ip;
		this.port = port;
		this.serviceType = serviceType;
		this.mask = mask;
		this.maxResolution = maxResolution;
		this.maxFramerate = 60;
		this.ft = 3;
	}

	/**
	 * Of the four settings, only ft falls back to its default of 3 here.
	 */
	public BJCastRender(String deviceId, String deviceName, String ip, int port, String serviceType, int mask, int maxResolution, int maxFramerate) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.ip = ip;
		this.port = port;
		this.serviceType = serviceType;
		this.mask = mask;
		this.maxResolution = maxResolution;
		this.maxFramerate = maxFramerate;
		this.ft = 3;
	}

	/**
	 * Every field is taken from the arguments with no defaults applied. Values are stored as
	 * given, with no range checks.
	 */
	public BJCastRender(String deviceId, String deviceName, String ip, int port, String serviceType,
			int mask, int maxResolution, int maxFramerate, int ft) {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		this.ip = ip;
		this.port = port;
		this.serviceType = serviceType;
		this.mask = mask;
		this.maxResolution = maxResolution;
		this.maxFramerate = maxFramerate;
		this.ft = ft;
	}

	
}
