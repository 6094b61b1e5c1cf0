/*
 * Wraps one Function0 in a package-visible final field. The class adds no behaviour, so users
 * invoke loadNewAd themselves.
 */
package com.wellenex.skin.videocache;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds the caller's loadNewAd for the video that takeReadyVideo hands out.
 */
public final class ReloadCallback {
    final Function0<Unit> loadNewAd;

    ReloadCallback(Function0<Unit> loadNewAd) {
        this.loadNewAd = loadNewAd;
    }
}
