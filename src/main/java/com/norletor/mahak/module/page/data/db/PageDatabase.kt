/*
 * Declares the Room database that stores page data and hands out its four DAOs, with a factory
 * that builds it from the file "page.db"; callers obtain it through create rather than
 * instantiating it directly.
 */
package com.norletor.mahak.module.page.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import game.map.visited.VisitedItemRepository
import app.data.slide.ContentDao
import app.data.slide.SlideDao
import app.data.slide.SlideSyncDao

abstract class PageDatabase : RoomDatabase() {
  abstract fun pageDao(): SlideSyncDao

  abstract fun pageIndexDao(): VisitedItemRepository

  abstract fun searchDao(): SlideDao

  abstract fun contentDao(): ContentDao

  companion object Factory {
    fun create(context: Context): PageDatabase =
      Room.databaseBuilder(context, PageDatabase::class.java, "page.db")
        .fallbackToDestructiveMigration(false)
        .build()
  }
}
