/*
 * Process-wide holder of the login and device choices. Most values live in the "UserSession"
 * preferences file and are read through helpers that return 0 or "" when a key is unset. Setters
 * use apply, so a new value is seen by reads at once while the disk write happens in the
 * background. Two values stay in memory only: deviceOverride, which takes precedence in
 * getDeviceId, and debugMode. getInstance keeps one object per application context.
 */
package com.yw.thebest.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session, kept in the "UserSession" preferences file so it outlives the process.
 */
public class UserSession {
	private static final String FILE = "UserSession";
	private static UserSession instance;

	private final Context context;
	/** VoiceComm's device while its screen is shown; 0 when none. */
	private volatile int deviceOverride;
	/** Logs every SOAP request and reply when true. */
	public boolean debugMode;

	private UserSession(Context context) {
		this.context = context;
	}

	/** The session of this application; a new application gets a new session object. */
	public static synchronized UserSession getInstance(Context context) {
		// The application context is kept, so the singleton holds no activity; the given context
		// is used only when there is none.
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		// A different application context replaces the instance, and nothing carries over from the
		// old one, including deviceOverride and debugMode.
		if (instance == null || instance.context != app) {
			instance = new UserSession(app);
		}
		return instance;
	}

	/** The value of key in the preferences file named file, "" when unset. */
	public String getValue(String file, String key) {
		// file can name any preferences file, not only the session's own.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public void setValue(String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	private SharedPreferences preferences() {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	private int getInt(String key) {
		// An unset int key reads as 0.
		return preferences().getInt(key, 0);
	}

	private void setInt(String key, int value) {
		preferences().edit().putInt(key, value).apply();
	}

	public int getUserId() {
		return getInt("userId");
	}

	public void setUserId(int userId) {
		setInt("userId", userId);
	}

	/** The account or plate name typed at login. */
	public String getUserName() {
		return getValue(FILE, "userName");
	}

	public void setUserName(String userName) {
		setValue(FILE, "userName", userName);
	}

	/** 0 for an account login, n >= 1 for the plate tab's type n. */
	public int getLoginType() {
		return getInt("loginType");
	}

	public void setLoginType(int loginType) {
		setInt("loginType", loginType);
	}

	public String getPlateNumber() {
		return getValue(FILE, "plateNumber");
	}

	public void setPlateNumber(String plateNumber) {
		setValue(FILE, "plateNumber", plateNumber);
	}

	/** 1 opens the Google map screens, any other value the Baidu ones. */
	public int getMapType() {
		return getInt("mapType");
	}

	public void setMapType(int mapType) {
		setInt("mapType", mapType);
	}

	/** Sent as "TimeZones", e.g. "08:00" or "-05:30". */
	public String getTimeZone() {
		return getValue(FILE, "timeZone");
	}

	public void setTimeZone(String timeZone) {
		setValue(FILE, "timeZone", timeZone);
	}

	public int getSelectedDeviceId() {
		return getInt("selectedDeviceId");
	}

	public void setSelectedDeviceId(int deviceId) {
		setInt("selectedDeviceId", deviceId);
	}

	/** VoiceComm's device while it is set, else the selected device. */
	public int getDeviceId() {
		int id = deviceOverride;
		// Only a positive override counts; 0 or a negative value falls back to the stored
		// selection.
		return id > 0 ? id : getSelectedDeviceId();
	}

	/** Sets VoiceComm's device for the time its screen is shown; 0 clears it. */
	public void setDeviceId(int deviceId) {
		// Held in memory only, so it is gone when the process ends.
		deviceOverride = deviceId;
	}

	public String getSelectedDeviceName() {
		return getValue(FILE, "selectedDeviceName");
	}

	public void setSelectedDeviceName(String name) {
		setValue(FILE, "selectedDeviceName", name);
	}

	public int getSelectedDeviceModel() {
		return getInt("selectedDeviceModel");
	}

	public void setSelectedDeviceModel(int model) {
		setInt("selectedDeviceModel", model);
	}

	public String getSelectedDeviceModelName() {
		return getValue(FILE, "selectedDeviceModelName");
	}

	public void setSelectedDeviceModelName(String modelName) {
		setValue(FILE, "selectedDeviceModelName", modelName);
	}

	/** The selected device's command flags, e.g. "0-0-0-0-0". */
	public String getSendCommand() {
		return getValue(FILE, "sendCommand");
	}

	public void setSendCommand(String sendCommand) {
		setValue(FILE, "sendCommand", sendCommand);
	}

	public String getPhoneNumber() {
		return getValue(FILE, "phoneNumber");
	}

	public void setPhoneNumber(String phoneNumber) {
		setValue(FILE, "phoneNumber", phoneNumber);
	}

	/** Comma list of the alarm types not wanted; "" wants all. */
	public String getFilterWarn() {
		return getValue(FILE, "filterWarn");
	}

	public void setFilterWarn(String filterWarn) {
		setValue(FILE, "filterWarn", filterWarn);
	}
}
