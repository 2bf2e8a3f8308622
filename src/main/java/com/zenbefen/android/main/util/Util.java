/*
 * Static helpers: cache lookup and replacement keyed by URL, a connectivity check, and dp-to-pixel
 * conversion. The context field is set by MainApplication, and isConnected depends on it.
 */
package com.zenbefen.android.main.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenbefen.android.main.bean.DBListBean;

import net.tsz.afinal.FinalDb;

public class Util {
	public static Context context;// 由Application设置

	public static Object find(FinalDb fdb, Class<?> clazz, String url) {
		return fdb.findById(url, clazz);
	}

	public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
		// Deleting first keeps one row per URL, since the URL is the row id. Only the delete uses
		// clazz; the saved row is always a DBListBean.
		fdb.deleteById(clazz, url);
		fdb.save(new DBListBean(url, data, System.currentTimeMillis() + ""));
	}

	public static boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to nearest: 48 dp at density 1.5 gives (int)72.5 = 72 px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
