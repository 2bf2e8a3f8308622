/*
 * Parses the VOD list reply, a JSON array of objects with id and icon, into VodBeans in array
 * order.
 */
package com.zenbefen.android.main.util;

import com.zenbefen.android.main.bean.VodBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
	/** [{"id": "...", "icon": "http://..."}, ...] **/
	public static List<VodBean> getVodList(String json) throws JSONException {
		// Text that is not an array, or an item lacking id or icon, throws JSONException, so the
		// caller gets no partial list; an empty array gives an empty list.
		JSONArray array = new JSONArray(json);
		List<VodBean> list = new ArrayList<VodBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			list.add(new VodBean(item.getString("id"), item.getString("icon")));
		}
		return list;
	}
}
