/*
 * Adjusts an Activity's status bar across Android versions: its colour, the full-screen and light
 * system UI flags, and its height. Each branch is gated by SDK level, so the same call does
 * different work, or nothing, depending on the device's release. setStatusBarStyle replaces the
 * decor view's flags rather than adding to them. On API 19–20 it also switches translucency and
 * the content view's fitsSystemWindows.
 */
package com.ym.ecpark.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Public and non-final, so it can be reassigned at runtime; it is the colour applied for -1 on
     * API 21–22.
     */
    public static int DEFAULT_STATUS_BAR_COLOR = Color.parseColor("#33000000");

    /**
     * Does nothing below API 21. On API 21–22, fitsSystemWindowPaddingTop doubles as a color: -2
     * keeps color, -1 uses the default, and any other value replaces color.
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color, int fitsSystemWindowPaddingTop) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // e.g. on API 22 a value of -1 gives DEFAULT_STATUS_BAR_COLOR and 5 gives colour 5,
            // while on API 23 and later the color argument is used unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && fitsSystemWindowPaddingTop != -2) {
                //获取 fitsSystemWindowPaddingTopColor 的颜色
                if (fitsSystemWindowPaddingTop == -1) {
                    color = DEFAULT_STATUS_BAR_COLOR;
                } else {
                    color = fitsSystemWindowPaddingTop;
                }
            }
            window.setStatusBarColor(color);
        }
    }

    public static void setStatusBarStyle(Activity activity, boolean fullScreen, boolean statusBarLightMode) {
        //----------------------------设置状态栏字体颜色---------------------------------------------------
        int option = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (fullScreen) {
                //内容布局延伸到状态栏下方
                option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (statusBarLightMode) {
                //增加此样式，设置状态栏的字体调成深灰色，仅在Android6.0及以上有效
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        // Overwrites the decor view's whole flag set with option; e.g. fullScreen and light both
        // true on API 23 set LAYOUT_FULLSCREEN | LIGHT_STATUS_BAR, while both false clear every
        // flag.
        activity.getWindow().getDecorView().setSystemUiVisibility(option);

        //----------------------------设置状态栏透明------------------------------------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Runs only on API 19–20, where window.setStatusBarColor does not exist, so
            // translucency is how full-screen is achieved.
            if (fullScreen) {
                //设置状态栏半透明,实现沉浸式的功能
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            //使系统自带的fitSystemWindow失效，防止预留系统状态栏高度空白
            ViewGroup viewGroup = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
            // Precondition: the content view must already have a child, so this has to be called
            // after setContentView.
            viewGroup.getChildAt(0).setFitsSystemWindows(!fullScreen);
        }
    }

    /**
     * The status bar height in pixels, from the system dimension; 0 where it has none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, which is what the resId
        // > 0 check catches.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
