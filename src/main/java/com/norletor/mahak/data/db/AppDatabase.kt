package com.norletor.mahak.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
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

    override fun clearAllTables() {
        performClear(false, "MainFooterItem", "RelCollectionContent", "Collection", "country", "about", "tips",
            "Notice", "Contact", "PlayList", "SearchHistory", "fbtoken", "RelCollection")
    }

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /** One database per process, opened on first use. */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app.db")
                    .fallbackToDestructiveMigration(false)
                    .build().also { instance = it }
            }
    }
}
