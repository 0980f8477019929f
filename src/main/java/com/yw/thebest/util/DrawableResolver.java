/*
 * Maps a name, lowercased, to a drawable resource id in the app's own package, and falls back to
 * R.drawable.scjg_icon when the name is null, empty or has no match.
 */
package com.yw.thebest.util;

import android.content.Context;

import com.yw.thebest.R;

public class DrawableResolver {
	public int resolveDrawable(Context context, String name) {
		int resourceId = 0;
		if (name != null && name.length() > 0) {

			resourceId = context.getResources().getIdentifier(
					name.toLowerCase(), "drawable", context.getPackageName());

			if (resourceId != 0)
				return resourceId;
		}

		return R.drawable.scjg_icon;
	}
}
