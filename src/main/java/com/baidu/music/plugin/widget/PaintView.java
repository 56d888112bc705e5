package com.baidu.music.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A board that a finger draws an equalizer curve on. When a stroke ends, the listener gets the
 * curve's height at ten evenly spaced band positions, as fractions 0..1 (1 at the top).
 */
public class PaintView extends View {

    public interface onFlingCompleteListener {
        void onFlingComplete(float[] value);

        void onFlingStart();
    }

    private static final int BAND_COUNT = 10;
    private Paint mPaint;
    private Path mPath = new Path();
    private List<float[]> mPoints = new ArrayList<float[]>();
    private onFlingCompleteListener mListener;

    public PaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PaintView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setonFlingListener(onFlingCompleteListener listener) {
        mListener = listener;
    }

    /**
     * Clears the drawn curve.
     */
    public void resetView() {
        mPath.reset();
        mPoints.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            resetView();
            mPath.moveTo(x, y);
            mPoints.add(new float[] { x, y });
            if (mListener != null) {
                mListener.onFlingStart();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            mPath.lineTo(x, y);
            mPoints.add(new float[] { x, y });
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            mPath.lineTo(x, y);
            mPoints.add(new float[] { x, y });
            invalidate();
            if (mListener != null) {
                mListener.onFlingComplete(getBandValues());
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Band i sits at the centre of the i-th of ten equal columns. Its height is read where the
     * stroke first crosses that column centre; a band the stroke never crosses takes the height
     * of the stroke's point nearest to it across.
     */
    private float[] getBandValues() {
        float[] values = new float[BAND_COUNT];
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < BAND_COUNT; i++) {
            float bx = width * (i + 0.5f) / BAND_COUNT;
            float y = Float.NaN;
            for (int j = 1; j < mPoints.size() && Float.isNaN(y); j++) {
                float[] a = mPoints.get(j - 1);
                float[] b = mPoints.get(j);
                if (bx >= Math.min(a[0], b[0]) && bx <= Math.max(a[0], b[0])) {
                    y = a[0] == b[0] ? b[1] : a[1] + (b[1] - a[1]) * (bx - a[0]) / (b[0] - a[0]);
                }
            }
            if (Float.isNaN(y)) {
                float nearest = Float.MAX_VALUE;
                for (float[] p : mPoints) {
                    if (Math.abs(p[0] - bx) < nearest) {
                        nearest = Math.abs(p[0] - bx);
                        y = p[1];
                    }
                }
            }
            values[i] = Math.max(0, Math.min(1, 1 - y / height));
        }
        return values;
    }
}
