package com.wellenex.skin.model

/** One ad event, stored as a row of event_action. */
data class AdEventInfo(
    val adKey: String? = null,
    val source: String? = null,
    val siteSet: String? = null,
    val reportAction: String? = null,
    val type: String? = null,
    val bundle: String? = null,
    val adDisplayType: Int = 0,
    val descAd: String? = null,
    val material: String? = null,
    val scheme: String? = null,
    val downloadUrl: String? = null,
    val h5Local: String? = null,
    val adAppName: String? = null,
    val adAppBundle: String? = null,
    val adAppVersion: String? = null,
    val adAppCompany: String? = null,
    val uuid: String? = null,
    @JvmField val time: Long = System.currentTimeMillis()
)
