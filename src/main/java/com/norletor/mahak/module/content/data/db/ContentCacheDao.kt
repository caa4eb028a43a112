/*
 * Serves as the app's local content cache over one Room database. Each call forwards to one of the
 * database's DAOs, and many reads turn stored rows into Content through toDto, with or without the
 * signed-in user's data. Links between a parent or set and its contents are stored as typed
 * relation rows such as "downloaded", "bookmark", "shelfs", "slider", "related_content" and
 * "night_story", so the same tables back several lists. Writes that replace a group of rows run in
 * withTransaction, so the delete and the inserts are stored together or not at all. User-aware
 * LiveData reads switchMap on UserRepository's latest user and re-query whenever that user
 * changes, and the later members are mostly other names for the earlier ones.
 */
package com.norletor.mahak.module.content.data.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.paging.PagingSource
import androidx.room.withTransaction
import app.content.model.ContentItem
import app.config.AppConfig2
import entity.toNewModel
import app.content.model2.Content
import app.content.model2.ContentProgress
import app.content.model2.ContentSeen
import app.content.model2.Metadata
import app.content.model2.RelContent
import app.content.model2.Notation
import paging.RoomPagingSource
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData

object ContentCacheDao {
    /**
     * Opened on first access rather than when the object loads, so AppConfig2.context must be set
     * before any member of this object is first used.
     */
    private val db: ContentDatabase by lazy {
        ContentDatabase.getDb(AppConfig2.context)
    }

    suspend fun getContentPage(limit: Int, current: Int): List<ContentProgress> {
        return db.getContentDao().getPage(limit, current)
    }

    fun roomDatabase(): androidx.room.RoomDatabase {
        return db
    }


    suspend fun insertHistory(contents: List<ContentItem>) {
        return db.getHistoryDao().insertAll(contents)
    }


    suspend fun saveSeen(seen: ContentSeen) {
        return db.getNoteDao().insert(seen)
    }

    /**
     * The paging source's loadItems and countItems both query the "downloaded" relations of id, so
     * page contents and total count come from the same set of rows.
     */
    fun getDownloadedPaging(id: Long): PagingSource<Int, Content> {
        val database = db
        return object : RoomPagingSource<Content>(database, 0, "content", "relContent") {
            override suspend fun loadItems(
                limit: Int,
                offset: Int
            ): List<Content> {
                // toDto(null) attaches no user data, so items from this source carry none of the
                // signed-in user's state.
                return db.getCategoryDao().getPageByType(id, "downloaded", limit, offset).map { it.toDto(null) }
            }

            override suspend fun countItems(): Int {
                return db.getCategoryDao().countByType(id, "downloaded")
            }
        }
    }

    /**
     * Shares observeCategoryProgress with getFenraNiaLive, and only the relation type string
     * ("bookmark" here, "night_story" there) tells the two lists apart.
     */
    fun getBookmarkLive(parentId: Long, catId: Long): LiveData<List<ContentProgress>> {
        return db.getCategoryDao().observeCategoryProgress(parentId, catId, "bookmark")
    }

    fun getShelfProgress(
        parentId: Long,
        catId: Long,
        language: String
    ): LiveData<List<ContentProgress>> {
        return db.getCategoryDao().observeShelfProgress(parentId, catId, "shelfs", language)
    }

    fun getFenraNiaLive(parentId: Long, catId: Long): LiveData<List<ContentProgress>> {
        return db.getCategoryDao().observeCategoryProgress(parentId, catId, "night_story")
    }

    fun getProgressLive(id: Long): LiveData<List<ContentProgress>> {
        return db.getProgressDao().observeByType(id, "downloaded")
    }

    suspend fun getMetadata(id: Long, contentId: Long): Metadata? {
        return db.getBookmarkDao().getMetadata(id, contentId)
    }

    suspend fun saveCategories(items: List<Content>) {
        db.getCategoryDao().insertAll(items.map { it.toNewModel() })
    }

    suspend fun saveCategory(item: Content) {
        db.getCategoryDao().insert(item.toNewModel())
    }

    suspend fun deleteBookmark(metaId: Long) {
        db.getBookmarkDao().deleteByMeta(metaId)
    }

    suspend fun deleteRelation(metaId: Long, type: Int, contentId: Long) {
        db.getBookmarkDao().deleteRelation(metaId, type, contentId)
    }

    suspend fun saveMetadata(item: Metadata) {
        db.getBookmarkDao().insertMetadata(item)
    }

    /**
     * Makes one insertMetadata call per item, in list order, outside any transaction; an empty
     * list writes nothing.
     */
    suspend fun saveMetadata(items: List<Metadata>) = items.forEach { saveMetadata(it) }

    /** The user's own kept paintings, for the painting feed while offline. */
    suspend fun loadStoredFeed(limit: Int, offset: Int): List<Metadata> = db.getBookmarkDao().getPaintings(1, limit, offset)

    /** Everyone's kept paintings, for the painting feed while offline. */
    suspend fun loadStoredAltFeed(limit: Int, offset: Int): List<Metadata> = db.getBookmarkDao().getPaintings(0, limit, offset)

    suspend fun saveBookmarks(items: List<ContentItem>) {
        db.getBookmarkDao().insertAll(items)
    }

    /**
     * Deleting every relation of metaId and inserting the new list in one transaction means
     * observers never see the relations half replaced. The inserted items are not checked to
     * belong to metaId.
     */
    suspend fun replaceContentRelations(metaId: Long, relations: List<ContentItem>) {
        db.withTransaction {
            db.getBookmarkDao().deleteAllForMeta(metaId)
            saveBookmarks(relations)
        }
    }

    /**
     * Only the rows that match metaId, type and contentId together are removed before items are
     * inserted, so the meta's other relations stay in place.
     */
    suspend fun replaceRelations(metaId: Long, type: Int, contentId: Long, items: List<ContentItem>) {
        db.withTransaction {
            deleteRelation(metaId, type, contentId)
            saveBookmarks(items)
        }
    }

    /**
     * Removes the bookmark rows of metaId and then stores item, both inside one transaction.
     */
    suspend fun replaceMetadata(metaId: Long, item: Metadata) {
        db.withTransaction {
            deleteBookmark(metaId)
            saveMetadata(item)
        }
    }

    suspend fun updateProgress(metaId: Long, contentId: Long, timestamp: Long, table: String) {
        db.getProgressDao().updateTime(metaId, contentId, timestamp, table)
    }


    /**
     * The user may be null, in which case toDto gets null, the same as the anonymous reads
     * elsewhere in this object.
     */
    suspend fun getShelfContents(parentId: Long, shelfId: Long, lang: String, limit: Int, offset: Int): List<Content> {
        val user = UserRepository.getUserData()
        return db.getCategoryDao().getShelfPage(parentId, shelfId, "shelfs", lang, limit, offset).map { it.toDto(user) }
    }

    /**
     * Takes the user from the caller rather than from UserRepository, and scopes the page by that
     * user's userId.
     */
    suspend fun getDownloadedContents(userData: UserData, parentId: Long, limit: Int, offset: Int): List<Content> {
        return db.getCategoryDao().getUserPage(userData.userId, parentId, "downloaded", limit, offset).map { it.toDto(userData) }
    }

    // Relations
    suspend fun getShelfItem(shelfId: Long, userId: Long, type: String): Relations {
        return db.getCategoryDao().getShelfRelation(shelfId, userId, "shelfs", type)
    }

    // Content operations
    suspend fun getContentById(contentId: Long): Content? {
        // Returns null before loading any user data when the content is not cached.
        val content = db.getCategoryDao().getById(contentId) ?: return null
        val user = UserRepository.getUserData()
        return content.toDto(user)
    }

    suspend fun deleteContent(contentId: Long) {
        db.getCategoryDao().deleteById(contentId)
    }

    suspend fun saveRelContent(relContent: RelContent) {
        db.getProgressDao().insert(relContent)
    }

    suspend fun removeDownloaded(parentId: Long, contentId: Long) {
        db.getProgressDao().deleteEntry(parentId, contentId, "downloaded")
    }

    /**
     * All removals share one transaction: either every item leaves the parent's downloaded list or
     * none does. An empty list changes nothing.
     */
    suspend fun removeDownloadedItems(parentId: Long, items: List<Content>) {
        db.withTransaction {
            items.forEach { removeDownloaded(parentId, it.id) }
        }
    }

    fun getAllContentLive(): LiveData<List<ContentItem>> {
        return db.getContentDao().observeAll()
    }

    /**
     * switchMap drops the previous row observer and starts a new one each time the latest user
     * emits, so the Content always carries the current user's data.
     */
    fun getContentLiveById(id: Long): LiveData<Content?> {
        return UserRepository.getLatestUserData().switchMap { user ->
            db.getCategoryDao().observeById(id).map { info ->
                info?.toDto(user)
            }
        }
    }

    /**
     * Only the first 10 rows are observed (limit 10, offset 0). onEach sets the user on each item
     * in place and hands back the same list.
     */
    fun getDownloadedLive(parentId: Long): LiveData<List<ContentProgress>> {
        return UserRepository.getLatestUserData().switchMap { user ->
            db.getCategoryDao().observeProgress(parentId, "downloaded", 10, 0).map { list ->
                list.onEach { it.setUserData(user) }
            }
        }
    }

    fun getDownloadedListLive(parentId: Long): LiveData<List<Content>> {
        return UserRepository.getLatestUserData().switchMap { user ->
            db.getCategoryDao().observeByType(parentId, "downloaded", 10, 0).map { list ->
                list.map { it.toDto(user) }
            }
        }
    }

    fun getBookmarkListLive(parentId: Long): LiveData<List<ContentProgress>> {
        return UserRepository.getLatestUserData().switchMap { user ->
            db.getCategoryDao().observeBookmarkProgress(parentId, "bookmark", 10, 0).map { list->
                list.onEach { it.setUserData(user) }
            }
        }
    }

    /**
     * Observes the fixed first page of 10 history rows of parentId.
     */
    fun getHistoryLive(parentId: Long): LiveData<List<History>> {
        return db.getHistoryDao().observePage(parentId, 10, 0)
    }

    /**
     * Built with page size 10 and offset 0.
     */
    fun getHistoryPage(parentId: Long): PagingSource<Int, History> {
        return db.getHistoryDao().pagingSource(parentId,10,0)
    }


    fun getDownloadStateLive(parentId: Long): LiveData<Boolean> {
        return db.getCategoryDao().observeDownloadState(parentId, "downloaded")
    }

    suspend fun getBookmarkItems(limit: Int, offset: Int): List<RelContent> {
        return db.getBookmarkDao().getPageByType(1, limit, offset)
    }

    // A zero id or sorting means that filter is not applied
    suspend fun getHistoryItems(parentId: Long, id: Long, sorting: Int, isAsc: Boolean, page: Int, offset: Int): List<History> {
        // isAsc picks between the parentId-scoped queries and the unscoped ones, and the unscoped
        // branch ignores parentId. For example, isAsc=false, id=0 and sorting=3 leads to
        // getBySorting(3, page, offset).
        return if (isAsc) {
            if (id == 0L && sorting == 0)
                db.getHistoryDao().getForParent(parentId, page, offset)
            else if (id == 0L) {
                db.getHistoryDao().getForParentBySorting(parentId, sorting, page, offset)
            } else if (sorting == 0)
                db.getHistoryDao().getForParentById(parentId, id, page, offset)
            else
                db.getHistoryDao().getForParentByIdAndSorting(parentId, id, sorting, page, offset)
        } else {
            if (id == 0L && sorting == 0)
                db.getHistoryDao().getAll(page,offset)
            else if (id == 0L) {
                db.getHistoryDao().getBySorting(sorting,page,offset)
            } else if (sorting == 0)
                db.getHistoryDao().getById(id, page, offset)
            else
                db.getHistoryDao().getByIdAndSorting(id, sorting, page, offset)
        }
    }

    /**
     * With no stored user this returns an empty list without querying, and a null DAO result also
     * becomes an empty list.
     */
    suspend fun getUserBookmarks(limit: Int, offset: Int): List<ContentItem> {
        val userData = UserRepository.getUserData() ?: return emptyList()
        return db.getBookmarkDao().getUserPage(userData.userId, 1, limit, offset) ?: emptyList()
    }

    suspend fun countBookmarks(parentId: Long): Int {
        return db.getBookmarkDao().count(parentId)
    }

    /**
     * Not a suspend function, so the count query runs on the calling thread.
     */
    fun countDownloaded(parentId: Long, subId: Long): Int {
        return db.getCategoryDao().countInCategory(parentId,subId,"downloaded")
    }

    suspend fun getSimpleBookmarks(key: String, limit: Int, offset: Int): List<Content> {
        return db.getCategoryDao().getPageByKey(key, limit, offset).map { it.toDto(null) }
    }

    suspend fun getSettings(id: Int): Settings? {
        return db.getSettingsDao().get(id)
    }

    suspend fun deleteSettings(id: Long) {
        db.getSettingsDao().delete(id)
    }

    suspend fun saveContents(items: List<ContentItem>) {
        db.getContentDao().insertAll(items)
    }

    suspend fun saveDownloads(items: List<ContentItem>) {
        db.getDownloadDao().insertAll(items)
    }

    suspend fun getDownloadedContent(contentId: Long): Content? {
        return db.getCategoryDao().findByType(contentId, "downloaded")
    }

    /**
     * With null items only the category is saved; otherwise the downloads are written first, then
     * the category, in one transaction.
     */
    suspend fun saveContentWithItems(items: List<ContentItem>?, category: Content) {
        db.withTransaction {
            if (items != null) {
                saveDownloads(items)
            }
            saveCategory(category)
        }
    }

    /**
     * Contents and their relation rows are stored together, so no relation is observed before its
     * content row exists.
     */
    suspend fun saveInfoPage(contents: List<Content>, updates: List<RelContent>) {
        db.withTransaction {
            saveCategories(contents)
            db.getProgressDao().insertAll(updates)
        }
    }

    fun getRelatedLive(id: Long, contentId: Long): LiveData<List<Content>> {
        return UserRepository.getLatestUserData().switchMap { user ->
            db.getCategoryDao().observeRelated(id, contentId, "related_content").map { list ->
                list.map { it.toDto(user) }
            }
        }
    }

    // The content slider's pages: the contents shown for set [setId] to one user, kept as "slider"
    // relations of the set (app.content.paging.ContentRemoteMediator writes them, ContentPagingSource reads them).
    suspend fun getSliderPage(userId: Long, setId: Long, lang: String, limit: Int, offset: Int): List<Content> =
        db.getCategoryDao().getUserCategoryPage(userId, setId, "slider", lang, limit, offset).map { it.toDto(null) }

    fun countSlider(userId: Long, setId: Long): Int = db.getCategoryDao().countInCategory(userId, setId, "slider")

    /** Stores a page of the slider; [replace] first drops the set's earlier pages (a refresh). */
    suspend fun saveSliderPage(userId: Long, setId: Long, items: List<Content>, replace: Boolean) {
        // The contents are saved before the relations are replaced, so the new "slider" rows point
        // at stored contents. Without replace, the new relations are added to the set's earlier
        // pages.
        db.withTransaction {
            saveCategories(items)
            if (replace) db.getProgressDao().deleteByParentAndType(userId, setId, "slider")
            // Timestamps are whole seconds, so 5_250 ms becomes 5. Every row of one page gets the
            // same time only if the clock does not tick during the map.
            db.getProgressDao().insertAll(items.map { RelContent(setId, it.id, userId, "slider", System.currentTimeMillis() / 1000) })
        }
    }

    /**
     * Replaces all "related_content" relations of contentId with items, stored with user id 0 and
     * the current time in seconds.
     */
    suspend fun saveLiveGuidesSince(contentId: Long, items: List<Content>) {
        db.withTransaction {
            saveCategories(items)
            db.getProgressDao().deleteByType(contentId, "related_content")
            db.getProgressDao().insertAll(items.map { RelContent(contentId, it.id, 0, "related_content", System.currentTimeMillis() / 1000) })
        }
    }

    /**
     * The type is fixed at 2 here, as in getBookmarkRange and getBookmarkPage.
     */
    fun getBookmarkTypeLive(userId: Long, contentId: Long): LiveData<Boolean?> {
        return db.getBookmarkDao().observeState(userId, 2, contentId)
    }

    suspend fun getBookmarkRange(userId: Long, contentId: Long, limit: Int, offset: Int): List<Boolean>? {
        return db.getBookmarkDao().getRange(userId, contentId, 2, limit, offset)
    }

    fun getBookmarkPage(userId: Long, page: Int, offset: Int): LiveData<List<ContentItem>> {
        return db.getBookmarkDao().observePage(userId, 2, page, offset)
    }

    fun getUserBookmarksLive(userId: Long): LiveData<List<ContentItem>> {
        // Uses type 1 and a fixed first page of 10 rows.
        return db.getBookmarkDao().observePage(userId, 1, 10, 0)
    }

    /**
     * For "bookmark" and "night_story" the id and language arguments are not used; every other
     * type is filtered by category id and language.
     */
    suspend fun getContentList(userData: UserData, id: Long, type: String, language: String, page: Int, offset: Int): List<Content> {
        return when (type) {
            "bookmark", "night_story" -> db.getCategoryDao().getUserTypePage(userData.userId, type, page, offset)
            else -> db.getCategoryDao().getUserCategoryPage(userData.userId, id, type, language, page, offset)
        }.map { value -> value.toDto(userData) }
    }

    /**
     * Drops the "shelfs" relations stored for parentId and showId, then links items to showId
     * under parentId, all in one transaction.
     */
    suspend fun saveLiveGuidesFor(parentId: Long, showId: Long, items: List<Content>) {
        db.withTransaction {
            saveCategories(items)
            db.getProgressDao().deleteByParentAndType(parentId, showId, "shelfs")
            db.getProgressDao().insertAll(items.map { RelContent(showId, it.id, parentId, "shelfs", System.currentTimeMillis() / 1000) })
        }
    }

    suspend fun getNote(mediaType: Int, episodeId: Long): ContentSeen? {
        return db.getNoteDao().get(mediaType, episodeId)
    }

    // The forms the screens and view models call this cache by.

    val instance: ContentCacheDao get() = this

    /**
     * Returns the same lazily opened database as roomDatabase().
     */
    fun database(): androidx.room.RoomDatabase = db

    /** Every cached content, newest first, with the current user's data. */
    fun getContents(): LiveData<List<Content>> {
        return UserRepository.getLatestUserData().switchMap { user ->
            db.getCategoryDao().observeAll().map { list -> list.map { it.toDto(user) } }
        }
    }

    /**
     * page is a zero-based page index, turned into a row offset: page 2 with limit 20 reads rows
     * from offset 40.
     */
    suspend fun getContents(page: Int, limit: Int): List<Content> {
        val user = UserRepository.getUserData()
        return db.getCategoryDao().getPage(limit, page * limit).map { it.toDto(user) }
    }

    suspend fun findContent(contentId: Long): Content? = getContentById(contentId)

    suspend fun getContent(contentId: Long): Content? = getContentById(contentId)

    /** Full-text search over title, description, text, authors and tags ([keyword] in FTS form). */
    suspend fun search(keyword: String, limit: Int, offset: Int): List<Content> {
        return db.getCategoryDao().search(keyword, limit, offset).map { it.toDto(null) }
    }

    fun liveContentById(contentId: Long): LiveData<Content?> = getContentLiveById(contentId)

    fun observeContent(contentId: Long): LiveData<Content?> = getContentLiveById(contentId)

    suspend fun updateContent(content: Content) = saveCategory(content)

    /**
     * Watches the named column of one content row. A null value means there is no such row or the
     * column is empty.
     */
    fun observeCommentCount(contentId: Long): LiveData<Int?> = db.getCategoryDao().observeColumn(contentId, "commentCount")

    fun observeLikes(contentId: Long): LiveData<Int?> = db.getCategoryDao().observeColumn(contentId, "iLiked")

    /**
     * Counts the user's "bookmark" relations for contentId. observeRelCount does the same count
     * for any type.
     */
    fun observeBookmarks(userId: Long, contentId: Long): LiveData<Int> =
        db.getCategoryDao().observeCountByContent(userId, contentId, "bookmark")

    fun observeRelCount(userId: Long, contentId: Long, type: String): LiveData<Int> = db.getCategoryDao().observeCountByContent(userId, contentId, type)

    suspend fun insertRelContent(relContent: RelContent) = saveRelContent(relContent)

    suspend fun deleteRelContent(userId: Long, id: Long, contentId: Long, type: String) {
        // Deletes a single relation row that matches all four keys.
        db.getProgressDao().delete(userId, id, contentId, type)
    }

    // Downloaded contents of a user
    fun getContentCountLive(userId: Long): LiveData<Int> = db.getCategoryDao().observeCountByType(userId, "downloaded")

    /**
     * Pages the user's "downloaded" contents directly from the DAO, without the toDto mapping used
     * by getDownloadedPaging.
     */
    fun getPagingSourceForUser(userId: Long): PagingSource<Int, Content> =
        db.getCategoryDao().userPagingSource(userId, "downloaded")

    /**
     * Runs as one transaction through removeDownloadedItems, with userId as the parent.
     */
    suspend fun deleteContents(userId: Long, items: List<Content>) = removeDownloadedItems(userId, items)

    /** How many contents of the set [contentId] the user has, in [lang]. */
    fun createContentSource(userId: Long, contentId: Long, lang: String): LiveData<Int?> =
        db.getCategoryDao().observeCountByLang(userId, contentId, lang)

    // How far a content was read or played
    suspend fun saveContentSeen(seen: ContentSeen) = saveSeen(seen)

    /**
     * type is the media type of the note, and a content with no saved note gives null.
     */
    suspend fun getContentProgress(type: Int, contentId: Long): ContentSeen? = getNote(type, contentId)

    // Voices recorded on a picture book
    fun findVoices(contentId: Long, limit: Int, offset: Int): LiveData<List<Metadata>> =
        db.getBookmarkDao().observeForContent(contentId, limit, offset)

    /**
     * id and contentId go straight to getMetadata in the same order.
     */
    suspend fun getVoice(id: Long, contentId: Long): Metadata? = getMetadata(id, contentId)

    fun getVoiceLive(userId: Long, contentId: Long): LiveData<Metadata?> = db.getBookmarkDao().observeUserItem(userId, contentId)

    /**
     * Removes every metadata row of contentId, whoever owns it.
     */
    suspend fun deleteVoices(contentId: Long) = db.getBookmarkDao().deleteForContent(contentId)

    suspend fun saveVoices(voices: List<Metadata>) = db.getBookmarkDao().insertAllMetadata(voices)

    // Voices of a picture book kept for one user (the voice selector's list)
    suspend fun loadRelated(contentId: Long, userId: Long, limit: Int, offset: Int): List<Metadata> =
        db.getBookmarkDao().getForContent(contentId, userId, limit, offset)

    /**
     * Deletes all of the user's metadata rows and stores voices in one transaction. The voices'
     * own userId fields are not set here, unlike in updateVoice.
     */
    suspend fun replaceForClass(userId: Long, voices: List<Metadata>) {
        db.withTransaction {
            db.getBookmarkDao().deleteForUser(userId)
            saveVoices(voices)
        }
    }

    /**
     * Changes the caller's Metadata object before saving, so the caller sees the new userId as
     * well.
     */
    suspend fun updateVoice(userId: Long, voice: Metadata) {
        voice.userId = userId
        saveMetadata(voice)
    }

    suspend fun saveNotations(items: List<Notation>) = db.getBookmarkDao().insertNotations(items)

    /**
     * Callers pass offset before limit, and the DAO receives them as limit then offset.
     */
    suspend fun loadNotations(userId: Long, contentId: Long, type: Int, mine: Boolean, offset: Int, limit: Int): List<Notation> =
        db.getBookmarkDao().getNotations(userId, contentId, type, mine, limit, offset)
}
