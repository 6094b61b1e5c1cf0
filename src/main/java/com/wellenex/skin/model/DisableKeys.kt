package com.wellenex.skin.model

/** Encoded ad keys to disable, per source. */
data class DisableKeys(val tt: List<String>?, val gt: List<String>?, val ks: List<String>?)
