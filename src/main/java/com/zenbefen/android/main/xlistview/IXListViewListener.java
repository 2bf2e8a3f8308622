/*
 * Callbacks that XListView makes from its touch handling when a drag past its threshold asks for a
 * refresh or for the next page.
 */
package com.zenbefen.android.main.xlistview;

public interface IXListViewListener {
	void onRefresh();

	void onLoadMore();
}
