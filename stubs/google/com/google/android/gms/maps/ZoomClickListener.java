// Part of the Google Maps stand-in: the + and - zoom buttons.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

class ZoomClickListener implements View.OnClickListener {
	final GoogleMap map;
	final float delta;

	ZoomClickListener(GoogleMap map, float delta) {
		this.map = map;
		this.delta = delta;
	}

	@Override
	public void onClick(View v) {
		CameraPosition camera = map.getCameraPosition();
		// Jumps to the new zoom at once; the library's zoom buttons animate it.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(camera.target, camera.zoom + delta));
	}
}
