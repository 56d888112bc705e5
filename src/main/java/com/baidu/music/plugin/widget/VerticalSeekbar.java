package com.baidu.music.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and dragged upright: 0 at the bottom, 255 at the top. The bar is laid out with
 * its width and height swapped and drawn turned by -90 degrees.
 */
public class VerticalSeekbar extends SeekBar {

    private OnTouchListener mOnTouchEventListener;

    public VerticalSeekbar(Context context) {
        super(context);
        setMax(255);
    }

    public VerticalSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMax(255);
    }

    public VerticalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(255);
    }

    /**
     * Every touch is handed to this listener first; the bar then handles the touch itself,
     * whatever the listener returns.
     */
    public void setOnTouchEventListener(OnTouchListener listener) {
        mOnTouchEventListener = listener;
    }

    /**
     * Moves the progress and puts the thumb at it (setProgress alone places the thumb along the
     * unturned width).
     */
    public void setProgressAndThumb(int progress) {
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnTouchEventListener != null) {
            mOnTouchEventListener.onTouch(this, event);
        }
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The top edge is the maximum and the bottom edge 0.
                int height = getHeight();
                int progress = height > 0 ? getMax() - (int) (getMax() * event.getY() / height) : getProgress();
                setProgressAndThumb(Math.max(0, Math.min(getMax(), progress)));
                break;
            default:
                break;
        }
        return true;
    }
}
