// Stand-in for the title-bar library's StatusBarUtils: not the library's code; written from this
// project's callers, which all call setDarkMode(window) and then setStatusBarColor(window, color, 0).
// Real behaviour over the platform Window/View APIs.
package com.wuhenzhizao.titlebar.statusbar;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * Dark status-bar content: dark icons and text for a light status-bar background
     * (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, Android 6.0+; earlier versions have no such mode).
     */
    public static void setDarkMode(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Colours the status bar (Android 5.0+). alpha (0..255) is the strength of a black shade laid
     * over the colour: 0 keeps the colour as given. The window keeps its layout (content is not
     * moved under the status bar).
     */
    public static void setStatusBarColor(Window window, int color, int alpha) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(shade(color, alpha));
    }

    private static int shade(int color, int alpha) {
        int a = Math.max(0, Math.min(255, alpha));
        if (a == 0) {
            return color;
        }
        float keep = 1f - a / 255f;
        int r = (int) (Color.red(color) * keep + 0.5f);
        int g = (int) (Color.green(color) * keep + 0.5f);
        int b = (int) (Color.blue(color) * keep + 0.5f);
        int outAlpha = Math.max(Color.alpha(color), a);
        return Color.argb(outAlpha, r, g, b);
    }
}
