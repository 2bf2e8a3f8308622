/*
 * Launcher page that reads the "vod" module settings, puts an empty frame under the base action
 * bar, and adds a VodFragment6 to that frame with the settings as its "module" argument.
 */
package com.zenbefen.android.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.vod.VodFragment6;

public class MainActivity extends BaseSimpleActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ModuleData moduleData = ConfigureUtils.getSignData("vod");
		FrameLayout content = new FrameLayout(this);
		// The frame needs an id because the fragment transaction finds its container by id.
		content.setId(View.generateViewId());
		setContentView(content);
		initBaseViews();

		Bundle args = new Bundle();
		args.putSerializable("module", moduleData);
		Fragment fragment = new VodFragment6();
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
	}
}
