// Stand-in for the Baidu Map SDK's Overlay: one thing a BaiduMap holds (nothing is drawn); remove() takes it off.
package com.baidu.mapapi.map;

public class Overlay {
	/** The map holding this overlay; null once removed. */
	BaiduMap map;

	Overlay() {
	}

	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map = null;
		}
	}
}
