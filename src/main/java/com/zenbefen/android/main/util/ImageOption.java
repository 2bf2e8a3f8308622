/*
 * Shared display options that cache loaded images in memory and on disc, so later displays of the
 * same URI skip the network.
 */
package com.zenbefen.android.main.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOption {
	public static final DisplayImageOptions def_50 = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc().build();
}
