// Stand-in for the Baidu panorama SDK's PanoramaView (a street-view renderer): keeps the position it is given and shows it as text.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PanoramaView extends TextView {

	private double lon;
	private double lat;

	public PanoramaView(Context context) {
		super(context);
	}

	public PanoramaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Opens the panorama nearest to the point (Baidu bd09ll, longitude first).
	 */
	public void setPanorama(double lon, double lat) {
		this.lon = lon;
		this.lat = lat;
		// Baidu's view loads panorama imagery; this shows only "lat, lon" text.
		setText(this.lat + ", " + this.lon);
	}
}
