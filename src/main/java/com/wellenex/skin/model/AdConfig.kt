package com.wellenex.skin.model

/** The shield config; timestamp is in seconds. */
data class AdConfig(val timestamp: Long?, val tips: String?)
