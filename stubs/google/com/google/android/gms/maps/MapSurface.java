// Part of the Google Maps stand-in: the map's plain view; draws lines and marker dots, pans on a drag, clicks markers on a tap, holds the info window and zoom buttons.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

class MapSurface extends FrameLayout {
	/** How near a tap must be to a marker to click it, in dp. */
	private static final float TOUCH_RADIUS = 24;
	private static final float DOT_RADIUS = 6;
	final GoogleMap map;
	private final LinearLayout zoomControls;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private final int touchSlop;
	private View infoView;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	MapSurface(Context context, GoogleMap map) {
		super(context);
		this.map = map;
		setWillNotDraw(false);
		density = getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		zoomControls = new LinearLayout(context);
		zoomControls.setOrientation(LinearLayout.VERTICAL);
		zoomControls.addView(zoomButton("+", 1));
		zoomControls.addView(zoomButton("-", -1));
		addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
		updateControls();
	}

	private Button zoomButton(String text, float delta) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new ZoomClickListener(map, delta));
		return button;
	}

	void updateControls() {
		zoomControls.setVisibility(map.getUiSettings().zoomControlsEnabled ? VISIBLE : GONE);
	}

	/** Shows view (or, when null, the marker's title and snippet) above the marker. */
	void showInfo(View view, Marker marker) {
		if (view == null) {
			TextView text = new TextView(getContext());
			text.setBackgroundColor(Color.WHITE);
			text.setTextColor(Color.BLACK);
			text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
			view = text;
		}
		if (view != infoView) {
			hideInfo();
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			infoView = view;
		}
		requestLayout();
	}

	void hideInfo() {
		if (infoView != null) {
			removeView(infoView);
			infoView = null;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Marker marker = map.infoMarker;
		if (infoView != null && marker != null && marker.getPosition() != null) {
			Point p = map.getProjection().toScreenLocation(marker.getPosition());
			int w = infoView.getMeasuredWidth();
			int y = p.y - Math.round(DOT_RADIUS * density);
			infoView.layout(p.x - w / 2, y - infoView.getMeasuredHeight(), p.x - w / 2 + w, y);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A flat colour stands in for the map tiles Google Maps would draw.
		canvas.drawColor(map.mapType == GoogleMap.MAP_TYPE_SATELLITE ? 0xff35503a : 0xffebe6d9);
		Projection projection = map.getProjection();
		paint.setStyle(Paint.Style.STROKE);
		for (Polyline line : map.polylines) {
			if (line.isVisible()) {
				paint.setColor(line.getColor());
				paint.setStrokeWidth(line.getWidth());
				Point last = null;
				for (LatLng point : line.getPoints()) {
					Point p = projection.toScreenLocation(point);
					if (last != null) {
						canvas.drawLine(last.x, last.y, p.x, p.y, paint);
					}
					last = p;
				}
			}
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xffd02020);
		// Every marker is drawn here as a red dot of DOT_RADIUS dp, not with its icon as in Google
		// Maps.
		for (Marker marker : map.markers) {
			if (marker.isVisible() && marker.getPosition() != null) {
				Point p = projection.toScreenLocation(marker.getPosition());
				canvas.drawCircle(p.x, p.y, DOT_RADIUS * density, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		// Only one-finger drags and taps are handled; pinch, double-tap and rotate gestures do not
		// zoom or turn the map as they do in Google Maps.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && map.getUiSettings().scrollGesturesEnabled && Math.hypot(x - downX, y - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				map.pan(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				map.tap(x, y, TOUCH_RADIUS * density);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
