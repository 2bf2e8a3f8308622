/*
 * One cached HTTP reply: Util.save writes the reply text under its URL, with the save time in
 * milliseconds stored as a string, and FinalDb maps each field to a column.
 */
package com.zenbefen.android.main.bean;

/** 缓存的一次请求结果，以url为键 **/
public class DBListBean {
	private String id;// url
	private String data;
	private String save_time;

	public DBListBean() {
	}

	public DBListBean(String id, String data, String save_time) {
		this.id = id;
		this.data = data;
		this.save_time = save_time;
	}

	public String getData() {
		return data;
	}

	public String getSave_time() {
		return save_time;
	}
}
