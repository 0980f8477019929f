// Stand-in for Universal Image Loader's ImageLoaderConfiguration under CommandNew's obfuscated name; wraps the real one.
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {
	final ImageLoaderConfiguration config;

	private e_2(ImageLoaderConfiguration config) {
		this.config = config;
	}

	/** ImageLoaderConfiguration.createDefault(context) */
	public static e_2 a(Context context) {
		return new e_2(ImageLoaderConfiguration.createDefault(context));
	}
}
