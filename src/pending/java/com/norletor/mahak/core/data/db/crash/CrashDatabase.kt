package com.norletor.mahak.core.data.db.crash

import android.content.Context
import k4.B_2
import k4.s_2
import app.repository.DataRepository

abstract class CrashDatabase: B_2() {
    abstract fun getCrashDao(): DataRepository

    companion object {
        /**
         * Each call builds a new database, so callers must keep and reuse the result.
         */
        fun buildDatabase(context: Context): CrashDatabase {
            return s_2.a(context, CrashDatabase::class.java, "crash.db")
                .b()
                .d()
        }
    }
}
