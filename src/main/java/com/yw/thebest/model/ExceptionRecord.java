/*
 * Public-field holder for one alarm: its device name, type, text and creation time.
 */
package com.yw.thebest.model;

/**
 * One alarm message of a device.
 */
public class ExceptionRecord {
	public int id;
	public String deviceName;
	/** Alarm type, 1 SOS .. 6 power cut. */
	public int type;
	public String warn;
	public String createTime;
}
