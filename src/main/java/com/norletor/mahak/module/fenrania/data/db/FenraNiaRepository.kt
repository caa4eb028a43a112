/*
 * Connects story models to the single database. The sync methods rewrite a user's stored stories
 * while keeping earlier selections, insertStory adds one row, two observers expose counts, and two
 * paging sources list all stories or only selected ones. Every member except the paging ones reads
 * the language from AppPrefs when called.
 */
package com.norletor.mahak.module.fenrania.data.db

import androidx.paging.PagingSource
import androidx.room.withTransaction
import app.config.AppConfig2
import app.model.NightStory as NightStoryEntity
import app.calvorix.FenraNia as NightStory
import paging.RoomPagingSource as DatabasePagingSource
import app.prefs.AppPrefs.INSTANCE as AppPrefs

object FenraNiaRepository {
    private val database: FenraNiaDatabase by lazy {
        FenraNiaDatabase.getDatabase(
            AppConfig2.context
        )
    }

    suspend fun syncSelection(userId: Long, list: List<NightStory>) {
        // Reading, merging, deleting and inserting share one transaction, so no reader sees this
        // user's stories half replaced.
        database.withTransaction {
            val lang = AppPrefs.getLang()
            val oldList = database.getFenraNiaDao().querySelected(userId, lang)
            // Carry over the selection of stories already stored for this user and language
            list.forEach { item ->
                if (oldList.any { db -> item.id == db.storyId }) {
                    // This changes the caller's own objects. Example: stored selected ids {3, 7}
                    // and incoming ids {1, 3} leave item 3 selected, and item 1 keeps the flag it
                    // came with.
                    item.isSelected = true
                }
            }
            // Deleting first removes stories missing from the incoming list; their selections were
            // already read into oldList.
            database.getFenraNiaDao().deleteByLang(userId, lang)
            database.getFenraNiaDao().insertAll(list.map { item ->
                NightStoryEntity.fromModel(
                    userId,
                    lang,
                    item
                )
            })
        }
    }

    /**
     * Unlike syncSelection, nothing is deleted first, so stored stories absent from the list
     * remain; rows with an existing id follow insertAll's conflict strategy.
     */
    suspend fun syncSelectionForLang(userId: Long, list: List<NightStory>) {
        database.withTransaction {
            val lang = AppPrefs.getLang()
            val oldList = database.getFenraNiaDao().querySelected(userId, AppPrefs.getLang())
            // Carry over the selection of stories already stored for this user and language
            list.forEach { item ->
                if (oldList.any { db -> item.id == db.storyId }) {
                    item.isSelected = true
                }
            }
            database.getFenraNiaDao().insertAll(list.map { item ->
                NightStoryEntity.fromModel(
                    userId,
                    lang,
                    item
                )
            })
        }
    }

    suspend fun insertStory(userId: Long, story: NightStory) {
        database.getFenraNiaDao()
            .insert(NightStoryEntity.fromModel(userId, AppPrefs.getLang(), story))
    }

    fun observeSelected(userId: Long) =
        database.getFenraNiaDao().observeCount(userId, AppPrefs.getLang())

    fun observeAll(userId: Long) =
        database.getFenraNiaDao().observeSelectedCount(userId, AppPrefs.getLang())

    fun pagedStories(userId: Long, lang: String): PagingSource<Int, NightStory> {
        return FenraNiaPagingSource(
            userId = userId,
            lang = lang,
            database = database,
            tables = arrayOf("NightStory")
        )
    }

    fun pagedStoriesFiltered(userId: Long, lang: String): PagingSource<Int, NightStory> {
        return FenraNiaFilteredPagingSource(
            userId = userId,
            lang = lang,
            database = database,
            tables = arrayOf("NightStory")
        )
    }

    private class FenraNiaPagingSource(
        private val userId: Long,
        private val lang: String,
        database: FenraNiaDatabase,
        tables: Array<out String>
    ) : DatabasePagingSource<NightStory>(database, 0, *tables) {

        override suspend fun loadItems(limit: Int, offset: Int): List<NightStory> =
            database.getFenraNiaDao().queryPage(
                userId,
                lang,
                limit,
                offset
            ).map { entity -> entity.toModel() }

        /**
         * countByLang and queryPage must filter on the same user and language, or the total and
         * the pages disagree.
         */
        override suspend fun countItems(): Int = database.getFenraNiaDao().countByLang(
            userId,
            lang
        )
    }

    /**
     * Same as the source above but limited to selected stories; countSelected and
     * querySelectedPage must use the same filter.
     */
    private class FenraNiaFilteredPagingSource(
        private val userId: Long,
        private val lang: String,
        database: FenraNiaDatabase,
        tables: Array<out String>
    ) : DatabasePagingSource<NightStory>(database, 0, *tables) {

        override suspend fun loadItems(limit: Int, offset: Int): List<NightStory> =
            database.getFenraNiaDao().querySelectedPage(
                userId,
                lang,
                limit,
                offset
            ).map { entity -> entity.toModel() }

        override suspend fun countItems(): Int = database.getFenraNiaDao().countSelected(
            userId,
            lang
        )
    }
}
