/*
 * Base fragment that, each time its view is created, sets up the context, an HTTP client, a
 * database handle and the shared image loader for subclasses, then asks the subclass for its
 * content view. These fields are only assigned in onCreateView, so subclass code can use them only
 * from then on.
 */
package com.zenbefen.android.main;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

public abstract class BaseSimpleFragment extends Fragment {
	protected Context mContext;
	protected ModuleData mBaseModuleData;
	protected LinearLayout mRequestLayout, mLoadingFailureLayout;
	protected FinalHttp fh;
	protected FinalDb fdb;
	protected ImageLoader loader;

	protected abstract View getContentView(LayoutInflater inflater);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		fh = new FinalHttp();
		fdb = FinalDb.create(mContext);
		loader = ImageLoader.getInstance();
		return getContentView(inflater);
	}

	protected void showToast(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The host activity is cast to BaseSimpleActivity, so this only works inside one. GONE rather
	 * than INVISIBLE lets the vertical root layout give the bar's 48 dp to the content.
	 */
	protected void enabledActionBar(boolean enabled) {
		((BaseSimpleActivity) getActivity()).actionBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}
}
