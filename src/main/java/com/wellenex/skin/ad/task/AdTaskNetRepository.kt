/*
 * Runs a two-step server flow for ad download tasks. A pre-check request asks whether a task may
 * be created; if it may, the best ad is picked and a create request is sent carrying that ad's
 * details. Control passes from checkCanCreate through requestCanCreate and CanCreateCallback into
 * CanCreateHandler, which picks the ad off the main thread, fills a LogBuilder on Dispatchers.Main
 * and calls createTaskNet. CreateTaskCallback then either stores a pending download task or
 * excludes the ad's bundle or source type. Request and response failures end with null, or 0 for
 * the pre-check, passed back. reportTaskStatus is a separate one-shot status report.
 */
package com.wellenex.skin.ad.task

import com.chelun.support.ad.filter.AdFilter
import com.chelun.support.ad.model.AdInfo
import com.chelun.support.net.NetClient
import com.chelun.support.util.CityHelper
import com.wellenex.skin.SkinManager.INSTANCE as SkinManager
import com.wellenex.skin.download.status.DownloadStatus
import com.wellenex.skin.ad.task.db.DownloadTaskStore
import com.wellenex.skin.api.ReportApi
import com.wellenex.skin.model.ApiResponse
import com.wellenex.skin.model.CreateResult
import com.wellenex.skin.model.DownloadTask
import com.wellenex.skin.model.TaskInfo
import com.wellenex.skin.model.TaskResult
import com.wellenex.skin.shield.LogBuilder
import com.wellenex.skin.videocache.AdRequestCache
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import stat.event.util.EventAgent

object AdTaskNetRepository {

    /**
     * 查询能否创建任务，可以时挑选广告并创建下载任务
     */
    fun checkCanCreate(result: (TaskResult?) -> Unit) {
        // CanCreateHandler turns the pre-check's Int answer into the TaskResult callback, so the
        // result always arrives asynchronously and never as a return value.
        requestCanCreate(CanCreateHandler(result))
    }

    /**
     * 上报任务状态
     */
    fun reportTaskStatus(taskId: String, status: String, callback: ((ApiResponse<Any>?) -> Unit)?) {
        // Seconds, not milliseconds. The same value goes into the payload and into the separate
        // request argument, so both carry one timestamp.
        val timestamp = System.currentTimeMillis()/1000
        val reportNetService = NetClient.getService(ReportApi::class.java)
        val packageName = SkinManager.getApplication().packageName
        val logBuilder = LogBuilder(SkinManager.getApplication())
        logBuilder.setTimestamp(timestamp)
        logBuilder.addString("id", taskId)
        logBuilder.addString("status", status)
        logBuilder.addNumber("timestamp", timestamp)
        // With a null callback the response is dropped. Otherwise TaskStatusCallback hands over
        // the raw body, which Retrofit leaves null for non-2xx responses.
        reportNetService.doTask(packageName, logBuilder.upload(), timestamp).enqueue(TaskStatusCallback(callback))
    }

    private fun createTaskNet(ad: AdInfo, logBuilder: LogBuilder, callback: (TaskResult?) -> Unit) {
        try {
            // All eight fields start empty. On success CreateTaskCallback fills only reward, state
            // and id; the rest stay empty.
            val result = TaskResult("", "", "", "", "", "", "", "")

            val timestamp = System.currentTimeMillis() / 1000
            val reportNetService: ReportApi =
                NetClient.getService(ReportApi::class.java)
            val packageName = SkinManager.getApplication().packageName
            // The builder arrives already holding the ad fields from CanCreateHandler. Only city,
            // smdid and the timestamp field are added here.
            logBuilder.addString("city", CityHelper.getCity(SkinManager.getApplication()))
            // smdid is null when there is no config or no secondProvider.
            logBuilder.addString("smdid",SkinManager.getConfig()?.secondProvider?.invoke())
            logBuilder.addNumber("timestamp", timestamp)

            reportNetService.create(
                packageName, logBuilder.upload(), timestamp
            ).enqueue(CreateTaskCallback(callback, result, ad))
        }catch (e:Exception){
            // A failure while building or enqueuing reports null at once, on the caller's thread,
            // instead of through the network callback.
            callback(null)
        }
    }

    private fun requestCanCreate(callback: (Int) -> Unit) {
        try {
            val timestamp = System.currentTimeMillis() / 1000
            val reportNetService: ReportApi =
                NetClient.getService(ReportApi::class.java)
            val packageName = SkinManager.getApplication().packageName
            val logBuilder = LogBuilder(SkinManager.getApplication())
            logBuilder.setTimestamp(timestamp)
            logBuilder.addString("city", CityHelper.getCity(SkinManager.getApplication()))
            logBuilder.addNumber("timestamp", timestamp)
            reportNetService.createPre(packageName, logBuilder.upload(), timestamp)
                .enqueue(CanCreateCallback(callback))
        }catch (e:Exception){
            // A setup error is reported as 0, the same value as a refusal, so CanCreateHandler
            // treats it as "cannot create".
            callback(0)
        }
    }

    /**
     * Maps the create response to the caller's result. Code 0 with data yields a filled
     * TaskResult; 30004 excludes the ad's source type; 30006 excludes its bundle. Every other
     * code, and a missing body, yields null.
     */
    class CreateTaskCallback(
        private val callback: (TaskResult?) -> Unit,
        private val result: TaskResult,
        private val ad: AdInfo
    ) :
        Callback<ApiResponse<CreateResult>> {
        override fun onFailure(call: Call<ApiResponse<CreateResult>>, t: Throwable) {
            callback(null)
        }

        override fun onResponse(
            call: Call<ApiResponse<CreateResult>>,
            response: Response<ApiResponse<CreateResult>>
        ) {
            // body() is null for unsuccessful HTTP responses, so the code is null and falls to the
            // else branch.
            when (response.body()?.code) {
                0 -> {
                    EventAgent.onEvent(SkinManager.getApplication(), "ad_zg_create", "创建任务成功")
                    val taskInfo = response.body()?.data
                    if (taskInfo != null) {
                        // runCatching covers only the field assignments and the launch itself. The
                        // exclusion and insert run later in GlobalScope, so their errors never
                        // reach onFailure, and callback(result) can fire before the task is
                        // stored.
                        runCatching {
                            result.reward = "${taskInfo.reward}"
                            result.state = "${taskInfo.status}"
                            result.id = "${taskInfo.taskId}"
                            GlobalScope.launch {
                                AdFilter.excludeBundle(ad.adBundle)
                                // The task is keyed by the server's taskId and starts in
                                // PREPA_DOWNLOAD; the four trailing fields start null.
                                DownloadTaskStore.insert(
                                    DownloadTask(
                                        "${taskInfo.taskId}",
                                        DownloadStatus.PREPA_DOWNLOAD,
                                        ad.adBundle,
                                        ad.adName,
                                        ad.adIcon,
                                        ad.adDownloadUrl,
                                        ad.savePath,
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                )
                            }
                        }.onSuccess {
                            callback(result)
                        }.onFailure {
                            callback(null)
                        }
                    } else {
                        callback(null)
                    }
                }
                // Only this code excludes the whole source type, not just the bundle. The caller
                // still gets null.
                30004 -> {
                    GlobalScope.launch {
                        AdFilter.excludeSourceType(ad.adSourceType)
                    }
                    callback(null)
                }
                30006 -> {
                    GlobalScope.launch {
                        AdFilter.excludeBundle(ad.adBundle)
                    }
                    callback(null)
                }
                else->{
                    callback(null)
                }
            }
        }
    }

    /**
     * availableType is passed to DownloadAppData.setConfig before canCreate is reported, so it is
     * already set when CanCreateHandler goes on to call findBestAd.
     */
    class CanCreateCallback(private val callback: (Int) -> Unit) :
        Callback<ApiResponse<TaskInfo>> {
        override fun onFailure(call: Call<ApiResponse<TaskInfo>>, t: Throwable) {
            callback(0)
        }

        override fun onResponse(
            call: Call<ApiResponse<TaskInfo>>,
            response: Response<ApiResponse<TaskInfo>>
        ) {
            if (response.body()?.code == 0) {
                val taskInfo = response.body()?.data
                if (taskInfo != null) {
                    DownloadAppData.setConfig(taskInfo.availableType)
                    // canCreate is passed through as-is; CanCreateHandler treats only 0 as a
                    // refusal, so any other value proceeds.
                    callback(taskInfo.canCreate)
                } else {
                    callback(0)
                }
            } else {
                callback(0)
            }
        }
    }

    /**
     * Passes the body or null through, without checking its code.
     */
    class TaskStatusCallback(private val callback: ((ApiResponse<Any>?) -> Unit)?) :
        Callback<ApiResponse<Any>> {
        override fun onFailure(call: Call<ApiResponse<Any>>, t: Throwable) {
            callback?.invoke(null)
        }

        override fun onResponse(
            call: Call<ApiResponse<Any>>,
            response: Response<ApiResponse<Any>>
        ) {
            callback?.invoke(response.body())
        }
    }

    /**
     * It implements (Int) -> Unit, so it can be passed directly to requestCanCreate as its
     * callback.
     */
    class CanCreateHandler(private val callback: (TaskResult?) -> Unit) : (Int) -> Unit {
        override fun invoke(canCreate: Int) {
            if (canCreate == 0) {
                callback(null)
                return
            }
            val logBuilder = LogBuilder(SkinManager.getApplication())
            // Unlike the other two requests, this builder's timestamp is set to null.
            // createTaskNet adds the timestamp only as a field.
            logBuilder.setTimestamp(null)
            GlobalScope.launch {
                // findBestAd runs in GlobalScope; the work then switches to Main to fill the
                // builder and enqueue the create call.
                val ad = DownloadAppData.findBestAd()
                launch(Dispatchers.Main) {
                    // The type check also rejects null, so when no ad is found the caller gets
                    // null.
                    if (ad is AdInfo) {
                        // 上报所选广告的信息，taskType 为 "2"
                        logBuilder.addString(
                            "ad",
                            AdRequestCache.getAdKeyMap().get(ad.adId)
                        )
                        // The "ad" value is looked up in the request cache by adId and is null
                        // when that id has no entry.
                        logBuilder.addString("adType", ad.adSourceType)
                        logBuilder.addString("adCompany", ad.adCompany)
                        logBuilder.addString("adAppName", ad.adName)
                        logBuilder.addString("adBundle", ad.adBundle)
                        logBuilder.addString("adIcon", ad.adIcon)
                        logBuilder.addString("adVersion", ad.adVersion)
                        logBuilder.addString("adDesc", ad.adDesc)
                        logBuilder.addString("adDownloadUrl", ad.adDownloadUrl)
                        logBuilder.addString("taskType", "2")
                        logBuilder.addString("adSubType", ad.adFormType)
                        createTaskNet(ad, logBuilder, callback)
                    } else {
                        callback(null)
                    }
                }
            }
        }
    }
}
