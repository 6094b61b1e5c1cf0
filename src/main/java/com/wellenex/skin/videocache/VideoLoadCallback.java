/*
 * A Runnable bound to one cache and one video, shaped for the onLoaded slot of
 * VideoCacheModel.load; running it adds the video to the cache.
 */
package com.wellenex.skin.videocache;

/**
 * Once a bidding video is loaded it joins the cache.
 */
final class VideoLoadCallback implements Runnable {
    private final VideoAdCache cache;
    private final VideoCacheModel video;

    VideoLoadCallback(VideoAdCache cache, VideoCacheModel video) {
        this.cache = cache;
        this.video = video;
    }

    @Override
    public void run() {
        cache.addVideo(video);
    }
}
