/*
 * One download record. taskId and status are required and the rest may be null; DownloadTaskStore
 * writes it as one row.
 */
package com.wellenex.skin.model

import com.wellenex.skin.download.status.DownloadStatus

data class DownloadTask(
    val taskId: String,
    val status: DownloadStatus,
    val bundle: String?,
    val name: String?,
    val icon: String?,
    val downloadUrl: String?,
    val savePath: String?,
    val version: String?,
    val totalBytes: Long?,
    val startTime: Long?,
    val finishTime: Long?
)
