/*
 * Horizontal bar with an action image on the left and a title after it, vertically centred;
 * BaseSimpleActivity places it at the top of each page. Children are added in that order, so index
 * 0 is the image and index 1 is the title, which the tests rely on when they reach them by
 * position.
 */
package com.zenbefen.android.main.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyActionBar extends LinearLayout {
	private ImageView mActionView;
	private TextView mTitleView;

	public MyActionBar(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		mActionView = new ImageView(context);
		// Padding is 30 raw pixels, not dp, on each side, which widens the tap area.
		mActionView.setPadding(30, 0, 30, 0);
		mTitleView = new TextView(context);
		// The image fills the bar's height; the title wraps its text.
		addView(mActionView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addView(mTitleView);
	}

	public void setActionView(int resId) {
		mActionView.setImageResource(resId);
	}

	public void setActionListener(OnClickListener listener) {
		mActionView.setOnClickListener(listener);
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	public void setTitleColor(int color) {
		mTitleView.setTextColor(color);
	}
}
