/* Stand-in for the chelun ad SDK (an ad service, not rebuilt here; no registry serves it): keeps what it is given so a try can read it back. */
package com.chelun.support.ad.OooO0o.OooO00o

import com.chelun.support.ad.data.OooO00o

/** Bidding result reports: the ad that was shown or won, the other ad, and whether the other won. */
object OooO00o_4 {
    val reports = mutableListOf<Triple<OooO00o, OooO00o, Boolean>>()

    @JvmStatic
    fun OooO0OO(current: OooO00o, other: OooO00o, win: Boolean) {
        reports.add(Triple(current, other, win))
    }
}
