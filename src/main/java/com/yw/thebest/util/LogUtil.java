/*
 * Logs long text at info level in 2000-character pieces; every piece but the last carries the tag
 * plus its index, and the last carries the bare tag.
 */
package com.yw.thebest.util;

import android.util.Log;

public class LogUtil {

	static private int maxChunkLength = 2000;

	public static void logLong(String tag, String msg) {

		int strLength = msg.length();
		int start = 0;
		int end = maxChunkLength;

		// E.g. for 4500 characters, tag0 gets 0–1999, tag1 gets 2000–3999 and tag gets 4000–4499.
		// At most 100 pieces are logged, so text beyond 200000 characters is dropped.
		for (int i = 0; i < 100; i++) {
			if (strLength <= end) {

				Log.i(tag, msg.substring(start, strLength));
				break;
			}
			Log.i(tag + i, msg.substring(start, end));
			end += maxChunkLength;
			start += maxChunkLength;

		}
	}
}
