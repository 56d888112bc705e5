/*
 * A ScrollView that stops taking over touch gestures from its children while
 * setSurroundTouch(true) is in effect, so a control inside it keeps receiving moves.
 */
package com.baidu.music.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 环绕条触摸时不拦截触摸事件的 ScrollView
 */
public class EqualizerScrollView extends ScrollView {
	// 是否正在触摸环绕条
	private boolean mSurroundTouch = false;

	public EqualizerScrollView(Context context) {
		super(context);
	}

	public EqualizerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EqualizerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Interception stays off until the caller passes false again.
	 */
	public void setSurroundTouch(boolean mtouch) {
		mSurroundTouch = mtouch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (mSurroundTouch) {
			// 说明是环绕条效果，不去滚动
			return false;
		} else {
			// 音效 效果
			return super.onInterceptTouchEvent(ev);
		}
	}
}
