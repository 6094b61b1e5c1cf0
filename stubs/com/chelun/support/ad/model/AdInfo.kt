/* Stand-in for the chelun ad SDK (an ad service, not rebuilt here; no registry serves it): keeps what it is given so a try can read it back. */
package com.chelun.support.ad.model

open class AdInfo {
    var adId: String? = null
    var adSourceType: String? = null
    var adCompany: String? = null
    var adName: String? = null
    var adBundle: String? = null
    var adIcon: String? = null
    var adVersion: String? = null
    var adDesc: String? = null
    var adDownloadUrl: String? = null
    var adFormType: String? = null
    var savePath: String? = null
}

/** An ad record: the ad and the time it was recorded (ms). */
class OooO0OO : AdInfo() {
    var createTime: Long = 0
}
