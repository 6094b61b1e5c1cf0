/*
 * Per-source lists of ad type codes read from config; any level may be null.
 */
package com.wellenex.skin.config

/** The ad types each source may serve: lists of ad type codes, or "999" first for all. */
data class SkinConfig(val followSpot: FollowSpot?) {
    data class FollowSpot(val tt: List<String>?, val gt: List<String>?, val ks: List<String>?)
}
