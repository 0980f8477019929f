/*
 * Public-field holder for one device position. lat, lng and speed are numbers, while course,
 * stopMinutes and positionTime are kept as text, so callers parse them before any arithmetic.
 */
package com.yw.thebest.model;

/**
 * One device position as the tracking, monitoring and history screens show it.
 */
public class Device {
	public int id;
	public String name;
	public int model;
	public String modelName;
	public String positionTime;
	public double lat;
	public double lng;
	/** Heading in degrees, as the server sends it. */
	public String course;
	public double speed;
	/** 0 not enabled, 1 moving, 2 stationary, 3 offline, 4 arrears. */
	public int status;
	/** 0 LBS, 1 GPS, 2 WIFI. */
	public int locationType;
	public boolean isStop;
	/** Minutes the device has stood still. */
	public String stopMinutes;
	public String statusDetail;
}
