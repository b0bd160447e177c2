/*
 * Application subclass that adds status-bar styling, a builder for the app-settings intent and the
 * app name. applyStatusBarStyle picks one of three paths from Build.BRAND: two brand-specific
 * reflective calls on window flags, or a layout-fullscreen flag with a black status bar.
 * Reflection failures are logged and not thrown.
 */
package com.dorsaza.hi.gbyc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import base.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // 设置状态栏图标为深色和魅族特定bar
    public static void setMeizuStatusBarDark(Activity act, boolean dark) {
        // Reads a static flag constant and the params' flags field by reflection, sets or clears
        // that bit, then reapplies the params. Where these fields do not exist, getDeclaredField
        // throws and the error is only logged.
        if (act != null) {
            try {
                WindowManager.LayoutParams lp = act.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // null is passed because the flag field is static.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed params take effect only once they are set back on the window.
                act.getWindow().setAttributes(lp);
            } catch (Exception e) {
                Log.e("MyApp", "魅族状态栏设置失败: " + e.getMessage());
            }
        }
    }

    // 设置状态栏图标为深色和小米特定bar
    public static void setMiuiStatusBarDark(Activity act) {
        // act must not be null, because getWindow runs before the try. setExtraFlags gets the flag
        // as both value and mask, which sets that one bit; a missing class or method is caught and
        // logged.
        Window window = act.getWindow();
        Class clazz = window.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
        } catch (Exception e) {
            Log.e("MyApp", "小米状态栏设置失败: " + e.getMessage());
        }
    }

    /**
     * Opens the system details screen for this package; NEW_TASK lets it start from a non-activity
     * context such as this Application.
     */
    public Intent buildAppSettingsIntent() {
        Intent ret = new Intent();
        ret.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ret.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        ret.setData(Uri.fromParts("package", getPackageName(), null));
        return ret;
    }

    public String getAppName() {
        return getString(R.string.app_name);
    }

    public void applyStatusBarStyle(Activity act) {
        String manufacturer = Build.BRAND;
        // Brand names are compared ignoring case.
        if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
            setMiuiStatusBarDark(act);
        } else if ("Meizu".equalsIgnoreCase(manufacturer)) {
            setMeizuStatusBarDark(act, false);
        } else {
            // Other brands get layout-fullscreen, so content draws under the status bar, which is
            // then painted black.
            act.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            act.getWindow().setStatusBarColor(Color.BLACK);
        }
    }

}
