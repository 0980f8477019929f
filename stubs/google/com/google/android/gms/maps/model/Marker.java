// Stand-in for Google Maps' Marker: a live point on the map with title, snippet, icon and an info window.
package com.google.android.gms.maps.model;

public final class Marker {
	/** The map side of a marker or polyline (implemented by the map stand-in). */
	public interface Host {
		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);

		boolean isInfoWindowShown(Marker marker);

		void redraw();
	}

	private final Host host;
	private LatLng position;
	private String title;
	private String snippet;
	private BitmapDescriptor icon;
	private boolean visible = true;

	public Marker(MarkerOptions options, Host host) {
		this.host = host;
		position = options.position;
		title = options.title;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		host.redraw();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		host.redraw();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (!visible) {
			host.hideInfoWindow(this);
		}
		host.redraw();
	}

	/** Asks the map's InfoWindowAdapter for a view and shows it above the marker. */
	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return host.isInfoWindowShown(this);
	}
}
