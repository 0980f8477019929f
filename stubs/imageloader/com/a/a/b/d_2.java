// Stand-in for Universal Image Loader's ImageLoader under CommandNew's obfuscated name; hands on to the real one.
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class d_2 {
	private static d_2 instance;
	private final ImageLoader loader;

	private d_2(ImageLoader loader) {
		this.loader = loader;
	}

	/** ImageLoader.getInstance() */
	public static synchronized d_2 a() {
		if (instance == null) {
			instance = new d_2(ImageLoader.getInstance());
		}
		return instance;
	}

	/** ImageLoader.init(configuration); a second init is ignored by UIL. */
	public void a(e_2 config) {
		loader.init(config.config);
	}

	/** ImageLoader.displayImage(uri, view, options, listener) */
	public void a(String uri, ImageView view, c_2 options, ImageLoadingListener listener) {
		loader.displayImage(uri, view, options.options, listener);
	}
}
