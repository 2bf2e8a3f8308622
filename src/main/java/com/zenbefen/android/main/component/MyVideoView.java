/*
 * VideoView whose measured size is whatever setDimensions last stored, ignoring the parent's
 * measure specs. Until setDimensions is called, both values are 0, so the view measures empty. The
 * new size shows only after a later measure pass.
 */
package com.zenbefen.android.main.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** 按setDimensions给定的大小测量的VideoView **/
public class MyVideoView extends VideoView {
	private int mWidth, mHeight;

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDimensions(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mWidth, mHeight);
	}
}
