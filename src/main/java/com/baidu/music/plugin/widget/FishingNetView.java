/*
 * On every draw, paints 2 dp wide grid lines that split the view into 30 equal columns and 17
 * equal rows.
 */
package com.baidu.music.plugin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class FishingNetView extends View {
    float density ;
    public FishingNetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getDensity();
    }

    public FishingNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getDensity();
    }
    public FishingNetView(Context context) {
        super(context);
        getDensity();
    }
    private void getDensity() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density  = dm.density;
    }
    private int w;
    private int h;

    /**
     * Returns the constant 34, so every line is drawn in the same colour, argb(250,34,34,34).
     */
    public int rand_color(){

        return 34;

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        w = getWidth();
        h = getHeight();
        float w_paint = density * 2;
        // Each cell's size is the space left after the line widths, split evenly. With density 2
        // and width 1080, w_unit = (1080 - 4*29)/30 ≈ 32.13 px.
        float w_unit = (w-w_paint*(30-1))/30f;
        float h_unit = (h-w_paint*(17-1))/17f;
        Paint paint = new Paint();
        paint.setStrokeWidth(w_paint);
        paint.setAntiAlias(true);
        for(int ii=1;ii<=30-1;ii++){
            paint.setColor(Color.argb(250,rand_color(),rand_color(),rand_color()));
            // Line ii is centred after ii cells, ii-1 earlier lines and half its own width. For ii
            // = 1 that is 32.13 + 2 = 34.13.
            canvas.drawLine(w_paint/2f+(ii*w_unit+(ii-1)*w_paint), h, w_paint/2f+(ii*w_unit+(ii-1)*w_paint),0, paint);
        }
        for(int ii=1;ii<=17-1;ii++){
            paint.setColor(Color.argb(250,rand_color(),rand_color(),rand_color()));
            canvas.drawLine(0, w_paint/2f+(ii*h_unit+(ii-1)*w_paint), w,w_paint/2f+(ii*h_unit+(ii-1)*w_paint), paint);
        }
    }
}
