/*
 * Abstract Room database base for the inbox; InboxDatabase_Impl below supplies its tables, schema
 * checks and DAOs.
 */
package com.norletor.mahak.module.inbox.data.db

import androidx.room.RoomDatabase

abstract class InboxDatabase : RoomDatabase() {

    companion object
}
