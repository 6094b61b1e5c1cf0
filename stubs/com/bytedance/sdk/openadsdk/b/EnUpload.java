/* Stand-in for the ad SDK's log encoder (no registry serves it): the log goes over the wire as Base64 of its UTF-8 JSON. */
package com.bytedance.sdk.openadsdk.b;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class EnUpload {
    public static String uploadLog(Context context, String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
