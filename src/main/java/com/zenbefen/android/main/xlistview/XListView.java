/*
 * ListView that reads the vertical distance between finger-down and finger-up as a refresh request
 * (a downward drag while the top is showing) or a load-more request (an upward drag at the end, if
 * enabled), and reports it through the listener. A text header shows the last refresh time or a
 * refreshing message. init must be called before setRefreshTime, stopRefresh or any qualifying
 * drag, and the listener must be set before such a drag.
 */
package com.zenbefen.android.main.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.app.deqing.R;
import com.zenbefen.android.main.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XListView extends ListView {
	private TextView mHeaderView;
	/**
	 * Starts empty, so stopRefresh before any setRefreshTime clears the header.
	 */
	private String mTimeText = "";
	private IXListViewListener mListener;
	private boolean mPullLoadEnable;
	private float mDownY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(int background, int padding) {
		mHeaderView = new TextView(getContext());
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setBackgroundColor(background);
		mHeaderView.setPadding(padding, padding, padding, padding);
		// The header is added as non-selectable and takes adapter position 0, which also moves
		// every item's position up by one.
		addHeaderView(mHeaderView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	/** time: 毫秒数 **/
	public void setRefreshTime(String time) {
		// time is a string of epoch milliseconds, such as DBListBean's save_time; text that is not
		// a number throws NumberFormatException. The format uses the device time zone, giving for
		// example "03-07 14:05".
		String date = new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(time)));
		mTimeText = getContext().getString(R.string.xlistview_time, date);
		mHeaderView.setText(mTimeText);
	}

	public void stopRefresh() {
		// Puts back the last refresh time after the refreshing message.
		mHeaderView.setText(mTimeText);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// The threshold is 60 dp, for example 90 px at density 1.5, and the same distance is
			// used in both directions.
			float pull = Util.dip2px(getContext(), 60);
			// Position 0 is the header, so this requires the header to be on screen.
			if (ev.getY() - mDownY > pull && getFirstVisiblePosition() == 0) {
				mHeaderView.setText(R.string.xlistview_refreshing);
				mListener.onRefresh();
			} else if (mDownY - ev.getY() > pull && mPullLoadEnable
					&& getLastVisiblePosition() == getCount() - 1) {
				// getCount includes the header, so the last position is getCount() - 1.
				mListener.onLoadMore();
			}
		}
		// The event still reaches ListView, so ordinary scrolling and clicks keep working
		// alongside the drag detection.
		return super.onTouchEvent(ev);
	}
}
