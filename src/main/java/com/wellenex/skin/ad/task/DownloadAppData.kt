/*
 * Chooses one stored ad record to act on and removes stale ones. findBestAd tries each ad type in
 * a fixed order through selectAd. selectAd drops records that are expired or whose package is
 * launchable, then returns one from a source that the followSpot settings enable. setConfig must
 * supply that config first. clearAdRecordAppData applies the same pruning to all records in the
 * background.
 */
package com.wellenex.skin.ad.task

import androidx.annotation.WorkerThread
import com.chelun.support.ad.OooO0Oo.OooOO0O_2
import com.chelun.support.ad.OooO0Oo.OooO_2
import com.chelun.support.ad.model.OooO0OO
import com.wellenex.skin.config.SkinConfig
import com.wellenex.skin.SkinManager
import com.wellenex.skin.opt.AdOptManager
import com.wellenex.skin.download.status.DownloadStatus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DownloadAppData {


    private var skinConfig: SkinConfig? = null

    /**
     * The first non-null result wins, so a banner record is returned only when reward,
     * interstitial, full, info and splash all yield nothing.
     */
    @WorkerThread
    fun findBestAd(): Any? {
        val bestRewardAd = selectAd(com.chelun.support.ad.OooO0Oo.OooO0OO.REWARD)
        if (bestRewardAd != null) return bestRewardAd
        val bestInterstitialAd =
            selectAd(com.chelun.support.ad.OooO0Oo.OooO0OO.INTERSTITIAL)
        if (bestInterstitialAd != null) return bestInterstitialAd
        val bestFullAd = selectAd(com.chelun.support.ad.OooO0Oo.OooO0OO.FULL)
        if (bestFullAd != null) return bestFullAd
        val bestInfoAd = selectAd(com.chelun.support.ad.OooO0Oo.OooO0OO.INFO)
        if (bestInfoAd != null) return bestInfoAd

        val bestSplashAd = selectAd(com.chelun.support.ad.OooO0Oo.OooO0OO.SPLASH)
        if (bestSplashAd != null) return bestSplashAd
        return selectAd(com.chelun.support.ad.OooO0Oo.OooO0OO.BANNER)
    }

    private fun selectAd(type: com.chelun.support.ad.OooO0Oo.OooO0OO): OooO0OO? {
        // Without a config or followSpot, nothing is read or pruned and every type yields null.
        skinConfig?.followSpot ?: return null
        val ads = OooO_2.OooO00o.OooO0oO(type.OooO0OO())
        val current = System.currentTimeMillis()
        val userAd = mutableListOf<OooO0OO>()
        for (ad in ads) {
            runCatching {
                // A record is kept while now is before createTime plus the timeout. With a
                // 600-second timeout, a record created at 1,000,000 ms stays until 1,600,000 ms.
                // An unparseable createTime throws, so that record is removed too.
                if (current < ad.createTime.toLong() + AdOptManager.recordTimeoutSeconds * 1000
                    && !isInstalled(ad.adBundle)
                ) {
                    userAd.add(ad)
                } else {
                    //删除
                    OooO_2.OooO00o.OooO0O0(ad.adBundle)
                }
            }.onFailure {
                //删除
                OooO_2.OooO00o.OooO0O0(ad.adBundle)
            }
        }
        // Each source loop below therefore scans the fetched list from its last entry backwards.
        userAd.reverse()
        // A source list applies when it names this type or starts with "999", which enables it for
        // every type. Within a type, PANGlE beats GDT, and GDT beats KS.
        skinConfig?.followSpot?.tt?.takeIf {
            it.isNotEmpty() && (it.contains(type.OooO0OO()) || it[0] == "999")
        }?.run {
            //优先tt
            userAd.forEach {
                if (it.adSourceType == OooOO0O_2.PANGlE.OooO0OO()) {
                    return it
                }
            }
        }

        skinConfig?.followSpot?.gt?.takeIf {
            it.isNotEmpty() && (it.contains(type.OooO0OO()) || it[0] == "999")
        }?.run {
            //优先gt
            userAd.forEach {
                if (it.adSourceType == OooOO0O_2.GDT.OooO0OO()) {
                    return it
                }
            }
        }

        skinConfig?.followSpot?.ks?.takeIf {
            it.isNotEmpty() && (it.contains(type.OooO0OO()) || it[0] == "999")
        }?.run {
            //优先ks
            userAd.forEach {
                if (it.adSourceType == OooOO0O_2.KS.OooO0OO()) {
                    return it
                }
            }
        }
        // Kept records whose source is not enabled for this type are never returned.
        return null
    }

    /**
     * Null and unknown codes map to ERROR_END, like "6".
     */
    fun stateFromCode(code: String?): DownloadStatus {
        return when (code) {
            "0" -> DownloadStatus.PREPA_DOWNLOAD
            "1" -> DownloadStatus.DOWNLOAD_END
            "2" -> DownloadStatus.INSTALL_END
            "3" -> DownloadStatus.OPEN_END
            "4" -> DownloadStatus.KEEP_USER
            "5" -> DownloadStatus.NORMAL_END
            "6" -> DownloadStatus.ERROR_END
            else -> DownloadStatus.ERROR_END
        }
    }


    /**
     * Passing null makes selectAd return null for every type.
     */
    fun setConfig(config: SkinConfig?) {
        this.skinConfig = config
    }

    /**
     * 清理当前广告数据
     */
    fun clearAdRecordAppData() {
        // Runs on GlobalScope, so this method returns before any record is removed.
        GlobalScope.launch {
            val current = System.currentTimeMillis()
            OooO_2.OooO00o.OooO0o().forEach {
                if (isInstalled(it.adBundle) || current > it.createTime.toLong() + AdOptManager.recordTimeoutSeconds * 1000) {
                    OooO_2.OooO00o.OooO0O0(it.adBundle)
                }
            }
        }
    }

    fun isInstalled(pkg: String?): Boolean {
        pkg ?: return false
        val application = SkinManager.INSTANCE.application
        val packageManager = application.packageManager
        // 获取该包的启动 Intent，存在即视为已安装
        val launchIntent = packageManager.getLaunchIntentForPackage(pkg)
        // A package counts as installed only when it has a launch intent.
        return launchIntent != null
    }


}
