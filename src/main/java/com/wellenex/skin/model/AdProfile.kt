/*
 * A parsed profile reply: name, protect expiry time and per-source disable keys.
 */
package com.wellenex.skin.model

data class AdProfile(val profile: String?, val protectExpireTime: Long?, val disableKeys: DisableKeys?)
