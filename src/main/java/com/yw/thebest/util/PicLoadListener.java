package com.yw.thebest.util;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Command icon loading callbacks; the display options already set the stub and error images.
 */
public class PicLoadListener extends SimpleImageLoadingListener {
}
