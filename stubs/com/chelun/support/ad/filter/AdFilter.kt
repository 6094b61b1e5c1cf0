/* Stand-in for the chelun ad SDK (an ad service, not rebuilt here; no registry serves it): keeps what it is given so a try can read it back. */
package com.chelun.support.ad.filter

object AdFilter {
    val excludedBundles: MutableSet<String?> = java.util.Collections.synchronizedSet(mutableSetOf())
    val excludedSourceTypes: MutableSet<String?> = java.util.Collections.synchronizedSet(mutableSetOf())

    fun excludeBundle(bundle: String?) {
        excludedBundles.add(bundle)
    }

    fun excludeSourceType(sourceType: String?) {
        excludedSourceTypes.add(sourceType)
    }
}
