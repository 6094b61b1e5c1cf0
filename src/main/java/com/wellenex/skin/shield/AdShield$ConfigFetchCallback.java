package com.wellenex.skin.shield;

import OooO.Oooo0;
import OooO.Oooo000;
import OooO.o00000O.OooOO0O_2;
import OooO.o000OOo.OooO0OO.OooOo;
import OooO.o000OOo.OooO0Oo.o0000Ooo;
import OooO.o00oO0o;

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

/**
 * Calls applySuccess exactly once. It passes false on network failure, a non-zero code, a missing
 * body or a stale timestamp. Otherwise it passes true, even when data is empty or decoding or
 * parsing throws.
 */
public final class AdShield$ConfigFetchCallback implements Callback<ActionResponse> {
    final boolean force;
    final OooOo<Boolean, o00oO0o> applySuccess;

    AdShield$ConfigFetchCallback(OooOo<? super Boolean, o00oO0o> applySuccess, boolean force) {
        super();
        this.applySuccess = (OooOo<Boolean, o00oO0o>) applySuccess;
        this.force = force;
    }

    @Override
    public void onFailure(Call<ActionResponse> call, Throwable t) {
        o0000Ooo.OooO0o0(call, "call");
        o0000Ooo.OooO0o0(t, "t");

        applySuccess.invoke(false);
    }

    @Override
    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
        o0000Ooo.OooO0o0(call, "call");
        o0000Ooo.OooO0o0(response, "response");

        if (Optional.ofNullable(response.body())
                .map(res -> res.getCode() == 0)
                .orElse(false)
        ) {
            boolean showTips = this.force;
            final OooOo<Boolean, o00oO0o> callback = this.applySuccess;

            try {
                Oooo000.OooO00o companion = Oooo000.OooO0o0;
                o00oO0o ok = null;
                String data = Optional.ofNullable(response.body())
                        .flatMap(res -> Optional.ofNullable(res.getData()))
                        .map(str -> OooOO0O_2.OooOOO0(str) ? null : str)
                        .orElse(null);

                if (data != null) {
                    AdShield INSTANCE = AdShield.INSTANCE;
                    // The config is stored only after the timestamp check, so a stale one never
                    // replaces the current config.
                    AdConfig adConfig = new Gson().fromJson(DecodeUtils.decode(data), AdConfig.class);

                    //本地检测有效时长
                    Number timestampAd = adConfig == null ? null : adConfig.getTimestamp();

                    if (timestampAd != null) {
                        long nowSeconds = System.currentTimeMillis() / 1000;
                        long timestamp = timestampAd.longValue();

                        // The absolute difference catches skew in both directions. With the
                        // default 600, a timestamp 700 seconds ahead or behind fails.
                        if (Math.abs(nowSeconds - timestamp) > AdShield.getValidTime(INSTANCE)) {
                            callback.invoke(false);
                            // Returning here skips the invoke(true) at the end, so the callback is
                            // not called twice.
                            return;
                        }

                    }

                    INSTANCE.setConfig(adConfig);
                    VideoCacheManager.INSTANCE.updateConfig(INSTANCE.getConfig());

                    String tips = Optional.ofNullable(INSTANCE.getConfig())
                            .map(AdConfig::getTips).orElse(null);

                    if (!(tips == null || OooOO0O_2.OooOOO0(tips)) && showTips) {
                        TipsHelper.show(
                                SkinManager.INSTANCE.getApplication(),
                                Optional.ofNullable(INSTANCE.getConfig())
                                        .map(AdConfig::getTips).orElse(null)
                        );
                    }

                    ok = o00oO0o.OooO00o;
                }

                Oooo000.OooO0OO(ok);
            } catch (Throwable ex) {

                //ignore
                Oooo000.OooO00o companion = Oooo000.OooO0o0;
                Oooo000.OooO0OO(Oooo0.OooO00o(ex));
            }

            // Also reached after an exception in the try block, so parse errors still report
            // success.
            this.applySuccess.invoke(true);
        } else {
            this.applySuccess.invoke(false);
        }
    }
}
