/*
 * Base activity that puts a 48 dp action bar above the content a subclass sets, and closes the
 * page from the bar's image or the back key. onCreate must run before setContentView, which places
 * the bar it builds; initBaseViews comes after that to set the title and listener.
 */
package com.zenbefen.android.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.views.MyActionBar;

public class BaseSimpleActivity extends Activity {
	protected MyActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = new MyActionBar(this);
	}

	@Override
	public void setContentView(View view) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// At density 2 the bar height is dip2px = (int)(96 + 0.5) = 96 px.
		root.addView(actionBar, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(this, 48));
		root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		super.setContentView(root);
	}

	protected void initBaseViews() {
		actionBar.setTitle(getTitle());
		actionBar.setActionListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the page directly instead of going to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
