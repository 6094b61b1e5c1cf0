/*
 * Sorts videos by ad price, highest first.
 */
package com.wellenex.skin.videocache;

import java.util.Comparator;

/**
 * Orders cached videos by their ad's price, highest first; a video without an ad counts as 0.
 */
final class DescendingComparator implements Comparator<VideoCacheModel> {
    @Override
    public int compare(VideoCacheModel first, VideoCacheModel second) {
        // Swapping the arguments reverses the order without negating a result. Prices 5 and 9 sort
        // 9 before 5.
        return Integer.compare(price(second), price(first));
    }

    private static int price(VideoCacheModel video) {
        return video.getAd() == null ? 0 : video.getAd().getPrice();
    }
}
