/*
 * Defines the abstract campaign database: five abstract accessors, each returning one DAO type,
 * and a create factory that opens it from the file campaign.db.
 */
package com.norletor.mahak.module.campaign.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.campaign.data.CampaignDao
import app.campaign.data.CampaignDao2
import app.campaign.data.WinnersDataDao2
import app.campaign.data.WorkQuery
import app.campaign.data.WorkTypeWriter

abstract class CampaignDatabase : RoomDatabase() {
    abstract fun campaignDao(): CampaignDao
    abstract fun campaignWorkDao(): WorkTypeWriter

    abstract fun workDao(): CampaignDao2

    abstract fun workTypeDao(): WorkQuery

    abstract fun workRemoteKeyDao(): WinnersDataDao2

    companion object {
        fun create(context: Context): CampaignDatabase {
            // If the stored version has no migration path, Room rebuilds the schema and the stored
            // rows are lost; passing false limits the drop to tables Room knows about.
            return Room.databaseBuilder(
                context,
                CampaignDatabase::class.java,
                "campaign.db"
            ).fallbackToDestructiveMigration(false).build()
        }
    }
}
