package com.norletor.mahak.module.reader.epub.data.db

import android.content.Context
import app.highlights.HighlightDao
import app.highlights.LastPositionDao
import k4.B_2
import k4.s_2

abstract class EpubDatabase : B_2() {
    abstract fun highlightDao(): HighlightDao
    abstract fun lastPositionDao(): LastPositionDao

    companion object {
        /**
         * Builds the database stored under the file name "epub.db", using the given context.
         */
        fun buildDatabase(context: Context): EpubDatabase {
            return s_2.a(
                context,
                EpubDatabase::class.java,
                "epub.db"
            ).b().d()
        }
    }
}
