/*
 * Declares the app's Room database, its DAO accessors and one instance per process, built with the
 * migration steps the first time a caller asks for it. Callers reach DAOs through
 * getInstance(context); Room generates the implementation of the abstract accessors.
 */
package com.norletor.mahak.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.migrations.DatabaseMigrations
import dao.AboutDao
import dao.CollectionDao
import dao.ContactDao
import dao.CountryDao
import dao.FirebaseTokenDao
import dao.FirebaseTokenQueries
import dao.ListCacheDao
import dao.MainFooterDao
import dao.PlayListDao
import dao.RelCollectionContentDao
import dao.RelCollectionDao
import dao.SearchHistoryDao

/** The app's main database; Room builds AppDatabase_Impl from it. */
abstract class AppDatabase : RoomDatabase() {
    abstract fun mainFooterDao(): MainFooterDao

    abstract fun collectionDao(): CollectionDao

    abstract fun relCollectionContentDao(): RelCollectionContentDao

    abstract fun relCollectionDao(): RelCollectionDao

    abstract fun countryDao(): CountryDao

    abstract fun aboutDao(): AboutDao

    abstract fun tipsDao(): ListCacheDao

    abstract fun noticeDao(): FirebaseTokenQueries

    abstract fun contactDao(): ContactDao

    abstract fun playListDao(): PlayListDao

    abstract fun firebaseTokenDao(): FirebaseTokenDao

    abstract fun searchHistoryDao(): SearchHistoryDao

    /**
     * Empties the twelve tables listed in one pass; the false flag tells Room there are no foreign
     * keys to defer while deleting. A table added to the database keeps its rows here unless it is
     * added to this list.
     */
    override fun clearAllTables() {
        performClear(false, "MainFooterItem", "RelCollectionContent", "Collection", "country", "about", "tips",
            "Notice", "Contact", "PlayList", "SearchHistory", "fbtoken", "RelCollection")
    }

    companion object {
        /**
         * Volatile makes a finished build visible to every thread; the second null check inside
         * the lock stops two threads that both saw null from each opening a database.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /** One database per process, opened on first use. */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // The application context keeps the singleton from holding on to an activity. Room
                // picks each migration by its start and end versions, not by its place in this
                // array, so the interleaved order has no effect. When no chain of steps reaches
                // the current version, the destructive fallback rebuilds the database and its data
                // is lost.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app.db")
                    .fallbackToDestructiveMigration(false)
                    // The steps of app.db.migrations (69 to 135, all but 72 to 73), as its DatabaseMigrations hands them out.
                    .addMigrations(*with(DatabaseMigrations.INSTANCE) { arrayOf(
                        dropDonateMigration(), recreatePageElementAndItemMigration(), pageItemClickAudioMigration(),
                        createPageConfigMigration(), createPageMigration(), createTextbookTablesMigration(),
                        dropWorkTablesMigration(), dropCompetitionMigration(), dropPageAndClassroomTablesMigration(),
                        recreatePageElementIndexMigration(), migration70To71(), migration71To72(), migration73To74(),
                        migration74To75(), migration75To76(), migration76To77(), migration77To78(),
                        follow78To79Migration(), pageConfigMigration(), workTablesMigration(), workReviewMigration(),
                        userDataFieldsMigration(), pageElementShowTypeMigration(), userDataElementsMigration(),
                        pageElementBgMigration(), pageElementItemCountMigration(), relCollectionMigration(),
                        textbookMigration(), campaignMissionMigration(), migration88To89(), migration102To103(),
                        migration89To90(), migration103To104(), migration90To91(), migration104To105(),
                        migration91To92(), migration105To106(), migration92To93(), migration106To107(),
                        migration93To94(), migration107To108(), pageConfigMigration94To95(),
                        classroomNotifMigration108To109(), messageLastMigration95To96(),
                        groupMessageMigration109To110(), messageMigration96To97(), studentMigration110To111(),
                        pageItemMigration97To98(), notifClassroomMigration111To112(), pageConfigMigration98To99(),
                        studentPriorityMigration112To113(), missionMigration99To100(), notationMigration113To114(),
                        activityMigration114To115(), pageConfigMigration115To116(), pageConfigMigration116To117(),
                        talvoBexMigration117To118(), pageMigration118To119(), searchHistoryMigration119To120(),
                        notifClassroomMigration120To121(), userActivityMigration121To122(),
                        pendingPurchaseMigration122To123(), gameMapVisitedItemMigration123To124(),
                        schoolContactMigration124To125(), highlightsMigration125To126()) })
                    .build().also { instance = it }
            }
    }
}
