// Stand-in for Universal Image Loader's DisplayImageOptions (and its Builder, c_2.a) under CommandNew's obfuscated names; wraps the real ones.
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	/** DisplayImageOptions.Builder */
	public static class a {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** showImageOnLoading(resId): the stub image while loading. */
		public a a(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		/** showImageOnFail(resId): the image when loading fails. */
		public a b(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		/** cacheInMemory(flag) */
		public a a(boolean flag) {
			builder.cacheInMemory(flag);
			return this;
		}

		/** cacheOnDisk(flag) */
		public a b(boolean flag) {
			builder.cacheOnDisk(flag);
			return this;
		}

		/** build() */
		public c_2 a() {
			return new c_2(builder.build());
		}
	}
}
