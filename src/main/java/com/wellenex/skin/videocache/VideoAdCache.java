/*
 * Keeps a sorted pool of loaded reward videos for one bidding id. init supplies the id, the
 * Activity and the expiry time. loadAd requests ads for that id and builds a VideoCacheModel from
 * the first result, handing it to a VideoLoadCallback. addVideo inserts entries, sorts them with
 * DescendingComparator and removes the tail entry once the list passes the configured cap.
 * pollVideo and takeReadyVideo read from the same list, and only pollVideo purges unusable entries
 * first.
 */
package com.wellenex.skin.videocache;

import android.app.Activity;

import com.chelun.support.ad.OooO0OO;
import com.chelun.support.ad.OooOO0o.OooOOO0;
import com.chelun.support.ad.business.OooO0OO.OooO_2;
import com.chelun.support.ad.data.OooO00o;
import com.chelun.support.ad.model.ExtraInfo;
import com.chelun.support.ad.model.GdtBidding;
import com.wellenex.skin.shield.StringResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * 激励视频缓存
 */
public final class VideoAdCache {
    // 广点通bid
    private String biddingId;

    /**
     * Null until init runs; loadAd builds a VideoCacheModel only when it is non-null.
     */
    private Activity activity;

    // 过期时间
    private long expireMillis;

    // 视频列表
    private final ArrayList<VideoCacheModel> videoList;

    public VideoAdCache() {
        // Stays empty until init, so loadAd returns before making any request.
        this.biddingId = "";
        this.videoList = new ArrayList<>();
        // The default expiry is 30 × 60 × 1000 = 1,800,000 ms, replaced by the value passed to
        // init.
        this.expireMillis = 30 * 60 * 1000;
    }

    /**
     * Must run before loadAd for any request to happen; loadAd's callback reads these fields when
     * it builds a new VideoCacheModel.
     */
    public final void init(String biddingId, Activity activity, long expireMillis) {
        this.expireMillis = expireMillis;
        this.activity = activity;
        this.biddingId = biddingId;
    }

    /**
     * 释放不可用的视频
     */
    private final void releaseInvalidVideos() {
        // Iterator.remove lets entries be dropped while walking the list without a
        // ConcurrentModificationException.
        Iterator<VideoCacheModel> iterator = videoList.iterator();
        while (iterator.hasNext()) {
            VideoCacheModel videoCache = iterator.next();
            if (!videoCache.isAvailable() || !videoCache.isValid()) {
                iterator.remove();
                OooO00o ad = videoCache.getAd();
                // Each dropped entry's ad is passed to OooO0OO with the current video's ad and
                // false; if there is no current video or either ad is null, the entry is dropped
                // without that call.
                VideoCacheModel currentVideo = VideoAdManager.INSTANCE.getCurrentVideo();
                OooO00o currentAd = currentVideo == null ? null : currentVideo.getAd();
                if (ad != null && currentAd != null) {
                    com.chelun.support.ad.OooO0o.OooO00o.OooO00o_4.OooO0OO(currentAd, ad, false);
                }
            }
        }
    }

    /**
     * 往集合中添加一个缓存视频
     */
    public final void addVideo(VideoCacheModel videoCacheModel) {
        videoList.add(videoCacheModel);
        // A single entry needs no sorting. After sorting, index 0 is the head that pollVideo
        // returns, and the last index is the entry trimmed below.
        if (videoList.size() > 1) {
            CollectionsKt.sortWith(videoList, new DescendingComparator());
        }
        // 超出缓存上限时，对排在最后的广告上报竞价结果
        if (videoList.size() > getMaxCacheCount()) {
            // The last entry leaves the list, so the list holds no more than the limit.
            OooO00o lowestPriceAd = videoList.remove(videoList.size() - 1).getAd();
            // With the default cap of 3, adding a fourth entry sorts it in, then removes the entry
            // at index 3. That entry's ad, if non-null, goes to OooO0OO with the current video's
            // ad and false.
            VideoCacheModel currentVideo = VideoAdManager.INSTANCE.getCurrentVideo();
            OooO00o ad = currentVideo == null ? null : currentVideo.getAd();
            if (lowestPriceAd != null && ad != null) {
                com.chelun.support.ad.OooO0o.OooO00o.OooO00o_4.OooO0OO(ad, lowestPriceAd, false);
            }
        }
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes alter the cache directly.
     */
    public final ArrayList<VideoCacheModel> getVideoList() {
        return videoList;
    }

    /**
     * 释放不可用的视频后返回列表中的第一个视频
     */
    public final VideoCacheModel pollVideo() {
        // Purging first keeps the head usable. The head is not removed, so repeated calls return
        // the same entry until it is purged or trimmed.
        releaseInvalidVideos();
        VideoCacheModel videoCache = null;
        if (!videoList.isEmpty()) {
            videoCache = videoList.get(0);
        }
        return videoCache;
    }

    /**
     * 选择一个可用的视频
     */
    public final VideoCacheModel takeReadyVideo(OooO_2 listener,
                                                Function0<Unit> loadNewAd) {
        // Walks in sorted order without purging. Every valid entry with an ad goes to OooO0OO as
        // both arguments with true, even when it is not ready and the walk moves on. The first
        // entry that is both valid and ready gets the listener and a ReloadCallback wrapping
        // loadNewAd, and is returned while staying in the list. Returns null when no entry
        // qualifies, including on an empty list.
        Iterator<VideoCacheModel> iterator = videoList.iterator();
        while (iterator.hasNext()) {
            VideoCacheModel it = iterator.next();
            if (it.isValid()) {
                OooO00o ad = it.getAd();
                if (ad != null) {
                    com.chelun.support.ad.OooO0o.OooO00o.OooO00o_4.OooO0OO(ad, ad, true);
                }
                if (it.isReady()) {
                    it.setListener(listener);
                    it.setReloadCallback(new ReloadCallback(loadNewAd));
                    return it;
                }
            }
        }
        return null;
    }

    public final void loadAd() {
        // Purges before requesting. A blank id, as before init, ends the call with no request.
        releaseInvalidVideos();
        if (StringsKt.isBlank(biddingId)) {
            return;
        }
        // Requests ads for a one-element id array; the first and third callback methods are left
        // empty.
        OooO0OO.OooO00o_4.OooOO0(new String[]{biddingId},
                new com.chelun.support.ad.OooOO0o.OooOO0O_2() {
                    @Override
                    public void OooO00o() {
                    }

                    @Override
                    public void OooO0o0(List<? extends OooO00o> ad) {
                        // Only the first returned ad is used, and an empty result loads nothing.
                        if (ad.isEmpty()) {
                            return;
                        }
                        final OooO00o firstAd = ad.get(0);
                        ExtraInfo ext = firstAd.getExt();
                        GdtBidding gdtBidding = ext == null ? null : ext.getGdtBidding();
                        String token = gdtBidding == null ? null : gdtBidding.getToken();
                        // A null token and a blank token both count as empty; for example, a token
                        // of "  " skips loading.
                        boolean isTokenEmpty = token == null || StringsKt.isBlank(token);
                        // 有竞价token且页面仍可用时才加载新视频
                        boolean isReqNewBidding = !(isTokenEmpty
                                || com.chelun.support.clutils.utils.OooO00o.OooO00o(VideoAdCache.this.activity));
                        // True only when the token is non-blank and the clutils check on the
                        // activity returns false.
                        if (isReqNewBidding) {
                            Activity activity = VideoAdCache.this.activity;
                            if (activity != null) {
                                // The model takes the bidding id and expiry the cache holds at the
                                // time the callback runs.
                                final VideoCacheModel videoCacheModel = new VideoCacheModel(activity, biddingId, null, expireMillis, false, 16, null);
                                videoCacheModel.load(firstAd, false, new VideoLoadCallback(VideoAdCache.this, videoCacheModel));
                            }
                        }
                    }

                    @Override
                    public void OooO0oo(String[] ids, String code, Throwable throwable) {
                    }
                }, OooOOO0.OooO0OO.OooO00o, true);
    }

    private final int getMaxCacheCount() {
        // Read on every addVideo call, so a config change takes effect at the next insert. A null,
        // blank or unparsable value falls back to 3: "5" gives 5, while "abc" throws
        // NumberFormatException, which is caught and gives 3. A parsed zero or negative value is
        // returned as is.
        try {
            String resolve = StringResolver.INSTANCE.resolve("ad_cache_bidding_number");
            if (resolve != null) {
                if (!StringsKt.isBlank(resolve)) {
                    return Integer.parseInt(resolve);
                }
            }
        } catch (Throwable th) {
            // 解析失败时使用默认值
        }
        return 3;
    }

    /**
     * These static accessors read the given cache's fields; passing null throws
     * NullPointerException.
     */
    public static final Activity getActivity(VideoAdCache cache) {
        return cache.activity;
    }

    public static final String getBiddingId(VideoAdCache cache) {
        return cache.biddingId;
    }

    public static final long getExpireMillis(VideoAdCache cache) {
        return cache.expireMillis;
    }
}
