package com.wellenex.skin.shield;

import android.content.Context;

import com.bytedance.sdk.openadsdk.b.EnUpload;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class LogBuilder {
    private final Context appContext;
    private Gson gson;
    private JsonObject payload;

    public LogBuilder(Context context) {
        appContext = context;
        gson = new Gson();
        payload = new JsonObject();
    }

    // Uses no timestamp when bit 0 of the mask is set.
    public static LogBuilder setTimestampDefault(LogBuilder builder, Long timestamp, int mask, Object obj) {
        // Only bit 0 of mask is read and obj is ignored. Either way setTimestamp starts a fresh
        // payload.
        builder.setTimestamp((mask & 1) != 0 ? null : timestamp);
        return builder;
    }

    public final LogBuilder addNumber(String key, Number value) {
        payload.addProperty(key, value);
        return this;
    }

    public final LogBuilder addString(String key, String value) {
        payload.addProperty(key, value);
        return this;
    }

    // Starts a new payload, stamped with the given time if there is one.
    public final LogBuilder setTimestamp(Long timestamp) {
        // This replaces the whole payload, so call it before addNumber or addString. Fields added
        // earlier are dropped.
        payload = new JsonObject();
        if (timestamp != null) {
            payload.addProperty("timestamp", timestamp);
        }
        return this;
    }

    // Returns null for an empty payload or when the upload fails.
    public final String upload() {
        String json = gson.toJson(payload);
        try {
            // An empty JsonObject serializes to "{}", which passes this length check and is
            // uploaded. Any Throwable from the upload yields null.
            return json != null && json.length() != 0 ? EnUpload.uploadLog(appContext, json) : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
