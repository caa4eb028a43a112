/*
 * Declares the Room database for competition data and its four DAO getters. invoke opens
 * "competition.db", recreating the tables rather than failing when the stored version has no
 * migration.
 */
package com.norletor.mahak.module.competition.data.db

import app.competition.dao.CompetitionDao
import app.competition.dao.ItemContentCallback as CompetitionQuestionDao
import app.competition.dao.QuestionDao
import app.competition.dao.WinnersDataDao
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class CompetitionDatabase : RoomDatabase() {

    abstract fun getCompetitionDao(): CompetitionDao

    abstract fun getQuestionDao(): QuestionDao

    abstract fun getCompetitionQuestionDao(): CompetitionQuestionDao

    abstract fun getWinnersDataDao(): WinnersDataDao

    companion object {
        /**
         * Each call builds a new database instance. With false, the destructive fallback drops
         * only the tables Room manages.
         */
        operator fun invoke(context: Context) = Room.databaseBuilder(
            context,
            CompetitionDatabase::class.java,
            "competition.db"
        ).fallbackToDestructiveMigration(false).build()
    }
}
