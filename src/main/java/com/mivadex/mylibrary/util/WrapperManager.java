/*
 * Loads and shows four kinds of ads through the ad SDK: a cold-start splash, a reward video, a
 * feed ad drawn into a container, and a full-screen interstitial. When an ad is shown, its eCPM is
 * reported to a server. Each public entry first reads its code id from AdWrapperInit, and an empty
 * id ends the flow at once through the caller's onAdClose. Reward, feed and interstitial entries
 * first try a ready ad from AdCacheManager, which preloadInterstitial fills, and clear that cache
 * after one use; otherwise they load in real time. Failures and closes report through onAdClose,
 * so callers can treat it as the signal to continue.
 */
package com.mivadex.mylibrary.util;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.mivadex.mylibrary.bean.AppData;
import com.mivadex.mylibrary.bean.ReqOadiInfo;
import com.mivadex.mylibrary.bean.ResultBaseBean;
import com.mivadex.mylibrary.view.LoadingDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WrapperManager {
    /**
     * Single callback that tells the caller an ad flow is over: skipped for lack of a code id or
     * container, failed, or closed. A feed ad that renders well does not fire it; only a render
     * failure, a load failure or a dislike choice does.
     */
    public interface onDialogShowListener {
        void onAdClose();
    }

    /**
     * Shared instance, created on the first getInstance call and reused afterwards; the class
     * keeps no other state of its own.
     */
    static WrapperManager instance;

    private WrapperManager() {

    }

    public static WrapperManager getInstance() {
        if (instance == null) {
            instance = new WrapperManager();
        }
        return instance;
    }

    /**
     * 开屏广告
     */
    public void loadColdSplash(final AppCompatActivity activity, final ViewGroup adContainer, onDialogShowListener listener) {
        // With no splash code id there is nothing to request, so the launch flow is released right
        // away through onAdClose.
        if (StringUtils.isEmpty(AdWrapperInit.getInstance().getKey_ADN_CODE_ID())) {
            if (listener != null)
                listener.onAdClose();
            return;
        }
        // A null container leaves the splash nowhere to draw, so this is treated the same as a
        // skipped splash.
        if (adContainer == null) {
            if (listener != null) {
                listener.onAdClose();
            }
            return;
        }
        // The log entry is written before the request, so every attempt is logged, including the
        // chained retry driven by the screen count.
        LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "开屏广告加载中...");
        // A new ad-native object bound to this activity is made on every call, including each
        // recursive retry.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The splash is requested at the full screen size in pixels, and the 3500 passed after the
        // listener is the load timeout. A timeout reaches onSplashLoadFail like any other failure.
        mTTAdNative.loadSplashAd(new AdSlot.Builder().setCodeId(AdWrapperInit.getInstance().getKey_ADN_CODE_ID())
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity), UIUtils.getScreenHeightInPx(activity))
                .build(), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // Handled like a load failure: logged, one retry, then onAdClose.
                onSplashLoadFail(csjAdError);
            }

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // A non-null ad goes on to display; a null ad is handled like a failed load.
                if (csjSplashAd != null) {
                    showColdSplash(csjSplashAd, activity, adContainer, listener);
                } else {
                    // When the screen count is "2", it is set to "1" before loading again, so the
                    // repeat's own outcome falls through to onAdClose. For example, "2" then a
                    // failure sets "1" and reloads; a second failure sees "1" and calls onAdClose,
                    // so at most one extra attempt is made.
                    if (Util.isEquals("2", AdWrapperInit.getInstance().getScreeNum())) {
                        // Old views and background are cleared so the repeat attempt starts on an
                        // empty, transparent container.
                        adContainer.removeAllViews();
                        adContainer.setBackgroundColor(Color.TRANSPARENT);
                        AdWrapperInit.getInstance().setScreeNum("1");
                        loadColdSplash(activity, adContainer, listener);
                        return;
                    }
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Load errors, timeouts and render failures (forwarded from onSplashRenderFail)
                // all arrive here and share this log text.
                LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "加载开屏广告渲染失败或超时回调");
                // Same one-shot repeat as in onSplashLoadSuccess: the count drops from "2" to "1"
                // before the reload, so it cannot loop.
                if (Util.isEquals("2", AdWrapperInit.getInstance().getScreeNum())) {
                    adContainer.removeAllViews();
                    AdWrapperInit.getInstance().setScreeNum("1");
                    adContainer.setBackgroundColor(Color.TRANSPARENT);
                    loadColdSplash(activity, adContainer, listener);
                    return;
                }
                if (listener != null) {
                    listener.onAdClose();
                }

            }
        }, 3500); //设置超时时间
    }

    /**
     * The interaction listener is attached before showSplashView, so the show and close events of
     * this display are caught. The container turns white only after the splash view has been
     * placed.
     */
    private void showColdSplash(CSJSplashAd csjSplashAd, AppCompatActivity activity, ViewGroup adContainer, onDialogShowListener listener) {
        // Both values are checked again because this method is the only place that touches the ad
        // and container for display.
        if (csjSplashAd == null || adContainer == null) {
            if (listener != null) {
                listener.onAdClose();
            }
            return;
        }
        //设置SplashView的交互监听器
        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "开屏广告加载成功");
                // The eCPM is reported only when the ad has a mediation manager and a show eCPM;
                // otherwise the show is just logged.
                MediationBaseManager mediationManager = csjSplashAd.getMediationManager();
                if (mediationManager != null) {
                    if (mediationManager.getShowEcpm() != null) {
                        MediationAdEcpmInfo ecpmInfo = mediationManager.getShowEcpm();
                        String ecpm = ecpmInfo.getEcpm();
                        // The report carries the app and device identity from AdWrapperInit plus
                        // ecpm type "1" and the eCPM string; unlike the feed and interstitial
                        // reports, it sets no SDK name.
                        ReqOadiInfo reqOadiInfo = new ReqOadiInfo();
                        reqOadiInfo.setAppName(AdWrapperInit.getInstance().getAppName());
                        reqOadiInfo.setChannelName(AdWrapperInit.getInstance().getChannelName());
                        reqOadiInfo.setOaid(AdWrapperInit.getInstance().getOaid());
                        reqOadiInfo.setIsAttribution(AdWrapperInit.getInstance().getIsAttribution());
                        reqOadiInfo.setAppUserIp(AdWrapperInit.getInstance().getAppUserIp());
                        reqOadiInfo.setImei(AdWrapperInit.getInstance().getImei());
                        reqOadiInfo.setEcpmType("1");
                        reqOadiInfo.setEcpm(ecpm);

                        // Both callbacks are empty, so the report is fire-and-forget: its result
                        // never affects the ad flow or the listener.
                        RetrofitUtils.tCszjydFeedbackEcpm(reqOadiInfo, new Callback<ResultBaseBean<AppData>>() {
                            @Override
                            public void onResponse(Call<ResultBaseBean<AppData>> call, Response<ResultBaseBean<AppData>> response) {
                            }

                            @Override
                            public void onFailure(Call<ResultBaseBean<AppData>> call, Throwable t) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                // Closing with screen count "2" chains a second splash into the same container.
                // For example, "2" shows splash A; closing A sets "1" and loads splash B; closing
                // B sees "1" and calls onAdClose.
                if (Util.isEquals("2", AdWrapperInit.getInstance().getScreeNum())) {
                    AdWrapperInit.getInstance().setScreeNum("1");
                    adContainer.setBackgroundColor(Color.TRANSPARENT);
                    adContainer.removeAllViews();
                    loadColdSplash(activity, adContainer, listener);
                    return;
                }
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        // Display starts here; the white background set next sits behind the splash view inside
        // the container.
        csjSplashAd.showSplashView(adContainer);
        adContainer.setBackgroundColor(Color.WHITE);
    }

    /**
     * 激励广告
     */
    public void loadReward(@NonNull AppCompatActivity activity, onDialogShowListener listener) {

        // With no reward code id, no dialog is shown and the caller is released at once.
        if (StringUtils.isEmpty(AdWrapperInit.getInstance().getKey_ADN_EXCITATION_CODE_ID())) {
            if (listener != null)
                listener.onAdClose();
            return;
        }
        // The loading dialog is shown before both the cached and the network path. showRewardAd
        // dismisses it right after showing the video, and the error and null-ad callbacks dismiss
        // it too.
        LoadingDialog mLoadingDialog = new LoadingDialog(activity, "加载中，请稍后");
        mLoadingDialog.show();

        // The cached reward ad is single use: it is shown and the cache is cleared, so the next
        // call loads from the network unless a preload has refilled it.
        TTRewardVideoAd cachedRewardVideoAd = AdCacheManager.getInstance().getCachedRewardVideoAd();
        if (cachedRewardVideoAd != null) { // 使用缓存的激励视频
            LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "使用缓存的激励视频广告");
            showRewardAd(cachedRewardVideoAd, activity, listener, mLoadingDialog);
            AdCacheManager.getInstance().clearRewardVideoCache();
            return;
        }
        LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "激励视频广告加载中...");
        //创建TTAdNative对象，用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdWrapperInit.getInstance().getKey_ADN_EXCITATION_CODE_ID())
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        // The request goes out without an ad load type, while the feed and interstitial real-time
        // requests mark theirs as LOAD.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed request closes the dialog and releases the caller, so the screen is not
                // left behind a spinner.
                LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "激励视频广告-请求失败");
                if (mLoadingDialog != null || mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            // Display starts from onRewardVideoAdLoad, so neither cached callback has work to do.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // A null ad is treated as a failure: the caller is released and the dialog closed.
                if (ttRewardVideoAd != null) {
                    showRewardAd(ttRewardVideoAd, activity, listener, mLoadingDialog);
                } else {
                    if (listener != null)
                        listener.onAdClose();
                    if (mLoadingDialog != null || mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * The interaction listener is attached before showRewardVideoAd so that show, close and error
     * events reach it. The dialog is dismissed right after the show call, and the close and error
     * callbacks dismiss it again.
     */
    private void showRewardAd(TTRewardVideoAd mTTRewardVideoAd, AppCompatActivity activity, onDialogShowListener listener, LoadingDialog mLoadingDialog) {
        mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "激励视频广告-加载成功");
                // The reward report uses ecpm type "4" and, like the splash report, sets no SDK
                // name; it is skipped when no mediation manager or show eCPM exists.
                if (mTTRewardVideoAd.getMediationManager() != null) {
                    if (mTTRewardVideoAd.getMediationManager().getShowEcpm() != null) {
                        MediationAdEcpmInfo ecpmInfo = mTTRewardVideoAd.getMediationManager().getShowEcpm();
                        String ecpm = ecpmInfo.getEcpm();
                        ReqOadiInfo reqOadiInfo = new ReqOadiInfo();
                        reqOadiInfo.setAppName(AdWrapperInit.getInstance().getAppName());
                        reqOadiInfo.setChannelName(AdWrapperInit.getInstance().getChannelName());
                        reqOadiInfo.setOaid(AdWrapperInit.getInstance().getOaid());
                        reqOadiInfo.setIsAttribution(AdWrapperInit.getInstance().getIsAttribution());
                        reqOadiInfo.setAppUserIp(AdWrapperInit.getInstance().getAppUserIp());
                        reqOadiInfo.setImei(AdWrapperInit.getInstance().getImei());
                        reqOadiInfo.setEcpmType("4");
                        reqOadiInfo.setEcpm(ecpm);
                        // Fire-and-forget, like the other reports: neither a response nor a
                        // failure changes the flow.
                        RetrofitUtils.tCszjydFeedbackEcpm(reqOadiInfo, new Callback<ResultBaseBean<AppData>>() {
                            @Override
                            public void onResponse(Call<ResultBaseBean<AppData>> call, Response<ResultBaseBean<AppData>> response) {
                            }

                            @Override
                            public void onFailure(Call<ResultBaseBean<AppData>> call, Throwable t) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                // The caller is told first, then the dialog is dismissed, on both close and video
                // error.
                if (listener != null) {
                    listener.onAdClose();
                }
                if (mLoadingDialog != null || mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

            }


            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                // A playback error ends the flow the same way a close does, so the caller cannot
                // tell the two apart through the listener.
                LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "激励视频广告-加载失败");
                if (listener != null) {
                    listener.onAdClose();
                }
                if (mLoadingDialog != null || mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }

            // Reward outcomes are not handled here; the listener only ever gets onAdClose, whether
            // or not a reward was verified or arrived.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

            }


            @Override
            public void onSkippedVideo() {

            }
        });
        mTTRewardVideoAd.showRewardVideoAd(activity);
        mLoadingDialog.dismiss();
    }


    /**
     * 信息流广告
     */
    public void loadFeedAd(@NonNull AppCompatActivity activity, final ViewGroup adContainer, onDialogShowListener listener) {
        // With no feed code id, or with a null container (next check), nothing is drawn and the
        // caller is released.
        if (StringUtils.isEmpty(AdWrapperInit.getInstance().getKey_ADN_MAIN_CODE_ID())) {
            if (listener != null)
                listener.onAdClose();
            return;
        }
        if (adContainer == null) {
            if (listener != null) {
                listener.onAdClose();
            }
            return;
        }

        // Only the first cached feed ad is shown, and then the whole cache list is cleared. For
        // example, a list of three cached ads shows ad 0 and drops the other two.
        List<TTFeedAd> cachedFeedAds = AdCacheManager.getInstance().getCachedFeedAds();
        if (cachedFeedAds != null && cachedFeedAds.size() > 0) {
            LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "加载缓存的信息流广告");
            showFeed(cachedFeedAds.get(0), activity, listener, adContainer);
            AdCacheManager.getInstance().clearFeedAdsCache();
            return;
        }
        LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "加载信息流广告");
        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        //创建信息流广告请求参数AdSlot
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(AdWrapperInit.getInstance().getKey_ADN_MAIN_CODE_ID())
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity), UIUtils.dp2px(activity, 300))
                .setAdLoadType(TTAdLoadType.LOAD);//标注此次的广告请求用途为实时加载

        //设置广告播放静音配置
        adSlotBuilder.setMediationAdSlot(new MediationAdSlot.Builder()
                .setMuted(false)
                .build());
        mTTAdNative.loadFeedAd(adSlotBuilder.build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // Only the first loaded ad is used; an empty or null list releases the caller.
                if (ads != null && ads.size() > 0) {
                    TTFeedAd mTTFeedAd = ads.get(0);
                    showFeed(mTTFeedAd, activity, listener, adContainer);
                } else {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // A load error releases the caller; nothing is added to the container.
                LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "信息流广告加载失败");
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    /**
     * The dislike and render listeners are set before render() is called, so the render result and
     * any dislike reach them. A successful render places the ad view in the container, while a
     * failure or a dislike choice calls onAdClose.
     */
    private void showFeed(TTFeedAd mTTFeedAd, AppCompatActivity activity, onDialogShowListener listener, ViewGroup adContainer) {
        mTTFeedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            // Choosing any dislike reason ends the flow through onAdClose; the ad view is not
            // removed from the container here.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onCancel() {

            }
        });

        mTTFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "信息流广告加载失败");
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                // The ad view is detached from any earlier parent first, because Android's addView
                // throws if the view already has a parent. The container is then cleared, made
                // visible and given the view.
                if (mTTFeedAd != null) {
                    View adView = mTTFeedAd.getAdView();
                    UIUtils.removeFromParent(adView);
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.addView(adView);
                }
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShow() {
                LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "信息流广告加载成功");
                MediationBaseManager mediationManager = mTTFeedAd.getMediationManager();
                // Without a mediation manager or show eCPM, only the show is logged and no report
                // is sent.
                if (mediationManager == null || mediationManager.getShowEcpm() == null) {
                    return;
                }
                MediationAdEcpmInfo ecpmInfo = mediationManager.getShowEcpm();
                String ecpm = ecpmInfo.getEcpm();
                ReqOadiInfo reqOadiInfo = new ReqOadiInfo();
                reqOadiInfo.setAppName(AdWrapperInit.getInstance().getAppName());
                reqOadiInfo.setChannelName(AdWrapperInit.getInstance().getChannelName());
                reqOadiInfo.setOaid(AdWrapperInit.getInstance().getOaid());
                reqOadiInfo.setIsAttribution(AdWrapperInit.getInstance().getIsAttribution());
                reqOadiInfo.setAppUserIp(AdWrapperInit.getInstance().getAppUserIp());
                reqOadiInfo.setImei(AdWrapperInit.getInstance().getImei());
                // The feed report uses ecpm type "3" and also sends the SDK name from the eCPM
                // info.
                reqOadiInfo.setEcpmType("3");
                reqOadiInfo.setEcpm(ecpm);
                reqOadiInfo.setSdkName(ecpmInfo.getSdkName());
                RetrofitUtils.tCszjydFeedbackEcpm(reqOadiInfo, new Callback<ResultBaseBean<AppData>>() {
                    @Override
                    public void onResponse(Call<ResultBaseBean<AppData>> call, Response<ResultBaseBean<AppData>> response) {
                    }

                    @Override
                    public void onFailure(Call<ResultBaseBean<AppData>> call, Throwable t) {
                    }
                });
            }
        });
        // Rendering starts here, and its result arrives in onRenderSuccess or onRenderFail.
        mTTFeedAd.render();
    }


    /**
     * CSJ插屏广告
     */
    public void showInterstitial(@NonNull AppCompatActivity activity, onDialogShowListener listener) {
        // With no interstitial code id, the caller is released at once and no request is made.
        if (StringUtils.isEmpty(AdWrapperInit.getInstance().getKey_ADN_INSERTION_CODE_ID())) {
            if (listener != null) {
                listener.onAdClose();
            }
            return;
        }
        // The cached interstitial is single use: it is shown, then the cache is cleared.
        TTFullScreenVideoAd cachedInterstitialAd = AdCacheManager.getInstance().getCachedInterstitialAd();
        if (cachedInterstitialAd != null) { // 使用缓存的插屏
            LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "使用缓存的插屏广告加载");
            showInterstitialFullAd(cachedInterstitialAd, activity, listener);
            AdCacheManager.getInstance().clearInterstitialCache();
            return;
        }
        LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "插屏广告加载");
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The real-time request is marked LOAD, faces vertical and has sound on.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdWrapperInit.getInstance().getKey_ADN_INSERTION_CODE_ID())
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.LOAD)//标注此次的广告请求用途为实时加载
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)
                        .build())
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error releases the caller.
                LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "插屏广告加载失败");
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // A null ad is treated as a failure and releases the caller.
                if (ttFullScreenVideoAd != null) {
                    showInterstitialFullAd(ttFullScreenVideoAd, activity, listener);
                } else {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            }

            // Display starts from onFullScreenVideoAdLoad, so the cached callbacks are empty.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * CSJ插屏广告显示
     */
    private void showInterstitialFullAd(TTFullScreenVideoAd ttFullScreenVideoAd, AppCompatActivity activity, onDialogShowListener listener) {
        // The listener is attached before showFullScreenVideoAd so the show and close events are
        // caught. Only onAdClose reaches the caller; this listener has no error callback.
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "插屏广告加载成功");
                // No mediation manager or show eCPM means no report, only the log entry.
                if (ttFullScreenVideoAd.getMediationManager() == null || ttFullScreenVideoAd.getMediationManager().getShowEcpm() == null) {
                    return;
                }
                MediationAdEcpmInfo ecpmInfo = ttFullScreenVideoAd.getMediationManager().getShowEcpm();
                String ecpm = ecpmInfo.getEcpm();
                ReqOadiInfo reqOadiInfo = new ReqOadiInfo();
                reqOadiInfo.setAppName(AdWrapperInit.getInstance().getAppName());
                reqOadiInfo.setChannelName(AdWrapperInit.getInstance().getChannelName());
                reqOadiInfo.setOaid(AdWrapperInit.getInstance().getOaid());
                reqOadiInfo.setIsAttribution(AdWrapperInit.getInstance().getIsAttribution());
                reqOadiInfo.setAppUserIp(AdWrapperInit.getInstance().getAppUserIp());
                reqOadiInfo.setImei(AdWrapperInit.getInstance().getImei());
                // The interstitial report uses ecpm type "2" and sends the SDK name, like the feed
                // report.
                reqOadiInfo.setEcpmType("2");
                reqOadiInfo.setEcpm(ecpm);
                reqOadiInfo.setSdkName(ecpmInfo.getSdkName());

                RetrofitUtils.tCszjydFeedbackEcpm(reqOadiInfo, new Callback<ResultBaseBean<AppData>>() {
                    @Override
                    public void onResponse(Call<ResultBaseBean<AppData>> call, Response<ResultBaseBean<AppData>> response) {
                    }

                    @Override
                    public void onFailure(Call<ResultBaseBean<AppData>> call, Throwable t) {
                    }
                });

            }

            @Override
            public void onAdVideoBarClick() {

            }

            // Closing the ad is the only way this display path reaches the caller.
            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // Display starts here; the show event then triggers the eCPM report.
        ttFullScreenVideoAd.showFullScreenVideoAd(activity);
    }

    /**
     * 预加载插屏、激励视频和信息流广告缓存
     */
    public void preloadInterstitial(@NonNull AppCompatActivity activity) {
        // 预加载插屏广告
        if (!StringUtils.isEmpty(AdWrapperInit.getInstance().getKey_ADN_INSERTION_CODE_ID())) {
            LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "开始缓存插屏广告");
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdWrapperInit.getInstance().getKey_ADN_INSERTION_CODE_ID())
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求用途为预加载（当做缓存）
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setMuted(false)
                            .build())
                    .build();
            // A successful load is cached straight away; the cached callbacks are empty, so the
            // cache does not wait for the video to download.
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A preload failure leaves the interstitial cache as it was, and the next
                    // showInterstitial loads in real time.
                    LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "插屏广告预加载失败: " + code + ", " + message);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "插屏广告预加载成功");
                    AdCacheManager.getInstance().cacheInterstitialAd(ad);
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }

                @Override
                public void onFullScreenVideoCached() {

                }
            });
        }

        // 预加载激励视频
        if (!StringUtils.isEmpty(AdWrapperInit.getInstance().getKey_ADN_EXCITATION_CODE_ID())) {
            // The reward preload, like loadReward, gets its manager from TTAdManagerHolder and
            // sets no mediation slot.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdWrapperInit.getInstance().getKey_ADN_EXCITATION_CODE_ID())
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求用途为预加载（当做缓存）
                    .build();
            LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "开始缓存激励视频广告");
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "激励视频广告预加载失败: " + code + ", " + message);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "激励视频广告预加载成功");
                    // The loaded ad is stored for the next loadReward, which shows it once and
                    // clears it.
                    AdCacheManager.getInstance().cacheRewardVideoAd(ad);
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                }

                @Override
                public void onRewardVideoCached() {

                }
            });
        }

        // 预加载信息流广告
        if (!StringUtils.isEmpty(AdWrapperInit.getInstance().getKey_ADN_MAIN_CODE_ID())) {
            LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "开始缓存信息流广告");
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            // Only one feed ad is requested, at the same size as loadFeedAd, since loadFeedAd only
            // ever shows the first cached ad.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdWrapperInit.getInstance().getKey_ADN_MAIN_CODE_ID())
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setAdCount(1)
                    .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity), UIUtils.dp2px(activity, 300))
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .setMediationAdSlot(new MediationAdSlot.Builder()
                            .setMuted(false)
                            .build())
                    .build();
            mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "信息流广告预加载失败: " + code + ", " + message);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    // A null or empty list is not cached, so the feed cache stays as it was and
                    // the next loadFeedAd goes to the network.
                    if (ads != null && !ads.isEmpty()) {
                        LogStorageManager.getInstance().saveLog(LogType.ADVERTISEMENT, AdWrapperInit.getInstance().getAppName(), "信息流广告预加载成功");
                        AdCacheManager.getInstance().cacheFeedAds(ads);
                    }
                }
            });
        }
    }


}
