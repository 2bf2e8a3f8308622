/*
 * Loads the bundled properties once into a static Properties object and exposes the API base URL,
 * two parsed colours, per-module settings and URL building. init must run first, as
 * MainApplication does; before that, getSignData returns null fields.
 */
package com.zenbefen.android.main.util;

import android.content.Context;
import android.graphics.Color;

import com.zenbefen.android.main.ModuleData;

import java.io.IOException;
import java.util.Properties;

/** 读取assets/configure.properties中的配置 **/
public class ConfigureUtils {
	public static String apiUrl;
	public static int moduleNavTitleColor;
	public static int globalBackground;
	private static Properties settings = new Properties();

	public static void init(Context context) {
		try {
			settings.load(context.getAssets().open("configure.properties"));
		} catch (IOException e) {
			// A missing or unreadable asset is rethrown unchecked, so start-up fails.
			throw new RuntimeException(e);
		}
		apiUrl = settings.getProperty("api_url");
		// A missing or malformed colour entry throws here.
		moduleNavTitleColor = Color.parseColor(settings.getProperty("module_nav_title_color"));
		globalBackground = Color.parseColor(settings.getProperty("global_background"));
	}

	/**
	 * Keys are "<sign>.module_id" and "<sign>.nav_bar_color", for example vod.module_id for sign
	 * "vod"; missing keys give null fields.
	 */
	public static ModuleData getSignData(String sign) {
		return new ModuleData(sign, settings.getProperty(sign + ".module_id"),
				settings.getProperty(sign + ".nav_bar_color"));
	}

	public static String getModuleDataUrl(String action, String type, String id) {
		return apiUrl + action + "/" + type + ".json?id=" + id;
	}
}
