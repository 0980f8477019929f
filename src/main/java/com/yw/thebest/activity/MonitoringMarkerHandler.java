/*
 * Draws Baidu map device markers as Android views placed in mapView, then moves the camera and
 * rebuilds the popup. A device's view is rebuilt only when the device is new to devicesById or its
 * status, course or coordinates differ from the stored entry. Views are cached in markerViews by
 * id string and relaid out in place. devicesById then takes the current entry as the baseline for
 * the next message. After the loop the camera follows the selected device in followMode 2 or fits
 * all devices in mode 0, and an open popup is rebuilt for the selected device.
 */
package com.yw.thebest.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;
import com.yw.thebest.R;
import com.yw.thebest.util.CourseUtil;
import com.yw.thebest.util.UserSession;

class MonitoringMarkerHandler extends Handler {
		private final Monitoring monitoring;

		MonitoringMarkerHandler(Monitoring monitoring) {
			this.monitoring = monitoring;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				// Stays -1 when no listed device matches the session's selection, which skips the
				// popup rebuild below.
				int selectedIndex = -1;

				for (int i = 0; i < monitoring.devices.size(); i++) {
					// The match is checked before the change test, so the selected index is found
					// even for devices that did not change.
					if (UserSession.getInstance(monitoring).getSelectedDeviceId() == monitoring.devices.get(i).id) {
						selectedIndex = i;
					}

					LatLng mapPosition = null;
					Drawable drawable = null;
					RelativeLayout markerView = null;
					TextView markerText = null;
					String tagId = String.valueOf(monitoring.devices.get(i).id);
					// only redraw markers whose status, course or position changed
					if (!monitoring.devicesById.containsKey(tagId)
							|| (monitoring.devicesById.get(tagId).status != monitoring.devices
									.get(i).status
									|| monitoring.devicesById.get(tagId).course != monitoring.devices
									.get(i).course
									|| monitoring.devicesById.get(tagId).lat != monitoring.devices
									.get(i).lat || monitoring.devicesById.get(tagId).lng != monitoring.devices
									.get(i).lng)) {

						// selectedLocation below is set only when the selected device changed, so
						// on a quiet message it keeps its earlier value.
						mapPosition = new LatLng(monitoring.devices.get(i).lat,
								monitoring.devices.get(i).lng);
						// A non-numeric course makes parseInt throw, and the outer catch then ends
						// this pass.
						drawable = monitoring.getResources()
								.getDrawable(
										CourseUtil
												.getMarkerIcon(Integer
																.parseInt(monitoring.devices
																		.get(i).course),
														monitoring.devices
																.get(i).status));

						if (UserSession.getInstance(monitoring).getSelectedDeviceId() == monitoring.devices
								.get(i).id) {
							monitoring.selectedLocation = mapPosition;
						}

						{// load the layout for markers
							// A cached view is reused, so it keeps its click listener and its
							// place in mapView; a new view gets the activity as its click
							// listener.
							if (monitoring.markerViews.containsKey(tagId)) {
								markerView = monitoring.markerViews.get(tagId);
							} else {
								markerView = (RelativeLayout) monitoring.getLayoutInflater()
										.inflate(R.layout.map_item_bd, null);
								markerView.setOnClickListener(monitoring);
							}
							markerText = (TextView) markerView.findViewById(R.id.textView_map_item);
							((ImageView) markerView
									.findViewById(R.id.imageView_map_item))
									.setImageDrawable(drawable);
							markerText.setText(monitoring.devices.get(i).name);
							// The tag is the list index in devices, not the id.
							markerView.setTag(i);
						}

						// The view is pinned to the device coordinate in mapMode, with a width of
						// 400 dp converted by dpToPx.
						MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
						builder.position(mapPosition);
						builder.width(monitoring.dpToPx(400));
						builder.align(4, 32);
						builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);

						// This must come after the change test above, because it overwrites the
						// baseline that the test compares against.
						monitoring.devicesById.put(
								String.valueOf(monitoring.devices.get(i).id),
								monitoring.devices.get(i));

						// Existing views are relaid out rather than added again, so mapView holds
						// one view per id.
						if (monitoring.markerViews.containsKey(tagId)) {
							monitoring.mapView.updateViewLayout(markerView,
									builder.build());
						} else {
							monitoring.mapView.addView(markerView, builder.build());
							monitoring.markerViews.put(tagId, markerView);
						}
					}
				}

				// Mode 2 recentres only when the current centre, the midpoint of the visible
				// bounds, differs from the device; e.g. bounds 30 to 32 N and 120 to 122 E give a
				// centre of 31, 121.
				if (monitoring.followMode == 2
						&& monitoring.selectedLocation != null) {
					LatLng point = new LatLng(
							(monitoring.baiduMap.getMapStatus().bound.northeast.latitude + monitoring.baiduMap
									.getMapStatus().bound.southwest.latitude) / 2,
							(monitoring.baiduMap.getMapStatus().bound.northeast.longitude + monitoring.baiduMap
									.getMapStatus().bound.southwest.longitude) / 2);

					if (monitoring.selectedLocation != null
							&& (point.latitude != monitoring.selectedLocation.latitude || point.longitude != monitoring.selectedLocation.longitude)) {
						MapStatus.Builder builder = new MapStatus.Builder();
						builder.target(monitoring.selectedLocation);
						monitoring.baiduMap.setMapStatus(MapStatusUpdateFactory
								.newMapStatus(builder.build()));
					}
				} else if (monitoring.followMode == 0
						&& (monitoring.fitBounds || monitoring.created)) {
					// In mode 0 the map is fitted to all devices when fitBounds is pending or on
					// the first message after creation.
					monitoring.fitBounds = false;
					monitoring.fitMapToDevices();
				}
				// created is cleared in every mode, so the first-message fit happens only if
				// followMode is 0 at that moment.
				monitoring.created = false;

				// The popup is removed and added again with fresh text and position, and an
				// address lookup starts for the selected device's coordinates.
				if (monitoring.popShown && selectedIndex > -1) {
					monitoring.mapView.removeView(monitoring.popView);
					monitoring.requestAddress(
							monitoring.devices.get(selectedIndex).lat,
							monitoring.devices.get(selectedIndex).lng);

					String status = "";
					// Status codes 0 to 4 pick a resource string plus statusDetail; other codes
					// leave status blank.
					switch (monitoring.devices.get(selectedIndex).status) {
					case 0:
						status = monitoring.getResources().getString(
								R.string.notenabled)
								+ " "
								+ monitoring.devices.get(selectedIndex).statusDetail;
						break;
					case 1:
						status = monitoring.getResources().getString(
								R.string.movement)
								+ " "
								+ monitoring.devices.get(selectedIndex).statusDetail;
						break;
					case 2:
						status = monitoring.getResources().getString(
								R.string.stationary)
								+ " "
								+ monitoring.devices.get(selectedIndex).statusDetail;
						break;
					case 3:
						status = monitoring.getResources().getString(
								R.string.offline)
								+ " "
								+ monitoring.devices.get(selectedIndex).statusDetail;
						break;
					case 4:
						status = monitoring.getResources().getString(
								R.string.arrears)
								+ " "
								+ monitoring.devices.get(selectedIndex).statusDetail;
						break;
					}

					String locType = "";
					// An unlisted location type leaves locType empty here.
					switch (monitoring.devices.get(selectedIndex).locationType) {
					case 0:
						locType = "LBS";
						break;
					case 1:
						locType = "GPS";
						break;
					case 2:
						locType = "WIFI";
						break;
					}

					String info = monitoring.getString(R.string.state) + status
							+ "\n"
							+ monitoring.getString(R.string.speed)
							+ ":"
							+ monitoring.devices.get(selectedIndex).speed
							+ "Km/h"
							+ "\t\t\t"
							+ monitoring.getString(R.string.course)
							+ ":"
							+ monitoring
									.getString(CourseUtil
											.getCourseResId(Integer
													.parseInt(monitoring.devices
															.get(selectedIndex).course)))
							+ "\n"
							+ monitoring.getString(R.string.location_type)
							+ locType;

					// Same day, hour and minute split; e.g. 3000 minutes gives 2 days (2880), 2
					// hours and 0 minutes.
					if (monitoring.devices.get(selectedIndex).isStop) {

						int tempDay = Integer
								.parseInt(monitoring.devices
										.get(selectedIndex).stopMinutes) / (60 * 24);
						int tempHour = (Integer
								.parseInt(monitoring.devices
										.get(selectedIndex).stopMinutes) - tempDay * 24 * 60)
								/ 60;
						int tempMinute = Integer
								.parseInt(monitoring.devices
										.get(selectedIndex).stopMinutes)
								- tempDay
								* 24
								* 60
								- tempHour
								* 60;

						info += "\n"
								+ monitoring.getResources().getString(
										R.string.parkingTime)
								+ ":"
								+ (tempDay > 0 ? tempDay
										+ monitoring.getResources().getString(
												R.string.day) : "")
								+ ((tempHour > 0 || tempDay > 0) ? tempHour
										+ monitoring.getResources().getString(
												R.string.hour) : "")
								+ tempMinute
								+ monitoring.getResources().getString(
										R.string.minute);
					}

					info += "\n"
							+ monitoring.getString(R.string.locationTime)
							+ monitoring.devices.get(selectedIndex).positionTime;

					monitoring.titleView
							.setText(monitoring.devices.get(selectedIndex).name);
					monitoring.popDetailView.setText(info);

					// The popup is anchored at selectedLocation and raised by 10 dp through a
					// negative yOffset.
					MapViewLayoutParams.Builder builder = new MapViewLayoutParams.Builder();
					builder.position(monitoring.selectedLocation);
					builder.align(4, 16);
					builder.yOffset(-monitoring.dpToPx(10));
					builder.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode);
					monitoring.mapView.addView(monitoring.popView, builder.build());
				}

			} catch (Exception ex) {
				// Any failure, such as a non-numeric course or stopMinutes, ends this pass after
				// the trace; views already added or moved stay in place.
				ex.printStackTrace();
			}
		}
	}
