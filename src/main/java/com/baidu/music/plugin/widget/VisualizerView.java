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
    float density;
    float h_unit;
    boolean isInit = false;
    public int[] colors = new int[]{-60416, -55552, -49664, -43264, -37888, -29440, -20480, -12800, -4864, -262399, -2818301, -6357243, -9962743, -13438189, -16191701, -16715186, -16713345, -16711764, -16711714, -16711684, -16648449, -16521729, -16264709, -15615250, -14376729, -12744216, -10653205, -7843088, -5555724, -3006471};
    public int[] colors_1 = new int[]{-6747136, -6744320, -6740736, -6736896, -6733568, -6728448, -6723072, -6718464, -6713856, -6842111, -8414974, -10512125, -12675323, -14773749, -16412902, -16740049, -16738996, -16737945, -16737915, -16737897, -16673639, -16610919, -16482921, -16093041, -15310709, -14331253, -13089651, -11390576, -10018158, -8514667};
    public int[] colors_2 = new int[]{-10090496, -10088448, -10086144, -10083584, -10081536, -10078208, -10074624, -10071552, -10068224, -10197504, -11180543, -12622334, -14064636, -15441656, -16556015, -16752353, -16751565, -16751035, -16751015, -16751003, -16752026, -16688026, -16559004, -16299425, -15843236, -15190179, -14340770, -13229728, -12314782, -11269020};
    public int[] colors_3 = new int[]{-15072768, -15072256, -15071744, -15070976, -15070464, -15069696, -15068672, -15067904, -15067136, -15066624, -15328768, -15721983, -16049663, -16443134, -16705532, -16770808, -16770803, -16770542, -16770537, -16770534, -16770790, -16771302, -16706278, -16641256, -16510952, -16380392, -16184296, -15857640, -15661543, -15400167};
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

    public void setHeights(float[] heights) {
        // The array is kept as passed and nothing here requests a redraw, so new values show on
        // the next onDraw.
        this.mHeights = heights;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.isInit) {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
            // The gap is 2 dp. At density 3 it is 6 px, so a 1080 px view gets bars (1080 - 29*6)
            // / 30 = 30.2 px wide.
            this.w_paint = 2.0f * this.density;
            // 30 bars across, 17 cells high, separated by w_paint gaps
            this.w_unit = (this.viewWidth - (29.0f * this.w_paint)) / 30.0f;
            this.h_unit = (this.viewHeight - (16.0f * this.w_paint)) / 17.0f;
            this.mDrawPaint = new Paint();
            // The stroke is as wide as a column, so one vertical line fills the whole bar.
            this.mDrawPaint.setStrokeWidth(this.w_unit);
            this.mDrawPaint.setAntiAlias(true);
            this.mFadePaint = new Paint();
            this.mFadePaint.setStrokeWidth(this.w_unit);
            this.mFadePaint.setColor(Color.WHITE);
            this.mFadePaint.setAntiAlias(true);
            this.mFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        }
        for (int i = 0; i < 30; i++) {
            // Each layer takes colour i from its own array, so all four arrays need at least 30
            // entries.
            this.mDrawPaint.setColor(this.colors[i]);
            float calcHeight = calcHeight(i);
            // The bar centre is at i*(w_unit + w_paint) + w_unit/2. The base runs from the bottom
            // edge up to the computed height.
            canvas.drawLine(i * this.w_unit + this.w_unit / 2 + this.w_paint * i, this.viewHeight, (i * this.w_unit) + (this.w_unit / 2.0f) + (i * this.w_paint), this.viewHeight - calcHeight, this.mDrawPaint);
            this.mDrawPaint.setColor(this.colors_1[i]);
            // The first cap is one cell tall and sits directly on the base, with no gap.
            canvas.drawLine(i * this.w_unit + this.w_unit / 2 + this.w_paint * i, this.viewHeight - calcHeight, (i * this.w_unit) + (this.w_unit / 2.0f) + (i * this.w_paint), (this.viewHeight - calcHeight) - this.h_unit, this.mDrawPaint);
            this.mDrawPaint.setColor(this.colors_2[i]);
            // The second and third caps each leave a w_paint gap below them.
            canvas.drawLine(i * this.w_unit + this.w_unit / 2 + this.w_paint * i, ((this.viewHeight - calcHeight) - this.h_unit) - this.w_paint, (i * this.w_unit) + (this.w_unit / 2.0f) + (i * this.w_paint), ((this.viewHeight - calcHeight) - (this.h_unit * 2.0f)) - this.w_paint, this.mDrawPaint);
            this.mDrawPaint.setColor(this.colors_3[i]);
            canvas.drawLine(i * this.w_unit + this.w_unit / 2 + this.w_paint * i, ((this.viewHeight - calcHeight) - (this.h_unit * 2.0f)) - (this.w_paint * 2.0f), (i * this.w_unit) + (this.w_unit / 2.0f) + (i * this.w_paint), ((this.viewHeight - calcHeight) - (this.h_unit * 3.0f)) - (this.w_paint * 2.0f), this.mDrawPaint);
        }
    }

    public float calcHeight(int index) {
        if (this.mHeights == null) {
            // With no data every base has zero height, but the three cap segments are still drawn
            // from the bottom edge.
            return 0.0f;
        }
        // Each value becomes whole cells out of 17, truncated, so values are expected in 0..1 and
        // the array needs at least 30 entries. For example, 0.5 * 17 = 8.5 gives 8 cells.
        int filledSquare = (int) (this.mHeights[index] * 17.0f);
        // Each filled cell adds its height plus one gap, minus one pixel. For example, 8 cells
        // with h_unit 10 and w_paint 6 give 80 + 48 - 1 = 127.
        return (filledSquare * this.h_unit) + ((filledSquare * this.w_paint) - 1.0f);
    }
}
