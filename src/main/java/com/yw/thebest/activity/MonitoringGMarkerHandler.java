/*
 * Builds or updates one Google map marker per entry in MonitoringG.devices each time a message
 * arrives. For each device it inflates a map_item_g view with a course-and-status icon and the
 * device name, renders it to a bitmap and composes an info text. The marker title is name + "@@" +
 * info, and the snippet is the device id. Markers are kept in markers by id string, so existing
 * ones are moved and re-iconed rather than added again. After the loop the camera either follows
 * the selected device or fits all devices once.
 */
package com.yw.thebest.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.yw.thebest.R;
import com.yw.thebest.util.CourseUtil;
import com.yw.thebest.util.UserSession;

class MonitoringGMarkerHandler extends Handler {
		final MonitoringG monitoringG;

		MonitoringGMarkerHandler(MonitoringG monitoringG) {
			this.monitoringG = monitoringG;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);

				// Every device is processed on each message, whether or not it changed.
				for (int i = 0; i < monitoringG.devices.size(); i++) {

					LatLng mapPosition = null;
					Drawable drawable = null;
					View markerView = null;
					TextView markerText = null;

					// The id as a string is the key shared by markers, devicesById and the marker
					// snippet.
					String tagId = String.valueOf(monitoringG.devices.get(i).id);

					mapPosition = new LatLng(monitoringG.devices.get(i).lat,
							monitoringG.devices.get(i).lng);
					// course must be a numeric string; parseInt throws otherwise, and the outer
					// catch then abandons the rest of this pass.
					drawable = monitoringG.getResources().getDrawable(
							CourseUtil.getMarkerIcon(
									Integer.parseInt(monitoringG.devices.get(i).course),
									monitoringG.devices.get(i).status));

					// If no device matches the session's selection, selectedLocation keeps its
					// value from an earlier message.
					if (UserSession.getInstance(monitoringG).getSelectedDeviceId() == monitoringG.devices.get(i).id) {
						monitoringG.selectedLocation = mapPosition;
					}

					markerView = monitoringG.getLayoutInflater().inflate(
							R.layout.map_item_g, null);
					markerText = (TextView) markerView
							.findViewById(R.id.textView_map_item);
					((ImageView) markerView.findViewById(R.id.imageView_map_item))
							.setImageDrawable(drawable);
					markerText.setText(monitoringG.devices.get(i).name);
					// The tag holds the list index in devices, not the device id.
					markerView.setTag(i);

					monitoringG.devicesById.put(tagId, monitoringG.devices.get(i));

					String status = "";
					// Status codes 0 to 4 each pick a resource string followed by statusDetail;
					// any other code leaves status empty.
					switch (monitoringG.devices.get(i).status) {
					case 0:
						status = monitoringG.getResources().getString(
								R.string.notenabled)
								+ " " + monitoringG.devices.get(i).statusDetail;
						break;
					case 1:
						status = monitoringG.getResources().getString(
								R.string.movement)
								+ " " + monitoringG.devices.get(i).statusDetail;
						break;
					case 2:
						status = monitoringG.getResources().getString(
								R.string.stationary)
								+ " " + monitoringG.devices.get(i).statusDetail;
						break;
					case 3:
						status = monitoringG.getResources().getString(
								R.string.offline)
								+ " " + monitoringG.devices.get(i).statusDetail;
						break;
					case 4:
						status = monitoringG.getResources().getString(
								R.string.arrears)
								+ " " + monitoringG.devices.get(i).statusDetail;
						break;
					}

					String locationType = "";
					// Unlisted location types fall back to GPS.
					switch (monitoringG.devices.get(i).locationType) {
					case 0:
						locationType = "LBS";
						break;
					case 1:
						locationType = "GPS";
						break;
					case 2:
						locationType = "WIFI";
						break;
					default:
						locationType = "GPS";
						break;
					}

					String info = monitoringG.getString(R.string.state) + status
							+ "\n"
							+ monitoringG.getString(R.string.speed) + ":"
							+ monitoringG.devices.get(i).speed
							+ "Km/h" + "\t\t\t"
							+ monitoringG.getString(R.string.course) + ":"
							+ monitoringG.getString(CourseUtil.getCourseResId(Integer
									.parseInt(monitoringG.devices.get(i).course)))
							+ "\n"
							+ monitoringG.getString(R.string.location_type)
							+ locationType;

					// stopMinutes is split into days, hours and minutes; e.g. 1565 gives 1 day
					// (1440), then 125 / 60 = 2 hours, then 5 minutes.
					if (monitoringG.devices.get(i).isStop) {
						int tempDay = Integer.parseInt(monitoringG.devices.get(i).stopMinutes)
								/ (60 * 24);
						int tempHour = (Integer
								.parseInt(monitoringG.devices.get(i).stopMinutes) - tempDay
								* 24 * 60)
								/ 60;
						int tempMinute = Integer
								.parseInt(monitoringG.devices.get(i).stopMinutes) - tempDay * 24
								* 60 - tempHour * 60;

						// Days are shown only when positive, and hours when hours or days are
						// positive; so 1445 reads as 1 day 0 hours 5 minutes, while 65 reads as 1
						// hour 5 minutes.
						info += "\n"
								+ monitoringG.getResources().getString(
										R.string.parkingTime)
								+ ":"
								+ (tempDay > 0 ? tempDay
										+ monitoringG.getResources().getString(
												R.string.day) : "")
								+ ((tempHour > 0 || tempDay > 0) ? tempHour
										+ monitoringG.getResources().getString(
												R.string.hour) : "") + tempMinute
								+ monitoringG.getResources().getString(
										R.string.minute);
					}

					info += "\n"
							+ monitoringG.getString(R.string.locationTime)
							+ monitoringG.devices.get(i).positionTime;

					// This bitmap becomes the marker icon, and its width sets the anchor below.
					Bitmap bitmap = MonitoringG.viewToBitmap(markerView);

					// Updating in place keeps one marker per device id across messages.
					if (monitoringG.markers.containsKey(tagId)) {
						monitoringG.markers.get(tagId).setPosition(mapPosition);
						monitoringG.markers.get(tagId).setIcon(
								BitmapDescriptorFactory.fromBitmap(bitmap));
						monitoringG.markers.get(tagId).setTitle(
								monitoringG.devices.get(i).name + "@@" + info);
					} else {
						// The x anchor is half the drawable's width over the bitmap's width, e.g.
						// a 40 px icon in a 200 px bitmap gives 0.1. The info window uses the same
						// x at the top edge, 0.0.
						Marker m = monitoringG.googleMap.addMarker(new MarkerOptions()
								.position(mapPosition)
								.title(monitoringG.devices.get(i).name + "@@" + info)
								.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
								.anchor((float) ((float) drawable
										.getIntrinsicWidth() / 2.0 / (float) bitmap
										.getWidth()), 0.5f)
								.infoWindowAnchor(
										(float) ((float) drawable
												.getIntrinsicWidth() / 2.0 / (float) bitmap
												.getWidth()), 0.0f));
						// The snippet carries the id string, the same key used for markers and
						// devicesById.
						m.setSnippet(tagId);
						monitoringG.markers.put(tagId, m);
					}
					// This sits inside the loop, so while infoWindowShown is true, showInfoWindow
					// is called once for each device.
					if (monitoringG.selectedMarker != null && monitoringG.infoWindowShown) {
						monitoringG.selectedMarker.showInfoWindow();
					}
				}

				// Mode 2 moves the camera to selectedLocation on every message. Otherwise a
				// pending fitBounds flag is cleared before fitMapToDevices, so each request fits
				// only once.
				if (monitoringG.followMode == 2) {
					monitoringG.googleMap.moveCamera(CameraUpdateFactory.newLatLng(monitoringG.selectedLocation));
				} else if (monitoringG.fitBounds) {
					monitoringG.fitBounds = false;
					monitoringG.fitMapToDevices();
				}
			} catch (Exception ex) {
				// Any exception ends this pass after printing the trace; markers already updated
				// in this pass stay as they are.
				ex.printStackTrace();
			}
		}
	}
