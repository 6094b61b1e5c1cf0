/*
 * A process-wide map shared through a static getter. Each single get or put is synchronized, but
 * iterating over it needs a lock on the map itself.
 */
package com.wellenex.skin.videocache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告请求缓存：广告 id 到广告 key
 */
public final class AdRequestCache {
    private static final Map<String, String> adKeyMap = Collections.synchronizedMap(new HashMap<>());

    private AdRequestCache() {
    }

    public static Map<String, String> getAdKeyMap() {
        return adKeyMap;
    }
}
