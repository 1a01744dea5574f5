/*
 * Static helpers for UI and device tasks: dimming an Activity window through its root view's
 * overlay, copying text to the clipboard, throttling taps, making short random strings, reading a
 * device identifier and comparing strings null-safely. The only state they share is the last click
 * time that isFastClick keeps.
 */
package com.mivadex.mylibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import java.util.Random;

public class Util {

    /**
     * context must be an Activity, or the cast throws ClassCastException. An alpha of exactly 1.0f
     * removes the dim, and any other value adds one.
     */
    public static void setBackgroundAlpha(Context context, float alpha) {

        if (alpha == 1.0f) {
            clearDim((Activity) context);
        } else {
            applyDim((Activity) context, alpha);
        }

    }

    private static void applyDim(Activity activity, float dimAmount) {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        Drawable dim = new ColorDrawable(Color.BLACK);
        // Bounds take the root view's current size, so before layout the drawable is 0 by 0 and
        // nothing shows.
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        // dimAmount maps onto the 0–255 alpha range, so 0.5f gives (int) 127.5 = 127. Each call
        // adds another drawable, so repeated calls stack their darkness.
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    private static void clearDim(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        ViewGroupOverlay overlay = parent.getOverlay();
        // clear removes every drawable in the overlay, not just the dim layers.
        overlay.clear();
    }

    public static void copyStr(Context context, String str) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", str);
            // Any failure, including a null clipboard service, is swallowed.
            clipboardManager.setPrimaryClip(clip);
        } catch (Exception ignored) {
        }

    }

    private static final int FAST_CLICK_DELAY_TIME = 500;  // 快速点击间隔
    private static long lastClickTime;                    // 最后一次点击时间

    /**
     * 防止快速点击
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();    // 当前系统时间
        boolean isFast;                                   // 是否为快速点击
        // On the first call lastClickTime is 0, so the gap is large and the result is false.
        if (currentTime - lastClickTime < FAST_CLICK_DELAY_TIME) {
            isFast = true;
        } else {
            isFast = false;
        }
        // This is updated even for fast clicks, so taps every 400 ms keep returning true after the
        // first.
        lastClickTime = currentTime;
        return isFast;
    }

    public static String getRandomString() {
        Random random = new Random();
        final String text = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder builder = new StringBuilder();
        // Five characters from 36 symbols give 36^5 = 60,466,176 possible strings, and a fresh
        // Random is made on each call.
        for (int i = 0; i < 5; i++) {
            builder.append(text.charAt(random.nextInt(text.length())));
        }

        return builder.toString();
    }

    public static String getIMEIDeviceId(Context activity) {
        String deviceId = "";

        // From Android 10 (Q), ANDROID_ID is used. Below that, reading the device id needs
        // READ_PHONE_STATE, and without it the result is "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return deviceId;
            }
            // A null device id falls back to ANDROID_ID; otherwise API 26 and above read getImei.
            if (tm.getDeviceId() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceId = tm.getImei();
                } else {
                    deviceId = tm.getDeviceId();
                }
            } else {
                deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }

        return deviceId;
    }

    public static boolean isEquals(String a, String b) {
        // Two nulls compare as not equal.
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }

}
