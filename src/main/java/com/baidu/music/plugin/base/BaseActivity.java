/*
 * Base screen for plugin activities: it sets the layout a subclass names, binds the shared
 * title-bar views, then hands off to the subclass hooks. onCreate calls getLayoutId, sets that
 * layout unless it is 0, looks up the title text, return area and right button, and then calls
 * initView before initData. performImmersion is an optional helper for subclasses. It makes the
 * status bar transparent or translucent, then grows the title bar by the status-bar height so the
 * bar's content stays below it.
 */
package com.baidu.music.plugin.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.music.plugin.R;
import com.baidu.music.plugin.utils.ScreenUtil;
import com.qihoo360.replugin.loader.a.PluginActivity;

public abstract class BaseActivity extends PluginActivity {
    protected TextView titleTv;
    protected RelativeLayout returnLayout;
    protected ImageButton rightButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of 0 skips setContentView, so the three title-bar fields end up null unless
        // a content view holding those ids already exists.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        titleTv = (TextView) findViewById(R.id.title_bar_title);
        returnLayout = (RelativeLayout) findViewById(R.id.return_layout);
        rightButton = (ImageButton) findViewById(R.id.right_button);
        // initView runs before initData, so data loading can rely on views the subclass bound in
        // initView.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 设置状态栏颜色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStatusBarColorAboveLollipop(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = this.getWindow();
        // After LOLLIPOP not translucent status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Then call setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The argument is a color resource id, not a color value; it is resolved through
        // getResources().getColor.
        window.setStatusBarColor(getResources().getColor(color));
        // Lay the content out behind the status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Looks up title_bar in the content view, so call it only after onCreate has set the layout.
     */
    protected void performImmersion() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // The check is strictly greater, so API 21 itself takes the else branch and gets the
        // translucent flag; API 22 and later get a transparent colored bar instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColorAboveLollipop(R.color.color_transparent);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // To meet the KITKAT translucent status bar, but we want
            // LOLLIPOP or later to define the status bar color for ourselves
            // So, we use flag to distinct with the two.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View titleBar = findViewById(R.id.title_bar);
        // If the layout lacks either view, the window flags above stay applied but nothing is
        // resized.
        if (titleBar == null) {
            return;
        }
        View statusBar = titleBar.findViewById(R.id.status_bar_view);
        if (statusBar == null) {
            return;
        }
        int statusHeight = ScreenUtil.getStatusbarHeight(this);
        ViewGroup.LayoutParams layoutParams = titleBar
                .getLayoutParams();
        float titleHeight = getResources().getDimension(R.dimen.title_bar_height);
        // The dimension is truncated to int before adding. Example: a title_bar_height of 144.6 px
        // and a status bar of 72 px give 216 px.
        layoutParams.height = (int) titleHeight + statusHeight;
        titleBar.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params = statusBar
                .getLayoutParams();
        // The placeholder view fills the strip behind the system status bar, which pushes the
        // title content down by the same height.
        params.height = statusHeight;
        statusBar.setLayoutParams(params);
        statusBar.setVisibility(View.VISIBLE);
    }

    /**
     * Return 0 to skip setContentView.
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
