/*
 * Robolectric tests of the VOD page against a local HTTP server that serves the list reply and an
 * icon. Each test sets the reply text and status, starts MainActivity, pumps the main looper until
 * an expected state appears, and then checks the views. The shared fields carry state between the
 * server thread and the test thread.
 */
package com.zenbefen.android.main.vod;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenbefen.android.app.deqing.R;
import com.zenbefen.android.main.MainActivity;
import com.zenbefen.android.main.bean.VodBean;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.util.ConfigureUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VodFragment6Test {
	/**
	 * Bound to an ephemeral localhost port and stopped after each test.
	 */
	private HttpServer server;
	/**
	 * Written by the test thread and read or counted on the server's thread, hence volatile;
	 * requests counts only non-icon requests.
	 */
	private volatile int status = 200, requests;
	/**
	 * Single-quoted JSON, which org.json accepts leniently; "ICON" is replaced with a real URL
	 * once the port is known.
	 */
	private volatile String reply = "[{'id':'101','icon':'ICON'},{'id':'102','icon':'ICON'},{'id':'103','icon':'ICON'}]";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startServer() throws Exception {
		// Every .png request gets the bytes of this file.
		byte[] icon = Files.readAllBytes(Paths.get("stubs/api/icons/1.png"));
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// Icons always answer 200, so a failing status only affects data requests.
			boolean isIcon = exchange.getRequestURI().getPath().endsWith(".png");
			byte[] body = isIcon ? icon : reply.getBytes("UTF-8");
			requests += isIcon ? 0 : 1;
			exchange.sendResponseHeaders(isIcon ? 200 : status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Port 0 lets the system pick a free port; setting apiUrl makes every URL from
		// getModuleDataUrl point at this server.
		ConfigureUtils.apiUrl = "http://localhost:" + server.getAddress().getPort() + "/";
		// Icons become apiUrl + "icon.png", so the image loader fetches them from this server too.
		reply = reply.replace("ICON", ConfigureUtils.apiUrl + "icon.png");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void startPage() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls for up to about 2 s (200 × 10 ms), idling the main looper so callbacks posted from
		// worker threads run, then fails if the condition still does not hold.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private void loadPage() throws InterruptedException {
		startPage();
		// The page counts as loaded once the request panel is GONE.
		waitFor(() -> view(R.id.request_layout).getVisibility() == View.GONE);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	/** Grid rows, behind XListView's header. */
	private int rows() {
		ListView list = (ListView) view(R.id.list_view);
		// Subtracts the header: with 3 items, the adapter holds the header plus 2 grid rows, so
		// this gives 2.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
	}

	private View row(int row, View convertView) {
		ListView list = (ListView) view(R.id.list_view);
		// Adds 1 to skip the header position.
		return list.getAdapter().getView(row + 1, convertView, list);
	}

	private static String id(View row, int cell) {
		return ((VodBean) row.findViewById(cell).getTag()).getId();
	}

	private static ViewGroup actionBar(Activity activity) {
		// Same path as in VodExample: content frame, then root layout, then the bar at index 0.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void listsItemsTwoPerRowWithIconsAndHidesTheOddRightCell() throws Exception {
		loadPage();
		// Three items fill two per row: [101, 102] and [103, empty].
		assertEquals(2, rows());
		View first = row(0, null);
		assertEquals("102", id(first, R.id.item_right_layout));
		ImageView icon = first.findViewById(R.id.item_left_img);
		waitFor(() -> icon.getDrawable() != null);
		// Passing the first row as convertView checks that a recycled row is rebound to the new
		// items.
		View last = row(1, first);
		assertEquals("103", id(last, R.id.item_left_layout));
		// The odd last item leaves the right cell INVISIBLE, so it keeps its space.
		assertEquals(View.INVISIBLE, last.findViewById(R.id.item_right_layout).getVisibility());
		TextView header = (TextView) ((ViewGroup) view(R.id.list_view)).getChildAt(0);
		// The header ends with a "MM-dd HH:mm" time, as setRefreshTime formats it.
		assertTrue(header.getText().toString().matches(".*\\d\\d-\\d\\d \\d\\d:\\d\\d"));
	}

	@Test
	public void cellTapOpensTheColumnListUnderTheModuleBarAndItsBackImageCloses() throws Exception {
		loadPage();
		// The right cell of row 0 holds item 102, so the opened page must receive that id.
		row(0, null).findViewById(R.id.item_right_layout).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("102", started.getStringExtra("id"));
		Activity list = Robolectric.buildActivity(VodListActivity.class, started).setup().get();
		ViewGroup bar = actionBar(list);
		// The expected colour has Variable.ACTIONBAR_ALPHA (230) as its alpha.
		assertEquals(Color.argb(Variable.ACTIONBAR_ALPHA, 0xC6, 0x28, 0x28), ((ColorDrawable) bar.getBackground()).getColor());
		assertEquals(ConfigureUtils.moduleNavTitleColor, ((TextView) bar.getChildAt(1)).getCurrentTextColor());
		assertEquals(ConfigureUtils.globalBackground, ((ColorDrawable) list.findViewById(R.id.list_view).getBackground()).getColor());
		// Child 0 is the action image; tapping it must finish the page.
		bar.getChildAt(0).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void failureShowsThePanelOnlyWhenNothingIsListedAndATapLoadsAgain() throws Exception {
		// Any status of 300 or more makes the HTTP client report a failure.
		status = 500;
		loadPage();
		assertEquals(activity.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
		View failure = view(R.id.loading_failure_layout);
		assertEquals(View.VISIBLE, failure.getVisibility());
		status = 200;
		// Tapping the panel shows the request panel again and reloads, which now succeeds.
		failure.performClick();
		assertEquals(View.VISIBLE, view(R.id.request_layout).getVisibility());
		waitFor(() -> rows() == 2 && failure.getVisibility() == View.GONE);

		status = 500;
		startPage();
		// Two rows appear before any waiting, so the new page fills its list from the reply cached
		// by the previous success.
		assertEquals(2, rows());
		// Three data requests so far: the first failure, the success, and this new failing
		// request; the second error toast comes from this one.
		waitFor(() -> requests == 3 && ShadowToast.shownToastCount() == 2);
		// With items already listed, a failure shows only the toast, not the panel.
		assertEquals(View.GONE, view(R.id.loading_failure_layout).getVisibility());
		assertEquals(2, rows());
	}

	@Test
	public void offlineToastsNoConnectionAndStillAsks() throws Exception {
		// A null active network makes Util.isConnected false.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		status = 500;
		loadPage();
		// Exactly one request is still sent while offline, and only the no-connection toast
		// appears, not the error toast as well.
		assertEquals(1, requests);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullDownReloadsAndABadReplyLeavesTheListButIsCached() throws Exception {
		loadPage();
		reply = "not json";
		View list = view(R.id.list_view);
		// A drag from y 10 to y 300, 290 px down from the top of the list, passes the 60 dp pull
		// threshold.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 300, 0));
		TextView header = (TextView) ((ViewGroup) list).getChildAt(0);
		String refreshing = activity.getString(R.string.xlistview_refreshing);
		assertEquals(refreshing, header.getText().toString());
		// Two requests in total; the header leaving the refreshing text shows the reload has
		// finished.
		waitFor(() -> requests == 2 && !header.getText().toString().equals(refreshing));
		assertEquals(2, rows());
		startPage();
		// A fresh page lists nothing, so the unparsable reply replaced the cached good one.
		assertEquals(0, rows());
	}

	@Test
	public void fullScreenTurnsToLandscapeAndBackUndoesIt() {
		startPage();
		View video = view(R.id.live_detail_video_view);
		// In portrait the video is 3:4 of the portrait width; with WIDTH 320 that is 240 px.
		assertEquals(Variable.WIDTH * 3 / 4, video.getMeasuredHeight());
		view(R.id.live_detail_full_screen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// The requested orientation alone does not rotate under Robolectric, so the test applies
		// the landscape configuration itself.
		rotate("+land");
		// With WIDTH 320, integer division gives 1280 / 3 = 426 px.
		assertEquals(Variable.WIDTH * 4 / 3, video.getMeasuredWidth());
		assertEquals(View.VISIBLE, view(R.id.live_detail_top_bar).getVisibility());
		assertEquals(View.GONE, view(R.id.live_detail_full_screen).getVisibility());
		// The base action bar is hidden, presumably through enabledActionBar(false).
		assertEquals(View.GONE, actionBar(activity).getVisibility());
		assertTrue(isFullScreen());

		view(R.id.live_detail_video_back_btn).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		rotate("+port");
		// Asserts that the configuration change did not recreate the activity.
		assertSame(activity, controller.get());
		assertEquals(Variable.WIDTH * 3 / 4, video.getMeasuredHeight());
		assertEquals(View.GONE, view(R.id.live_detail_top_bar).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.live_detail_full_screen).getVisibility());
		assertEquals(View.VISIBLE, actionBar(activity).getVisibility());
		assertFalse(isFullScreen());
	}

	private void rotate(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		// Sends a copy of the configuration after the qualifiers change, then idles the looper so
		// work posted during the change runs.
		controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean isFullScreen() {
		// Full screen here means the window has FLAG_FULLSCREEN set.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void videoBackInPortraitClosesThePage() {
		startPage();
		// Outside full screen, the video back button closes the page instead of rotating.
		view(R.id.live_detail_video_back_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
