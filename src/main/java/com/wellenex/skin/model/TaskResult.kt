/*
 * Task details as mutable, non-null strings, so every field must be given at construction and may
 * change later.
 */
package com.wellenex.skin.model

data class TaskResult(
    var id: String,
    var state: String,
    var reward: String,
    var name: String,
    var icon: String,
    var bundle: String,
    var downloadUrl: String,
    var desc: String
)
