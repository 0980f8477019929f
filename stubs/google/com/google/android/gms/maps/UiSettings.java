// Stand-in for Google Maps' UiSettings: which controls and gestures the map offers.
package com.google.android.gms.maps;

public final class UiSettings {
	private final GoogleMap map;
	boolean myLocationButtonEnabled = true;
	boolean scrollGesturesEnabled = true;
	boolean zoomControlsEnabled = true;

	UiSettings(GoogleMap map) {
		this.map = map;
	}

	/** No my-location button is drawn; kept for the caller. */
	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	/** Whether a drag pans the map. */
	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	/** Whether the + and - buttons show. */
	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		if (map.surface != null) {
			map.surface.updateControls();
		}
	}
}
