/*
 * Applies a profile reply to the AdManager key filter. On code 0 it clears every disabled key,
 * then decodes data with DecodeUtils and parses an AdProfile with Gson. A changed profile name is
 * saved in ProfileManager together with its protect expiry time. Each encoded key in the tt, gt
 * and ks lists is decoded by ProfileManager.decodeKey and disabled for its platform. Nothing is
 * reported back.
 */
package com.wellenex.skin.shield;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cn.eclicks.adstatistic.profile.ProfileManager;

import com.chelun.support.ad.AdManager;
import com.chelun.support.ad.model.AdPlatform;
import com.chelun.support.clutils.utils.DecodeUtils;
import com.google.gson.Gson;
import com.wellenex.skin.model.ActionResponse;
import com.wellenex.skin.model.AdProfile;
import com.wellenex.skin.model.DisableKeys;

import java.util.Optional;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Rebuilds the disabled ad keys for each platform from the profile in the response.
 */
public final class DisableKeysCallback implements Callback<ActionResponse> {
    DisableKeysCallback() {
        super();
    }

    @Override
    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        // Only a non-null body with code 0 touches the filter. A null body or any other code keeps
        // the keys from the previous reply.
        if (Optional.ofNullable(response.body())
                .map(res -> res.getCode() == 0)
                .orElse(false)
        ) {
            // Cleared before parsing. If data is empty or parsing throws, no key stays disabled
            // until the next successful response.
            AdManager.INSTANCE.getKeyFilter().clearDisabledKeys();

            try {
                // Empty or blank data, for example "" or " ", maps to null here, and the method
                // ends with the filter empty.
                String data = Optional.ofNullable(response.body())
                        .flatMap(res -> Optional.ofNullable(res.getData()))
                        .map(str -> StringsKt.isBlank(str) ? null : str)
                        .orElse(null);

                if (data != null) {
                    AdProfile profile = new Gson().fromJson(DecodeUtils.decode(data), AdProfile.class);


                    // profile is not null-checked. If it is null, the exception is caught below
                    // and the keys stay cleared.
                    String profileName = profile.getProfile();

                    // The stored name is read only for the comparison below.
                    String oldName = ProfileManager.INSTANCE.getProfile();

                    // areEqual treats two nulls as equal, so a null name both times saves nothing.
                    // An old name "a" and a new name "b" saves "b".
                    if (!Intrinsics.areEqual(profileName, oldName)) {
                        // The expiry is saved only together with a new name. A reply with the same
                        // name but another expiry leaves the stored expiry unchanged.
                        ProfileManager.INSTANCE
                                .saveProfile(profile.getProfile(), profile.getProtectExpireTime());
                    }

                    // Each list goes to one platform: getTt entries to PANGlE, getGt to GDT, getKs
                    // to KS. An entry is added only when its decoded key is non-null and passes
                    // the check.
                    Optional.ofNullable(profile)
                            .map(AdProfile::getDisableKeys)
                            .map(DisableKeys::getTt)
                            .ifPresent(disableKeys -> {
                                // A null tt list skips this loop through ifPresent. Each entry is
                                // decoded on its own.
                                for (String disableKey : disableKeys) {
                                    String key = ProfileManager.INSTANCE.decodeKey(disableKey);

                                    // A blank decoded key is turned into null so the next check
                                    // skips it along with null keys.
                                    if (StringsKt.isBlank(key)) {
                                        key = null;
                                    }
                                    if (key == null) {
                                        continue;
                                    }

                                    // Keys go under the PANGlE platform key. Duplicates in the
                                    // list lead to repeated addDisabledKey calls with the same
                                    // key.
                                    AdManager.INSTANCE.getKeyFilter().addDisabledKey(AdPlatform.PANGlE.getKey(), key);
                                }
                            });

                    // The gt list goes through the same decode and blank filtering, under the GDT
                    // platform key.
                    Optional.ofNullable(profile)
                            .map(AdProfile::getDisableKeys)
                            .map(DisableKeys::getGt)
                            .ifPresent(disableKeys -> {
                                for (String disableKey : disableKeys) {
                                    String key = ProfileManager.INSTANCE.decodeKey(disableKey);
                                    if (StringsKt.isBlank(key)) {
                                        key = null;
                                    }
                                    if (key == null) {
                                        continue;
                                    }
                                    AdManager.INSTANCE.getKeyFilter().addDisabledKey(
                                            AdPlatform.GDT.getKey(),
                                            key
                                    );
                                }
                            });

                    // The ks list goes last, under the KS key. An exception in an earlier list
                    // jumps to the catch and skips every later list, so those platforms end with
                    // no disabled keys.
                    Optional.ofNullable(profile)
                            .map(AdProfile::getDisableKeys)
                            .map(DisableKeys::getKs)
                            .ifPresent(disableKeys -> {
                                for (String disableKey : disableKeys) {
                                    String key = ProfileManager.INSTANCE.decodeKey(disableKey);

                                    if (StringsKt.isBlank(key)) {
                                        key = null;
                                    }
                                    if (key == null) {
                                        continue;
                                    }
                                    AdManager.INSTANCE.getKeyFilter().addDisabledKey(AdPlatform.KS.getKey(), key);
                                }
                            });

                    // Only reached when data was present. It skips the result call after the if
                    // block.
                    return;
                }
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
