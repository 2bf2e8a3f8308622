/*
 * Shows a video-on-demand column screen with two parts: a video area whose control bars and
 * loading overlay match the video size, and a two-column grid of items where tapping an item opens
 * VodListActivity with that item's id. When the content view is built, views are looked up first,
 * then listeners are attached, then any cached column data is shown before a network request for
 * fresh data. Each successful response is saved under the request URL, parsed into items and bound
 * to a new adapter. Orientation changes switch the video between the portrait 4:3 size and a
 * landscape size, with isFull recording the mode. The show, hide, pause and progress helpers share
 * isShow, isFull and the video view.
 */
package com.zenbefen.android.main.vod;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.app.deqing.R;
import com.zenbefen.android.main.BaseSimpleFragment;
import com.zenbefen.android.main.ModuleData;
import com.zenbefen.android.main.bean.DBListBean;
import com.zenbefen.android.main.bean.VodBean;
import com.zenbefen.android.main.common.Variable;
import com.zenbefen.android.main.component.MyVideoView;
import com.zenbefen.android.main.util.AnimateFirstDisplayListener;
import com.zenbefen.android.main.util.ConfigureUtils;
import com.zenbefen.android.main.util.ImageOption;
import com.zenbefen.android.main.util.JsonUtil;
import com.zenbefen.android.main.util.Util;
import com.zenbefen.android.main.views.MySeekBar;
import com.zenbefen.android.main.xlistview.IXListViewListener;
import com.zenbefen.android.main.xlistview.XListView;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;

import net.tsz.afinal.http.AjaxCallBack;

public class VodFragment6 extends BaseSimpleFragment{
	private RelativeLayout mContentView;// 最外层布局
	private RelativeLayout mLoadingPager;// 视频加载时的布局
	private LayoutInflater mInflater;
	private XListView mListView;
	
	private MyVideoView mVideoView;// 播放视频控件
	private FrameLayout mVideoLayout;
	private LinearLayout mContorllerLayout;
	/** 控制栏控件 **/
	private ImageView mVideoBackBtn, mVolumeIcon, mLogo;
	private Button mFullBtn, mPauseBtn;
	private TextView mProgramText, mCurTime, mEndTime;
	private RelativeLayout mTopBar, mBottomBar, mVolumeLayout;
	private SeekBar mProgressBar;
	private MySeekBar mVolumeBar;
	private AudioManager mAM;
	private int maxVolume, currentVolume;
	private Animation anim_top_in, anim_top_out, anim_bottom_in, anim_bottom_out;
	/**
	 * Aspect ratio of the video area, used as width:height. In portrait, a Variable.WIDTH of 720
	 * gives a height of 720 * 3 / 4 = 540.
	 */
	private int ratioWidth = 4, ratioHeight = 3;// 分辨率比例
	private boolean isShow = false, isFull = false, isMute = false;// 控制栏是否显示,全屏标志位,声音标志
	private static final int sDefaultTimeout = 3000;
	/** 底层定时器 **/
	private Timer mTimer;
	private ModuleData moduleData;
	/**
	 * Holds the last list that parsed without error. The load callbacks check it to decide whether
	 * to show the failure layout. A parse that throws leaves the previous list in place.
	 */
	private List<VodBean> items;
	private MyAdapter adapter;
	@Override
	protected View getContentView(LayoutInflater inflater) {
		// Kept so the adapter can inflate grid rows later.
		this.mInflater=inflater;
		mContentView =  (RelativeLayout) inflater.inflate(R.layout.vod_layout, null);
		
		// The order matters here: setListeners and loadDataFromDB use views and base-class layouts
		// that getViews assigns.
		getViews();
		setListeners();
		 loadDataFromDB();
		return mContentView;
	}
	private void getViews() {
		mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_in);
		anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_out);
		anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_in);
		anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_bottom_out);
		mVideoView = (MyVideoView) mContentView.findViewById(R.id.live_detail_video_view);
		mTopBar = (RelativeLayout) mContentView.findViewById(R.id.live_detail_top_bar);
		mBottomBar = (RelativeLayout) mContentView.findViewById(R.id.live_detail_bottom_bar);
		mLoadingPager = (RelativeLayout) mContentView.findViewById(R.id.live_detail_loading_pager);
		mVolumeLayout = (RelativeLayout) mContentView.findViewById(R.id.volume_layout);
		mVideoLayout = (FrameLayout) mContentView.findViewById(R.id.live_detail_video_layout);
		mContorllerLayout = (LinearLayout) mContentView.findViewById(R.id.live_detail_controller_layout);
		mLogo = (ImageView) mContentView.findViewById(R.id.live_detail_logo);
		mVideoBackBtn = (ImageView) mContentView.findViewById(R.id.live_detail_video_back_btn);
		mVolumeIcon = (ImageView) mContentView.findViewById(R.id.volume_icon);
		mFullBtn = (Button) mContentView.findViewById(R.id.live_detail_full_screen);
		mPauseBtn = (Button) mContentView.findViewById(R.id.live_detail_pause_btn);
		mProgramText = (TextView) mContentView.findViewById(R.id.live_detail_channel_name);
		mCurTime = (TextView) mContentView.findViewById(R.id.live_detail_cur_time);
		mEndTime = (TextView) mContentView.findViewById(R.id.live_detail_end_time);
		mVolumeBar = (MySeekBar) mContentView.findViewById(R.id.vertical_seek_bar);
		mProgressBar = (SeekBar) mContentView.findViewById(R.id.live_detail_seek_bar);
		mProgressBar.setEnabled(false);// 时间轴默认不可拖动
		mListView = (XListView) mContentView.findViewById(R.id.list_view);
		mListView.init(0, 0);
		//初始化父类中的控件
		mRequestLayout = (LinearLayout) mContentView.findViewById(R.id.request_layout);
		mLoadingFailureLayout = (LinearLayout) mContentView.findViewById(R.id.loading_failure_layout);
		
		// 音量相关设置
		maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mVolumeBar.setMax(maxVolume);
		mVolumeBar.setProgress(maxVolume / 2);
		// Sets the progress bar range to 0 through 1000.
		mProgressBar.setMax(1000);
		// The initial layout uses the portrait size: full width, and a height of three quarters of
		// that width.
		setVideoSize(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth);
	}

	private void setListeners() {
		
		 // 全屏
        mFullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The landscape sizing happens in onConfigurationChanged, which also sets isFull
            	// and hides this button.
            	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        // 返回
        mVideoBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In full screen, back only returns to portrait. Otherwise the back key is
                // forwarded to the activity's onKeyDown as a synthetic key-down event.
                if (isFull) {
                	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                	getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            }
        });
        

		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry swaps the failure layout for the loading layout before requesting again,
				// so only one of them is visible.
				mLoadingFailureLayout.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.VISIBLE);
				loadData();
			}
		});
		
		// Pull-to-refresh reloads from the network. onLoadMore does nothing, and setData turns
		// pull-to-load off.
		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
			
			public void onLoadMore() {
			}
		});
		
	}
	 // 设置视频区域大小
    private void setVideoSize(int width, int height) {
        mVideoView.setDimensions(width, height);
        mVideoView.getHolder().setFixedSize(width, height);
        mContorllerLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        mLoadingPager.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment arguments must carry a serialized ModuleData under "module". It is stored
		// in moduleData and in the base class's mBaseModuleData before delegating to the base
		// class.
		moduleData = (ModuleData) getArguments().getSerializable("module");
		mBaseModuleData = moduleData;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	/**从本地中读数据**/
	private void loadDataFromDB() {
		//获取url
		String url = ConfigureUtils.getModuleDataUrl(
				"moduleapi_" + moduleData.getSign(), "ccolumn",
				moduleData.getModule_id());
		//从数据库中根据url获取对应的对象
		DBListBean result = (DBListBean) Util.find(fdb,
				DBListBean.class, url);
		// With a cached copy, the list appears at once and shows the cache's save time as its
		// refresh time.
		if (result != null) {
			mRequestLayout.setVisibility(View.GONE);
			setData(result.getData(), result.getSave_time());
		}
		// The network request is made whether or not a cache hit occurred, so cached data is
		// replaced when fresh data arrives.
		loadData();
	}
	private void loadData() {
		// This must build the same URL as loadDataFromDB, because the URL is also the cache key.
		String url = ConfigureUtils.getModuleDataUrl(
				"moduleapi_" + moduleData.getSign(), "ccolumn",
				moduleData.getModule_id());
		// Being offline only shows a toast. The request is still sent and will reach onFailure.
		if (!Util.isConnected()) {
			showToast(R.string.no_connection);
		}
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				// The raw response is saved before parsing, so even a response that fails to parse
				// replaces the cache.
				Util.save(fdb, DBListBean.class, t, url);
				mRequestLayout.setVisibility(View.GONE);
				mListView.stopRefresh();
				// The refresh time is the current time in milliseconds, passed as a string, the
				// same form as the cached save time.
				setData(t, System.currentTimeMillis() + "");
				// The failure layout appears only when no list has ever been parsed. Data already
				// shown from the cache stays visible.
				if (items == null || items.size() <= 0) {
					mLoadingFailureLayout.setVisibility(View.VISIBLE);
				}
			}

			public void onFailure(Throwable t, String strMsg) {
				mRequestLayout.setVisibility(View.GONE);
				mListView.stopRefresh();
				// The error toast is shown only when connected, because the offline case already
				// got its toast in loadData.
				if (Util.isConnected()) {
					showToast(R.string.error_connection);
				}
				if (items == null || items.size() <= 0) {
					mLoadingFailureLayout.setVisibility(View.VISIBLE);
				}
			}
		});

	}
	private void setData(String json, String save_time) {
		// A null response changes nothing. A parse that throws keeps the old items, and an empty
		// result does not replace the adapter.
		if (json != null) {
			mListView.setRefreshTime(save_time);
			try {
				items = JsonUtil.getVodList(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (items != null && items.size() > 0) {
				mLoadingFailureLayout.setVisibility(View.GONE);
				// Each successful parse builds a new adapter instead of updating the old one.
				adapter = new MyAdapter(items);
				mListView.setAdapter(adapter);
				// Paging is turned off, which matches the empty onLoadMore.
				mListView.setPullLoadEnable(false);
				mListView.setVisibility(View.VISIBLE);
			}

		}
	}
	 
	/** 更新暂停，播放视图 **/
    private void updatePausePlay() {
        if (mPauseBtn == null)
            return;
        // The button shows the pause drawable while the video plays and the play drawable
        // otherwise.
        if (mVideoView.isPlaying()) {
            mPauseBtn.setBackgroundResource(R.drawable.video_pause_btn_select_bg);
        } else {
            mPauseBtn.setBackgroundResource(R.drawable.video_play_btn_select_bg);
        }
    }

    /** 暂停Or播放 **/
    private void doPauseResume() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        // The icon is refreshed after the state is toggled so that it reflects the new state.
        updatePausePlay();
    }

    /** 显示控制栏 **/
    private void show(int timeout) {
        // Views and animations change only on a hidden-to-shown transition. The top bar and volume
        // slider appear only in full screen, while the bottom bar appears in both modes.
        if (!isShow) {
            if (isFull) {
                mVolumeLayout.setVisibility(View.VISIBLE);
                mTopBar.setVisibility(View.VISIBLE);
                mTopBar.startAnimation(anim_top_in);
            }
            mBottomBar.setVisibility(View.VISIBLE);
            mBottomBar.startAnimation(anim_bottom_in);
        }
        
        isShow = true;
        updatePausePlay();
    }

    private void show() {
        show(sDefaultTimeout);
    }

    private void hide() {
        // This mirrors show: the top bar is hidden only in full screen. The volume layout becomes
        // INVISIBLE, not GONE.
        if (isShow) {
            if (isFull) {
            	mTopBar.setVisibility(View.GONE);
            	mTopBar.startAnimation(anim_top_out);
            }
            mBottomBar.setVisibility(View.GONE);
            mVolumeLayout.setVisibility(View.INVISIBLE);
            mBottomBar.startAnimation(anim_bottom_out);
        }
        isShow = false;
    }

    /**
     * Formats milliseconds as HH:mm:ss. For example, 3725000 gives day 0, hour 1, min 62 - 60 = 2
     * and sec 3725 - 3600 - 120 = 5, so the result is "01:02:05".
     */
    private String generateTime(long time) {
        long day = time / (24 * 60 * 60 * 1000);
        long hour = time / (60 * 60 * 1000);
        long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long sec = (time / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        DecimalFormat format = new DecimalFormat("00");
        return format.format(hour) + ":" + format.format(min) + ":" + format.format(sec);
    }

    /**进度条*/
    private long setProgress() {
        // Returns the playback position in milliseconds. The current-time label shows it, and the
        // end label is set from generateTime(0), which is "00:00:00".
        long position = mVideoView.getCurrentPosition();
        if (mEndTime != null) {
            mEndTime.setText(generateTime(0));
        }
        if (mCurTime != null) {
            mCurTime.setText(generateTime(position));
        }
        return position;
    }
    
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The orientation is read from the resources' current configuration, not from newConfig.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	isFull = true;
        	// In landscape, the old portrait width becomes the height. For example, 720 gives a
        	// 960x720 video, while the container takes Variable.HEIGHT x Variable.WIDTH.
        	setVideoSize(Variable.WIDTH * ratioWidth / ratioHeight, Variable.WIDTH);
            mVideoLayout.setLayoutParams(new RelativeLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH));
            mTopBar.setVisibility(View.VISIBLE);
    		mFullBtn.setVisibility(View.GONE);
    		enabledActionBar(false);
    		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        	isFull = false;
        	// Back in portrait, both the video and its container return to the 4:3 portrait size,
        	// for example 720x540.
        	setVideoSize(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth);
        	mVideoLayout.setLayoutParams(new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.WIDTH * ratioHeight / ratioWidth));
        	mFullBtn.setVisibility(View.VISIBLE);
        	mTopBar.setVisibility(View.GONE);
        	enabledActionBar(true);
        	getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		super.onConfigurationChanged(newConfig);
	}
	  //适配器
		private class MyAdapter extends BaseAdapter {
			private List<VodBean> list;
			private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
			LinearLayout.LayoutParams params;

			public MyAdapter(List<VodBean> list) {
				this.list = list;
				// Two equal cells share the width left after 30dp is taken off, each at a 0.56
				// height ratio. For example, a width of 720 with 30dp measuring 60px gives
				// 330x184.
				int width = (Variable.WIDTH - Util.dip2px(mContext, 30.0F)) / 2;
				params = new LinearLayout.LayoutParams(width, (int) (width * 0.56));
			}

			@Override
			public int getCount() {
				// This rounds the item count up to whole rows, so 5 items give 3 rows.
				return list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2 + 1;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			public VodBean getLeft(int position) {
				// For any row below getCount, index 2p always exists in the list.
				return list.get(position * 2);
			}

			public VodBean getRight(int position) {
				// Returns null on the last row of an odd-sized list. With 5 items, row 2 asks for
				// index 5 and gets null.
				return position * 2 + 1 < list.size() ? list.get(position * 2 + 1) : null;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.vod_list_item_6, null);
					holder.left_layout = (FrameLayout) convertView.findViewById(R.id.item_left_layout);
					holder.right_layout = (FrameLayout) convertView.findViewById(R.id.item_right_layout);
					holder.left_img = (ImageView) convertView.findViewById(R.id.item_left_img);
					holder.right_img = (ImageView) convertView.findViewById(R.id.item_right_img);
					// Cell sizes are set once, when the row is inflated. Recycled rows keep them.
					holder.left_layout.setLayoutParams(params);
					holder.right_layout.setLayoutParams(params);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				try {
					final VodBean left = getLeft(position);
					if (left != null) {
						loader.displayImage(left.getIcon(), holder.left_img, ImageOption.def_50, animateFirstListener);
					
						holder.left_layout.setTag(left);
						// The listener is replaced on every bind, so a recycled row opens the item
						// it currently shows, not the one it showed before.
						holder.left_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(mContext, VodListActivity.class).putExtra("id", left.getId()));
							}
						});
					}
				} catch (Exception e) {
				}
				try {
					// On the last row of an odd-sized list there is no right item, and the right
					// cell is hidden.
					final VodBean right = getRight(position);
					if (right != null) {
						// This explicit show is required because a recycled row may have hidden
						// its right cell on an odd last row.
						holder.right_layout.setVisibility(View.VISIBLE);
						loader.displayImage(right.getIcon(), holder.right_img, ImageOption.def_50, animateFirstListener);
					
						holder.right_layout.setTag(right);
						holder.right_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(mContext, VodListActivity.class).putExtra("id", right.getId()));
							}
						});
					} else {
						holder.right_layout.setVisibility(View.INVISIBLE);
					}

				} catch (Exception e) {
				}
				return convertView;
			}

			class ViewHolder {
				FrameLayout left_layout, right_layout;
				ImageView left_img, right_img;
			}
		}
		
}
