// Stand-in for the Baidu Map SDK's MapView: a plain ViewGroup, no tiles are drawn; children sit at their LatLng.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
	/** Children far off screen are laid out no further than this, so pixel sums cannot overflow. */
	private static final float FAR = 100000f;

	private final BaiduMap map;
	boolean scaleControlShown;
	boolean zoomControlsShown = true;
	private float downX, downY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These only record the flag in this stub, unlike the SDK's MapView, which shows or hides its
	 * scale bar and zoom buttons.
	 */
	public void showScaleControl(boolean show) {
		scaleControlShown = show;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	/**
	 * Empty in this stub; the SDK's MapView resumes and pauses its map rendering in these calls.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	/** No callbacks are delivered after this. */
	public void onDestroy() {
		map.destroy();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		map.sizeChanged();
	}

	/** A child with MapViewLayoutParams is placed at its position's projection, aligned and offset; others at the corner. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			float left = 0, top = 0;
			if (child.getLayoutParams() instanceof MapViewLayoutParams) {
				MapViewLayoutParams p = (MapViewLayoutParams) child.getLayoutParams();
				float[] point = map.toScreen(p.position);
				left = point[0];
				top = point[1] + p.yOffset;
				if (p.alignX == MapViewLayoutParams.ALIGN_RIGHT) left -= w;
				else if (p.alignX == MapViewLayoutParams.ALIGN_CENTER_HORIZONTAL) left -= w / 2f;
				if (p.alignY == MapViewLayoutParams.ALIGN_BOTTOM) top -= h;
				else if (p.alignY == MapViewLayoutParams.ALIGN_CENTER_VERTICAL) top -= h / 2f;
			}
			int x = Math.round(Math.max(-FAR, Math.min(FAR, left)));
			int y = Math.round(Math.max(-FAR, Math.min(FAR, top)));
			child.layout(x, y, x + w, y + h);
		}
	}

	/** Children get touches first; a tap on the map itself may click a marker. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps are handled in this stub; drags and pinches do not move or zoom the map as
		// they do in the SDK.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				map.tap(event.getX(), event.getY());
			}
		}
		return true;
	}
}
