/* Stand-in for the Baidu location SDK's LocationClientOption: only stores the chosen settings. */
package com.baidu.location;

/**
 * Fields are package-private, readable only within com.baidu.location; setters never validate.
 */
public class LocationClientOption {
	boolean openGps;
	String coorType;
	String addrType;
	int scanSpan;
	int priority;
	boolean cacheDisabled;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}
}
