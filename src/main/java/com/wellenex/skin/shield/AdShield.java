/*
 * Decides, by a configurable percentage, whether to fetch ad configuration from the server, and
 * uploads the device profile alongside a config request. Results reach callers only through the
 * callback objects given to enqueue, so checkAdUpdate returns before any request finishes unless
 * the probability check skips the fetch. In that case it reports true at once. The class-load
 * block registers ad data classes per platform first. The fetched AdConfig is kept in one static
 * field shared by every caller through the getter and setter.
 */
package com.wellenex.skin.shield;

import android.app.Application;

import cn.eclicks.adstatistic.profile.ProfileManager;

import com.chelun.support.ad.AdManager;
import com.chelun.support.ad.model.AdPlatform;
import com.chelun.support.network.ApiFactory;
import com.wellenex.skin.SkinManager;
import com.wellenex.skin.api.ReportApi;
import com.wellenex.skin.model.AdConfig;

import java.util.Optional;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * 广告防护盾：拉取防护配置并检查其有效时间，根据检查结果回调是否生效。
 * 默认有效期是10分钟，通过 shield_valid_time 这个kv来标识。
 */
public final class AdShield {

    public static final AdShield INSTANCE;

    /**
     * Null until setConfig is called; being static, one value is shared by the whole process.
     */
    private static AdConfig config;

    static {
        INSTANCE = new AdShield();

        // Runs once when the class loads, before INSTANCE is usable; each platform key gets the
        // data classes its key filter should accept, with the Pangle key taking two.
        AdManager.INSTANCE.getKeyFilter().registerDataClasses(AdPlatform.PANGlE.getKey(),
                CollectionsKt.arrayListOf(new Class[]{
                        com.chelun.support.ad.pangolin.data.PangolinAdData.class,
                        com.chelun.support.ad.mediation.data.MediationAdData.class
                }));
        AdManager.INSTANCE.getKeyFilter().registerDataClasses(AdPlatform.GDT.getKey(),
                CollectionsKt.arrayListOf(new Class[]{com.chelun.support.ad.gdt.data.GdtAdData.class}));
        AdManager.INSTANCE.getKeyFilter().registerDataClasses(AdPlatform.KS.getKey(),
                CollectionsKt.arrayListOf(new Class[]{com.chelun.support.ad.ks.data.KsAdData.class}));
    }

    private AdShield() {
    }

    //读取广告有效时间（秒）。
    //
    //有效时间通过 shield_valid_time 这个kv来实现
    //默认为10分钟
    //
    private long readValidTime() {
        // Any missing, blank or unparsable value keeps 600: a value of "abc" throws
        // NumberFormatException, which the catch swallows.
        long validTime = 600L;
        try {
            String value = StringResolver.INSTANCE.resolve("shield_valid_time");
            if (value != null) {
                if (!StringsKt.isBlank(value)) {
                    validTime = Long.parseLong(value);
                }
            }
        } catch (Throwable th) {
        }
        return validTime;
    }

    public final void checkAdUpdate(
            boolean defaultValue,
            Function1<? super Boolean, Unit> applySuccess
    ) {
        Intrinsics.checkNotNullParameter(applySuccess, "applySuccess");

        String rate = StringResolver.INSTANCE.resolve("filter_ad_update_probabity");

        Integer configProbability = null;
        // A missing or non-numeric rate leaves configProbability null; a number is clamped, so 150
        // becomes 100 and -5 becomes 0.
        if (rate != null && (configProbability = StringsKt.toIntOrNull(rate)) != null) {
            configProbability = RangesKt.coerceIn(configProbability.intValue(), 0, 100);
        }

        // nextInt(100) gives 0 to 99, so with 30 the fetch happens for draws 0 to 29, about 30
        // percent of calls; 0 never fetches and 100 always does.
        if (configProbability == null || Random.Default.nextInt(100) >= configProbability) {
            applySuccess.invoke(true);
            return;
        }

        ReportApi api = ApiFactory.create(ReportApi.class);
        Application application = SkinManager.INSTANCE.getApplication();

        // If the skin config or its second provider is null, the request carries null;
        // ConfigFetchCallback decides the outcome and how defaultValue is used.
        api.diadal(
                        application.getPackageName(),
                        Optional.ofNullable(SkinManager.INSTANCE.getConfig())
                                .flatMap(config -> Optional.ofNullable(config.getSecondProvider()))
                                .map(Function0::invoke)
                                .orElse(null)
                ).enqueue(new ConfigFetchCallback(applySuccess, defaultValue));

    }

    //取出config
    public final AdConfig getConfig() {
        return config;
    }
    //设置config
    public final void setConfig(AdConfig adConfig) {
        config = adConfig;
    }

    /**
     * Sends two independent requests, a config load and a profile upload, with no ordering between
     * their responses.
     */
    public final void reportProfile() {
        ReportApi api = ApiFactory.create(ReportApi.class);

        Application application = SkinManager.INSTANCE.getApplication();

        api.diadal(
                        application.getPackageName(),
                        Optional.ofNullable(SkinManager.INSTANCE.getConfig())
                                .flatMap(config -> Optional.ofNullable(config.getSecondProvider()))
                                .map(Function0::invoke)
                                .orElse(null)
                ).enqueue(new ConfigLoadCallback());

        // Whole seconds since the epoch, put both inside the log body and in the request
        // arguments, so the two always match.
        long seconds = System.currentTimeMillis() / 1000;
        ReportApi profileApi = ApiFactory.create(ReportApi.class);
        String packageName = application.getPackageName();
        // Resolved the same way as in the first request, giving null when no provider exists.
        String provided = Optional.ofNullable(SkinManager.INSTANCE.getConfig())
                .flatMap(config -> Optional.ofNullable(config.getSecondProvider()))
                .map(Function0::invoke)
                .orElse(null);
        LogBuilder builder = new LogBuilder(application);
        LogBuilder.setTimestampDefault(builder, null, 1, null);
        builder.addString("profile", ProfileManager.INSTANCE.getProfile());
        builder.addNumber("timestamp", seconds);
        profileApi.addKs(
                packageName,
                provided,
                builder.upload(),
                seconds
        ).enqueue(new DisableKeysCallback());
    }

    /**
     * Bit 0 of mask set means defaultValue was not supplied, so it falls back to false.
     */
    public static void checkAdUpdate$default(AdShield adShield, boolean defaultValue, Function1 applySuccess, int mask, Object obj) {
        if ((mask & 1) != 0) {
            defaultValue = false;
        }
        adShield.checkAdUpdate(defaultValue, applySuccess);
    }

    /**
     * Static bridge to the private reader, returning the valid time in seconds.
     */
    public static final long getValidTime(AdShield obj) {
        return obj.readValidTime();
    }
}
