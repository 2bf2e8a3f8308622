/*
 * Runs the launcher page against the configured API and prints the action bar title, each grid
 * row's cells, and the latest toast. It polls until the loading panel is no longer visible, then
 * walks the list adapter past its header.
 */
package com.zenbefen.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.app.deqing.R;
import com.zenbefen.android.main.bean.VodBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The phone's part, as the README runs it: starts the app on the API of configure.properties and prints the VOD page. */
@RunWith(RobolectricTestRunner.class)
public class VodExample {
	@Test
	public void run() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits at most 300 × 10 ms, idling the main looper each time so replies posted back to it
		// are handled.
		for (int i = 0; i < 300 && activity.findViewById(R.id.request_layout).getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The content frame's first child is the vertical root built in
		// BaseSimpleActivity.setContentView, and that root's first child is the action bar.
		ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Index 1 of the bar is its title view, which MyActionBar adds after the image.
		System.out.println("Bar: " + ((TextView) bar.getChildAt(1)).getText());
		ListView list = activity.findViewById(R.id.list_view);
		// Starts at 1 to skip the XListView header at position 0.
		for (int i = 1; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println("Row " + i + ":" + cell(row, R.id.item_left_layout) + cell(row, R.id.item_right_layout));
		}
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}

	private static String cell(View row, int id) {
		View cell = row.findViewById(id);
		VodBean item = (VodBean) cell.getTag();
		// The tag is read before the visibility check; a cell that is not visible prints nothing.
		return cell.getVisibility() == View.VISIBLE ? "  id " + item.getId() + " icon " + item.getIcon() : "";
	}
}
