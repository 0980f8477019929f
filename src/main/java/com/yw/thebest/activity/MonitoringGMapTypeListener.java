/*
 * Checkbox listener that switches the Google map between satellite and normal map types.
 */
package com.yw.thebest.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.maps.GoogleMap;
import com.yw.thebest.R;

class MonitoringGMapTypeListener implements
			CompoundButton.OnCheckedChangeListener {
		final MonitoringG monitoringG;

		MonitoringGMapTypeListener(MonitoringG monitoringG) {
			this.monitoringG = monitoringG;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The state is read from the checkBox_maptype view itself, not from isChecked, so the
			// map follows that box: checked gives satellite, unchecked gives normal.
			if (((CheckBox) monitoringG.findViewById(R.id.checkBox_maptype))
					.isChecked()) {
				monitoringG.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else {
				monitoringG.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
		}
	}
