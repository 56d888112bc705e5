/*
 * Hosts a ten-band custom equalizer screen. Bands can be set from vertical seek bars or from a
 * curve drawn on a PaintView, and each change goes to the host through HostProxy.setEQBandLevel.
 * Seek bar progress runs 0 to 255 and maps linearly onto band levels from -1200 to 1200; saving
 * uses the same mapping and loading the stored list uses its reverse. While the host is playing, a
 * Handler loop pulls 30 frequency values every 100 ms and redraws the VisualizerView. The stored
 * custom list is read into mPreferences, and the bar values are written back to preferences
 * whenever finish runs.
 */
package com.baidu.music.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.baidu.music.framework.clientlog.LogUtil;
import com.baidu.music.framework.utils.BaseApp;
import com.baidu.music.plugin.utils.PreferencesController;
import com.baidu.music.plugin.HostProxy.DataCallBack;
import com.baidu.music.plugin.utils.MsgCenter;
import com.baidu.music.plugin.utils.UiThreadHandler;
import com.baidu.music.plugin.widget.PaintView;
import com.baidu.music.plugin.widget.PaintView.onFlingCompleteListener;
import com.baidu.music.plugin.widget.VerticalSeekbar;
import com.baidu.music.plugin.widget.VisualizerView;
import com.baidu.music.plugin.widget.viewpagerindicator.UnderlinePageIndicator;
import com.baidu.music.pluginapp.PluginActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomSoundEffectActivity extends PluginActivity implements
		OnClickListener, onFlingCompleteListener {

	public static final int MSG_REFRESH = 0;
	/**
	 * Bar heights for the visualizer, each a host frequency value divided by 100.
	 */
	private float[] mheights = new float[30];
	/**
	 * Buffer the host fills with 30 frequency values on each refresh.
	 */
	private int[] mFreData = new int[30];
	private VisualizerView mVisualizer;
	/**
	 * Last progress (0 to 255) reported by each bar, indexed by band. Entries change only through
	 * onProgressChanged and are saved by finish, so an entry still 0 is stored as -1200.
	 */
	private int[] mSeekValue = new int[10];
	/**
	 * Stored custom band levels as strings in band order; may be null or hold fewer than ten
	 * entries.
	 */
	private List<String> mPreferences = new ArrayList<String>();
	/**
	 * Levels from the last drawn curve. onFlingComplete fills it, onRestore clears it, and onSave
	 * stores it only when it is not empty.
	 */
	private List<String> mLevelList = new ArrayList<String>();
	/**
	 * Set in onStop and cleared in onResume; while true the refresh loop does not run.
	 */
	private boolean isStop = false;
	private View seek_1, seek_2, mPaintGroup, mSimpleSetting;
	private VerticalSeekbar mBar_1, mBar_2, mBar_3, mBar_4, mBar_5, mBar_6,
			mBar_7, mBar_8, mBar_9, mBar_0;
	private Button mEQReset;
	private Button mEQReStore;
	private Button mEQSet;
	private Button mEQFlingSetting;
	private ImageButton mEQFlingClose;
	private PaintView mPaintView;
	private View mEQBack;
	private TextView mFlingTips;
	private ViewPager mPager;
	private UnderlinePageIndicator mIndicator;

	/**
	 * A playing notice starts the refresh loop. A stored list arriving under CUSTOM_EQ_LIST
	 * replaces mPreferences after being split on SEARCH_SPLIT_CHAR; empty values are ignored, so
	 * the current list is kept.
	 */
	private DataCallBack dataCallBack = new DataCallBack() {

		@Override
		public void isPlaying(boolean isplaying) {
			if (isplaying) {
				Message msg = myHandler.obtainMessage(MSG_REFRESH);
				myHandler.sendMessage(msg);
			}
		}

		@Override
		public void getSharedPrefs(String key, String values) {
			if (!TextUtils.isEmpty(values) && PreferencesController.CUSTOM_EQ_LIST.equals(key)) {
				mPreferences = PreferencesController.getPreferences(BaseApp.getAppContext())
						.covertStringToArrays(values, PreferencesController.SEARCH_SPLIT_CHAR);
			}
		}

	};

	/**
	 * 刷新音效布局
	 * 
	 */
	private void refreshEQHeight() {
		LogUtil.v("HostProxy", "refreshEQHeight");
		// The host fills the first 30 entries of mFreData; dividing by 100 turns, for example,
		// 2500 into a bar height of 25.0.
		HostProxy.getInstance().getFreqData(30, mFreData);
		for (int i = 0; i < 30; i++) {
			mheights[i] = mFreData[i] / 100f;
		}
		mVisualizer.setHeights(mheights);
		mVisualizer.invalidate();
	};

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH:
				// isStop, set in onStop, or the host's last isPlaying answer being false ends this
				// self-repeating loop. Otherwise it reschedules itself every 100 ms, once however
				// many starts arrive.
				if (!isStop && HostProxy.getInstance().isPlaying) {
					refreshEQHeight();
					if (!myHandler.hasMessages(MSG_REFRESH)) {
						Message msg_new = myHandler.obtainMessage(MSG_REFRESH);
						myHandler.sendMessageDelayed(msg_new, 100);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Holds back each touch on a bar until the finger moves at least 15 px vertically, so a tap or
	 * small jitter never moves a thumb. DOWN is copied and consumed, and MOVEs are consumed until
	 * the drift reaches 15. The saved DOWN is then replayed to the bar, and that MOVE falls
	 * through to return false, so the bar handles it and every later event. An UP with the DOWN
	 * still pending is consumed, so the bar never sees the tap.
	 */
	private View.OnTouchListener mOnSeekTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean ret = true;
			int ty = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownEvent = MotionEvent.obtain(event);
				mStartY = ty;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ty - mStartY) >= 15 && mDownEvent != null) {
					view.onTouchEvent(mDownEvent);
					mDownEvent = null;
				}
				if (mDownEvent != null) {
					break;
				}
			case MotionEvent.ACTION_UP:
				if (mDownEvent != null) {
					break;
				}
			default:
				ret = false;
			}
			return ret;
		}
	};

	/**
	 * fromUser is not checked, so any progress change is recorded by band and pushed to the host
	 * at once.
	 */
	public OnSeekBarChangeListener mSeekBarListener = new OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			int bandId = 0;
			switch (seekBar.getId()) {
			case R.id.bar_1:
				bandId = 0;
				mSeekValue[0] = seekBar.getProgress();
				break;
			case R.id.bar_2:
				bandId = 1;
				mSeekValue[1] = seekBar.getProgress();
				break;
			case R.id.bar_3:
				bandId = 2;
				mSeekValue[2] = seekBar.getProgress();
				break;
			case R.id.bar_4:
				bandId = 3;
				mSeekValue[3] = seekBar.getProgress();
				break;
			case R.id.bar_5:
				bandId = 4;
				mSeekValue[4] = seekBar.getProgress();
				break;
			case R.id.bar_6:
				bandId = 5;
				mSeekValue[5] = seekBar.getProgress();
				break;
			case R.id.bar_7:
				bandId = 6;
				mSeekValue[6] = seekBar.getProgress();
				break;
			case R.id.bar_8:
				bandId = 7;
				mSeekValue[7] = seekBar.getProgress();
				break;
			case R.id.bar_9:
				bandId = 8;
				mSeekValue[8] = seekBar.getProgress();
				break;
			case R.id.bar_0:
				bandId = 9;
				mSeekValue[9] = seekBar.getProgress();
				break;

			default:
				break;
			}
			// Progress is divided by 255 here and expanded to a level in setEQBandLevel.
			setEQBandLevel(bandId, ((float) progress / 255));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Inside a proxy activity the layout is set on the proxy's window instead of this one.
		if (getProxyActivity() != null) {
			getProxyActivity().setContentView(R.layout.equalizer_custom);
		} else {
			setContentView(R.layout.equalizer_custom);
		}
		// Applies the stored custom levels, or a flat curve, to the host before the bars exist.
		InitEQBandLevel(false);

		mVisualizer = (VisualizerView) this.findViewById(R.id.bargraph);
		mIndicator = (UnderlinePageIndicator) findViewById(R.id.custom_indicator);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mEQBack = findViewById(R.id.eq_back_layout);
		mEQBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBack();
			}
		});
		mEQReset = (Button) this.findViewById(R.id.eq_reset);
		mEQReset.setOnClickListener(this);

		mEQReStore = (Button) this.findViewById(R.id.eq_restore);
		mEQReStore.setOnClickListener(this);

		mEQSet = (Button) this.findViewById(R.id.eq_ok);
		mEQSet.setOnClickListener(this);
		mEQFlingSetting = (Button) this.findViewById(R.id.fling_setting);
		mEQFlingSetting.setOnClickListener(this);
		mEQFlingClose = (ImageButton) this.findViewById(R.id.fling_close);
		mEQFlingClose.setOnClickListener(this);
		mPaintView = (PaintView) this.findViewById(R.id.paint_view);
		mPaintView.setonFlingListener(this);
		mFlingTips = (TextView) this.findViewById(R.id.fling_tips);
		mPaintGroup = this.findViewById(R.id.paint_layout);
		mSimpleSetting = this.findViewById(R.id.fling_s_tips);
		mSimpleSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSettingTips();
			}
		});
		// Shown only when the preference allows it; tapping the tip hides it.
		showSettingTips();

		// Starts the visualizer loop now if music is already playing; later starts come from the
		// host callback or the play-state receiver.
		if (HostProxy.getInstance().isPlaying()) {
			Message msg = myHandler.obtainMessage(MSG_REFRESH);
			myHandler.sendMessage(msg);
		}
		HostProxy.getInstance().setDataCallBack(dataCallBack);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Two pages of five bars: bars 1 to 5 on the first and 6 to 0 on the second, bound to
		// bands 0 to 9 in InitSeekBar.
		seek_1 = inflater.inflate(R.layout.vertical_seekbar_layout, null);
		seek_2 = inflater.inflate(R.layout.vertical_seekbar_layout_2, null);
		List<View> viewList = new ArrayList<View>();
		viewList.add(seek_1);
		viewList.add(seek_2);
		EQPageAdapter adapter = new EQPageAdapter(viewList);
		mPager.setAdapter(adapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(mPager.getCurrentItem());
		mIndicator.setClickable(true);
		mIndicator.setFades(false);
		mIndicator.setSelectedColor(0xff313131);
		IntentFilter f = new IntentFilter();
		f.addAction(HostProxy.PLAYSTATE_CHANGED);
		MsgCenter.registerLocalReceiver(mPlayStateChangeReceiver, f);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The bar fields are filled only when this task runs, 50 ms after creation on the UI
		// thread, from the current mPreferences.
		UiThreadHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InitSeekBar(seek_1, seek_2);
			}
		}, 50);
	}

	/**
	 * Binds the ten bars to bands 0 to 9 in order and positions each thumb from mPreferences;
	 * onSave calls it again so the thumbs follow a saved curve.
	 */
	private void InitSeekBar(View view_1, View view_2) {
		mBar_1 = _initSeekBar(view_1, R.id.bar_1, 0);
		mBar_2 = _initSeekBar(view_1, R.id.bar_2, 1);
		mBar_3 = _initSeekBar(view_1, R.id.bar_3, 2);
		mBar_4 = _initSeekBar(view_1, R.id.bar_4, 3);
		mBar_5 = _initSeekBar(view_1, R.id.bar_5, 4);
		mBar_6 = _initSeekBar(view_2, R.id.bar_6, 5);
		mBar_7 = _initSeekBar(view_2, R.id.bar_7, 6);
		mBar_8 = _initSeekBar(view_2, R.id.bar_8, 7);
		mBar_9 = _initSeekBar(view_2, R.id.bar_9, 8);
		mBar_0 = _initSeekBar(view_2, R.id.bar_0, 9);
	}

	/**
	 * Turns a stored level back into a thumb position: (level + 1200) / 2400 × 255, truncated. For
	 * example 600 gives 0.75 × 255 = 191.25, so 191, and 0 gives 127. With no stored entry for the
	 * band the thumb goes to 125.
	 */
	private VerticalSeekbar _initSeekBar(View v, int ResId, int Index) {
		VerticalSeekbar bar = (VerticalSeekbar) v.findViewById(ResId);
		bar.setOnSeekBarChangeListener(mSeekBarListener);
		int progress;
		if (mPreferences != null && Index < mPreferences.size()) {
			int storedLevel = Integer.valueOf(mPreferences.get(Index));
			float fraction = (float) (storedLevel + 1200) / 2400;
			progress = (int) (fraction * 255);
		} else {
			progress = 125;
		}
		bar.setProgressAndThumb(progress);
		// use another View to control seekbar
		bar.setOnTouchListener(mOnSeekTouchListener);
		return bar;
	}

	private void setEQBandLevel(int bandId, float progress) {
		// Inverse of the thumb mapping: 0 gives -1200 and 255 gives 1200. Progress 125 gives
		// 1176.47 − 1200 ≈ -23.5, truncated toward zero to -23.
		int level = (int) (progress * 2400 - 1200);
		HostProxy.setEQBandLevel(bandId, level);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			onBack();
			break;
		case R.id.fling_setting:
			onOpenFlingBroad();
			break;
		case R.id.eq_reset:
			onReset();
			break;
		case R.id.fling_close:
			onCloseFlingBroad();
			break;
		case R.id.eq_ok:
			onSave();
			break;
		case R.id.eq_restore:
			onRestore();
			break;
		}
	}

	/**
	 * Opens the board on a blank canvas; restore stays disabled until onFlingComplete receives a
	 * finished curve.
	 */
	private void onOpenFlingBroad() {
		mPaintGroup.setVisibility(View.VISIBLE);
		mPaintView.resetView();
		mEQReStore.setEnabled(false);
		showFlingTips();
	}

	/**
	 * Closing calls onRestore, which drops any drawn curve and reapplies the stored levels.
	 */
	private void onCloseFlingBroad() {
		mPaintGroup.setVisibility(View.GONE);
		onRestore();
	}

	private void onBack() {
		finish();
	}

	/**
	 * The back layout, the back key and onBackPressed all go through here, so the bar positions
	 * are saved as the custom list whenever the screen is closed that way.
	 */
	@Override
	public void finish() {
		SavePreferences();
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);

		return ret;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Discards the drawn curve, clears the canvas and reapplies the stored levels, or a flat curve
	 * if too few are stored.
	 */
	private void onRestore() {
		mLevelList.clear();
		mPaintView.resetView();
		InitEQBandLevel(false);
		mEQReStore.setEnabled(false);
	}

	/**
	 * A drawn curve, if any, is stored and the bars are repositioned from it; closing then
	 * reapplies that same stored list. With no curve drawn this only closes the board.
	 */
	private void onSave() {
		if (mLevelList.size() != 0) {
			PreferencesController.getPreferences(CustomSoundEffectActivity.this).setCustomEQList(
					mLevelList);
			getPreferences();
			InitSeekBar(seek_1, seek_2);
		}
		onCloseFlingBroad();
	}

	/**
	 * Sets every host band to 0 and moves the thumbs to 125. The stored list is not changed here,
	 * but finish later saves whatever the bars have reported.
	 */
	private void onReset() {
		InitEQBandLevel(true);
		mBar_1.setProgressAndThumb(125);
		mBar_2.setProgressAndThumb(125);
		mBar_3.setProgressAndThumb(125);
		mBar_4.setProgressAndThumb(125);
		mBar_5.setProgressAndThumb(125);
		mBar_6.setProgressAndThumb(125);
		mBar_7.setProgressAndThumb(125);
		mBar_8.setProgressAndThumb(125);
		mBar_9.setProgressAndThumb(125);
		mBar_0.setProgressAndThumb(125);
	}

	/**
	 * Reloads the stored list and applies it band by band. When save is true, or the list is null
	 * or shorter than ten, all ten bands are set to 0 instead. An entry that is not an integer is
	 * skipped, leaving that band at its previous host level.
	 */
	private void InitEQBandLevel(boolean save) {
		getPreferences();
		if (mPreferences == null || mPreferences.size() < 10 || save) {
			for (int i = 0; i < 10; i++) {
				HostProxy.setEQBandLevel(i, 0);
			}
			return;
		}
		for (int i = 0; i < 10; i++) {
			try {
				int level = Integer.valueOf(mPreferences.get(i));
				HostProxy.setEQBandLevel(i, level);
			} catch (NumberFormatException e) {
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Restarts the loop 100 ms after the screen returns; the handler stops it again if the host is
	 * not playing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isStop = false;
		Message msg_new = myHandler.obtainMessage(MSG_REFRESH);
		myHandler.sendMessageDelayed(msg_new, 100);
	}

	/**
	 * removeMessages drops the queued tick, and isStop blocks ticks posted later by the callback
	 * or the receiver.
	 */
	protected void onStop() {
		super.onStop();
		isStop = true;
		if (myHandler != null) {
			myHandler.removeMessages(MSG_REFRESH);
		}
	};

	/**
	 * The receiver and host callback both post to myHandler, so they are removed before it is set
	 * to null.
	 */
	protected void onDestroy() {
		super.onDestroy();
		MsgCenter.unRegisterLocalReceiver(mPlayStateChangeReceiver);
		if (dataCallBack != null) {
			HostProxy.getInstance().removeDataCallBack(dataCallBack);
			dataCallBack = null;
		}
		if (myHandler != null) {
			myHandler.removeMessages(MSG_REFRESH);
			myHandler = null;
		}
	};

	/**
	 * Maps each recorded progress to a level with the same formula as setEQBandLevel and stores
	 * all ten; for example progress 191 is saved as 597.
	 */
	private void SavePreferences() {
		List<String> seeklist = new ArrayList<String>();
		for (int i = 0; i < mSeekValue.length; i++) {
			float progress = mSeekValue[i] / (float) 255;
			int level = (int) (progress * 2400 - 1200);// 最小为 -12DB ，最大为12DB
			seeklist.add(String.valueOf(level));
		}
		PreferencesController.getPreferences(CustomSoundEffectActivity.this).setCustomEQList(seeklist);
	}

	private void getPreferences() {
		mPreferences = PreferencesController.getPreferences(CustomSoundEffectActivity.this)
				.getCustomEQList();
	}

	/**
	 * Copy of the pending DOWN for mOnSeekTouchListener; null once replayed.
	 */
	private MotionEvent mDownEvent = null;
	private int mStartY = 0;

	/**
	 * 判断是否显示画手指提示
	 */
	private void showFlingTips() {
		boolean isShow = PreferencesController.getPreferences(CustomSoundEffectActivity.this)
				.isFlingTipsShow();
		if (isShow) {
			mFlingTips.setVisibility(View.VISIBLE);
			PreferencesController.getPreferences(CustomSoundEffectActivity.this).setShowFlingTips();
		}
	}

	private void hideFlingTips() {
		mFlingTips.setVisibility(View.GONE);
	}

	/**
	 * 判断是否显示手指滑动条提示
	 */
	private void showSettingTips() {
		boolean isShow = PreferencesController.getPreferences(CustomSoundEffectActivity.this)
				.isEQSettingTipsShow();
		if (isShow) {
			mSimpleSetting.setVisibility(View.VISIBLE);
			PreferencesController.getPreferences(CustomSoundEffectActivity.this).setEQSettingTips();
		}
	}

	private void hideSettingTips() {
		mSimpleSetting.setVisibility(View.GONE);
	}

	/**
	 * Starts the refresh loop when the host reports playing and drops any queued tick otherwise.
	 */
	private BroadcastReceiver mPlayStateChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(HostProxy.PLAYSTATE_CHANGED)) {
				if (HostProxy.getInstance().isPlaying()) {
					Message msg = myHandler.obtainMessage(MSG_REFRESH);
					myHandler.sendMessage(msg);
				} else {
					myHandler.removeMessages(MSG_REFRESH);
				}
			}
		}
	};

	/**
	 * Pager over a fixed list of pages inflated beforehand. Each page view is its own key, so
	 * isViewFromObject compares by identity.
	 */
	public class EQPageAdapter extends PagerAdapter {

		private List<View> mListViews;

		public EQPageAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) { // 这个方法用来销毁一个页卡
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Reads the first ten values of the drawn curve as fractions from 0 to 1. Each one is applied
	 * to its band at once and kept in mLevelList for onSave; for example 0.5 becomes level 0.
	 * Restore is then enabled.
	 */
	@Override
	public void onFlingComplete(float[] value) {
		mLevelList.clear();
		for (int i = 0; i < 10; i++) {
			float progress = value[i];
			setEQBandLevel(i, progress);
			int level = (int) (progress * 2400 - 1200);
			mLevelList.add(String.valueOf(level));
		}
		mEQReStore.setEnabled(true);
	}

	@Override
	public void onFlingStart() {
		hideFlingTips();
	}
}
