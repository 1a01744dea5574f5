/*
 * An in-memory cache for one interstitial full-screen video ad, one reward video ad and one list
 * of feed ads, shared through a process-wide singleton. Each cache call stores the object and
 * stamps the current time. The matching getter returns the object only within 15 minutes of that
 * stamp, and otherwise returns null without removing it. The clear methods null the ad but keep
 * the timestamp, and the hasValid checks are built on the getters, so the expiry applies to them
 * as well.
 */
package com.mivadex.mylibrary.util;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.List;

/**
 * 广告缓存管理类
 * 用于管理广告数据的缓存
 */
public class AdCacheManager {
    
    /**
     * Created lazily by getInstance.
     */
    private static AdCacheManager instance;
    
    // 广告缓存
    private TTFullScreenVideoAd cachedInterstitialAd;
    private TTRewardVideoAd cachedRewardVideoAd;
    private List<TTFeedAd> cachedFeedAds;
    
    // 缓存时间戳
    private long interstitialCacheTime = 0;
    private long rewardVideoCacheTime = 0;
    private long feedAdsCacheTime = 0;
    
    // 缓存有效期（毫秒）
    private static final long AD_CACHE_EXPIRATION = 15 * 60 * 1000; // 15分钟
    
    private AdCacheManager() {
    }
    
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 缓存插屏广告
     */
    public void cacheInterstitialAd(TTFullScreenVideoAd ad) {
        cachedInterstitialAd = ad;
        // Overwrites any interstitial cached before, because only one is held at a time.
        interstitialCacheTime = System.currentTimeMillis();
        LogUtils.d("插屏广告已缓存");
    }
    
    /**
     * 获取缓存的插屏广告
     */
    public TTFullScreenVideoAd getCachedInterstitialAd() {
        // Example: an ad cached at time t and read at t + 14 min is returned; read at t + 15 min,
        // it gives null because the comparison is strict. The expired ad stays in the field until
        // it is overwritten or cleared.
        if (cachedInterstitialAd != null && 
            (System.currentTimeMillis() - interstitialCacheTime) < AD_CACHE_EXPIRATION) {
            return cachedInterstitialAd;
        }
        return null;
    }
    
    /**
     * 缓存激励视频广告
     */
    public void cacheRewardVideoAd(TTRewardVideoAd ad) {
        cachedRewardVideoAd = ad;
        rewardVideoCacheTime = System.currentTimeMillis();
        LogUtils.d("激励视频广告已缓存");
    }
    
    /**
     * 获取缓存的激励视频广告
     */
    public TTRewardVideoAd getCachedRewardVideoAd() {
        if (cachedRewardVideoAd != null && 
            (System.currentTimeMillis() - rewardVideoCacheTime) < AD_CACHE_EXPIRATION) {
            return cachedRewardVideoAd;
        }
        return null;
    }
    
    /**
     * 缓存信息流广告
     */
    public void cacheFeedAds(List<TTFeedAd> ads) {
        // A null or empty list may be stored. Within the window, getCachedFeedAds still returns an
        // empty list, but hasValidFeedAdsCache reports false for it.
        cachedFeedAds = ads;
        feedAdsCacheTime = System.currentTimeMillis();
        LogUtils.d("信息流广告已缓存，数量: " + (ads != null ? ads.size() : 0));
    }
    
    /**
     * 获取缓存的信息流广告
     */
    public List<TTFeedAd> getCachedFeedAds() {
        if (cachedFeedAds != null && 
            (System.currentTimeMillis() - feedAdsCacheTime) < AD_CACHE_EXPIRATION) {
            return cachedFeedAds;
        }
        return null;
    }
    
    /**
     * 清除插屏广告缓存
     */
    public void clearInterstitialCache() {
        // The timestamp is left as it is, and the next cacheInterstitialAd call resets it.
        cachedInterstitialAd = null;
    }
    
    /**
     * 清除激励视频广告缓存
     */
    public void clearRewardVideoCache() {
        cachedRewardVideoAd = null;
    }
    
    /**
     * 清除信息流广告缓存
     */
    public void clearFeedAdsCache() {
        cachedFeedAds = null;
    }
    
    /**
     * 清除所有广告缓存
     */
    public void clearAllCache() {
        clearInterstitialCache();
        clearRewardVideoCache();
        clearFeedAdsCache();
    }
    
    /**
     * 检查是否有有效的插屏广告缓存
     */
    public boolean hasValidInterstitialCache() {
        return getCachedInterstitialAd() != null;
    }
    
    /**
     * 检查是否有有效的激励视频广告缓存
     */
    public boolean hasValidRewardVideoCache() {
        return getCachedRewardVideoAd() != null;
    }
    
    /**
     * 检查是否有有效的信息流广告缓存
     */
    public boolean hasValidFeedAdsCache() {
        // Requires a non-empty list, unlike the other two hasValid checks, which only need a
        // non-null ad.
        return getCachedFeedAds() != null && !getCachedFeedAds().isEmpty();
    }
}
