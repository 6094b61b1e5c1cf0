/* Stand-in for the chelun ad SDK (an ad service, not rebuilt here; no registry serves it): keeps what it is given so a try can read it back. */
package com.chelun.support.ad.OooO0Oo

import com.chelun.support.ad.model.OooO0OO

class OooO_2 {
    /** The ad records, in memory, each under its ad type code. */
    object OooO00o {
        private val records = mutableListOf<Pair<String, OooO0OO>>()

        @Synchronized
        fun save(typeCode: String, record: OooO0OO) {
            records.add(typeCode to record)
        }

        /** The records of one ad type. */
        @Synchronized
        fun OooO0oO(typeCode: String): List<OooO0OO> = records.filter { it.first == typeCode }.map { it.second }

        /** Deletes the records of one bundle. */
        @Synchronized
        fun OooO0O0(bundle: String?) {
            records.removeAll { it.second.adBundle == bundle }
        }

        /** All records. */
        @Synchronized
        fun OooO0o(): List<OooO0OO> = records.map { it.second }
    }
}
