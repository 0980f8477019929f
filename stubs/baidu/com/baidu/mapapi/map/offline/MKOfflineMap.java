// Stand-in for the Baidu Map SDK's offline-map manager: a small fixed catalogue whose "downloads" advance on the main looper;
// finished ones stay for the app's lifetime, as the SDK keeps them on the phone.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MKOfflineMap {

	public static final int TYPE_DOWNLOAD_UPDATE = 0;

	/** Each tick adds this many percent to every running download. */
	private static final int STEP = 10;
	private static final long TICK_MS = 200;

	private static final String[] CITY_NAMES = {"Beijing", "Shanghai", "Guangzhou", "Shenzhen", "Hong Kong"};
	private static final long[] CITY_SIZES = {52000000L, 47000000L, 31000000L, 28000000L, 9000000L};

	private static final HashMap<Integer, MKOLUpdateElement> updates = new HashMap<Integer, MKOLUpdateElement>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Tick();
	private MKOfflineMapListener listener;
	private boolean ticking;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * A fixed list of five cities in this stub, rather than the SDK's full offline catalogue.
	 */
	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (int i = 0; i < CITY_NAMES.length; i++) {
			MKOLSearchRecord record = new MKOLSearchRecord();
			record.cityID = i + 1;
			record.cityName = CITY_NAMES[i];
			record.size = CITY_SIZES[i];
			list.add(record);
		}
		return list;
	}

	/**
	 * Starts the download of a catalogue city; false for an unknown city or one that is running
	 * or done.
	 */
	public boolean start(int cityID) {
		if (cityID < 1 || cityID > CITY_NAMES.length) {
			return false;
		}
		MKOLUpdateElement element = updates.get(cityID);
		if (element != null) {
			return false;
		}
		element = new MKOLUpdateElement();
		element.cityID = cityID;
		element.cityName = CITY_NAMES[cityID - 1];
		element.status = MKOLUpdateElement.DOWNLOADING;
		updates.put(cityID, element);
		if (!ticking) {
			ticking = true;
			handler.postDelayed(tick, TICK_MS);
		}
		return true;
	}

	/**
	 * null while the city was never started.
	 */
	public MKOLUpdateElement getUpdateInfo(int cityID) {
		return updates.get(cityID);
	}

	/** Stops the running downloads; they are dropped, finished ones stay. */
	public void destroy() {
		handler.removeCallbacks(tick);
		Iterator<MKOLUpdateElement> elements = updates.values().iterator();
		while (elements.hasNext()) {
			if (elements.next().status != MKOLUpdateElement.FINISHED) {
				elements.remove();
			}
		}
		ticking = false;
		listener = null;
	}

	private class Tick implements Runnable {
		@Override
		public void run() {
			boolean running = false;
			for (MKOLUpdateElement element : updates.values()) {
				if (element.status != MKOLUpdateElement.DOWNLOADING) {
					continue;
				}
				// Progress here is simulated at STEP percent per tick, and no data is fetched,
				// where the SDK downloads real map packages.
				element.ratio = Math.min(100, element.ratio + STEP);
				if (element.ratio == 100) {
					element.status = MKOLUpdateElement.FINISHED;
				} else {
					running = true;
				}
				if (listener != null) {
					listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, element.cityID);
				}
			}
			ticking = running;
			if (running) {
				handler.postDelayed(this, TICK_MS);
			}
		}
	}
}
