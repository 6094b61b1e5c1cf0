/*
 * A singleton holding one AdConfig. updateConfig simply replaces the field, so passing null clears
 * it; getConfig returns null until the first update.
 */
package com.wellenex.skin.videocache;

import com.wellenex.skin.model.AdConfig;

/**
 * Keeps the shield config that the last successful ad-update check gave.
 */
public final class VideoCacheManager {
    public static final VideoCacheManager INSTANCE = new VideoCacheManager();

    private AdConfig config;

    private VideoCacheManager() {
    }

    public void updateConfig(AdConfig config) {
        this.config = config;
    }

    public AdConfig getConfig() {
        return config;
    }
}
