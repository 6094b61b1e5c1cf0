/* Stand-in for the chelun ad SDK (an ad service, not rebuilt here; no registry serves it): keeps what it is given so a try can read it back. */
package com.chelun.support.ad

object AdManager {
    val keyFilter = KeyFilter()
}

/** Ad keys disabled per platform key, and the ad data classes registered for each platform. */
class KeyFilter {
    val dataClasses = mutableMapOf<String, List<*>>()
    private val disabledKeys = mutableMapOf<String, MutableSet<String>>()

    fun registerDataClasses(platformKey: String, classes: List<*>) {
        dataClasses[platformKey] = classes
    }

    fun clearDisabledKeys() = disabledKeys.clear()

    fun addDisabledKey(platformKey: String, key: String) {
        disabledKeys.getOrPut(platformKey) { mutableSetOf() }.add(key)
    }

    fun disabledKeys(platformKey: String): Set<String> = disabledKeys[platformKey].orEmpty()
}
