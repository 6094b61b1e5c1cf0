package com.wellenex.skin.api;

import OooOO0O.OooO0o_2;
import OooOO0O.o0O0O00.OooO0OO;
import OooOO0O.o0O0O00.OooO_2;
import OooOO0O.o0O0O00.o000oOoO;

import com.chelun.support.OooO00o.OooOO0O_2;
import com.wellenex.skin.model.ActionResponse;
import com.wellenex.skin.model.ApiResponse;
import com.wellenex.skin.model.CreateResult;
import com.wellenex.skin.model.MwhdInfo;
import com.wellenex.skin.model.RewardInfo;
import com.wellenex.skin.model.TaskInfo;

/**
 * Base URLs for the release, test and pre-release environments, as the attribute names state.
 */
@OooOO0O_2(
        releaseUrl = "https://report.example/",
        testUrl = "http://test.report.example/",
        preUrl = "https://pre.report.example/"
)
public interface ReportApi {
    /**
     * This call and adReport return the raw String body. The other calls return typed models.
     */
    @o000oOoO("common/curStat")
    @OooO_2
    OooO0o_2<String> reportCurStat(
            @OooO0OO("uploadType") String uploadType,
            @OooO0OO("cur_aid") String curAid,
            @OooO0OO("cur_cache") String curCache,
            @OooO0OO("cur_loaded") String curLoaded,
            @OooO0OO("ib") String ib,
            @OooO0OO("bundle") String bundle
    );

    /**
     * adDisplayType is the only int field. Some keys differ from the event_action columns: trigger
     * vs reportAction, desc vs descAd, h5Url vs h5Local. Keep these pairs aligned when reporting
     * stored rows.
     */
    @o000oOoO("common/adReport")
    @OooO_2
    OooO0o_2<String> adReport(
            @OooO0OO("adKey") String adKey,
            @OooO0OO("source") String source,
            @OooO0OO("siteSet") String siteSet,
            @OooO0OO("trigger") String trigger,
            @OooO0OO("type") String type,
            @OooO0OO("bundle") String bundle,
            @OooO0OO("adDisplayType") int adDisplayType,
            @OooO0OO("desc") String desc,
            @OooO0OO("material") String material,
            @OooO0OO("scheme") String scheme,
            @OooO0OO("downloadUrl") String downloadUrl,
            @OooO0OO("h5Url") String h5Url,
            @OooO0OO("adAppName") String adAppName,
            @OooO0OO("adAppBundle") String adAppBundle,
            @OooO0OO("adAppVersion") String adAppVersion,
            @OooO0OO("adAppCompany") String adAppCompany,
            @OooO0OO("uuid") String uuid
    );

    /**
     * timestamp is a boxed Long here and in the Idlttw calls, so it may be null.
     */
    @o000oOoO("Dassp/addks")
    @OooO_2
    OooO0o_2<ActionResponse> addKs(
            @OooO0OO("bundle") String bundle,
            @OooO0OO("smdid") String smdid,
            @OooO0OO("data_n") String dataN,
            @OooO0OO("timestamp") Long timestamp
    );

    @o000oOoO("Dassp/diadal")
    @OooO_2
    OooO0o_2<ActionResponse> diadal(
            @OooO0OO("bundle") String bundle,
            @OooO0OO("smdid") String smdid
    );

    /**
     * createPre, create, doTask and reward take the same bundle, data_n and timestamp keys. They
     * differ only in path and response type.
     */
    @o000oOoO("Idlttw/createPre")
    @OooO_2
    OooO0o_2<ApiResponse<TaskInfo>> createPre(
            @OooO0OO("bundle") String bundle,
            @OooO0OO("data_n") String dataN,
            @OooO0OO("timestamp") Long timestamp
    );

    @o000oOoO("Idlttw/create")
    @OooO_2
    OooO0o_2<ApiResponse<CreateResult>> create(
            @OooO0OO("bundle") String bundle,
            @OooO0OO("data_n") String dataN,
            @OooO0OO("timestamp") Long timestamp
    );

    @o000oOoO("Idlttw/doTask")
    @OooO_2
    OooO0o_2<ApiResponse<Object>> doTask(
            @OooO0OO("bundle") String bundle,
            @OooO0OO("data_n") String dataN,
            @OooO0OO("timestamp") Long timestamp
    );

    @o000oOoO("Idlttw/reward")
    @OooO_2
    OooO0o_2<ApiResponse<RewardInfo>> reward(
            @OooO0OO("bundle") String bundle,
            @OooO0OO("data_n") String dataN,
            @OooO0OO("timestamp") Long timestamp
    );

    /**
     * Unlike the other Idlttw calls, mwhd takes city and adType and no timestamp.
     */
    @o000oOoO("Idlttw/mwhd")
    @OooO_2
    OooO0o_2<ApiResponse<MwhdInfo>> mwhd(
            @OooO0OO("bundle") String bundle,
            @OooO0OO("city") String city,
            @OooO0OO("adType") String adType
    );
}
