/*
 * Draws a bar under a ViewPager's current page, one page-width wide, and shifts it by the scroll
 * offset the pager reports through the OnPageChangeListener calls. Scroll state and fades decide
 * whether it shows. A tap chooses a page by where it lands across the indicator's width.
 * setViewPager must come before setCurrentItem or a tap, since both use the pager.
 */
package com.baidu.music.plugin.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A line under the current page of a ViewPager. It follows the pager while pages move, and a tap
 * on the indicator turns to the page under the finger. With fades on, the line shows only while
 * the pages move.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mPositionOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private boolean mFades = true;

    public UnderlinePageIndicator(Context context) {
        super(context);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFades(boolean fades) {
        mFades = fades;
        invalidate();
    }

    public void setSelectedColor(int selectedColor) {
        mPaint.setColor(selectedColor);
        invalidate();
    }

    /**
     * The old pager's listener is removed first so it stops moving this indicator; viewPager must
     * not be null, as it is used at once.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setCurrentItem(int item) {
        // mViewPager must already be set; before setViewPager this throws NullPointerException.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // With fades on, nothing is drawn while the pager is idle, so the bar shows only during a
        // scroll; with no adapter or no pages nothing is drawn at all.
        if (count == 0 || (mFades && mScrollState == ViewPager.SCROLL_STATE_IDLE)) {
            return;
        }
        // With width 300, no padding and 3 pages, each page takes 100; on page 1 half-way to page
        // 2 (offset 0.5) the bar's left edge is at 150.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getPageCount();
        if (count == 0 || getWidth() == 0) {
            // Returning false lets the touch pass on when there is nothing to choose.
            return false;
        }
        // Down and move are claimed but ignored, so the gesture keeps coming here and only the
        // lift picks a page.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // On a 300-wide view with 3 pages, x = 250 gives 250 * 3 / 300 = 2.5, cut to page 2;
            // the clamp catches x at or past either edge.
            int page = (int) (event.getX() * count / getWidth());
            setCurrentItem(Math.max(0, Math.min(count - 1, page)));
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // During a scroll onPageScrolled already places the bar, so a selection is only applied at
        // once when the pager is idle.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        // Redrawing on every state change is what hides the bar on returning to idle and shows it
        // when a scroll starts, when fades are on.
        invalidate();
    }
}
