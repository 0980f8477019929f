/*
 * Keeps a static reference to itself and a static device list, so code without a Context can reach
 * both. instance stays null until onCreate runs, and onCreate also resets the list.
 * setDeviceCommands turns null into an empty array, so the getter never returns null.
 */
package com.yw.thebest.util;

import org.json.JSONArray;

/**
 * The application: reachable from anywhere, and holds the signed-in account's device list.
 */
public class Application extends android.app.Application {
	private static Application instance;
	private static JSONArray deviceCommands = new JSONArray();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		deviceCommands = new JSONArray();
	}

	public static Application getInstance() {
		return instance;
	}

	/** The devices of the login reply (id, name, model, modelName, sendCommand); never null. */
	public static JSONArray getDeviceCommands() {
		return deviceCommands;
	}

	public static void setDeviceCommands(JSONArray devices) {
		deviceCommands = devices != null ? devices : new JSONArray();
	}
}
