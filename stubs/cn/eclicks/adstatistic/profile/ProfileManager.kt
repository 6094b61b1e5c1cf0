/* Stand-in for the ad statistics SDK's profile store (no registry serves it): keeps the profile it is given. */
package cn.eclicks.adstatistic.profile

import java.util.Base64

object ProfileManager {
    @Volatile
    var profile: String? = null
        private set
    @Volatile
    var protectExpireTime: Long? = null
        private set

    fun saveProfile(profile: String?, protectExpireTime: Long?) {
        this.profile = profile
        this.protectExpireTime = protectExpireTime
    }

    /** Disabled keys come Base64-encoded from the report server. */
    fun decodeKey(key: String): String = String(Base64.getDecoder().decode(key), Charsets.UTF_8)
}
