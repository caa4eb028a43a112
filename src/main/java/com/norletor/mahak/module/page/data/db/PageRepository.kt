/*
 * Provides a process-wide facade over one lazily built PageDatabase, turning each call into a
 * single DAO call or a group of DAO calls. Most methods forward their arguments unchanged,
 * sometimes in a different order than they were received. The multi-step writes run inside Room
 * transactions, so their steps are committed together or not at all. Every method shares the same
 * database instance, and AppConfig2.context must be ready before the first access.
 */
package com.norletor.mahak.module.page.data.db

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.config.AppConfig2
import app.data.BookmarkEntry
import app.page.model.PageConfig
import app.page.model.PageElement
import app.page.model.PageItem
import app.page.model.PageSeen
import app.page.model.PageWithElements
import app.page.model.Slide

object PageRepository {
    // Opened on first access
    private val database: PageDatabase by lazy { buildDatabase() }

    /**
     * Calling this forces the lazy build if it has not happened yet, and callers receive only the
     * base RoomDatabase API.
     */
    fun getPageDatabase(): RoomDatabase {
        return database
    }

    /**
     * AppConfig2.context must be set before the first repository call, since the database is built
     * lazily at that point.
     */
    private fun buildDatabase(): PageDatabase {
        return PageDatabase.create(AppConfig2.context)
    }


    suspend fun insertPages(pages: List<PageConfig>){
        database.pageDao().replaceSlides(pages)
    }

    suspend fun updateSearch(query: PageElement){
        database.contentDao().upsertUserData(query)
    }

    suspend fun replaceSearches(queries: List<PageItem>){
        database.contentDao().insertItems(queries)
    }

    suspend fun insertSearch(query: PageSeen){
        database.contentDao().insertRecord(query)
    }

    /**
     * If block throws, Room rolls back its writes and rethrows the exception, while a call made
     * inside an open transaction joins that outer transaction.
     */
    suspend fun <R> runInTransaction(block: suspend () -> R): R {
        return database.withTransaction(block)
    }

    /**
     * Every step below commits atomically, so a failure partway leaves the previous rows
     * untouched.
     */
    suspend fun insertAllPages(page: PageWithElements) {
        database.withTransaction {
            // The header writes use values from page itself: duration, name, level and timestamp
            // are passed in that order here, then level, timestamp and name for removeItem.
            database.contentDao().syncUserItems(page.duration, page.name, page.level, page.timestamp)
            database.contentDao().saveSettings(page.toPageInfo())
            database.contentDao().removeItem(page.level, page.timestamp, page.name)
            // The per-element writes run after removeItem, so rows written for the body follow
            // that removal within the same transaction.
            page.body.forEach {
                database.contentDao().updateItem(page.level, page.timestamp, it.createdAt, it.lang)
                database.contentDao().upsertUserData(it.toPageElement())
                // An element whose getItems returns null simply adds no item rows, while its
                // element row is still upserted.
                it.getItems()?.let {
                    database.contentDao().insertItems(it)
                }

            }
        }

    }

    suspend fun insertPageRecord(
        page: Int,
        count: Long,
        timestamp: Long,
        lang: String
    ){
        database.contentDao().updateItemState(page, count, timestamp, lang)
    }

    suspend fun insertTimedPageRecord(
        page: Int,
        count: Long,
        timestamp: Long,
        date: Long,
        lang: String
    ){
        database.contentDao().updateItemDetails(page, count, timestamp, date, lang)
    }

    suspend fun replacePage(
        count: Long,
        lang: String,
        page: Int,
        timestamp: Long
    ) {
        // These three calls take the same page, timestamp and lang values, but in the order each
        // DAO method expects, and they commit as one unit.
        database.withTransaction {
            database.contentDao().syncUserItems(count, lang, page, timestamp)
            database.contentDao().removeItem(page, timestamp, lang)
            database.contentDao().refreshItem(page, timestamp, lang)
        }

    }

    suspend fun saveSearches(searches: List<Slide>){
        database.searchDao().upsertSlides(searches)
    }

    suspend fun clearSearch(id: Long){
        database.searchDao().deleteSlide(id)
    }


    fun loadPage(
        count: Long,
        lang: String,
        page: Int,
        timestamp: Long
    ) = database.contentDao().streamUserItems(count, lang, page, timestamp)


    fun loadPageLines(
        page: Int,
        count: Long,
        lang: String
    ) = database.contentDao().streamItem(page, count, lang)

    fun getPageLive(
        count: Long,
        lang: String,
        page: Int,
        timestamp: Long
    ) = database.contentDao().observeUserItems(count, lang, page, timestamp)

    fun streamPage(
        page: Int,
        count: Long,
        lang: String,
        startLine: Int,
        endLine: Int
    ) = database.contentDao().observeItems(page, count, lang, startLine, endLine)



    suspend fun savePage(
        count: Long,
        lang: String,
        page: Int,
        timestamp: Long
    ) = database.contentDao().insertUserItem(
        count,
        lang,
        page,
        timestamp
    )


    suspend fun getPageVersion(id: Long): PageConfig? {
        return database.pageDao().deleteSlidesForUser(id)
    }

    suspend fun getLatestPage(): Long {
        // A null result from the DAO becomes 0L, so callers always get a number; for example, an
        // empty result returns 0.
        return database.pageDao().clearSlides() ?: 0L
    }

    suspend fun savePageItem(
        level: Int,
        name: Long,
        timestamp: Long,
        lang: String
    ) = database.contentDao().saveItem(
        level,
        name,
        timestamp,
        lang
    )

    suspend fun loadLine(
        level: Int,
        name: Long,
        lang: String
    ) = database.contentDao().fetchItem(
        level,
        name,
        lang
    )

    suspend fun loadLines(
        level: Int,
        name: Long,
        lang: String,

        startLine: Int,
        endLine: Int
    ) = database.contentDao().updateItemStatus(
        level,
        name,
        lang,
        startLine,
        endLine
    )

    suspend fun savePageItems(
        level: Int,
        name: Long,
        timestamp: Long,
        lang: String,

        startLine: Int,
        endLine: Int
    ) = database.contentDao().insertItem(
        level,
        name,
        timestamp,
        lang,

        startLine,
        endLine
    )



    suspend fun deletePage(level: Int) =
        database.contentDao().deleteItem(level)


    fun observeBookmark(level: Long) = database.pageIndexDao().observeVisitedItems(level)

    suspend fun saveBookmark(note: BookmarkEntry){
        database.pageIndexDao().insert(
            note
        )
    }

    suspend fun deleteSearch(id: Long){
        database.searchDao().deleteSlidesByUser(id)
    }

    /**
     * Repeats only the per-element upserts of insertAllPages, without the header sync, the
     * settings save or the removal step, still within one transaction.
     */
    suspend fun insertAllPages2(page: PageWithElements) = database.withTransaction {
        page.body.forEach {
            database.contentDao().upsertUserData(it.toPageElement())
            // Elements without items skip insertItems, just as in insertAllPages.
            it.getItems()?.let { items ->
                database.contentDao().insertItems(items)
            }
        }

    }
}
