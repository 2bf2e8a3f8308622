/*
 * Parses the module's nav_bar_color string, for example "#FF0000", into a colour int;
 * Color.parseColor throws on a malformed string.
 */
package com.zenbefen.android.main.util;

import android.graphics.Color;

import com.zenbefen.android.main.ModuleData;

public class ButtonColorUtil {
	public static int getModuleNavBarColor(ModuleData moduleData) {
		return Color.parseColor(moduleData.getNav_bar_color());
	}
}
