package com.norletor.mahak.module.notification.data.db

import android.content.Context
import androidx.room.Database
import com.norletor.mahak.module.notification.model.Notif
import notification.dao.NotifDao
import k4.B_2
import k4.s_2

/**
 * Schema version 1 with Notif as the only entity. Column changes in Notif must also be made in
 * NotifDatabase_Impl's CREATE statement and column checks.
 */
@Database(entities = [Notif::class], version = 1, exportSchema = false)
abstract class NotifDatabase : B_2() {
    abstract fun notifDao(): NotifDao

    companion object {
        fun buildDatabase(context: Context): NotifDatabase {
            return s_2.a(
                context,
                NotifDatabase::class.java, "notif.db"
            )
                .h(false)
                .d()
        }
    }
}
