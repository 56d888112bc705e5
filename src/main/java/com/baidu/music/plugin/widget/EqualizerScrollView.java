/*
 * A ScrollView that never takes a gesture away from its children while its surround-touch flag is
 * set, so a child dragged vertically keeps every event. With the flag clear it intercepts like a
 * normal ScrollView.
 */
package com.baidu.music.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class EqualizerScrollView extends ScrollView {
    private boolean mSurroundTouch = false;

    public EqualizerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EqualizerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualizerScrollView(Context context) {
        super(context);
    }
    
    public void setSurroundTouch(boolean touch) {
        mSurroundTouch = touch;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSurroundTouch) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
