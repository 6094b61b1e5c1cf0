/* Stand-in for the chelun ad SDK (an ad service, not rebuilt here; no registry serves it): keeps what it is given so a try can read it back. */
package com.chelun.support.ad

import com.chelun.support.ad.OooOO0o.OooOO0O_2
import com.chelun.support.ad.OooOO0o.OooOOO0
import com.chelun.support.ad.data.OooO00o

class OooO0OO {
    /** Bidding requests: each one is answered with the next answer queued for its id. */
    object OooO00o_4 {
        private val answers = mutableMapOf<String, ArrayDeque<List<OooO00o>>>()

        @Synchronized
        fun queueAnswer(id: String, ads: List<OooO00o>) {
            answers.getOrPut(id) { ArrayDeque() }.addLast(ads)
        }

        @JvmStatic
        fun OooOO0(ids: Array<String>, listener: OooOO0O_2, mode: OooOOO0.OooO0OO, cache: Boolean) {
            val ads = synchronized(this) { ids.firstNotNullOfOrNull { answers[it]?.removeFirstOrNull() } }
            if (ads == null) listener.OooO0oo(ids, "no_ad", null) else listener.OooO0o0(ads)
        }
    }
}
