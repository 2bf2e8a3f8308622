/*
 * Lists the items of one video-on-demand column, whose id arrives in the "id" intent extra from
 * VodFragment6's grid. In onCreate, the action bar is styled from the "vod" module's
 * configuration, the list layout is inflated, and base, view and listener setup run in that order.
 * Pull-to-refresh calls getData, and load-more calls getMoreData.
 */
package com.zenbefen.android.main.vod;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.app.deqing.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.util.ButtonColorUtil;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.xlistview.IXListViewListener;
import com.zenbefen.android.main.xlistview.XListView;

public class VodListActivity extends BaseSimpleActivity {
	private XListView mListView;
	private ModuleData moduleData;
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The module data is looked up by the fixed "vod" sign, not passed in. It supplies the
		// action bar colour and the request action.
		moduleData=ConfigureUtils.getSignData("vod");
		actionBar.setActionView(R.drawable.back_selector);
		actionBar.setBackgroundColor(ButtonColorUtil.getModuleNavBarColor(moduleData));
		actionBar.getBackground().setAlpha(Variable.ACTIONBAR_ALPHA);
		actionBar.setTitleColor(ConfigureUtils.moduleNavTitleColor);
		View convertView = getLayoutInflater().inflate(R.layout.hospital_list_layout, null);
		setContentView(convertView);
		convertView.setBackgroundColor(ConfigureUtils.globalBackground);
		
		initBaseViews();
		getViews();
		setListeners();
		
		// This is read after the listeners are attached, so it is set before any refresh triggered
		// by the user.
		id=getIntent().getStringExtra("id");
		
   }

	private void getViews() {
		mListView = (XListView)findViewById(R.id.list_view);
		mListView.init(0, 0);
	}
	
	private void setListeners(){
		mListView.setXListViewListener(new IXListViewListener(){

			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {
				getMoreData();
			}
			
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}			
		});
	}

	private void getData(){
		String action = "moduleapi_" + moduleData.getSign();
		String url = ConfigureUtils.getModuleDataUrl(action, "vod", "");
		// The column id from the intent is appended to the module URL as the column_id query
		// parameter.
		url += "&column_id="+id;
	}
	
	private void getMoreData(){
		
	}
}
