// Stand-in for the Baidu Map SDK's MapViewLayoutParams: pins a MapView child to a LatLng.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public class MapViewLayoutParams extends ViewGroup.LayoutParams {
	/** Align values: 1 left, 2 right, 4 centre (x); 8 top, 16 bottom, 32 centre (y). */
	static final int ALIGN_RIGHT = 2, ALIGN_CENTER_HORIZONTAL = 4, ALIGN_BOTTOM = 16, ALIGN_CENTER_VERTICAL = 32;

	/** mapMode children follow the map. */
	public enum ELayoutMode {
		/**
		 * Only map mode exists in this stub; the SDK also has an absolute mode that pins a child
		 * to a screen point.
		 */
		mapMode
	}

	final LatLng position;
	final int alignX;
	final int alignY;
	final int yOffset;
	final ELayoutMode layoutMode;

	MapViewLayoutParams(Builder b) {
		super(b.width, b.height);
		position = b.position;
		alignX = b.alignX;
		alignY = b.alignY;
		yOffset = b.yOffset;
		layoutMode = b.layoutMode;
	}

	public static class Builder {
		private int width = WRAP_CONTENT;
		private int height = WRAP_CONTENT;
		private LatLng position;
		private int alignX = ALIGN_CENTER_HORIZONTAL;
		private int alignY = ALIGN_BOTTOM;
		private int yOffset;
		private ELayoutMode layoutMode = ELayoutMode.mapMode;

		public Builder position(LatLng position) {
			this.position = position;
			return this;
		}

		public Builder align(int alignX, int alignY) {
			this.alignX = alignX;
			this.alignY = alignY;
			return this;
		}

		/** Pixels; negative moves the child up. */
		public Builder yOffset(int yOffset) {
			this.yOffset = yOffset;
			return this;
		}

		/** Pixels. */
		public Builder width(int width) {
			this.width = width;
			return this;
		}

		public Builder layoutMode(ELayoutMode layoutMode) {
			this.layoutMode = layoutMode;
			return this;
		}

		public MapViewLayoutParams build() {
			return new MapViewLayoutParams(this);
		}
	}
}
