// Stand-in for the Baidu Map SDK's MyLocationData: the phone's own fix for the map's my-location layer.
package com.baidu.mapapi.map;

public class MyLocationData {
	final double latitude;
	final double longitude;
	final float accuracy;
	final float direction;

	MyLocationData(Builder b) {
		latitude = b.latitude;
		longitude = b.longitude;
		accuracy = b.accuracy;
		direction = b.direction;
	}

	/**
	 * Baidu's builder also sets speed and satellitesNum; this stub keeps only these four values.
	 */
	public static class Builder {
		private double latitude, longitude;
		private float accuracy, direction;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		/** Metres. */
		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		/** Degrees. */
		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
