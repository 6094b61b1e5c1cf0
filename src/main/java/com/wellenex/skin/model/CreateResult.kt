/*
 * The result of creating a task: id, reward and status, all nullable strings.
 */
package com.wellenex.skin.model

data class CreateResult(val taskId: String?, val reward: String?, val status: String?)
