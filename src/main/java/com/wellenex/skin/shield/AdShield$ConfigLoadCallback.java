package com.wellenex.skin.shield;

import OooO.Oooo0;
import OooO.Oooo000;
import OooO.o00000O.OooOO0O_2;
import OooO.o000OOo.OooO0Oo.o0000Ooo;
import OooO.o00oO0o;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.chelun.support.clutils.utils.DecodeUtils;
import com.google.gson.Gson;
import com.wellenex.skin.model.ActionResponse;
import com.wellenex.skin.model.AdConfig;

import java.util.Optional;

/**
 * Used by reportProfile. It only replaces the shared config and reports nothing back. It does no
 * timestamp check. A failure or a non-zero code keeps the current config.
 */
public final class AdShield$ConfigLoadCallback implements Callback<ActionResponse> {
    AdShield$ConfigLoadCallback() {
        super();
    }

    @Override
    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
        o0000Ooo.OooO0o0(call, "call");
        o0000Ooo.OooO0o0(response, "response");

        if (Optional.ofNullable(response.body())
                .map(res -> res.getCode() == 0)
                .orElse(false)
        ) {
            try {
                Oooo000.OooO00o companion = Oooo000.OooO0o0;

                // When data is absent or fails the check, the config is left unchanged. Exceptions
                // from decoding or parsing are swallowed.
                o00oO0o ok = Optional.ofNullable(response.body())
                        .flatMap(res -> Optional.ofNullable(res.getData()))
                        .map(str -> OooOO0O_2.OooOOO0(str) ? null : str)
                        .map(str -> {
                            AdShield INSTANCE = AdShield.INSTANCE;
                            INSTANCE.setConfig(new Gson().fromJson(DecodeUtils.decode(str), AdConfig.class));
                            return o00oO0o.OooO00o;
                        })
                        .orElse(null);

                Oooo000.OooO0OO(ok);

            } catch (Throwable th) {
                //ignore
                Oooo000.OooO00o companion = Oooo000.OooO0o0;
                Oooo000.OooO0OO(Oooo0.OooO00o(th));
            }
        }
    }

    @Override
    public void onFailure(Call<ActionResponse> call, Throwable t) {
        o0000Ooo.OooO0o0(call, "call");
        o0000Ooo.OooO0o0(t, "t");

        //ignore
    }
}
