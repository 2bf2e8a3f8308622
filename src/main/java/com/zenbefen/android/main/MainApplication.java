/*
 * Application start-up, which runs before any page: loads configure.properties, records the screen
 * size as portrait width and height, sets up the image loader with defaults, and gives Util the
 * context that isConnected uses.
 */
package com.zenbefen.android.main;

import android.app.Application;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.Util;

public class MainApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ConfigureUtils.init(this);
		// 竖屏时的屏幕宽高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For example, a 1920×1080 landscape display gives WIDTH 1080 and HEIGHT 1920, whatever
		// the orientation at start-up.
		Variable.WIDTH = Math.min(dm.widthPixels, dm.heightPixels);
		Variable.HEIGHT = Math.max(dm.widthPixels, dm.heightPixels);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Util.context = this;
	}
}
