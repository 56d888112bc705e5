/*
 * An index strip that draws its labels in stacked rows and maps a finger's height to a label. It
 * reports each newly touched label to a listener and to an optional bubble TextView. The touched
 * row is drawn in red. Lifting or cancelling clears it and hides the bubble, and a Handler sets
 * the strip GONE 1200 ms later unless another touch arrives first.
 */
package com.baidu.music.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.music.framework.utils.UIUtils;
import com.baidu.music.plugin.R;

import java.util.ArrayList;

public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

    public static final String RESENT_LETTER = "#";
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Labels to draw. setLetters replaces them and puts "#" first when there are recent models.
     */
    public ArrayList<String> letters = new ArrayList<String>();
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;
    private static final int padding = UIUtils.dip2px(20);
    private static final int TEXT_H = UIUtils.dip2px(12);

    /**
     * Any message hides the strip. delayHide and showView post and cancel message 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setVisibility(View.GONE);
        }
    };

    public SideBar(Context context) {
        super(context);
        setBackgroundResource(R.drawable.white_stroke);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.white_stroke);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.white_stroke);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = 0;
        // Height is one TEXT_H row per label plus top and bottom padding. Five labels with TEXT_H
        // 12 px and padding 20 px measure 5*12 + 2*20 = 100 px, and with no labels the view is
        // zero high.
        if (letters != null && letters.size() != 0) {
            height = TEXT_H * letters.size() + padding * 2;
        }
        setMeasuredDimension((int) width, (int) height);
    }

    public void setLetters(ArrayList<String> letters, boolean hasRecentModels) {
        this.letters.clear();
        if (hasRecentModels) {
            this.letters.add(0, RESENT_LETTER);
        }
        this.letters.addAll(letters);
        requestLayout();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.size() == 0)
            return;
        int height = getHeight();
        int width = getWidth();
        int heightWithoutPadding = height - padding * 2;
        // Integer division, so leftover pixels fall below the last row. Rows use the laid-out
        // height, not TEXT_H.
        int singleHeight = heightWithoutPadding / letters.size();

        for (int i = 0; i < letters.size(); i++) {

            paint.setColor(Color.rgb(99,99,99));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(TEXT_H);
            if (i == choose) {
                paint.setColor(getResources().getColor(R.color.red_d0021b));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;
            // The baseline sits at the bottom of row i. With padding 20 px and 12 px rows, row 0
            // draws at 32 and row 2 at 56.
            float yPos = singleHeight * i + singleHeight + padding;
            canvas.drawText(letters.get(i), xPos, yPos, paint);
            // Clears the red colour and fake bold so they don't carry into the next label; the
            // loop sets the base style again each time.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With no labels, touches are not consumed. Otherwise every event returns true, so the
        // strip keeps the whole gesture.
        if (letters == null || letters.size() == 0)
            return false;
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // The index is the row onDraw draws under y: row i runs from padding + i * singleHeight.
        // Touches in the padding or below the last row give indices outside the list, and the
        // range check drops them.
        final int c = (int) Math.floor((y - padding) / ((getHeight() - padding * 2) / letters.size()));

        // Worked index: a 100 px height, 20 px padding and five labels give 12 px rows, so y = 45
        // yields floor(25 / 12) = 2.
        switch (action) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            choose = -1;// 这里修改成-1，否则抬起后依然会显示右边索引之前 选中的颜色
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            // Starts the 1200 ms countdown to GONE, which showView cancels on the next touch.
            delayHide();
            break;

        default:
            // Every action except ACTION_UP and ACTION_CANCEL lands here.
            showView();
            // Only a change of row acts, so moving inside one row calls the listener once.
            if (oldChoose != c) {
                if (c >= 0 && c < letters.size()) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters.get(c));
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(letters.get(c));
                        mTextDialog.setVisibility(View.VISIBLE);
                    }

                    choose = c;
                    invalidate();
                }
            }
            break;
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public void delayHide() {
        // Drops any pending hide first, so only one is queued and the delay restarts from the last
        // lift.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 1200);
    }

    public void showView() {
        mHandler.removeMessages(0);
        setVisibility(View.VISIBLE);
    }
}
