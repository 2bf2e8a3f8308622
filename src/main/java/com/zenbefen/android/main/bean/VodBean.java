/*
 * One VOD entry, an id and an icon URL, built by JsonUtil from the list reply.
 */
package com.zenbefen.android.main.bean;

public class VodBean {
	private String id;
	private String icon;

	public VodBean(String id, String icon) {
		this.id = id;
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}
}
