/* Stand-in for afinal's FinalHttp: afinal is served by no registry. Only what the app calls:
 * a GET on its own thread, whose reply or failure is handed back on the main thread. */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FinalHttp {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void get(final String url, final AjaxCallBack<String> callBack) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int code = conn.getResponseCode();
					if (code >= 300) {
						throw new IOException("HTTP " + code);
					}
					try (InputStream in = conn.getInputStream()) {
						final String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
						handler.post(new Runnable() {
							public void run() {
								callBack.onSuccess(reply);
							}
						});
					}
				} catch (final IOException e) {
					handler.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}.start();
	}
}
