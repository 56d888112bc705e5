/*
 * Draws a 30-column bar spectrum whose column heights come from an array of fractions passed to
 * setHeights. Each onDraw call lays the view out as a grid of 30 columns and 17 rows with gaps 2
 * dp wide. It turns each column's fraction into a whole number of filled cells and paints the
 * column up from the bottom edge. Three more cells, colored from separate color arrays, are
 * stacked on top of every column. All layout sizes come from the view's current width and height
 * at draw time.
 */
package com.baidu.music.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class VisualizerView extends View {
    Paint mDrawPaint;
    Paint mFadePaint;
    private int viewHeight;
    private int viewWidth;
    /**
     * Screen density from the display metrics; set in every constructor so that onDraw can convert
     * the 2 dp gap to pixels.
     */
    float density;
    float h_unit;
    boolean isInit = false;
    /**
     * One ARGB color per column, indexed by column number; colors_1 to colors_3 color the three
     * cap cells in the same way, so each array needs at least 30 entries.
     */
    public int[] colors = new int[]{0xFFFF1400, 0xFFFF2700, 0xFFFF3E00, 0xFFFF5700, 0xFFFF6C00, 0xFFFF8D00, 0xFFFFB000, 0xFFFFCE00, 0xFFFFED00, 0xFFFBFF01, 0xFFD4FF03, 0xFF9EFF05, 0xFF67FB09, 0xFF32F313, 0xFF08EF2B, 0xFF00F24E, 0xFF00F97F, 0xFF00FFAC, 0xFF00FFDE, 0xFF00FFFC, 0xFF01F6FF, 0xFF03E5FF, 0xFF07D1FB, 0xFF11BAEE, 0xFF24A0E7, 0xFF3D89E8, 0xFF5D71EB, 0xFF8852F0, 0xFFAB39F4, 0xFFD21FF9};
    public int[] colors_1 = new int[]{0xFF990C00, 0xFF991700, 0xFF992500, 0xFF993400, 0xFF994100, 0xFF995500, 0xFF996A00, 0xFF997C00, 0xFF998E00, 0xFF979901, 0xFF7F9902, 0xFF5F9903, 0xFF3E9705, 0xFF1E920B, 0xFF058F1A, 0xFF00912F, 0xFF00954C, 0xFF009967, 0xFF009985, 0xFF009997, 0xFF019499, 0xFF028999, 0xFF047D97, 0xFF0A708F, 0xFF16608B, 0xFF25528B, 0xFF38448D, 0xFF523190, 0xFF672292, 0xFF7E1395};
    public int[] colors_2 = new int[]{0xFF660800, 0xFF661000, 0xFF661900, 0xFF662300, 0xFF662B00, 0xFF663800, 0xFF664600, 0xFF665200, 0xFF665F00, 0xFF646600, 0xFF556601, 0xFF3F6602, 0xFF296404, 0xFF146108, 0xFF036011, 0xFF00611F, 0xFF006433, 0xFF006645, 0xFF006659, 0xFF006665, 0xFF006266, 0xFF015C66, 0xFF035464, 0xFF074A5F, 0xFF0E405C, 0xFF18375D, 0xFF252D5E, 0xFF362160, 0xFF441762, 0xFF540C64};
    public int[] colors_3 = new int[]{0xFF1A0200, 0xFF1A0400, 0xFF1A0600, 0xFF1A0900, 0xFF1A0B00, 0xFF1A0E00, 0xFF1A1200, 0xFF1A1500, 0xFF1A1800, 0xFF1A1A00, 0xFF161A00, 0xFF101A01, 0xFF0B1A01, 0xFF051902, 0xFF011804, 0xFF001908, 0xFF00190D, 0xFF001A12, 0xFF001A17, 0xFF001A1A, 0xFF00191A, 0xFF00171A, 0xFF01151A, 0xFF021318, 0xFF041018, 0xFF060E18, 0xFF090C18, 0xFF0E0818, 0xFF110619, 0xFF150319};
    /**
     * Fraction per column, read by calcHeight; while this is null every column gets height zero.
     */
    private float[] mHeights = null;
    float w_paint;
    float w_unit;

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getDensity();
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getDensity();
    }

    public VisualizerView(Context context) {
        super(context);
        getDensity();
    }

    private void getDensity() {
        this.density = getResources().getDisplayMetrics().density;
    }

    /**
     * Keeps the caller's array reference without redrawing, so callers must call invalidate()
     * before the new values show; the array needs at least 30 entries or onDraw fails.
     */
    public void setHeights(float[] heights) {
        this.mHeights = heights;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.isInit) {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
            this.w_paint = 2.0f * this.density;
            // 30 bars across, 17 cells high, separated by w_paint gaps
            this.w_unit = (this.viewWidth - (29.0f * this.w_paint)) / 30.0f;
            // Example: height 340 px at density 2 gives w_paint 4 and h_unit (340 - 64) / 17 =
            // 16.24.
            this.h_unit = (this.viewHeight - (16.0f * this.w_paint)) / 17.0f;
            this.mDrawPaint = new Paint();
            // A line stroke as wide as one column turns each vertical drawLine into a filled
            // rectangle.
            this.mDrawPaint.setStrokeWidth(this.w_unit);
            this.mDrawPaint.setAntiAlias(true);
            this.mFadePaint = new Paint();
            this.mFadePaint.setStrokeWidth(this.w_unit);
            this.mFadePaint.setColor(Color.WHITE);
            this.mFadePaint.setAntiAlias(true);
            this.mFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        }
        for (int i = 0; i < 30; i++) {
            this.mDrawPaint.setColor(this.colors[i]);
            float calcHeight = calcHeight(i);
            // x is the column center: at w_unit 16.13 and gap 4, column 2 sits at 32.27 + 8.07 + 8
            // = 48.33. The line runs from the bottom edge up to the computed height.
            canvas.drawLine(i * this.w_unit + this.w_unit / 2 + this.w_paint * i, this.viewHeight, (i * this.w_unit) + (this.w_unit / 2.0f) + (i * this.w_paint), this.viewHeight - calcHeight, this.mDrawPaint);
            this.mDrawPaint.setColor(this.colors_1[i]);
            // The first cap cell sits directly on the column with no gap.
            canvas.drawLine(i * this.w_unit + this.w_unit / 2 + this.w_paint * i, this.viewHeight - calcHeight, (i * this.w_unit) + (this.w_unit / 2.0f) + (i * this.w_paint), (this.viewHeight - calcHeight) - this.h_unit, this.mDrawPaint);
            this.mDrawPaint.setColor(this.colors_2[i]);
            // A w_paint gap comes before the second cap cell, and another comes before the third
            // cell below, which keeps the grid spacing.
            canvas.drawLine(i * this.w_unit + this.w_unit / 2 + this.w_paint * i, ((this.viewHeight - calcHeight) - this.h_unit) - this.w_paint, (i * this.w_unit) + (this.w_unit / 2.0f) + (i * this.w_paint), ((this.viewHeight - calcHeight) - (this.h_unit * 2.0f)) - this.w_paint, this.mDrawPaint);
            this.mDrawPaint.setColor(this.colors_3[i]);
            canvas.drawLine(i * this.w_unit + this.w_unit / 2 + this.w_paint * i, ((this.viewHeight - calcHeight) - (this.h_unit * 2.0f)) - (this.w_paint * 2.0f), (i * this.w_unit) + (this.w_unit / 2.0f) + (i * this.w_paint), ((this.viewHeight - calcHeight) - (this.h_unit * 3.0f)) - (this.w_paint * 2.0f), this.mDrawPaint);
        }
    }

    public float calcHeight(int index) {
        if (this.mHeights == null) {
            return 0.0f;
        }
        // The fraction is scaled to the 17 rows and truncated: 0.5 becomes 8 cells and 0.05
        // becomes 0.
        int filledSquare = (int) (this.mHeights[index] * 17.0f);
        // Each filled cell adds its own height plus one gap: 8 cells give 8 × 16.24 + 8 × 4 − 1 =
        // 160.9 px. Zero cells return −1, which puts the top of the column one pixel below the
        // bottom edge.
        return (filledSquare * this.h_unit) + ((filledSquare * this.w_paint) - 1.0f);
    }
}
