package com.wellenex.skin.videocache;

import java.util.Comparator;

/**
 * Orders cached videos by their ad's price, highest first; a video without an ad counts as 0.
 */
final class DescendingComparator<T> implements Comparator<T> {
    @Override
    public int compare(T first, T second) {
        return Integer.compare(price((VideoCacheModel) second), price((VideoCacheModel) first));
    }

    private static int price(VideoCacheModel video) {
        return video.getAd() == null ? 0 : video.getAd().getPrice();
    }
}
