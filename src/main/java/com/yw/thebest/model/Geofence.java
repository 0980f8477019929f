/*
 * Public-field holder whose coordinates and radius stay strings, so callers parse them.
 */
package com.yw.thebest.model;

/**
 * One geofence of a device: a circle of radius metres round a point.
 */
public class Geofence {
	public int id;
	public String name;
	public String latitude;
	public String longitude;
	public String radius;
	public String createTime;
}
