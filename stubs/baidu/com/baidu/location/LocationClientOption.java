// Stand-in for the Baidu Location SDK's LocationClientOption: how often LocationClient delivers fixes.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType = "gcj02";
	/** Milliseconds between fixes; below 1000 only one fix is delivered per start(). */
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		// Only stored; Baidu's SDK uses it to enable GPS.
		this.openGps = openGps;
	}

	/** Kept only: fixes carry the system's coordinates unchanged. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
