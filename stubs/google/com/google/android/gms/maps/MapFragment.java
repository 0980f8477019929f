// Stand-in for Google Maps' MapFragment (old getMap() API): a framework Fragment whose GoogleMap exists from construction on.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	/** Never null; the same map on every call. */
	public GoogleMap getMap() {
		// Google Maps' getMap can return null before the fragment's view exists; this stub never
		// does.
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MapSurface view = new MapSurface(inflater.getContext(), map);
		map.attach(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		map.attach(null);
		super.onDestroyView();
	}
}
