/*
 * Activity base that forwards ad requests to the WrapperManager singleton: cold and hot splash,
 * reward, feed and interstitial ads. Each method passes its activity, container and listener
 * straight through, and holds no state of its own.
 */
package com.mivadex.mylibrary.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.mivadex.mylibrary.util.WrapperManager;

public class BaseAdActivity extends AppCompatActivity {

    public void showColdSplash(AppCompatActivity activity, ViewGroup viewGroup, WrapperManager.onDialogShowListener onDialogShowListener) {
        // Cold splash preloads an interstitial before loading the splash; the hot path skips this
        // step.
        WrapperManager.getInstance().preloadInterstitial(activity);
        WrapperManager.getInstance().loadColdSplash(activity, viewGroup, onDialogShowListener);
    }

    public void showHotSplash(AppCompatActivity activity, ViewGroup viewGroup, WrapperManager.onDialogShowListener onDialogShowListener) {
        // Hot splash calls the same loadColdSplash, so it differs from showColdSplash only by not
        // preloading.
        WrapperManager.getInstance().loadColdSplash(activity, viewGroup, onDialogShowListener);
    }

    public void showReward(AppCompatActivity activity, WrapperManager.onDialogShowListener onDialogShowListener) {
        WrapperManager.getInstance().loadReward(activity, onDialogShowListener);
    }

    public void loadFeedAd(AppCompatActivity activity, ViewGroup viewGroup) {
        WrapperManager.getInstance().loadFeedAd(activity, viewGroup,
                () -> {
                    if (viewGroup != null) {
                        viewGroup.removeAllViews();
                        viewGroup.setVisibility(View.GONE);
                    }
                });
    }

    public void showInterstitialAd(AppCompatActivity activity, WrapperManager.onDialogShowListener onDialogShowListener) {
        WrapperManager.getInstance().showInterstitial(activity, onDialogShowListener);
    }

}
