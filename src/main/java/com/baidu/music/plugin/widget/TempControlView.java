package com.baidu.music.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.music.plugin.R;

/**
 * A round dial whose arc runs 270 degrees clockwise from the lower left (0) to the lower right
 * (1). It shows a fraction 0..1; touching it calls onDown, dragging turns it, and when the drag
 * ends change gets the fraction it points at.
 */
public class TempControlView extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    public interface OnTempChangeListener {
        void change(float temp);

        void onDown();
    }

    private OnTempChangeListener mListener;
    private float mAngle = 0f;
    private boolean mEnable = true;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();

    public TempControlView(Context context) {
        super(context);
    }

    public TempControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTempChangeListener(OnTempChangeListener listener) {
        mListener = listener;
    }

    /**
     * Shows the fraction, held to 0..1.
     */
    public void setAngle(float angle) {
        mAngle = Math.max(0f, Math.min(1f, angle));
        invalidate();
    }

    /**
     * Draws the dial on or greyed; it takes touches either way.
     */
    public void setEnable(boolean enable) {
        mEnable = enable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(getResources().getColor(R.color.text_color_white_999999));
        mPaint.setAlpha(80);
        canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE, false, mPaint);
        mPaint.setColor(getResources().getColor(mEnable ? R.color.red_d0021b : R.color.text_color_white_999999));
        canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE * mAngle, false, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onDown();
                }
                setAngle(pointAt(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                setAngle(pointAt(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setAngle(pointAt(event.getX(), event.getY()));
                }
                if (mListener != null) {
                    mListener.change(mAngle);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The fraction of the arc that a point points at; a point in the gap at the bottom goes to
     * the nearer end.
     */
    private float pointAt(float x, float y) {
        double degrees = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        double fromStart = ((degrees - START_ANGLE) % 360 + 360) % 360;
        if (fromStart > SWEEP_ANGLE) {
            return fromStart > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0f : 1f;
        }
        return (float) (fromStart / SWEEP_ANGLE);
    }
}
