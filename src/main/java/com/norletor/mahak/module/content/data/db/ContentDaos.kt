/*
 * Hand-written data access for the content database. ContentTable wraps Room's connection helpers
 * so each subclass writes plain SQL with positional arguments and maps rows by column name. Reads
 * go through query (suspending), queryNow (blocking) or live (LiveData run again when a listed
 * table changes); writes go through execute and executeEach. The companion holds the shared insert
 * statements, the value arrays that fill them in column order, and the row mappers that rebuild
 * model objects and decode JSON columns. Each subclass then covers one use: relations, metadata
 * and notations, seen progress, content by parent, and categories.
 */
package com.norletor.mahak.module.content.data.db

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.content.model.ContentItem
import app.content.model.ContentMapper
import app.content.model2.Category
import app.content.model2.Content
import app.content.model2.ContentProgress
import app.content.model2.ContentSeen
import app.content.model2.ContentStudy
import app.content.model2.Metadata
import app.content.model2.Notation
import app.content.model2.RelContent
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import paging.RoomPagingSource

/** What the history queries hand out: content rows (their parent is the content's elementId). */
typealias History = ContentItem

/** The relation rows of one shelf. */
typealias Relations = List<RelContent>

/** A stored category. */
typealias Settings = Category

/**
 * Reading and writing the tables of [ContentDatabase] (their columns are the ones its _Impl
 * creates). Lists kept in a column are stored as JSON. Every statement takes its values as
 * parameters.
 */
abstract class ContentTable(protected val db: RoomDatabase) {

    /**
     * Runs on a read-only connection without a transaction and suspends the caller. use closes the
     * statement even when binding or mapping throws.
     */
    protected suspend fun <T> query(sql: String, vararg args: Any?, map: (Row) -> T): List<T> =
        performSuspending(db, true, false) { connection ->
            connection.prepare(sql).use { statement -> readAll(statement, args, map) }
        }

    /**
     * Same work as query, but it blocks the calling thread until the rows are read. In this file
     * only countInCategory uses it.
     */
    protected fun <T> queryNow(sql: String, vararg args: Any?, map: (Row) -> T): List<T> =
        performBlocking(db, true, false) { connection ->
            connection.prepare(sql).use { statement -> readAll(statement, args, map) }
        }

    /** A live list that is read again whenever one of [tables] changes. */
    protected fun <T> live(tables: Array<String>, sql: String, vararg args: Any?, map: (Row) -> T): LiveData<List<T>> =
        db.invalidationTracker.createLiveData(tables, false) { connection ->
            connection.prepare(sql).use { statement -> readAll(statement, args, map) }
        }

    /**
     * Uses a writable connection inside a transaction (isReadOnly false, inTransaction true).
     */
    protected suspend fun execute(sql: String, vararg args: Any?) {
        performSuspending(db, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                bind(statement, args)
                // step is called once, because an INSERT, UPDATE or DELETE returns no rows to
                // walk.
                statement.step()
            }
        }
    }

    /** Runs [sql] once for every item of [items], with the values [values] gives for it. */
    protected suspend fun <T> executeEach(sql: String, items: List<T>, values: (T) -> Array<Any?>) {
        // An empty list returns before any connection or transaction is taken.
        if (items.isEmpty()) return
        // The whole batch shares one prepared statement and one transaction. If any item throws,
        // the transaction does not commit.
        performSuspending(db, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                for (item in items) {
                    // reset rewinds the statement after the previous item's step, and
                    // clearBindings drops that item's values, so nothing carries over to the next
                    // item.
                    statement.reset()
                    statement.clearBindings()
                    bind(statement, values(item))
                    statement.step()
                }
            }
        }
    }

    /**
     * All args are bound before the Row is built. The same Row object serves every step, so map
     * must copy values out and must not keep the Row.
     */
    private fun <T> readAll(statement: SQLiteStatement, args: Array<out Any?>, map: (Row) -> T): List<T> {
        bind(statement, args)
        val row = Row(statement)
        val result = ArrayList<T>()
        // step returns false after the last row, so a query that matches nothing gives an empty
        // list.
        while (statement.step()) result.add(map(row))
        return result
    }

    /**
     * SQLite parameters are 1-based, hence i + 1. A Boolean becomes 0 or 1, Int and Long bind as
     * integers, Float and Double as reals, and any other value binds as its toString() text, so a
     * String binds as itself.
     */
    private fun bind(statement: SQLiteStatement, args: Array<out Any?>) {
        args.forEachIndexed { i, value ->
            when (value) {
                // A null argument binds SQL NULL. In the queries below, a column compared with
                // NULL through = matches no row.
                null -> statement.bindNull(i + 1)
                is Boolean -> statement.bindLong(i + 1, if (value) 1 else 0)
                is Int -> statement.bindLong(i + 1, value.toLong())
                is Long -> statement.bindLong(i + 1, value)
                is Float -> statement.bindDouble(i + 1, value.toDouble())
                is Double -> statement.bindDouble(i + 1, value)
                else -> statement.bindText(i + 1, value.toString())
            }
        }
    }

    /** The current row of a statement, read by column name. */
    class Row(private val statement: SQLiteStatement) {
        /**
         * Maps each column name to its 0-based index, read once per statement. If two columns
         * share a name, associate keeps the later index.
         */
        private val columns: Map<String, Int> =
            statement.getColumnNames().withIndex().associate { (i, name) -> name to i }

        /**
         * An unknown column name throws IllegalStateException rather than reading some other
         * column.
         */
        private fun index(name: String) = columns[name] ?: error("no column $name")
        /**
         * Callers can use has to check for an optional column before reading it.
         */
        fun has(name: String) = columns.containsKey(name)
        fun isNull(name: String) = statement.isNull(index(name))
        fun long(name: String) = statement.getLong(index(name))
        /**
         * The value is read as 64-bit and narrowed with toInt, which keeps only the low 32 bits of
         * a value outside Int range.
         */
        fun int(name: String) = statement.getLong(index(name)).toInt()
        /**
         * Reals are read as Double and narrowed to Float.
         */
        fun float(name: String) = statement.getDouble(index(name)).toFloat()
        fun text(name: String): String = statement.getText(index(name))
        /**
         * The OrNull readers check for NULL first, so a NULL column gives null rather than
         * whatever the plain getter returns for it.
         */
        fun longOrNull(name: String) = if (isNull(name)) null else long(name)
        fun intOrNull(name: String) = if (isNull(name)) null else int(name)
        fun floatOrNull(name: String) = if (isNull(name)) null else float(name)
        fun textOrNull(name: String) = if (isNull(name)) null else text(name)
        /**
         * Reads by position. The COUNT(*) queries use it because their single, unnamed column is
         * at index 0.
         */
        fun long(index: Int) = statement.getLong(index)
    }

    companion object {
        /**
         * ignoreUnknownKeys lets stored JSON that carries extra fields still decode.
         * encodeDefaults writes properties that hold their default values as well.
         */
        @PublishedApi
        internal val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

        @PublishedApi
        internal inline fun <reified T> encode(value: T?): String? =
            value?.let { json.encodeToString(serializer<T>(), it) }

        /**
         * Any parse error is swallowed and gives null, so unreadable JSON in a column reads the
         * same as a missing value instead of throwing.
         */
        @PublishedApi
        internal inline fun <reified T> decode(text: String?): T? =
            text?.let { runCatching { json.decodeFromString(serializer<T>(), it) }.getOrNull() }

        /**
         * The 34 columns, in the order contentValues supplies them. Adding or moving a column
         * means changing this list, the placeholders of INSERT_CONTENT and contentValues together.
         */
        const val CONTENT_COLUMNS = "`id`,`title`,`desc`,`elementId`,`playlist`,`text`,`pic`,`type`,`priority`,`authors`," +
            "`attachments`,`tags`,`banners`,`rate`,`intro`,`stream`,`iLiked`,`downloadCount`,`paintCount`,`commentCount`," +
            "`commentingState`,`commentingExpire`,`hasPainting`,`hasVoiceRecording`,`pricing`,`createdAt`,`lang`," +
            "`unfavourable`,`nextId`,`prevId`,`totalCount`,`offset`,`morepics`,`interactiveVideo`"
        /**
         * With OR REPLACE, a row that clashes on a unique key is deleted and the new one written,
         * so storing a content fetched again overwrites the cached copy.
         */
        const val INSERT_CONTENT = "INSERT OR REPLACE INTO `content` ($CONTENT_COLUMNS) VALUES " +
            "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        /**
         * Each position must match CONTENT_COLUMNS. Nested objects and lists go through encode and
         * are stored as JSON text or NULL; scalars are bound as they are.
         */
        fun contentValues(c: Content): Array<Any?> = arrayOf(
            c.id, c.title, c.desc, c.elementId, encode(c.playlist), c.text, c.pic, c.type, c.priority,
            encode(c.authors), encode(c.attachments), encode(c.tags), encode(c.banners), encode(c.rate),
            encode(c.intro), encode(c.stream), c.iLiked, c.downloadCount, c.paintCount, c.commentCount,
            c.commentingState, c.commentingExpire, c.hasPainting, c.hasVoiceRecording, encode(c.pricing),
            c.createdAt, c.lang, c.unfavourable, c.nextId, c.prevId, c.totalCount, c.offset,
            encode(c.morepics), encode(c.interactiveVideo)
        )

        /**
         * The reverse of contentValues: JSON columns are decoded back, giving null when the column
         * is NULL or unreadable.
         */
        fun content(r: Row): Content = Content().apply {
            id = r.long("id")
            title = r.textOrNull("title")
            desc = r.textOrNull("desc")
            elementId = r.longOrNull("elementId")
            // decode infers its type from the property being assigned, so each JSON column is
            // parsed as that property's declared type.
            playlist = decode(r.textOrNull("playlist"))
            text = r.textOrNull("text")
            pic = r.textOrNull("pic")
            type = r.int("type")
            priority = r.int("priority")
            authors = decode(r.textOrNull("authors"))
            attachments = decode(r.textOrNull("attachments"))
            tags = decode(r.textOrNull("tags"))
            banners = decode(r.textOrNull("banners"))
            rate = decode(r.textOrNull("rate"))
            intro = decode(r.textOrNull("intro"))
            stream = decode(r.textOrNull("stream"))
            // These counters are read with intOrNull, so a NULL column stays null rather than 0.
            iLiked = r.intOrNull("iLiked")
            downloadCount = r.intOrNull("downloadCount")
            paintCount = r.intOrNull("paintCount")
            commentCount = r.intOrNull("commentCount")
            commentingState = r.int("commentingState")
            commentingExpire = r.longOrNull("commentingExpire")
            hasPainting = r.intOrNull("hasPainting")
            hasVoiceRecording = r.intOrNull("hasVoiceRecording")
            pricing = decode(r.textOrNull("pricing"))
            // createdAt, lang and the other plain readers have no null check, so these columns are
            // expected to hold values.
            createdAt = r.long("createdAt")
            lang = r.text("lang")
            unfavourable = r.int("unfavourable")
            nextId = r.longOrNull("nextId")
            prevId = r.longOrNull("prevId")
            totalCount = r.int("totalCount")
            offset = r.int("offset")
            morepics = decode(r.textOrNull("morepics"))
            interactiveVideo = decode(r.textOrNull("interactiveVideo"))
        }

        /**
         * Every mapper that yields a ContentItem first builds a Content and then passes it through
         * ContentMapper.fromDto.
         */
        fun contentItem(r: Row): ContentItem = ContentMapper.fromDto(content(r))

        /** A content row with the `progress` of its seen row (0 when never seen). */
        fun contentProgress(r: Row): ContentProgress = ContentProgress().also { p ->
            val item = contentItem(r)
            // Copies each field of the mapped item into the ContentProgress one by one. A field
            // added to ContentItem is not carried over unless it is also added here.
            p.id = item.id; p.title = item.title; p.desc = item.desc; p.elementId = item.elementId
            p.categories = item.categories; p.subtitle = item.subtitle; p.pic = item.pic; p.rank = item.rank
            p.duration = item.duration; p.seasons = item.seasons; p.cast = item.cast; p.trailers = item.trailers
            p.images = item.images; p.rate = item.rate; p.reviews = item.reviews; p.stream = item.stream
            p.year = item.year; p.episodeCount = item.episodeCount; p.runtime = item.runtime; p.score = item.score
            p.views = item.views; p.timestamp = item.timestamp; p.progress = item.progress
            p.quality = item.quality; p.pricing = item.pricing; p.size = item.size; p.label = item.label
            p.position = item.position; p.startTime = item.startTime; p.endTime = item.endTime
            p.type = item.type; p.count = item.count; p.items = item.items; p.interactiveVideo = item.interactiveVideo
            // progress comes from the LEFT JOIN with seen and is NULL for a content never seen,
            // which gives 0f. Use this mapper only with queries that select a progress column:
            // isNull looks the column up and throws when it is absent.
            p.setProgress(r.floatOrNull("progress") ?: 0f)
        }

        /**
         * relContent links a content to an owner id (a user, a shelf, a content) under a text
         * type. OR REPLACE overwrites a relation that clashes on a unique key.
         */
        const val INSERT_REL = "INSERT OR REPLACE INTO `relContent` (`id`,`contentId`,`userId`,`type`,`createdAt`) VALUES (?,?,?,?,?)"
        fun relValues(r: RelContent): Array<Any?> = arrayOf(r.id, r.contentId, r.userId, r.type, r.createdAt)
        /**
         * rel reads type as text, which matches the String type the ContentCategoryDao and
         * ContentProgressDao queries bind.
         */
        fun rel(r: Row) = RelContent(r.long("id"), r.long("contentId"), r.long("userId"), r.text("type"), r.long("createdAt"))

        const val INSERT_SEEN = "INSERT OR REPLACE INTO `seen` (`id`,`type`,`time`,`page`,`progress`) VALUES (?,?,?,?,?)"
        fun seenValues(s: ContentSeen): Array<Any?> = arrayOf(s.id, s.type, s.time, s.page, s.progress)
        /**
         * Reads a seen row in the order id, type, time, page, progress, the same order seenValues
         * writes it.
         */
        fun seen(r: Row) = ContentSeen(r.long("id"), r.int("type"), r.long("time"), r.int("page"), r.float("progress"))

        const val INSERT_METADATA = "INSERT OR REPLACE INTO `metadata` (`clientId`,`contentId`,`userId`,`owner`," +
            "`contentTitle`,`contentPic`,`title`,`desc`,`type`,`priority`,`user`,`state`,`attachments`,`createdAt`," +
            "`serverId`,`rate`,`rateCount`,`myRate`,`likeCount`,`iLiked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        /**
         * A clientId of 0 is bound as NULL instead of 0. studyValues below does the same with an
         * id of 0.
         */
        fun metadataValues(m: Metadata): Array<Any?> = arrayOf(
            m.clientId.takeIf { it != 0L }, m.contentId, m.userId, m.owner, m.contentTitle, m.contentPic, m.title,
            m.desc, m.type, m.priority, encode(m.user), m.state, encode(m.attachments), m.createdAt, m.serverId,
            m.rate, m.rateCount, m.myRate, m.likeCount, m.iLiked
        )
        /**
         * When the user JSON cannot be read, user falls back to Metadata.User(0).
         */
        fun metadata(r: Row) = Metadata(
            clientId = r.long("clientId"), contentId = r.long("contentId"), userId = r.longOrNull("userId"),
            owner = r.int("owner"), contentTitle = r.textOrNull("contentTitle"), contentPic = r.textOrNull("contentPic"),
            title = r.textOrNull("title"), desc = r.textOrNull("desc"), type = r.int("type"),
            priority = r.int("priority"), user = decode<Metadata.User>(r.text("user")) ?: Metadata.User(0),
            state = r.int("state"), attachments = decode(r.textOrNull("attachments")), createdAt = r.long("createdAt")
        ).apply {
            // serverId and the rate and like counters are assigned after construction, in apply.
            serverId = r.long("serverId")
            rate = r.floatOrNull("rate")
            rateCount = r.int("rateCount")
            myRate = r.intOrNull("myRate")
            likeCount = r.int("likeCount")
            iLiked = r.intOrNull("iLiked")
        }

        const val INSERT_NOTATION = "INSERT OR REPLACE INTO `notation` (`id`,`type`,`userId`,`user`,`contentId`," +
            "`contentTitle`,`contentAuthor`,`contentPic`,`quote`,`text`,`commentCount`,`likeCount`,`iLiked`,`createdAt`)" +
            " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        fun notationValues(n: Notation): Array<Any?> = arrayOf(
            n.id, n.type, n.userId, encode(n.user), n.contentId, n.contentTitle, n.contentAuthor, n.contentPic,
            n.quote, n.text, n.commentCount, n.likeCount, n.iLiked, n.createdAt
        )
        /**
         * When the user JSON cannot be read, user falls back to a Notation.User built from the
         * row's own userId.
         */
        fun notation(r: Row) = Notation(
            id = r.long("id"), type = r.int("type"), userId = r.long("userId"),
            user = decode<Notation.User>(r.text("user")) ?: Notation.User(r.long("userId")),
            contentId = r.long("contentId"), contentTitle = r.textOrNull("contentTitle"),
            contentAuthor = r.textOrNull("contentAuthor"), contentPic = r.textOrNull("contentPic"),
            quote = r.textOrNull("quote"), text = r.textOrNull("text"), commentCount = r.int("commentCount"),
            likeCount = r.intOrNull("likeCount"), iLiked = r.intOrNull("iLiked"), createdAt = r.long("createdAt")
        )

        const val INSERT_STUDY = "INSERT OR REPLACE INTO `study` (`id`,`contentId`,`userId`,`pageCount`,`audioTime`," +
            "`videoTime`,`state`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)"
        fun studyValues(s: ContentStudy): Array<Any?> = arrayOf(
            s.id.takeIf { it != 0L }, s.contentId, s.userId, s.pageCount, s.audioTime, s.videoTime, s.state, s.createdAt
        )
        /**
         * Reads a study row by name, in the order studyValues writes it.
         */
        fun study(r: Row) = ContentStudy(
            r.long("id"), r.long("contentId"), r.long("userId"), r.int("pageCount"), r.long("audioTime"),
            r.long("videoTime"), r.int("state"), r.long("createdAt")
        )

        /**
         * Builds a Category from id, title, description, pic, priority and lang, in that order.
         */
        fun category(r: Row) = Category(
            r.long("id"), r.text("title"), r.textOrNull("description"), r.textOrNull("pic"), r.int("priority"), r.text("lang")
        )

        /** Content of a relation: r.id is the owner of the relation (a user, a shelf, a content). */
        const val REL_CONTENT = "SELECT c.* FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId"
        /**
         * Like REL_CONTENT, and also adds each content's seen progress. The LEFT JOIN keeps
         * contents that have no seen row, with progress NULL.
         */
        const val REL_PROGRESS = "SELECT c.*, s.progress AS progress FROM content AS c INNER JOIN relContent AS r" +
            " ON c.id = r.contentId LEFT JOIN seen AS s ON c.id = s.id"
        /**
         * Tables passed to live: a change to any of them runs the query again. PROGRESS_TABLES
         * adds seen, so a change in progress refreshes a list too.
         */
        val CONTENT_TABLES = arrayOf("content", "relContent")
        val PROGRESS_TABLES = arrayOf("content", "relContent", "seen")
    }
}

/** Contents as members of sets: categories, shelves, downloads, bookmarks, related contents. */
class ContentCategoryDao(db: RoomDatabase) : ContentTable(db) {
    /**
     * A page of the contents related to owner id under type, newest relation first. limit and
     * offset are bound as the last two parameters.
     */
    suspend fun getPageByType(id: Long, type: String, limit: Int, offset: Int): List<ContentItem> =
        query("$REL_CONTENT WHERE r.id = ? AND r.type = ? ORDER BY r.createdAt DESC LIMIT ? OFFSET ?", id, type, limit, offset, map = ::contentItem)

    /**
     * COUNT(*) always yields exactly one row, so first() cannot fail here.
     */
    suspend fun countByType(id: Long, type: String): Int =
        query("SELECT COUNT(*) FROM relContent WHERE id = ? AND type = ?", id, type) { it.long(0).toInt() }.first()

    /**
     * Runs again when content, relContent or seen changes, so saving progress also refreshes this
     * list.
     */
    fun observeCategoryProgress(parentId: Long, catId: Long, type: String): LiveData<List<ContentProgress>> =
        live(PROGRESS_TABLES, "$REL_PROGRESS WHERE r.userId = ? AND r.id = ? AND r.type = ? ORDER BY r.createdAt DESC", parentId, catId, type, map = ::contentProgress)

    /**
     * Ordered by the content's priority rather than by relation time, and limited to one language.
     */
    fun observeShelfProgress(parentId: Long, catId: Long, type: String, lang: String): LiveData<List<ContentProgress>> =
        live(PROGRESS_TABLES, "$REL_PROGRESS WHERE r.userId = ? AND r.id = ? AND r.type = ? AND c.lang = ? ORDER BY c.priority DESC", parentId, catId, type, lang, map = ::contentProgress)

    /**
     * Each ContentItem is turned back into a Content with toDto(null) and written with INSERT OR
     * REPLACE, with the whole list in one transaction.
     */
    suspend fun insertAll(items: List<ContentItem>) = executeEach(INSERT_CONTENT, items) { contentValues(it.toDto(null)) }

    /**
     * A single item takes the same batch path as a list of one.
     */
    suspend fun insert(item: ContentItem) = insertAll(listOf(item))

    suspend fun getShelfPage(parentId: Long, shelfId: Long, type: String, lang: String, limit: Int, offset: Int): List<ContentItem> =
        query("$REL_CONTENT WHERE r.userId = ? AND r.id = ? AND r.type = ? AND c.lang = ? ORDER BY c.priority DESC LIMIT ? OFFSET ?",
            parentId, shelfId, type, lang, limit, offset, map = ::contentItem)

    suspend fun getUserPage(userId: Long, parentId: Long, type: String, limit: Int, offset: Int): List<ContentItem> =
        query("$REL_CONTENT WHERE r.userId = ? AND r.id = ? AND r.type = ? ORDER BY r.createdAt DESC LIMIT ? OFFSET ?",
            userId, parentId, type, limit, offset, map = ::contentItem)

    /**
     * Matches relation rows whose type is either type or contentType. Example: a shelf with rows
     * of both kinds returns all of them.
     */
    suspend fun getShelfRelation(shelfId: Long, userId: Long, type: String, contentType: String): Relations =
        query("SELECT * FROM relContent WHERE id = ? AND userId = ? AND (type = ? OR type = ?)", shelfId, userId, type, contentType, map = ::rel)

    /**
     * Gives null when no content has the id.
     */
    suspend fun getById(id: Long): ContentItem? = query("SELECT * FROM content WHERE id = ?", id, map = ::contentItem).firstOrNull()

    suspend fun deleteById(id: Long) = execute("DELETE FROM content WHERE id = ?", id)

    /**
     * Reads a single content by hand so that a missing row can give null. It is read again on any
     * change to the content table.
     */
    fun observeById(id: Long): LiveData<ContentItem?> =
        db.invalidationTracker.createLiveData(arrayOf("content"), false) { connection ->
            connection.prepare("SELECT * FROM content WHERE id = ?").use { st ->
                st.bindLong(1, id)
                if (st.step()) contentItem(Row(st)) else null
            }
        }

    fun observeProgress(parentId: Long, type: String, limit: Int, offset: Int): LiveData<List<ContentProgress>> =
        live(PROGRESS_TABLES, "$REL_PROGRESS WHERE r.userId = ? AND r.type = ? ORDER BY r.createdAt DESC LIMIT ? OFFSET ?", parentId, type, limit, offset, map = ::contentProgress)

    fun observeByType(parentId: Long, type: String, limit: Int, offset: Int): LiveData<List<ContentItem>> =
        live(CONTENT_TABLES, "$REL_CONTENT WHERE r.userId = ? AND r.type = ? ORDER BY r.createdAt DESC LIMIT ? OFFSET ?", parentId, type, limit, offset, map = ::contentItem)

    fun observeBookmarkProgress(parentId: Long, type: String, limit: Int, offset: Int): LiveData<List<ContentProgress>> =
        observeProgress(parentId, type, limit, offset)

    /**
     * Emits true when the user has at least one relation of that type, and false when there is
     * none or no row is read.
     */
    fun observeDownloadState(parentId: Long, type: String): LiveData<Boolean> =
        db.invalidationTracker.createLiveData(arrayOf("relContent"), false) { connection ->
            connection.prepare("SELECT COUNT(*) FROM relContent WHERE userId = ? AND type = ?").use { st ->
                st.bindLong(1, parentId)
                st.bindText(2, type)
                st.step() && st.getLong(0) > 0
            }
        }

    /**
     * The only blocking read in this class, through queryNow, so the caller's thread waits for it.
     */
    fun countInCategory(parentId: Long, subId: Long, type: String): Int =
        queryNow("SELECT COUNT(*) FROM relContent WHERE userId = ? AND id = ? AND type = ?", parentId, subId, type) { it.long(0).toInt() }.first()

    /**
     * Filters on relation type alone, across every owner id and user.
     */
    suspend fun getPageByKey(key: String, limit: Int, offset: Int): List<ContentItem> =
        query("$REL_CONTENT WHERE r.type = ? ORDER BY r.createdAt DESC LIMIT ? OFFSET ?", key, limit, offset, map = ::contentItem)

    /**
     * Returns the raw Content, not a ContentItem, for the first matching relation.
     */
    suspend fun findByType(contentId: Long, type: String): Content? =
        query("$REL_CONTENT WHERE c.id = ? AND r.type = ? LIMIT 1", contentId, type, map = ::content).firstOrNull()

    fun observeRelated(id: Long, contentId: Long, type: String): LiveData<List<ContentItem>> =
        live(CONTENT_TABLES, "$REL_CONTENT WHERE r.userId = ? AND r.id = ? AND r.type = ? ORDER BY c.priority DESC", id, contentId, type, map = ::contentItem)

    suspend fun getUserTypePage(userId: Long, type: String, limit: Int, offset: Int): List<ContentItem> =
        query("$REL_CONTENT WHERE r.userId = ? AND r.type = ? ORDER BY r.createdAt DESC LIMIT ? OFFSET ?", userId, type, limit, offset, map = ::contentItem)

    suspend fun getUserCategoryPage(userId: Long, id: Long, type: String, lang: String, limit: Int, offset: Int): List<ContentItem> =
        query("$REL_CONTENT WHERE r.userId = ? AND r.id = ? AND r.type = ? AND c.lang = ? ORDER BY c.priority DESC LIMIT ? OFFSET ?",
            userId, id, type, lang, limit, offset, map = ::contentItem)

    fun observeAll(): LiveData<List<ContentItem>> = live(arrayOf("content"), "SELECT * FROM content ORDER BY createdAt DESC", map = ::contentItem)

    suspend fun getPage(limit: Int, offset: Int): List<ContentItem> =
        query("SELECT * FROM content ORDER BY createdAt DESC LIMIT ? OFFSET ?", limit, offset, map = ::contentItem)

    /**
     * Full-text search: content_fts is joined to content on rowid = id, and keyword goes to MATCH
     * as given, so FTS query syntax in it takes effect. There is no ORDER BY, so the result order
     * is whatever SQLite produces.
     */
    suspend fun search(keyword: String, limit: Int, offset: Int): List<ContentItem> =
        query("SELECT c.* FROM content AS c JOIN content_fts AS r ON c.id = r.rowid WHERE r.content_fts MATCH ? LIMIT ? OFFSET ?",
            keyword, limit, offset, map = ::contentItem)

    /**
     * Emits 0 when step reads no row.
     */
    fun observeCountByType(userId: Long, type: String): LiveData<Int> =
        db.invalidationTracker.createLiveData(arrayOf("relContent"), false) { connection ->
            connection.prepare("SELECT COUNT(*) FROM relContent WHERE userId = ? AND type = ?").use { st ->
                st.bindLong(1, userId)
                st.bindText(2, type)
                if (st.step()) st.getLong(0).toInt() else 0
            }
        }

    fun observeCountByContent(userId: Long, contentId: Long, type: String): LiveData<Int> =
        db.invalidationTracker.createLiveData(arrayOf("relContent"), false) { connection ->
            connection.prepare("SELECT COUNT(*) FROM relContent WHERE userId = ? AND contentId = ? AND type = ?").use { st ->
                st.bindLong(1, userId)
                st.bindLong(2, contentId)
                st.bindText(3, type)
                if (st.step()) st.getLong(0).toInt() else 0
            }
        }

    /**
     * Counts the owner's related contents in one language. It watches content too, because lang is
     * kept there.
     */
    fun observeCountByLang(userId: Long, id: Long, lang: String): LiveData<Int?> =
        db.invalidationTracker.createLiveData(CONTENT_TABLES, false) { connection ->
            connection.prepare("SELECT COUNT(*) FROM content AS c INNER JOIN relContent AS r ON c.id = r.contentId WHERE r.userId = ? AND r.id = ? AND c.lang = ?").use { st ->
                st.bindLong(1, userId)
                st.bindLong(2, id)
                st.bindText(3, lang)
                if (st.step()) st.getLong(0).toInt() else 0
            }
        }

    /** One column of one content, read again when the content changes. */
    fun observeColumn(id: Long, column: String): LiveData<Int?> =
        db.invalidationTracker.createLiveData(arrayOf("content"), false) { connection ->
            connection.prepare("SELECT `$column` FROM content WHERE id = ?").use { st ->
                st.bindLong(1, id)
                // Gives null both when the content is missing and when its column is NULL; any
                // other value is narrowed to Int.
                if (st.step() && !st.isNull(0)) st.getLong(0).toInt() else null
            }
        }

    /**
     * Pages over the user's relations of one type, starting at position 0. loadItems and
     * countItems use the same filter, so the total matches the rows that are paged.
     */
    fun userPagingSource(userId: Long, type: String): PagingSource<Int, Content> =
        object : RoomPagingSource<Content>(db, 0, "content", "relContent") {
            override suspend fun loadItems(limit: Int, offset: Int): List<Content> =
                query("$REL_CONTENT WHERE r.userId = ? AND r.type = ? ORDER BY r.createdAt DESC LIMIT ? OFFSET ?", userId, type, limit, offset, map = ::content)

            override suspend fun countItems(): Int =
                query("SELECT COUNT(*) FROM relContent WHERE userId = ? AND type = ?", userId, type) { it.long(0).toInt() }.first()
        }
}

/** The works users made on contents (voices, paintings), and the marks on contents. */
class ContentBookmarkDao(db: RoomDatabase) : ContentTable(db) {
    /**
     * Looks up by serverId (the id argument), not by clientId.
     */
    suspend fun getMetadata(id: Long, contentId: Long): Metadata? =
        query("SELECT * FROM metadata WHERE serverId = ? AND contentId = ?", id, contentId, map = ::metadata).firstOrNull()

    suspend fun deleteByMeta(metaId: Long) = execute("DELETE FROM metadata WHERE serverId = ?", metaId)

    /**
     * Deletes only the rows that match serverId, type and contentId together.
     */
    suspend fun deleteRelation(metaId: Long, type: Int, contentId: Long) =
        execute("DELETE FROM metadata WHERE serverId = ? AND type = ? AND contentId = ?", metaId, type, contentId)

    /**
     * Goes through executeEach, so even a single row is written in its own transaction.
     */
    suspend fun insertMetadata(item: Metadata) = executeEach(INSERT_METADATA, listOf(item), ::metadataValues)

    /** Paintings (type 1) kept from the feed: the user's own ([owner] 1) or everyone's (0), newest first. */
    suspend fun getPaintings(owner: Int, limit: Int, offset: Int): List<Metadata> =
        query("SELECT * FROM metadata WHERE type = 1 AND owner = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?", owner, limit, offset, map = ::metadata)

    suspend fun insertAll(items: List<ContentItem>) = executeEach(INSERT_CONTENT, items) { contentValues(it.toDto(null)) }

    /**
     * Deletes from relContent, not from metadata: every relation whose owner id equals metaId.
     */
    suspend fun deleteAllForMeta(metaId: Long) = execute("DELETE FROM relContent WHERE id = ?", metaId)

    suspend fun getPageByType(type: Int, limit: Int, offset: Int): List<RelContent> =
        query("SELECT * FROM relContent WHERE type = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?", type, limit, offset, map = ::rel)

    /**
     * GROUP BY c.id lists each content once, however many works the user made on it, and orders
     * contents by their newest work. Example: works on content 5 at times 10 and 30, and on
     * content 8 at time 20, list 5 before 8.
     */
    suspend fun getUserPage(userId: Long, type: Int, limit: Int, offset: Int): List<ContentItem>? =
        query("SELECT c.* FROM content AS c INNER JOIN metadata AS m ON c.id = m.contentId WHERE m.userId = ? AND m.type = ?" +
            " GROUP BY c.id ORDER BY MAX(m.createdAt) DESC LIMIT ? OFFSET ?", userId, type, limit, offset, map = ::contentItem)

    /**
     * Counts all of the user's metadata rows, of every type.
     */
    suspend fun count(userId: Long): Int =
        query("SELECT COUNT(*) FROM metadata WHERE userId = ?", userId) { it.long(0).toInt() }.first()

    /**
     * Emits true when the user has any row of that type on the content.
     */
    fun observeState(userId: Long, type: Int, contentId: Long): LiveData<Boolean?> =
        db.invalidationTracker.createLiveData(arrayOf("metadata"), false) { connection ->
            connection.prepare("SELECT COUNT(*) FROM metadata WHERE userId = ? AND type = ? AND contentId = ?").use { st ->
                st.bindLong(1, userId)
                st.bindLong(2, type.toLong())
                st.bindLong(3, contentId)
                // Count above zero gives true; when step reads no row the result is false.
                st.step() && st.getLong(0) > 0
            }
        }

    /**
     * One Boolean for each matching row: true when iLiked is above 0, false when it is 0 or NULL.
     */
    suspend fun getRange(userId: Long, contentId: Long, type: Int, limit: Int, offset: Int): List<Boolean>? =
        query("SELECT iLiked FROM metadata WHERE userId = ? AND contentId = ? AND type = ? LIMIT ? OFFSET ?",
            userId, contentId, type, limit, offset) { (it.intOrNull("iLiked") ?: 0) > 0 }

    fun observeForContent(contentId: Long, limit: Int, offset: Int): LiveData<List<Metadata>> =
        live(arrayOf("metadata"), "SELECT * FROM metadata WHERE contentId = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?",
            contentId, limit, offset, map = ::metadata)

    /**
     * The user's newest metadata row on the content, or null when there is none; read again on any
     * change to metadata.
     */
    fun observeUserItem(userId: Long, contentId: Long): LiveData<Metadata?> =
        db.invalidationTracker.createLiveData(arrayOf("metadata"), false) { connection ->
            connection.prepare("SELECT * FROM metadata WHERE userId = ? AND contentId = ? ORDER BY createdAt DESC LIMIT 1").use { st ->
                st.bindLong(1, userId)
                st.bindLong(2, contentId)
                if (st.step()) metadata(Row(st)) else null
            }
        }

    suspend fun deleteForContent(contentId: Long) = execute("DELETE FROM metadata WHERE contentId = ?", contentId)

    suspend fun getForContent(contentId: Long, userId: Long, limit: Int, offset: Int): List<Metadata> =
        query("SELECT * FROM metadata WHERE contentId = ? AND userId = ? ORDER BY createdAt DESC LIMIT ? OFFSET ?",
            contentId, userId, limit, offset, map = ::metadata)

    /**
     * Removes every metadata row of the user, of any type and content.
     */
    suspend fun deleteForUser(userId: Long) = execute("DELETE FROM metadata WHERE userId = ?", userId)

    suspend fun insertAllMetadata(items: List<Metadata>) = executeEach(INSERT_METADATA, items, ::metadataValues)

    suspend fun insertNotations(items: List<Notation>) = executeEach(INSERT_NOTATION, items, ::notationValues)

    // Notations of [contentId] of [type] (0: any, as the server reads them); only the user's own where [mine].
    suspend fun getNotations(userId: Long, contentId: Long, type: Int, mine: Boolean, limit: Int, offset: Int): List<Notation> =
        query("SELECT * FROM notation WHERE (? = 0 OR contentId = ?) AND (? = 0 OR type = ?) AND (? = 0 OR userId = ?) ORDER BY createdAt DESC LIMIT ? OFFSET ?",
            contentId, contentId, type, type, if (mine) 1 else 0, userId, limit, offset, map = ::notation)

    /**
     * Watches both content and metadata, so the page refreshes when either one changes.
     */
    fun observePage(userId: Long, type: Int, limit: Int, offset: Int): LiveData<List<ContentItem>> =
        live(arrayOf("content", "metadata"), "SELECT c.* FROM content AS c INNER JOIN metadata AS m ON c.id = m.contentId" +
            " WHERE m.userId = ? AND m.type = ? GROUP BY c.id ORDER BY MAX(m.createdAt) DESC LIMIT ? OFFSET ?",
            userId, type, limit, offset, map = ::contentItem)
}

/** The relation rows themselves. */
class ContentProgressDao(db: RoomDatabase) : ContentTable(db) {
    /**
     * The same join as the category progress lists, filtered here by user and type only.
     */
    fun observeByType(id: Long, type: String): LiveData<List<ContentProgress>> =
        live(PROGRESS_TABLES, "$REL_PROGRESS WHERE r.userId = ? AND r.type = ? ORDER BY r.createdAt DESC", id, type, map = ::contentProgress)

    /**
     * Moves a relation's createdAt, which reorders it in every list sorted by r.createdAt DESC.
     */
    suspend fun updateTime(id: Long, contentId: Long, time: Long, type: String) =
        execute("UPDATE relContent SET createdAt = ? WHERE id = ? AND contentId = ? AND type = ?", time, id, contentId, type)

    suspend fun insert(item: RelContent) = insertAll(listOf(item))

    suspend fun insertAll(items: List<RelContent>) = executeEach(INSERT_REL, items, ::relValues)

    /**
     * Deletes the user's relation to the content under every owner id. delete below narrows this
     * to one owner.
     */
    suspend fun deleteEntry(userId: Long, contentId: Long, type: String) =
        execute("DELETE FROM relContent WHERE userId = ? AND contentId = ? AND type = ?", userId, contentId, type)

    /**
     * Matches on owner id and type only, whatever the userId.
     */
    suspend fun deleteByType(id: Long, type: String) = execute("DELETE FROM relContent WHERE id = ? AND type = ?", id, type)

    suspend fun delete(userId: Long, id: Long, contentId: Long, type: String) =
        execute("DELETE FROM relContent WHERE userId = ? AND id = ? AND contentId = ? AND type = ?", userId, id, contentId, type)

    /**
     * Clears all of one owner's relations of a type for the user.
     */
    suspend fun deleteByParentAndType(userId: Long, id: Long, type: String) =
        execute("DELETE FROM relContent WHERE userId = ? AND id = ? AND type = ?", userId, id, type)
}

/** All cached contents. */
class ContentItemDao(db: RoomDatabase) : ContentTable(db) {
    /**
     * All cached contents with their seen progress (0 when never seen), newest first.
     */
    suspend fun getPage(limit: Int, offset: Int): List<ContentProgress> =
        query("SELECT c.*, s.progress AS progress FROM content AS c LEFT JOIN seen AS s ON c.id = s.id" +
            " ORDER BY c.createdAt DESC LIMIT ? OFFSET ?", limit, offset, map = ::contentProgress)

    /**
     * Ordered by priority, highest first, unlike getPage above.
     */
    fun observeAll(): LiveData<List<ContentItem>> = live(arrayOf("content"), "SELECT * FROM content ORDER BY priority DESC", map = ::contentItem)

    suspend fun insertAll(items: List<ContentItem>) = executeEach(INSERT_CONTENT, items) { contentValues(it.toDto(null)) }
}

/** Contents saved for reading offline. */
class ContentDownloadDao(db: RoomDatabase) : ContentTable(db) {
    /**
     * Writes content rows only; no relContent row is added here.
     */
    suspend fun insertAll(items: List<ContentItem>) = executeEach(INSERT_CONTENT, items) { contentValues(it.toDto(null)) }
}

/** Contents by their parent (the content's elementId), newest first or by type. */
class ContentHistoryDao(db: RoomDatabase) : ContentTable(db) {
    /**
     * Sorts ascending unless a query appends DESC: the four getForParent queries read oldest
     * first, and every other query here reads newest first.
     */
    private val order = "ORDER BY createdAt"

    suspend fun getForParent(parentId: Long, limit: Int, offset: Int): List<History> =
        query("SELECT * FROM content WHERE elementId = ? $order LIMIT ? OFFSET ?", parentId, limit, offset, map = ::contentItem)

    suspend fun getForParentBySorting(parentId: Long, type: Int, limit: Int, offset: Int): List<History> =
        query("SELECT * FROM content WHERE elementId = ? AND type = ? $order LIMIT ? OFFSET ?", parentId, type, limit, offset, map = ::contentItem)

    /**
     * id >= ? starts from a given content and goes on within the parent. Example: a parent with
     * ids 3, 5 and 9, asked for id 5, gives 5 and then 9.
     */
    suspend fun getForParentById(parentId: Long, id: Long, limit: Int, offset: Int): List<History> =
        query("SELECT * FROM content WHERE elementId = ? AND id >= ? $order LIMIT ? OFFSET ?", parentId, id, limit, offset, map = ::contentItem)

    suspend fun getForParentByIdAndSorting(parentId: Long, id: Long, type: Int, limit: Int, offset: Int): List<History> =
        query("SELECT * FROM content WHERE elementId = ? AND id >= ? AND type = ? $order LIMIT ? OFFSET ?", parentId, id, type, limit, offset, map = ::contentItem)

    /**
     * Across every parent, newest first.
     */
    suspend fun getAll(limit: Int, offset: Int): List<History> =
        query("SELECT * FROM content $order DESC LIMIT ? OFFSET ?", limit, offset, map = ::contentItem)

    suspend fun getBySorting(type: Int, limit: Int, offset: Int): List<History> =
        query("SELECT * FROM content WHERE type = ? $order DESC LIMIT ? OFFSET ?", type, limit, offset, map = ::contentItem)

    /**
     * Across every parent: contents whose id is at most id, newest first. This is the opposite
     * bound to getForParentById.
     */
    suspend fun getById(id: Long, limit: Int, offset: Int): List<History> =
        query("SELECT * FROM content WHERE id <= ? $order DESC LIMIT ? OFFSET ?", id, limit, offset, map = ::contentItem)

    suspend fun getByIdAndSorting(id: Long, type: Int, limit: Int, offset: Int): List<History> =
        query("SELECT * FROM content WHERE id <= ? AND type = ? $order DESC LIMIT ? OFFSET ?", id, type, limit, offset, map = ::contentItem)

    suspend fun insertAll(items: List<ContentItem>) = executeEach(INSERT_CONTENT, items) { contentValues(it.toDto(null)) }

    fun observePage(parentId: Long, limit: Int, offset: Int): LiveData<List<History>> =
        live(arrayOf("content"), "SELECT * FROM content WHERE elementId = ? $order DESC LIMIT ? OFFSET ?", parentId, limit, offset, map = ::contentItem)

    /**
     * The outer offset is where paging starts. Inside the object, loadItems has its own limit and
     * offset from the pager, which shadow the outer offset.
     */
    fun pagingSource(parentId: Long, pageSize: Int, offset: Int): PagingSource<Int, History> =
        object : RoomPagingSource<History>(db, offset, "content") {
            override suspend fun loadItems(limit: Int, offset: Int): List<History> =
                query("SELECT * FROM content WHERE elementId = ? $order DESC LIMIT ? OFFSET ?", parentId, limit, offset, map = ::contentItem)

            // Counts with the same filter loadItems uses, so the total matches the rows that are
            // paged.
            override suspend fun countItems(): Int =
                query("SELECT COUNT(*) FROM content WHERE elementId = ?", parentId) { it.long(0).toInt() }.first()
        }
}

/** How far each content was read or played (the seen table). */
class ContentNoteDao(db: RoomDatabase) : ContentTable(db) {
    /**
     * Looks up progress by both type and id, and gives null when there is no row.
     */
    suspend fun get(type: Int, id: Long): ContentSeen? =
        query("SELECT * FROM seen WHERE type = ? AND id = ?", type, id, map = ::seen).firstOrNull()

    /**
     * INSERT OR REPLACE, so saving progress again replaces the earlier seen row that clashes with
     * it.
     */
    suspend fun insert(seen: ContentSeen) = executeEach(INSERT_SEEN, listOf(seen), ::seenValues)
}

/** The stored categories. */
class ContentSettingsDao(db: RoomDatabase) : ContentTable(db) {
    /**
     * Takes an Int id while delete takes a Long; both bind as integers.
     */
    suspend fun get(id: Int): Settings? = query("SELECT * FROM category WHERE id = ?", id, map = ::category).firstOrNull()

    suspend fun delete(id: Long) = execute("DELETE FROM category WHERE id = ?", id)
}
