/*
 * Appends alarm objects straight to the running server's state.alarms, holding server.state's lock
 * while the list changes.
 */
package trackingservice;

import org.json.JSONException;
import org.json.JSONObject;

/** Gives a test's service stand-in more alarms than its data file holds. */
public class MoreAlarms {

	/** Adds count alarms of the device, a minute apart and older than those of the data file. */
	public static void add(TrackingServer server, int device, int count) throws JSONException {
		synchronized (server.state) {
			for (int i = 0; i < count; i++) {
				// With count 2: ids 1000 and 1001, type 5, texts "Alarm 0" and "Alarm 1", timed
				// 1000 and 1001 minutes ago.
				server.state.alarms.add(new JSONObject().put("id", 1000 + i).put("device", device).put("type", 5)
						.put("text", "Alarm " + i).put("time", System.currentTimeMillis() - (1000 + i) * 60000L));
			}
		}
	}
}
