/*
 * Declares the Room database behind the messenger, exposing three DAOs; create opens the file
 * messenger.db and returns a new database object on each call.
 */
package com.norletor.mahak.module.messenger.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.message.dao.MessageDao
import app.message.dao.MessageGroupDao
import app.message.dao.RelGroupMessageDao

abstract class MessengerDatabase : RoomDatabase() {
    abstract fun messageGroupDao(): MessageGroupDao
    abstract fun messageDao(): MessageDao
    abstract fun relGroupMessageDao(): RelGroupMessageDao

    companion object {
        fun create(context: Context): MessengerDatabase {
            // A version change with no migration wipes and recreates the tables rather than
            // failing.
            return Room
                .databaseBuilder(
                    context,
                    MessengerDatabase::class.java,
                    "messenger.db"
                )
                .fallbackToDestructiveMigration(false)
                .build()
        }
    }
}
