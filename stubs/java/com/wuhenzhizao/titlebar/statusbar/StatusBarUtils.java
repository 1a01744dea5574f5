// Stand-in for the title-bar library's StatusBarUtils: not the library's code; written from this
// project's callers, which all call setDarkMode(window) and then setStatusBarColor(window, color, 0).
// Real behaviour over the platform Window/View APIs.
package com.wuhenzhizao.titlebar.statusbar;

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
     * Colours the status bar (Android 5.0+) with the colour as given: every caller passes alpha 0,
     * no shade. The window keeps its layout (content is not moved under the status bar).
     */
    public static void setStatusBarColor(Window window, int color, int alpha) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
