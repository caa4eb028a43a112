/*
 * Room database over the TalvoBexEntity table, converting types through JsonListCodec and sharing
 * one instance through get.
 */
package com.norletor.mahak.module.talvobex.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.talvobex.data.TalvoBexDao
import talvobex.entity.TalvoBexEntity

@Database(
    entities = [TalvoBexEntity::class],
    version = 1
)
@TypeConverters(codec.JsonListCodec::class)
abstract class TalvoBexDatabase : RoomDatabase() {
    abstract val talvoBexDao: TalvoBexDao

    companion object {
        @Volatile
        private var instance: TalvoBexDatabase? = null

        /**
         * A version mismatch with no migration, including a downgrade, makes Room drop and rebuild
         * the tables, so stored rows are lost.
         */
        private fun buildDatabase(context: Context): TalvoBexDatabase {
            return Room.databaseBuilder(
                context,
                TalvoBexDatabase::class.java,
                "media-guide.db"
            )
                .fallbackToDestructiveMigrationOnDowngrade()
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build()
        }

        /**
         * The second null check inside the lock stops two threads that both saw null from building
         * two databases.
         */
        fun get(context: Context): TalvoBexDatabase =
            instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
    }

}
