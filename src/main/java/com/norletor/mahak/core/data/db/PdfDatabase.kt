/*
 * Room database for PDF read state, handed out as one shared instance through double-checked
 * locking. getInstance returns the volatile field without locking once it is set, and otherwise
 * builds and stores the database inside a synchronized block.
 */
package com.norletor.mahak.core.data.db

import android.content.Context
import dao.PdfReadStateDao
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class PdfDatabase: RoomDatabase() {
    abstract fun getPdfReadStateDao(): PdfReadStateDao

    companion object {
        @Volatile
        private var instance: PdfDatabase? = null

        fun getInstance(context: Context): PdfDatabase {
            val currentInstance = instance
            if (currentInstance != null) return currentInstance
            return synchronized(this) {
                // Reads the field again under the lock, so a thread that waited while another
                // built the database reuses it instead of building a second one.
                val secondCheckInstance = instance ?: run {
                    val createdInstance = buildDatabase(context)
                    instance = createdInstance
                    createdInstance
                }
                secondCheckInstance
            }
        }

        private fun buildDatabase(context: Context): PdfDatabase {
            return Room.databaseBuilder(context, PdfDatabase::class.java, "pdf.db")
                .fallbackToDestructiveMigrationOnDowngrade()
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
