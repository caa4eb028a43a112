/*
 * Declares the Room database for school data and exposes eleven abstract DAO accessors, whose
 * implementations Room generates.
 */
package com.norletor.mahak.module.school.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.SchoolTipDao
import app.dao.ClassroomContactDao
import app.dao.ClassroomDao
import app.dao.GroupContactDao
import app.dao.NotifClassroomDao
import app.dao.NotifDao
import app.dao.RelTextbookDao
import app.dao.SchoolContactDao
import app.dao.StudentDao
import app.dao.TextbookContactDao
import app.dao.UserSyncDao

abstract class SchoolDatabase : RoomDatabase() {
    abstract fun userSyncDao(): UserSyncDao
    abstract fun studentDao(): StudentDao
    abstract fun groupContactDao(): GroupContactDao
    abstract fun schoolContactDao(): SchoolContactDao
    abstract fun textbookContactDao(): TextbookContactDao
    abstract fun notifDao(): NotifDao
    abstract fun notifClassroomDao(): NotifClassroomDao
    abstract fun classroomContactDao(): ClassroomContactDao
    abstract fun schoolTipDao(): SchoolTipDao
    abstract fun classroomDao(): ClassroomDao
    abstract fun relTextbookDao(): RelTextbookDao

    companion object {
        /**
         * Creates the database backed by the file school.db in the app's database storage. Each
         * call builds a new instance rather than returning a cached one.
         */
        fun build(context: Context): SchoolDatabase =
            Room.databaseBuilder(
                context,
                SchoolDatabase::class.java,
                "school.db"
            ).g().build()
    }
}
