/*
 * Draws a grey ring with a white knob and turns finger drags around the view's centre into whole
 * nick steps for its WheelModel, which moves the knob and level and tells its own listeners.
 * Outside the layout editor, the constructor starts the model at the angle and level
 * PreferencesController returns, with EqualizerConfig defaults. A separate touch listener hears
 * when a drag starts and ends. release drops that listener and the model's listeners.
 */
package com.baidu.music.plugin.widget.clickwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.music.plugin.EqualizerConfig;
import com.baidu.music.plugin.utils.PreferencesController;

/**
 * The surround wheel: a ring turned by dragging a finger around its centre. Its WheelModel holds
 * the knob's position and the level; it starts where the saved settings left it.
 */
public class ClickWheel extends View {

    public interface mTouchUpListener {
        void onTouchUp();

        void onTouchDown();
    }

    private WheelModel mModel = new WheelModel();
    private mTouchUpListener mTouchListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Angle of the finger at the last event, in degrees clockwise from the top. */
    private float mLastAngle;
    /** Part of a nick turned but not yet handed to the model. */
    private float mRest;

    public ClickWheel(Context context) {
        this(context, null);
    }

    public ClickWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            // getPreferences is called before the static getInt calls below; its result is not
            // kept.
            PreferencesController.getPreferences(context);
            mModel.setPosition(
                    PreferencesController.getInt(PreferencesController.SURROUND_LEVEL_ANGLE, EqualizerConfig.INIT_SURROUND_ANGLE),
                    PreferencesController.getInt(PreferencesController.SURROUND_LEVEL_LEVEL, EqualizerConfig.INIT_SURROUND_LEVEL));
        }
    }

    public WheelModel getModel() {
        return mModel;
    }

    public void setTouchUpListener(mTouchUpListener listener) {
        mTouchListener = listener;
    }

    /**
     * Puts the knob at nick and the level back at its default.
     */
    public void resetSurroundButton(int nick) {
        // A fraction left over from an earlier drag would otherwise be added to the next one.
        mRest = 0;
        mModel.setPosition(nick, EqualizerConfig.INIT_SURROUND_LEVEL);
        invalidate();
    }

    /**
     * Drops the listeners; the screen calls this when it goes away.
     */
    public void release() {
        mModel.removeAllListeners();
        mTouchListener = null;
    }

    private float angleOf(MotionEvent event) {
        double dx = event.getX() - getWidth() / 2f;
        double dy = event.getY() - getHeight() / 2f;
        // The arguments are swapped from the usual atan2(y, x) so that 0 is straight up and angles
        // grow clockwise, because y grows downward: right of centre gives 90, below gives 180,
        // left gives -90.
        return (float) Math.toDegrees(Math.atan2(dx, -dy));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastAngle = angleOf(event);
            // Each drag starts with no leftover fraction, so only movement inside this gesture
            // turns the wheel.
            mRest = 0;
            if (mTouchListener != null) {
                mTouchListener.onTouchDown();
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            float angle = angleOf(event);
            // The angle jumps by 360 where it crosses the bottom: moving clockwise from 170 to
            // -170 gives -340, which the wrap turns into +20.
            float delta = angle - mLastAngle;
            if (delta > 180) {
                delta -= 360;
            } else if (delta < -180) {
                delta += 360;
            }
            mLastAngle = angle;
            // 20 degrees is 20 * 256 / 360 = 14.22 nicks; the cast keeps 14 and 0.22 stays in
            // mRest. A negative value truncates toward zero, so -14.22 turns by -14 and leaves
            // -0.22.
            mRest += delta * WheelModel.NICKS / 360f;
            int nicks = (int) mRest;
            mRest -= nicks;
            // turn(0) returns at once, so small moves that make no whole nick cause no listener
            // calls.
            mModel.turn(nicks);
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mTouchListener != null) {
                mTouchListener.onTouchUp();
            }
            return true;
        default:
            // Only actions other than down, move, up and cancel reach the base class.
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring takes 80% of the smaller half-side, which leaves room for the stroke and the
        // knob.
        float radius = Math.min(cx, cy) * 0.8f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(radius / 8);
        mPaint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, mPaint);
        // Nick 64 is 64 * 360 / 256 = 90 degrees; sin gives 1 and cos gives 0, so the knob is
        // drawn at the ring's right edge, matching angleOf's clockwise-from-top angles.
        double knob = Math.toRadians(mModel.getCurrentNick() * 360f / WheelModel.NICKS);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx + (float) (radius * Math.sin(knob)), cy - (float) (radius * Math.cos(knob)), radius / 6, mPaint);
    }
}
