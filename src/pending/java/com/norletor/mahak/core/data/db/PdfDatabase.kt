package com.norletor.mahak.core.data.db

import android.content.Context
import dao.PdfReadStateDao
import k4.B_2
import k4.s_2

abstract class PdfDatabase: B_2() {
    abstract fun getPdfReadStateDao(): PdfReadStateDao

    companion object {
        private var instance: PdfDatabase? = null

        /**
         * Returns one shared instance per process; the context is only used on the first call that
         * builds it.
         */
        fun getInstance(context: Context): PdfDatabase {
            val currentInstance = instance
            if (currentInstance != null) return currentInstance
            return synchronized(this) {
                // Checking again under the lock keeps two callers that both passed the unlocked
                // check from building two databases.
                val secondCheckInstance = instance ?: run {
                    val createdInstance = buildDatabase(context)
                    instance = createdInstance
                    createdInstance
                }
                secondCheckInstance
            }
        }

        private fun buildDatabase(context: Context): PdfDatabase {
            return s_2.a(context, PdfDatabase::class.java, "pdf.db")
                .f()
                .g()
                .d()
        }
    }
}
