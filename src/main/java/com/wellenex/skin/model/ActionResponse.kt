package com.wellenex.skin.model

/** Answer of the Dassp calls: data is Base64 of a JSON object. */
data class ActionResponse(val code: Int, val data: String?)
