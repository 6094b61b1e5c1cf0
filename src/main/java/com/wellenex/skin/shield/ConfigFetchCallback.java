/*
 * Handles the Retrofit reply to a shield config request. On code 0 it decodes data with
 * DecodeUtils and parses an AdConfig with Gson. It then compares the config's timestamp with the
 * device clock, stores the config in AdShield and copies it to VideoCacheManager. The force flag
 * only decides whether the config's tips text is shown through TipsHelper.
 */
package com.wellenex.skin.shield;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.chelun.libraries.clui.tips.TipsHelper;
import com.chelun.support.clutils.utils.DecodeUtils;
import com.google.gson.Gson;
import com.wellenex.skin.SkinManager;
import com.wellenex.skin.model.ActionResponse;
import com.wellenex.skin.model.AdConfig;
import com.wellenex.skin.videocache.VideoCacheManager;

import java.util.Optional;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Calls applySuccess exactly once. It passes false on network failure, a non-zero code, a missing
 * body or a stale timestamp. Otherwise it passes true, even when data is empty or decoding or
 * parsing throws.
 */
public final class ConfigFetchCallback implements Callback<ActionResponse> {
    /**
     * When true, non-blank tips in the stored config are shown to the user. When false, the config
     * is still stored but nothing is shown.
     */
    final boolean force;
    final Function1<? super Boolean, Unit> applySuccess;

    ConfigFetchCallback(Function1<? super Boolean, Unit> applySuccess, boolean force) {
        super();
        this.applySuccess = applySuccess;
        this.force = force;
    }

    @Override
    public void onFailure(Call<ActionResponse> call, Throwable t) {
        // These checks throw if Retrofit passes null, before applySuccess can run.
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");

        // A network or conversion failure reports false and leaves the stored config and the cache
        // unchanged.
        applySuccess.invoke(false);
    }

    @Override
    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        // Retrofit gives a null body for a non-2xx HTTP reply, so such a reply takes the else
        // branch and reports false.
        if (Optional.ofNullable(response.body())
                .map(res -> res.getCode() == 0)
                .orElse(false)
        ) {
            try {
                // Null and blank data both map to null here, for example "  " gives null, so
                // nothing is parsed or stored.
                String data = Optional.ofNullable(response.body())
                        .flatMap(res -> Optional.ofNullable(res.getData()))
                        .map(str -> StringsKt.isBlank(str) ? null : str)
                        .orElse(null);

                if (data != null) {
                    AdShield shield = AdShield.INSTANCE;
                    // The config is stored only after the timestamp check, so a stale one never
                    // replaces the current config.
                    AdConfig adConfig = new Gson().fromJson(DecodeUtils.decode(data), AdConfig.class);

                    //本地检测有效时长
                    Number timestampAd = adConfig == null ? null : adConfig.getTimestamp();

                    // A config without a timestamp skips the freshness check and is stored as it
                    // is.
                    if (timestampAd != null) {
                        // AdConfig.timestamp is in seconds, so the millisecond clock is divided by
                        // 1000 before the two are compared.
                        long nowSeconds = System.currentTimeMillis() / 1000;
                        long timestamp = timestampAd.longValue();

                        // The absolute difference catches skew in both directions. With the
                        // default 600, a timestamp 700 seconds ahead or behind fails.
                        if (Math.abs(nowSeconds - timestamp) > AdShield.getValidTime(shield)) {
                            this.applySuccess.invoke(false);
                            // Returning here skips the invoke(true) at the end, so the callback is
                            // not called twice.
                            return;
                        }

                    }

                    shield.setConfig(adConfig);
                    // The cache reads back what AdShield holds after setConfig, so the two stores
                    // hold the same config after this step.
                    VideoCacheManager.INSTANCE.updateConfig(shield.getConfig());

                    String tips = Optional.ofNullable(shield.getConfig())
                            .map(AdConfig::getTips).orElse(null);

                    // Tips are shown only on a forced fetch, and only when non-blank. A null
                    // config gives null tips and skips this step.
                    if (!(tips == null || StringsKt.isBlank(tips)) && this.force) {
                        TipsHelper.show(
                                SkinManager.INSTANCE.getApplication(),
                                tips
                        );
                    }
                }
            } catch (Throwable ex) {

                //ignore
            }

            // Also reached after an exception in the try block, so parse errors still report
            // success.
            this.applySuccess.invoke(true);
        } else {
            // Covers a null body as well as a non-zero code; nothing is stored in either case.
            this.applySuccess.invoke(false);
        }
    }
}
