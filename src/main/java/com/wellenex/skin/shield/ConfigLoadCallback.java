/*
 * Applies a shield config from a Retrofit reply without telling any caller. On code 0 with
 * non-blank data it decodes the data with DecodeUtils, parses an AdConfig with Gson and passes it
 * to AdShield.setConfig.
 */
package com.wellenex.skin.shield;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.chelun.support.clutils.utils.DecodeUtils;
import com.google.gson.Gson;
import com.wellenex.skin.model.ActionResponse;
import com.wellenex.skin.model.AdConfig;

import java.util.Optional;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Used by reportProfile. It only replaces the shared config and reports nothing back. It does no
 * timestamp check. A failure or a non-zero code keeps the current config.
 */
public final class ConfigLoadCallback implements Callback<ActionResponse> {
    ConfigLoadCallback() {
        super();
    }

    @Override
    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        // A null body, as from a non-2xx reply, counts as failure, and the current config stays.
        if (Optional.ofNullable(response.body())
                .map(res -> res.getCode() == 0)
                .orElse(false)
        ) {
            // Unlike ConfigFetchCallback, this does not update VideoCacheManager or show tips.
            // After this call the cache can still hold an older config than AdShield does.
            try {
                // When data is absent or fails the check, the config is left unchanged. Exceptions
                // from decoding or parsing are swallowed.
                Optional.ofNullable(response.body())
                        .flatMap(res -> Optional.ofNullable(res.getData()))
                        .map(str -> StringsKt.isBlank(str) ? null : str)
                        .ifPresent(str -> AdShield.INSTANCE.setConfig(
                                new Gson().fromJson(DecodeUtils.decode(str), AdConfig.class)));
            } catch (Throwable th) {
                //ignore
            }
        }
    }

    @Override
    public void onFailure(Call<ActionResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");

        //ignore
    }
}
