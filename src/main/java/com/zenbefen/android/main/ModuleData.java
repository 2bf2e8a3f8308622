/*
 * Holds a module's sign, id and navigation bar colour string as read from configuration; being
 * Serializable lets MainActivity pass it in a fragment's argument Bundle.
 */
package com.zenbefen.android.main;

import java.io.Serializable;

public class ModuleData implements Serializable {
	private String sign;
	private String module_id;
	private String nav_bar_color;

	public ModuleData(String sign, String module_id, String nav_bar_color) {
		this.sign = sign;
		this.module_id = module_id;
		this.nav_bar_color = nav_bar_color;
	}

	public String getSign() {
		return sign;
	}

	public String getModule_id() {
		return module_id;
	}

	/**
	 * Still an unparsed string here, and null when the configuration lacks the key.
	 */
	public String getNav_bar_color() {
		return nav_bar_color;
	}
}
