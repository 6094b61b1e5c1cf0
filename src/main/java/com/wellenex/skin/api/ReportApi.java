/*
 * Declares Retrofit endpoints that send URL-encoded form posts to a reporting server. Each method
 * returns a Call, and nothing is sent until the caller executes or enqueues it. The status and
 * ad-event reports return raw strings. The two Dassp calls return ActionResponse. The Idlttw calls
 * wrap a typed payload in ApiResponse, and all but mwhd send the same bundle, data_n and timestamp
 * trio.
 */
package com.wellenex.skin.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.chelun.support.OooO00o.OooOO0O_2;
import com.wellenex.skin.model.ActionResponse;
import com.wellenex.skin.model.ApiResponse;
import com.wellenex.skin.model.CreateResult;
import com.wellenex.skin.model.MwhdInfo;
import com.wellenex.skin.model.RewardInfo;
import com.wellenex.skin.model.TaskInfo;

/**
 * Carries three base URLs named release, test and pre. Which one the requests use is decided by
 * whatever reads this annotation.
 */
@OooOO0O_2(
        releaseUrl = "https://report.example/",
        testUrl = "http://test.report.example/",
        preUrl = "https://pre.report.example/"
)
public interface ReportApi {
    /**
     * Every field is a String, so Retrofit leaves out any field passed as null.
     */
    @POST("common/curStat")
    @FormUrlEncoded
    Call<String> reportCurStat(
            @Field("uploadType") String uploadType,
            @Field("cur_aid") String curAid,
            @Field("cur_cache") String curCache,
            @Field("cur_loaded") String curLoaded,
            @Field("ib") String ib,
            @Field("bundle") String bundle
    );

    /**
     * These fields mirror the event_action columns, but three names differ: trigger is stored as
     * reportAction, desc as descAd and h5Url as h5Local. adDisplayType is a primitive int, so it
     * is always sent, while null String fields are left out.
     */
    @POST("common/adReport")
    @FormUrlEncoded
    Call<String> adReport(
            @Field("adKey") String adKey,
            @Field("source") String source,
            @Field("siteSet") String siteSet,
            @Field("trigger") String trigger,
            @Field("type") String type,
            @Field("bundle") String bundle,
            @Field("adDisplayType") int adDisplayType,
            @Field("desc") String desc,
            @Field("material") String material,
            @Field("scheme") String scheme,
            @Field("downloadUrl") String downloadUrl,
            @Field("h5Url") String h5Url,
            @Field("adAppName") String adAppName,
            @Field("adAppBundle") String adAppBundle,
            @Field("adAppVersion") String adAppVersion,
            @Field("adAppCompany") String adAppCompany,
            @Field("uuid") String uuid
    );

    /**
     * timestamp is a boxed Long, so passing null drops the field from the form instead of failing.
     */
    @POST("Dassp/addks")
    @FormUrlEncoded
    Call<ActionResponse> addKs(
            @Field("bundle") String bundle,
            @Field("smdid") String smdid,
            @Field("data_n") String dataN,
            @Field("timestamp") Long timestamp
    );

    /**
     * Sends only bundle and smdid, without the data_n and timestamp pair that addKs carries.
     */
    @POST("Dassp/diadal")
    @FormUrlEncoded
    Call<ActionResponse> diadal(
            @Field("bundle") String bundle,
            @Field("smdid") String smdid
    );

    /**
     * Same form shape as create, doTask and reward. Only the path and the ApiResponse payload type
     * differ.
     */
    @POST("Idlttw/createPre")
    @FormUrlEncoded
    Call<ApiResponse<TaskInfo>> createPre(
            @Field("bundle") String bundle,
            @Field("data_n") String dataN,
            @Field("timestamp") Long timestamp
    );

    @POST("Idlttw/create")
    @FormUrlEncoded
    Call<ApiResponse<CreateResult>> create(
            @Field("bundle") String bundle,
            @Field("data_n") String dataN,
            @Field("timestamp") Long timestamp
    );

    /**
     * The payload is typed as Object, so Gson leaves its contents untyped.
     */
    @POST("Idlttw/doTask")
    @FormUrlEncoded
    Call<ApiResponse<Object>> doTask(
            @Field("bundle") String bundle,
            @Field("data_n") String dataN,
            @Field("timestamp") Long timestamp
    );

    @POST("Idlttw/reward")
    @FormUrlEncoded
    Call<ApiResponse<RewardInfo>> reward(
            @Field("bundle") String bundle,
            @Field("data_n") String dataN,
            @Field("timestamp") Long timestamp
    );

    /**
     * The only Idlttw call without data_n or timestamp. It sends city and adType instead.
     */
    @POST("Idlttw/mwhd")
    @FormUrlEncoded
    Call<ApiResponse<MwhdInfo>> mwhd(
            @Field("bundle") String bundle,
            @Field("city") String city,
            @Field("adType") String adType
    );
}
