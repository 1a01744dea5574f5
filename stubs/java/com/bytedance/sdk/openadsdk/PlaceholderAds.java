// Part of the stand-in for the ad SDK: not the vendor's code. Package-private helpers shared by
// the placeholder ads: the main-thread handler every answer goes through, the plain placeholder
// view (a coloured FrameLayout with a "广告" label and a close/skip TextView), a "first attached to
// a window" hook used to report an ad as shown, and the eCPM info each ad carries.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

final class PlaceholderAds {

    /** SDK name reported in every placeholder ad's eCPM info. */
    static final String SDK_NAME = "standin";
    /** eCPM reported in every placeholder ad's eCPM info. */
    static final String ECPM = "0";
    /** Error code of a load whose AdSlot has no code id. */
    static final int ERROR_EMPTY_CODE_ID = 40001;
    static final String ERROR_EMPTY_CODE_ID_MSG = "ad SDK stand-in: the AdSlot has no code id";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAds() {
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static MediationBaseManager mediationManager() {
        return new MediationBaseManager(new MediationAdEcpmInfo(SDK_NAME, ECPM));
    }

    /** The placeholder view of one ad: root is the whole ad, close its close/skip control. */
    static final class AdView {
        final FrameLayout root;
        final TextView close;

        AdView(FrameLayout root, TextView close) {
            this.root = root;
            this.close = close;
        }
    }

    static AdView build(Context context, String kind, String closeText, int backgroundColor) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(backgroundColor);
        root.setClickable(true);

        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        label.setGravity(Gravity.CENTER);
        root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView kindView = new TextView(context);
        kindView.setText(kind);
        kindView.setTextColor(0xCCFFFFFF);
        kindView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        FrameLayout.LayoutParams kindLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        kindLp.setMargins(dp(context, 8), dp(context, 8), dp(context, 8), dp(context, 8));
        root.addView(kindView, kindLp);

        TextView close = new TextView(context);
        close.setText(closeText);
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        close.setBackgroundColor(0x66000000);
        int pad = dp(context, 8);
        close.setPadding(2 * pad, pad, 2 * pad, pad);
        close.setClickable(true);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        closeLp.setMargins(pad, 3 * pad, pad, pad);
        root.addView(close, closeLp);
        return new AdView(root, close);
    }

    static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Runs r (posted to the main thread) once the view is attached to a window, once. */
    static void whenFirstAttached(final View view, final Runnable r) {
        if (view.isAttachedToWindow()) {
            post(r);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** True when a dialog can be shown on this activity. */
    static boolean canShowOn(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Shows a full-screen placeholder (a Dialog) for reward and interstitial ads. onShow runs when
     * the dialog is shown; onClose runs when the close control is clicked or the dialog is
     * cancelled with the back key.
     */
    static void showFullScreen(Activity activity, String kind, int backgroundColor,
                               final Runnable onShow, final Runnable onClose) {
        final AdView adView = build(activity, kind, "关闭", backgroundColor);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView.root);
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                onClose.run();
            }
        };
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                onShow.run();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                close.run();
            }
        });
        adView.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.run();
            }
        });
        dialog.show();
    }

    static boolean hasCodeId(AdSlot slot) {
        return slot.getCodeId() != null && slot.getCodeId().length() > 0;
    }
}
