// Stand-in for the tracking web service's database and methods: in-memory state from data.json, one reply per SOAP method.
package trackingservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** The service's state; every reply is computed from it and the request. */
class TrackingState {
	static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter PHONE = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
	/** AMR-NB file header plus a few empty (NO_DATA) frames: what a device "records". */
	static final byte[] RECORDED = { '#', '!', 'A', 'M', 'R', '\n', 0x7C, 0x7C, 0x7C, 0x7C };

	final String base;
	final String defaultZone;
	final List<JSONObject> users, devices, alarms, places, catalogue;
	final List<JSONObject> geofences = new ArrayList<JSONObject>();
	final List<JSONObject> commands = new ArrayList<JSONObject>();
	final List<JSONObject> voices = new ArrayList<JSONObject>();
	final Map<Integer, byte[]> clips = new HashMap<Integer, byte[]>();
	int nextGeofenceId = 1, nextCommandId = 1, nextVoiceId = 1;

	/** Loads the data file; "ago" minutes become times before now. base = "http://127.0.0.1:port". */
	TrackingState(String base) throws IOException, JSONException {
		this.base = base;
		long now = System.currentTimeMillis();
		JSONObject data;
		InputStream in = TrackingState.class.getResourceAsStream("data.json");
		try {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			in.close();
		}
		defaultZone = data.getString("timeZone");
		users = list(data.getJSONArray("users"));
		devices = list(data.getJSONArray("devices"));
		alarms = list(data.getJSONArray("alarms"));
		places = list(data.getJSONArray("places"));
		catalogue = list(data.getJSONArray("catalogue"));
		for (JSONObject d : devices) {
			d.put("values", new JSONObject());
			for (JSONObject p : list(d.getJSONArray("track")))
				p.put("time", now - p.getLong("ago") * 60000);
		}
		for (JSONObject a : alarms)
			a.put("time", now - a.getLong("ago") * 60000);
	}

	/** Answers one SOAP method; null when the method is unknown. */
	synchronized String call(String method, Map<String, String> p) throws JSONException {
		switch (method) {
		case "Login": return login(p);
		case "GetDeviceList": return deviceList(p);
		case "GetMonitorByUserID": return monitor(p);
		case "GetTracking": return tracking(p);
		case "GetAddressByLatlng": return address(p);
		case "GetDevicesHistory": return history(p);
		case "GetReport": return report(p);
		case "GetDeviceDetail": return detail(p);
		case "UpdateDevice": return updateDevice(p);
		case "GetGeofence": return geofences(p);
		case "SaveGeofence": return saveGeofence(p);
		case "DelGeofence": return delGeofence(p);
		case "SendCommandByAPP": return sendCommand(p);
		case "GetResponse": return response(p);
		case "GetCommandSet": return commandSet(p);
		case "GetCommandList": return commandList(p);
		case "GetDeviceSetFormat": return setFormat();
		case "GetVoiceList": return voiceList(p);
		case "GetVoiceNew": return voiceNew(p);
		case "SendVoice": return sendVoice(p);
		case "DelVoice": return delVoice(p);
		case "GetDeviceStatus": return deviceStatus(p);
		case "GetExceptionMessageByID": return exceptions(p);
		case "ClearExceptionMessageByID": return clearException(p);
		case "ChangePassword": return changePassword(p);
		default: return null;
		}
	}

	/** The stored clip served at /voice/<id>.amr, or null. */
	synchronized byte[] clip(int id) {
		return clips.get(id);
	}

	// ---- accounts and devices ----

	String login(Map<String, String> p) throws JSONException {
		String name = str(p, "Name");
		String pass = str(p, "Pass");
		JSONObject reply = state(0);
		List<JSONObject> list;
		JSONObject user;
		if (num(p, "LoginType", 0) == 0) {
			user = find(users, "name", name);
			if (user == null)
				return fail("Account " + name + " does not exist");
			if (!user.getString("password").equals(pass))
				return fail("Wrong password");
			reply.put("userID", user.getInt("id")).put("userName", user.getString("name"));
			list = devicesOf(user);
		} else {
			JSONObject d = deviceByName(name);
			if (d == null)
				return fail("Plate or IMEI " + name + " does not exist");
			if (!d.getString("password").equals(pass))
				return fail("Wrong password");
			user = owner(d);
			reply.put("userID", -1).put("userName", name);
			list = Collections.singletonList(d);
		}
		reply.put("mapType", user == null ? 0 : user.getInt("mapType"));
		return reply.put("timeZone", defaultZone).put("devices", deviceArray(list)).toString();
	}

	String deviceList(Map<String, String> p) throws JSONException {
		JSONObject user = find(users, "id", str(p, "UserID"));
		if (user == null || devicesOf(user).isEmpty())
			return state(2002).toString();
		return state(0).put("devices", deviceArray(devicesOf(user))).toString();
	}

	String monitor(Map<String, String> p) throws JSONException {
		JSONArray arr = new JSONArray();
		JSONObject user = find(users, "id", str(p, "UserID"));
		if (user != null) {
			for (JSONObject d : devicesOf(user)) {
				JSONObject o = position(d, zone(p));
				o.put("id", d.getInt("id")).put("name", d.getString("name"));
				arr.put(o.put("model", d.getInt("model")).put("modelName", d.getString("modelName")));
			}
		}
		return new JSONObject().put("devices", arr).toString();
	}

	String tracking(Map<String, String> p) throws JSONException {
		JSONObject d = device(p, "DeviceID");
		if (d == null)
			return state(2002).toString();
		return position(d, zone(p)).put("state", 0).toString();
	}

	String detail(Map<String, String> p) throws JSONException {
		JSONObject d = device(p, "DeviceID");
		if (d == null)
			return state(2002).toString();
		JSONObject o = state(0).put("name", d.getString("name")).put("sn", d.getString("sn"));
		o.put("hireExpireTime", d.getString("hireExpireTime")).put("type", d.getString("modelName"));
		o.put("phone", d.getString("phone")).put("userName", d.getString("userName"));
		return o.put("cellPhone", d.getString("cellPhone")).toString();
	}

	String updateDevice(Map<String, String> p) throws JSONException {
		JSONObject d = device(p, "DeviceID");
		if (d == null)
			return state(2002).toString();
		String[][] fields = { { "DeviceName", "name" }, { "PhoneNumbe", "phone" }, { "CarUserName", "userName" },
				{ "CellPhone", "cellPhone" } };
		for (String[] f : fields) {
			if (p.containsKey(f[0]))
				d.put(f[1], p.get(f[0]));
		}
		return state(2005).toString();
	}

	String changePassword(Map<String, String> p) throws JSONException {
		// TypeID 0: the account with user id ID; else the device whose id, plate or IMEI is ID (its plate login)
		List<JSONObject> scope = scope(str(p, "ID"), 1);
		JSONObject account = num(p, "TypeID", 0) == 0 ? find(users, "id", str(p, "ID"))
				: scope.isEmpty() ? null : scope.get(0);
		if (account == null || !account.getString("password").equals(str(p, "OldPass")))
			return "0";
		account.put("password", str(p, "NewPass"));
		return "1";
	}

	// ---- positions, history, report ----

	String address(Map<String, String> p) throws JSONException {
		double lat, lng;
		try {
			lat = Double.parseDouble(str(p, "Lat"));
			lng = Double.parseDouble(str(p, "Lng"));
		} catch (NumberFormatException e) {
			return "Unknown location";
		}
		JSONObject best = null;
		double bestKm = Double.MAX_VALUE;
		for (JSONObject place : places) {
			double km = distance(lat, lng, place.getDouble("lat"), place.getDouble("lng"));
			if (km < bestKm) {
				bestKm = km;
				best = place;
			}
		}
		return best.getString("name");
	}

	String history(Map<String, String> p) throws JSONException {
		long[] period = period(p);
		if (period == null)
			return state(1).toString();
		JSONArray arr = new JSONArray();
		boolean lbs = num(p, "ShowLBS", 1) != 0;
		int max = num(p, "SelectCount", Integer.MAX_VALUE);
		JSONObject d = device(p, "DeviceID");
		for (int i : inPeriod(d, period)) {
			JSONObject pt = track(d).get(i);
			if ((lbs || pt.getInt("g") != 0) && arr.length() < max)
				arr.put(historyPoint(d, i, zone(p)));
		}
		if (arr.length() == 0)
			return state(2002).toString();
		return state(0).put("devices", arr).toString();
	}

	String report(Map<String, String> p) throws JSONException {
		long[] period = period(p);
		if (period == null)
			return new JSONObject().put("Code", 0).toString();
		JSONObject d = device(p, "DeviceID");
		List<Integer> idx = inPeriod(d, period);
		if (idx.isEmpty())
			return new JSONObject().put("Code", 2).toString();
		List<JSONObject> track = track(d);
		double km = 0;
		int stops = 0;
		for (int k = 0; k < idx.size(); k++) {
			JSONObject a = track.get(idx.get(k));
			if (k > 0) {
				JSONObject b = track.get(idx.get(k - 1));
				km += distance(b.getDouble("lat"), b.getDouble("lng"), a.getDouble("lat"), a.getDouble("lng"));
			}
			if (isStop(track, idx.get(k)))
				stops++;
		}
		int warns = 0, speeding = 0;
		for (JSONObject a : alarms) {
			long t = a.getLong("time");
			if (a.getInt("device") == d.getInt("id") && t >= period[0] && t <= period[1]) {
				warns++;
				if (a.getInt("type") == 3)
					speeding++;
			}
		}
		JSONObject row = new JSONObject().put("name", d.getString("name"))
				.put("distance", String.format(java.util.Locale.US, "%.3f", km));
		row.put("warnCount", String.valueOf(warns)).put("stopCount", String.valueOf(stops));
		row.put("speedLimitCount", String.valueOf(speeding)).put("createDate", time(period[0], zone(p), DAY));
		return new JSONObject().put("Code", 1).put("reports", new JSONArray().put(row)).toString();
	}

	/** The device's current position: its last track point. */
	JSONObject position(JSONObject d, ZoneOffset zone) throws JSONException {
		List<JSONObject> track = track(d);
		int last = track.size() - 1;
		JSONObject pt = track.get(last);
		boolean stop = isStop(track, last);
		int status = d.getInt("status");
		if (status == 1 || status == 2)
			status = stop ? 2 : 1;
		JSONObject o = new JSONObject().put("positionTime", time(pt.getLong("time"), zone, FULL));
		o.put("lat", pt.getDouble("lat")).put("lng", pt.getDouble("lng")).put("course", String.valueOf(pt.getInt("c")));
		o.put("speed", pt.getDouble("s")).put("isGPS", pt.getInt("g")).put("isStop", stop ? 1 : 0);
		return o.put("stm", String.valueOf(stop ? stopMinutes(track, last) : 0)).put("status", status);
	}

	JSONObject historyPoint(JSONObject d, int i, ZoneOffset zone) throws JSONException {
		List<JSONObject> track = track(d);
		JSONObject pt = track.get(i);
		boolean stop = isStop(track, i);
		JSONObject o = new JSONObject().put("pt", time(pt.getLong("time"), zone, FULL));
		o.put("lat", pt.getDouble("lat")).put("lng", pt.getDouble("lng")).put("c", String.valueOf(pt.getInt("c")));
		o.put("s", pt.getDouble("s")).put("stop", stop ? 1 : 0).put("g", pt.getInt("g"));
		return o.put("stm", String.valueOf(stop ? stopMinutes(track, i) : 0));
	}

	/** A stop: speed 0, and either the last point or more than 10 whole minutes before the next one. */
	static boolean isStop(List<JSONObject> track, int i) throws JSONException {
		return track.get(i).getDouble("s") == 0 && (i == track.size() - 1 || stopMinutes(track, i) > 10);
	}

	/** Whole minutes from point i to the next point (or to now for the last point). */
	static long stopMinutes(List<JSONObject> track, int i) throws JSONException {
		long end = i == track.size() - 1 ? System.currentTimeMillis() : track.get(i + 1).getLong("time");
		return (end - track.get(i).getLong("time")) / 60000;
	}

	/** Indexes of the device's track points inside the period (empty for an unknown device). */
	List<Integer> inPeriod(JSONObject d, long[] period) throws JSONException {
		List<Integer> idx = new ArrayList<Integer>();
		if (d != null) {
			List<JSONObject> track = track(d);
			for (int i = 0; i < track.size(); i++) {
				long t = track.get(i).getLong("time");
				if (t >= period[0] && t <= period[1])
					idx.add(i);
			}
		}
		return idx;
	}

	/** StartTime/EndTime in the phone's local time (the JVM's zone), as epoch millis; null if unreadable. */
	static long[] period(Map<String, String> p) {
		try {
			long[] r = new long[2];
			String[] keys = { "StartTime", "EndTime" };
			for (int i = 0; i < 2; i++) {
				LocalDateTime t = LocalDateTime.parse(str(p, keys[i]).trim().replace('-', '/'), PHONE);
				r[i] = t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			}
			return r;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Haversine distance in km, R = 6378.137 km (the app's GeoDistance formula, in km). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
		double a = r1 - r2, b = Math.toRadians(lng1) - Math.toRadians(lng2);
		return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(b / 2), 2))) * 6378.137;
	}

	// ---- geofences ----

	String geofences(Map<String, String> p) throws JSONException {
		JSONArray arr = new JSONArray();
		for (JSONObject g : geofences) {
			if (str(p, "DeviceID").equals(g.getString("deviceId"))) {
				JSONObject o = new JSONObject().put("geofenceID", g.getInt("id")).put("fenceName", g.getString("name"));
				o.put("lat", g.getString("lat")).put("lng", g.getString("lng")).put("radius", g.getString("radius"));
				arr.put(o.put("createTime", time(g.getLong("time"), zone(p), FULL)));
			}
		}
		if (arr.length() == 0)
			return state(2002).toString();
		return state(0).put("geofences", arr).toString();
	}

	String saveGeofence(Map<String, String> p) throws JSONException {
		JSONObject d = device(p, "DeviceID");
		if (d == null)
			return "-1";
		try {
			Double.parseDouble(str(p, "Lat"));
			Double.parseDouble(str(p, "Lng"));
			Double.parseDouble(str(p, "Radius"));
		} catch (NumberFormatException e) {
			return "0";
		}
		int id = num(p, "GeofenceID", 0);
		JSONObject g = find(geofences, "id", String.valueOf(id));
		if (id == 0) {
			g = new JSONObject().put("id", nextGeofenceId++).put("time", System.currentTimeMillis());
			geofences.add(g);
		} else if (g == null) {
			return "0";
		}
		g.put("deviceId", String.valueOf(d.getInt("id"))).put("name", str(p, "GeofenceName"));
		g.put("lat", str(p, "Lat")).put("lng", str(p, "Lng")).put("radius", str(p, "Radius"));
		return String.valueOf(g.getInt("id"));
	}

	String delGeofence(Map<String, String> p) throws JSONException {
		return geofences.remove(find(geofences, "id", str(p, "GeofenceID"))) ? "1" : "0";
	}

	// ---- commands ----

	String sendCommand(Map<String, String> p) throws JSONException {
		JSONObject d = device(p, "DeviceID");
		if (d == null)
			return "-1";
		if (d.getInt("status") == 3)
			return "-2";
		String type = str(p, "CommandType");
		if (type.isEmpty())
			return "-4";
		long now = System.currentTimeMillis();
		JSONObject c = new JSONObject().put("id", nextCommandId++).put("deviceId", d.getInt("id")).put("command", type);
		commands.add(c.put("paramter", str(p, "Paramter")).put("time", now).put("polls", 0).put("responseTime", 0));
		d.getJSONObject("values").put(type, str(p, "Paramter").replace('|', ','));
		if (type.equals("REC"))
			addClip(d.getInt("id"), RECORDED, "1", "5");
		return String.valueOf(c.getInt("id"));
	}

	/** The first poll answers "pending", every later one "delivered". */
	String response(Map<String, String> p) throws JSONException {
		JSONObject c = find(commands, "id", str(p, "CommandID"));
		if (c == null)
			return state(2002).toString();
		c.put("polls", c.getInt("polls") + 1);
		if (c.getInt("polls") == 2)
			c.put("responseTime", System.currentTimeMillis());
		return state(0).put("isResponse", c.getInt("polls") >= 2 ? 1 : 0).toString();
	}

	String commandSet(Map<String, String> p) throws JSONException {
		JSONObject d = device(p, "DeviceID");
		if (d == null)
			return new JSONObject().put("Code", 0).toString();
		JSONArray arr = new JSONArray();
		JSONObject values = d.getJSONObject("values");
		for (String key : new TreeSet<String>(keys(values)))
			arr.put(new JSONObject().put("Command", key).put("Value", values.getString(key)));
		return new JSONObject().put("Code", 1).put("List", arr).toString();
	}

	String commandList(Map<String, String> p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : commands) {
			if (str(p, "DeviceID").equals(String.valueOf(c.getInt("deviceId")))) {
				long answered = c.getLong("responseTime");
				JSONObject o = new JSONObject().put("id", c.getInt("id")).put("command", c.getString("command"));
				o.put("paramter", c.getString("paramter")).put("sendTime", time(c.getLong("time"), zone(p), FULL));
				o.put("isResponse", answered > 0 ? 1 : 0).put("responseTime", answered > 0 ? time(answered, zone(p), FULL) : "");
				rows.add(0, o);
			}
		}
		return page(rows, p);
	}

	/** The catalogue per device model; an item naming "models" belongs to those models only. */
	String setFormat() throws JSONException {
		TreeSet<String> models = new TreeSet<String>();
		for (JSONObject d : devices)
			models.add(String.valueOf(d.getInt("model")));
		JSONArray list = new JSONArray();
		for (String model : models) {
			JSONArray set = new JSONArray();
			for (JSONObject item : catalogue) {
				JSONArray only = item.optJSONArray("models");
				if (only != null && !contains(only, model))
					continue;
				JSONObject o = new JSONObject(item.toString());
				o.remove("models");
				set.put(o.put("command", o.getString("command").replace("{base}", base)));
			}
			list.put(new JSONObject().put("model", model).put("set", set));
		}
		return new JSONObject().put("Code", 1).put("list", list).toString();
	}

	// ---- voice ----

	/** Stores a clip; Source "1" = recorded by the device, "0" = sent from the app. */
	int addClip(int deviceId, byte[] bytes, String source, String length) throws JSONException {
		int id = nextVoiceId++;
		clips.put(id, bytes);
		JSONObject v = new JSONObject().put("VoiceId", String.valueOf(id)).put("deviceId", deviceId);
		v.put("Path", base + "/voice/" + id + ".amr").put("CreateTime", time(System.currentTimeMillis(), zone(null), SHORT));
		voices.add(v.put("Length", length).put("Source", source));
		return id;
	}

	List<JSONObject> voicesOf(Map<String, String> p) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject v : voices) {
			if (str(p, "DeviceID").equals(String.valueOf(v.getInt("deviceId")))) {
				JSONObject o = new JSONObject(v.toString());
				o.remove("deviceId");
				list.add(o);
			}
		}
		return list;
	}

	String voiceList(Map<String, String> p) throws JSONException {
		List<JSONObject> list = voicesOf(p);
		Collections.reverse(list);
		return page(list, p);
	}

	/** Device clips newer than VoiceId, oldest first (the app shows its own uploads already). */
	String voiceNew(Map<String, String> p) throws JSONException {
		JSONArray arr = new JSONArray();
		for (JSONObject v : voicesOf(p)) {
			if (v.getInt("VoiceId") > num(p, "VoiceId", 0) && v.getString("Source").equals("1"))
				arr.put(v);
		}
		if (arr.length() == 0)
			return state(2002).toString();
		return state(0).put("arr", arr).toString();
	}

	String sendVoice(Map<String, String> p) throws JSONException {
		JSONObject d = device(p, "DeviceID");
		String hex = str(p, "Voice").trim();
		if (d == null || hex.isEmpty() || hex.length() % 2 != 0)
			return state(1).toString();
		byte[] bytes = new byte[hex.length() / 2];
		try {
			for (int i = 0; i < bytes.length; i++)
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		} catch (NumberFormatException e) {
			return state(1).toString();
		}
		int id = addClip(d.getInt("id"), bytes, "0", String.valueOf(num(p, "Length", 0)));
		return state(0).put("Path", base + "/voice/" + id + ".amr").toString();
	}

	String delVoice(Map<String, String> p) throws JSONException {
		JSONObject v = find(voices, "VoiceId", str(p, "VoiceID"));
		if (v == null)
			return "0";
		voices.remove(v);
		clips.remove(v.getInt("VoiceId"));
		return "1";
	}

	// ---- alarms ----

	String deviceStatus(Map<String, String> p) throws JSONException {
		JSONObject d = device(p, "DeviceID");
		if (d == null)
			return state(2002).toString();
		JSONObject pos = position(d, zone(p));
		JSONObject o = state(0).put("status", String.valueOf(pos.getInt("status")));
		o.put("positionTime", pos.getString("positionTime"));
		List<JSONObject> list = alarmsOf(Collections.singletonList(d), str(p, "FilterWarn"));
		JSONObject a = list.isEmpty() ? null : list.get(0);
		o.put("warn", a == null ? "" : a.getString("text"));
		return o.put("warnTime", a == null ? "" : time(a.getLong("time"), zone(p), FULL)).toString();
	}

	String exceptions(Map<String, String> p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : alarmsOf(scope(str(p, "ID"), num(p, "TypeID", 0)), str(p, "FilterWarn"))) {
			JSONObject d = find(devices, "id", String.valueOf(a.getInt("device")));
			JSONObject o = new JSONObject().put("id", a.getInt("id")).put("deviceName", d.getString("name"));
			o.put("type", a.getInt("type")).put("warn", a.getString("text"));
			rows.add(o.put("createTime", time(a.getLong("time"), zone(p), FULL)));
		}
		return page(rows, p);
	}

	String clearException(Map<String, String> p) throws JSONException {
		JSONObject a = find(alarmsOf(scope(str(p, "ID"), num(p, "TypeID", 0)), ""), "id", str(p, "ExceptionID"));
		return a != null && alarms.remove(a) ? "1" : "0";
	}

	/** Alarms of these devices whose type is not in the comma list filter, newest first. */
	List<JSONObject> alarmsOf(List<JSONObject> scope, String filter) throws JSONException {
		List<String> skip = Arrays.asList(filter.replace(" ", "").split(","));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : alarms) {
			if (!skip.contains(String.valueOf(a.getInt("type")))
					&& find(scope, "id", String.valueOf(a.getInt("device"))) != null)
				list.add(a);
		}
		Collections.sort(list, (x, y) -> Long.compare(y.optLong("time"), x.optLong("time")));
		return list;
	}

	/** TypeID 0: the devices of user ID; else the device whose id, plate or IMEI is ID. */
	List<JSONObject> scope(String id, int typeId) throws JSONException {
		if (typeId == 0) {
			JSONObject user = find(users, "id", id);
			return user == null ? new ArrayList<JSONObject>() : devicesOf(user);
		}
		JSONObject d = find(devices, "id", id);
		if (d == null)
			d = deviceByName(id);
		return d == null ? new ArrayList<JSONObject>() : Collections.singletonList(d);
	}

	// ---- helpers ----

	/** One page (PageNo 1-based, PageCount rows) as {"state":0,"pageCount":n,"arr":[...]}; an empty page is 2002. */
	static String page(List<JSONObject> rows, Map<String, String> p) throws JSONException {
		int size = num(p, "PageCount", 30);
		if (size <= 0)
			size = 30;
		int from = (Math.max(1, num(p, "PageNo", 1)) - 1) * size;
		if (from >= rows.size())
			return state(2002).toString();
		JSONArray arr = new JSONArray();
		for (JSONObject row : rows.subList(from, Math.min(rows.size(), from + size)))
			arr.put(row);
		return state(0).put("pageCount", (rows.size() + size - 1) / size).put("arr", arr).toString();
	}

	JSONArray deviceArray(List<JSONObject> list) throws JSONException {
		JSONArray arr = new JSONArray();
		for (JSONObject d : list) {
			JSONObject o = new JSONObject().put("id", d.getInt("id")).put("name", d.getString("name"));
			o.put("model", d.getInt("model")).put("modelName", d.getString("modelName"));
			arr.put(o.put("sendCommand", d.getString("sendCommand")));
		}
		return arr;
	}

	List<JSONObject> devicesOf(JSONObject user) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject d : devices) {
			if (contains(user.getJSONArray("devices"), String.valueOf(d.getInt("id"))))
				list.add(d);
		}
		return list;
	}

	JSONObject owner(JSONObject d) throws JSONException {
		for (JSONObject u : users) {
			if (devicesOf(u).contains(d))
				return u;
		}
		return null;
	}

	JSONObject device(Map<String, String> p, String key) throws JSONException {
		return find(devices, "id", str(p, key));
	}

	JSONObject deviceByName(String name) throws JSONException {
		for (JSONObject d : devices) {
			if (!name.isEmpty() && (name.equalsIgnoreCase(d.getString("plate")) || name.equals(d.getString("sn"))))
				return d;
		}
		return null;
	}

	List<JSONObject> track(JSONObject d) throws JSONException {
		return list(d.getJSONArray("track"));
	}

	/** The time zone of TimeZones (or TimeZone), e.g. "08:00" or "-05:30"; the data file's default when missing. */
	ZoneOffset zone(Map<String, String> p) {
		String tz = p == null ? "" : str(p, p.containsKey("TimeZones") ? "TimeZones" : "TimeZone");
		tz = tz.replace("GMT", "").replace("UTC", "").trim();
		if (tz.isEmpty())
			tz = defaultZone;
		try {
			boolean west = tz.startsWith("-");
			String[] hm = tz.replace("+", "").replace("-", "").split(":");
			int h = Integer.parseInt(hm[0]), m = hm.length > 1 ? Integer.parseInt(hm[1]) : 0;
			return ZoneOffset.ofHoursMinutes(west ? -h : h, west ? -m : m);
		} catch (RuntimeException e) {
			return p == null ? ZoneOffset.UTC : zone(null);
		}
	}

	static String time(long millis, ZoneOffset zone, DateTimeFormatter format) {
		return Instant.ofEpochMilli(millis).atOffset(zone).format(format);
	}

	static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list) {
			if (o.optString(key).equals(value.trim()))
				return o;
		}
		return null;
	}

	static List<JSONObject> list(JSONArray arr) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < arr.length(); i++)
			list.add(arr.getJSONObject(i));
		return list;
	}

	static boolean contains(JSONArray arr, String value) {
		for (int i = 0; i < arr.length(); i++) {
			if (arr.optString(i).equals(value))
				return true;
		}
		return false;
	}

	static List<String> keys(JSONObject o) {
		List<String> keys = new ArrayList<String>();
		for (java.util.Iterator<String> it = o.keys(); it.hasNext();)
			keys.add(it.next());
		return keys;
	}

	static String str(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	static int num(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(str(p, key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static JSONObject state(int state) throws JSONException {
		return new JSONObject().put("state", state);
	}

	static String fail(String message) throws JSONException {
		return state(1).put("message", message).toString();
	}
}
