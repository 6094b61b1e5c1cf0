/*
 * A singleton with one plain, unsynchronized field that any caller can overwrite. It is null until
 * the first set.
 */
package com.wellenex.skin.videocache;

/**
 * 当前展示的激励视频
 */
public final class VideoAdManager {
    public static final VideoAdManager INSTANCE = new VideoAdManager();

    private VideoCacheModel currentVideo;

    private VideoAdManager() {
    }

    public VideoCacheModel getCurrentVideo() {
        return currentVideo;
    }

    public void setCurrentVideo(VideoCacheModel video) {
        currentVideo = video;
    }
}
