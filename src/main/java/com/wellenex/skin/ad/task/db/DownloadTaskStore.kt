/*
 * Saves one DownloadTask as one row of the download_task table in download_task.db. Each insert
 * copies the task into ContentValues, opens a new helper on the SkinManager application, inserts
 * through its writable database and closes the helper again. The table is created on the first
 * open. Because insert is synchronized on the object, concurrent inserts run one at a time.
 */
package com.wellenex.skin.ad.task.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.wellenex.skin.SkinManager
import com.wellenex.skin.model.DownloadTask

/**
 * Download tasks in download_task.db, one row a task.
 */
object DownloadTaskStore {

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    @Synchronized
    fun insert(task: DownloadTask): Long {
        val values = ContentValues()
        values.put("taskId", task.taskId)
        // The status is stored as its code, not as the enum value itself.
        values.put("status", task.status.code)
        values.put("bundle", task.bundle)
        values.put("name", task.name)
        values.put("icon", task.icon)
        values.put("downloadUrl", task.downloadUrl)
        values.put("savePath", task.savePath)
        values.put("version", task.version)
        values.put("totalBytes", task.totalBytes)
        values.put("startTime", task.startTime)
        values.put("finishTime", task.finishTime)
        return try {
            // use closes the helper, and its database, after every insert. An exception while
            // opening or inserting becomes -1, the same value insert returns on failure.
            DownloadTaskDbHelper(SkinManager.INSTANCE.application).use {
                it.writableDatabase.insert("download_task", null, values)
            }
        } catch (e: Exception) {
            -1L
        }
    }

    /**
     * At schema version 1 onUpgrade is empty, so raising the version would leave the existing
     * table unchanged.
     */
    private class DownloadTaskDbHelper(context: Context) :
        SQLiteOpenHelper(context, "download_task.db", null, 1) {

        override fun onCreate(db: SQLiteDatabase) {
            // _id is the INTEGER PRIMARY KEY, so it is the row id that insert returns.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS download_task (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "taskId TEXT," +
                    "status TEXT," +
                    "bundle TEXT," +
                    "name TEXT," +
                    "icon TEXT," +
                    "downloadUrl TEXT," +
                    "savePath TEXT," +
                    "version TEXT," +
                    "totalBytes INTEGER," +
                    "startTime INTEGER," +
                    "finishTime INTEGER);"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }
}
