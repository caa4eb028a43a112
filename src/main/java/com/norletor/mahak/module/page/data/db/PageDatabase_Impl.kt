/*
 * Implements a Room database whose schema is seven tables: Slide, Page, PageElement, PageItem,
 * PageConfig, PageSeen and GameMapVisitedItem. Room obtains the open delegate from
 * createOpenDelegate(). On a new file it runs createAllTables(). Before accepting an existing file
 * it calls onValidateSchema(), which compares hand-written column maps against the live schema one
 * table at a time. Every open goes through onOpen(), which hands the connection to the
 * invalidation tracker built from the same seven table names. The four DAO getters return fields
 * that are built on first access by companion factories, each of which receives this database
 * instance.
 */
package com.norletor.mahak.module.page.data.db

import androidx.room.InvalidationTracker

import app.data.slide.ContentDao
import app.data.slide.PageConfigRepository
import app.data.slide.PageDaoImpl
import app.data.slide.SlideDao
import app.data.slide.SlideDaoImpl
import app.data.slide.SlideSyncDao
import game.map.visited.RoomVisitedItemRepository
import game.map.visited.VisitedItemRepository

import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration

import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import kotlin.reflect.KClass

/**
 * Database over seven tables. createAllTables() creates them, dropAllTables() drops them, onValidateSchema() checks their columns, and the
 * four getters return lazily built single DAO instances.
 */
class PageDatabase_Impl : PageDatabase() {

    /**
     * Built on the first call to searchDao() and reused on every later call. Kotlin's default lazy
     * is synchronized, so concurrent first calls still produce a single SlideDaoImpl. It is
     * exposed through searchDao() as a SlideDao.
     */
    private val searchDao: SlideDaoImpl by lazy { createSearchDao(this) }

    /**
     * Created once on first access through createContentDao(). The PageDaoImpl it holds is
     * returned by contentDao() typed as ContentDao.
     */
    private val contentDao: PageDaoImpl by lazy { createContentDao(this) }

    /**
     * Holds a PageConfigRepository, built lazily and returned by pageDao() typed as SlideSyncDao.
     * The declared types here and in the getter must stay assignable, or the getter stops
     * compiling.
     */
    private val pageDao: PageConfigRepository by lazy { createPageDao(this) }

    /**
     * Lazily holds a RoomVisitedItemRepository, which pageIndexDao() returns as a
     * VisitedItemRepository. Like the other three fields, it captures this database when first
     * read, not when the database is constructed.
     */
    private val pageIndexDao: RoomVisitedItemRepository by lazy { createPageIndexDao(this) }

    /**
     * These names must match the seven tables created in createAllTables(). A table left out of this list is not
     * tracked for invalidation. room_master_table is not listed.
     */
    override fun createInvalidationTracker() = InvalidationTracker(
        this,
        mutableMapOf<String, String>(),
        mutableMapOf<String, Set<String>>(),
        "Slide",
        "Page",
        "PageElement",
        "PageItem",
        "PageConfig",
        "PageSeen",
        "GameMapVisitedItem",
    )

    /**
     * The 1 is the schema version, and the two strings are the identity hash and the legacy
     * identity hash. On open, Room compares the hash stored in room_master_table with these, and a
     * mismatch stops the open. A version change with no migration leads Room to its own fallback
     * handling, not to this class.
     */
    override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(1, "2f08255923d38c874da3236451df8644", "9f876e2fefe38b6081c4c4483d762141") {
            // Room calls this to build the schema in a database that has none. It also runs again
            // after dropAllTables() during a destructive rebuild. Every statement uses IF NOT
            // EXISTS or INSERT OR REPLACE, so a repeated run adds nothing and does not fail.
            override fun createAllTables(connection: SQLiteConnection) {
                // Slide is keyed by id alone. Inserting a second row with the same id conflicts
                // whatever its userId or lang, and elementId and lang may be NULL here.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Slide` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `desc2` TEXT, `pic` TEXT, `elementId` INTEGER, `video` TEXT, `action` TEXT, `lang` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                )
                // Page has a four-column key. For example, id 5 with type 1, userId 7 and lang
                // "en" and the same id with lang "de" are two separate rows. lang is NOT NULL
                // because it is part of the key.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Page` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `pageConfig` TEXT, `header` TEXT, `footer` TEXT, `fab` TEXT, `story` TEXT, PRIMARY KEY(`id`, `type`, `userId`, `lang`))",
                )
                // PageElement's key is (id, pageId, pageType, lang). elementId is NOT NULL but not
                // part of the key, so two rows may share an elementId while differing in id or
                // page.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PageElement` (`id` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `icon` TEXT, `action` TEXT, `priority` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `configId` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `eAllPic` TEXT, `publishState` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `lang` TEXT NOT NULL, `showType` INTEGER NOT NULL, `eBgPic` TEXT, `eBgColor` TEXT, `itemCount` INTEGER NOT NULL, PRIMARY KEY(`id`, `pageId`, `pageType`, `lang`))",
                )
                // PageItem's key has five columns: (id, pageId, pageType, elementId, lang). rate
                // is the only REAL column, and pricing, attachments and bookmarkConfs are nullable
                // TEXT.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PageItem` (`id` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `desc2` TEXT, `pic` TEXT, `stream` TEXT, `action` TEXT, `fileType` INTEGER NOT NULL, `itemType` INTEGER NOT NULL, `dyType` INTEGER NOT NULL, `pricing` TEXT, `rate` REAL NOT NULL, `showBadge` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `source` TEXT, `attachments` TEXT, `bookmarkConfs` TEXT, `relId` INTEGER NOT NULL, `visibleStatus` INTEGER NOT NULL, `clickAudio` TEXT, PRIMARY KEY(`id`, `pageId`, `pageType`, `elementId`, `lang`))",
                )
                // PageConfig is keyed by id alone. Alpha and shadow REAL columns such as eBgAlpha,
                // iBgAlpha and iShadowSize may be NULL, while sizes, ratios and zoom limits are
                // NOT NULL. The PageConfig map in onValidateSchema() has to keep exactly the same split.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PageConfig` (`id` INTEGER NOT NULL, `eViewType` INTEGER NOT NULL, `eSlideIsAutoScroll` INTEGER NOT NULL, `eSlideType` INTEGER NOT NULL, `eSlideAnimType` INTEGER NOT NULL, `eSlideShowIndicator` INTEGER NOT NULL, `eSlideIndicatorType` INTEGER NOT NULL, `eDividerType` INTEGER NOT NULL, `ePadding` TEXT, `eMargin` TEXT, `eHeaderPadding` TEXT, `eHeaderMargin` TEXT, `eFgColor` TEXT, `eBgColor` TEXT, `eBgPic` TEXT, `eBgAlpha` REAL, `eRowCount` INTEGER NOT NULL, `eColumnCount` INTEGER NOT NULL, `eVisibleItemCount` REAL NOT NULL, `eOrientation` INTEGER NOT NULL, `eIconWidth` INTEGER NOT NULL, `eIconHeight` INTEGER NOT NULL, `eIconRadius` TEXT, `eRadius` TEXT, `eRatio` REAL NOT NULL, `eShowHeader` INTEGER NOT NULL, `eShowIcon` INTEGER NOT NULL, `eShowTitle` INTEGER NOT NULL, `eShowAllTitle` INTEGER NOT NULL, `eShowAllCount` INTEGER NOT NULL, `eShowAllItem` INTEGER NOT NULL, `eShowHeaderItem` INTEGER NOT NULL, `eHeaderItemPic` TEXT, `eFitType` INTEGER, `eHasClickState` INTEGER NOT NULL, `iViewType` INTEGER NOT NULL, `iRadius` TEXT, `iRatio` REAL NOT NULL, `iWidth` INTEGER NOT NULL, `iHeight` INTEGER NOT NULL, `iMediaWidth` INTEGER NOT NULL, `iMediaHeight` INTEGER NOT NULL, `iMediaRadius` TEXT, `iMediaPosition` INTEGER NOT NULL, `iContentPosition` INTEGER NOT NULL, `iContentMargin` TEXT, `iPadding` TEXT, `iMargin` TEXT, `iBgColor` TEXT, `iBgAlpha` REAL, `iBgPic` TEXT, `iShadowType` INTEGER, `iShadowSize` REAL, `iShadowX` REAL, `iShadowY` REAL, `iShadowColor` TEXT, `iShadowAlpha` REAL NOT NULL, `iStrokeSize` REAL NOT NULL, `iStrokeColor` TEXT, `iTitleColor` TEXT, `iDescColor` TEXT, `iDesc2Color` TEXT, `iTitleIsBold` INTEGER NOT NULL, `iTitleSize` REAL NOT NULL, `iDescSize` REAL NOT NULL, `iDesc2Size` REAL NOT NULL, `iTitleIcon` TEXT, `iDescIcon` TEXT, `iDesc2Icon` TEXT, `iShowMedia` INTEGER NOT NULL, `iShowTypeIcon` INTEGER NOT NULL, `iShowSource` INTEGER NOT NULL, `iShowTitle` INTEGER NOT NULL, `iShowDesc` INTEGER NOT NULL, `iShowDesc2` INTEGER NOT NULL, `iShowPrice` INTEGER NOT NULL, `iShowOff` INTEGER NOT NULL, `iShowRate` INTEGER NOT NULL, `iShowBadge` INTEGER NOT NULL, `iBadgePic` TEXT, `iBadgePosition` INTEGER NOT NULL, `iBadgePercent` REAL NOT NULL, `iBadgeMargin` TEXT, `iShowProgress` INTEGER NOT NULL, `iProgressType` INTEGER NOT NULL, `iProgressPosition` INTEGER NOT NULL, `iProgressThickness` REAL NOT NULL, `iProgressPercent` REAL NOT NULL, `iProgressColor` TEXT, `iProgressBgColor` TEXT, `iProgressMargin` TEXT, `iCoord` TEXT, `iLockPic` TEXT, `iPrerequisitePic` TEXT, `iOverPicW` INTEGER NOT NULL, `iOverPicH` INTEGER NOT NULL, `iOverPicPosition` INTEGER NOT NULL, `iIsZoomable` INTEGER NOT NULL, `iMaxZoom` REAL NOT NULL, `iMinZoom` REAL NOT NULL, `lastChange` INTEGER NOT NULL, `tabletTypeView` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                )
                // PageSeen holds at most one row per (pageId, pageType) pair. pageTitle is the one
                // NOT NULL text column, so an insert without a title fails.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PageSeen` (`pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `pageTitle` TEXT NOT NULL, `time` INTEGER NOT NULL, `isPublished` INTEGER NOT NULL, PRIMARY KEY(`pageId`, `pageType`))",
                )
                // Every column of GameMapVisitedItem is in its key, so each (gameMapId, itemId)
                // pair can be stored at most once and a row carries no other data.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `GameMapVisitedItem` (`gameMapId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, PRIMARY KEY(`gameMapId`, `itemId`))",
                )
                // The bookkeeping table that holds the identity hash. Unlike the data tables, it
                // is created without backquoted names, and no DROP in dropAllTables() removes it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
                )
                // The identity hash written here is the same literal as the first string passed to
                // RoomOpenDelegate in createOpenDelegate(). Edit both together so they stay identical. INSERT OR REPLACE keeps a
                // single row at id 42, so running this again overwrites that row instead of
                // failing or adding a second one.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f08255923d38c874da3236451df8644')",
                )
            }

            // Drops only the seven data tables. room_master_table and its row survive, which is
            // why createAllTables() writes that row with INSERT OR REPLACE rather than a plain INSERT.
            override fun dropAllTables(connection: SQLiteConnection) {
                // The drops use IF EXISTS, so a table that is already missing is skipped rather
                // than stopping the sequence. None of the CREATE statements declares a foreign
                // key, so the drop order carries no dependency.
                connection.execSQL("DROP TABLE IF EXISTS `Slide`")
                connection.execSQL("DROP TABLE IF EXISTS `Page`")
                connection.execSQL("DROP TABLE IF EXISTS `PageElement`")
                connection.execSQL("DROP TABLE IF EXISTS `PageItem`")
                connection.execSQL("DROP TABLE IF EXISTS `PageConfig`")
                connection.execSQL("DROP TABLE IF EXISTS `PageSeen`")
                connection.execSQL("DROP TABLE IF EXISTS `GameMapVisitedItem`")
            }

            // Empty, so no rows or extra objects are added after the tables are first created.
            override fun onCreate(connection: SQLiteConnection) {
            }

            // this@PageDatabase_Impl is needed because a bare this here would be the anonymous RoomOpenDelegate
            // object, not the database.
            override fun onOpen(connection: SQLiteConnection) {
                // Runs on every open, not only the first. It goes through the companion's
                // initConnection(), which passes this connection to the invalidation tracker built
                // by createInvalidationTracker().
                initConnection(this@PageDatabase_Impl, connection)
            }

            // Empty, so nothing is run after a migration finishes beyond Room's own steps.
            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes Room's FTS content-sync triggers before any migration runs. None of the
                // seven CREATE statements here defines an FTS table.
                dropFtsSyncTriggers(connection)
            }

            // Compares each table's expected columns with the schema found in the database
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                // Each entry repeats the Slide CREATE TABLE in createAllTables(). The type string matches the
                // declared type, and true marks a NOT NULL column. The 1 on id is its place in the
                // PRIMARY KEY, and columns outside the key get 0. Any column added, dropped or
                // retyped in createAllTables() has to change here as well.
                val slideValue = mapOf(
                    "id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1),
                    "userId" to TableInfo.Column("userId", "INTEGER", true, 0, null, 1),
                    "title" to TableInfo.Column("title", "TEXT", false, 0, null, 1),
                    "desc" to TableInfo.Column("desc", "TEXT", false, 0, null, 1),
                    "desc2" to TableInfo.Column("desc2", "TEXT", false, 0, null, 1),
                    "pic" to TableInfo.Column("pic", "TEXT", false, 0, null, 1),
                    "elementId" to TableInfo.Column("elementId", "INTEGER", false, 0, null, 1),
                    "video" to TableInfo.Column("video", "TEXT", false, 0, null, 1),
                    "action" to TableInfo.Column("action", "TEXT", false, 0, null, 1),
                    "lang" to TableInfo.Column("lang", "TEXT", false, 0, null, 1),
                    "createdAt" to TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1),
                )
                // The expected Slide description. The two empty sets state that the table has no
                // foreign keys and no indices.
                val slideValue2 = TableInfo(
                    "Slide",
                    slideValue, mutableSetOf(), mutableSetOf(),
                )
                // Reads the Slide table as it actually exists on this connection, in the same
                // TableInfo form, so the two can be compared with !=.
                val slideValue3 = TableInfo.read(connection, "Slide")
                // The first table that differs ends validation with a failure, and the tables
                // after it are not read at all. The order of checks therefore decides which
                // mismatch gets reported when several exist.
                if (slideValue2 != slideValue3) {
                    // A false result makes Room refuse to use the database. The message carries
                    // the entity class name followed by the expected and found descriptions, so a
                    // failed open shows exactly which columns differ.
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "Slide(com.norletor.mahak.module.page.model.Slide).\n Expected:\n" + slideValue2 + "\n Found:\n" + slideValue3,
                    )
                }
                // Positions 1 to 4 follow PRIMARY KEY(id, type, userId, lang). Reordering that
                // clause in createAllTables() means renumbering these entries.
                val pageValue = mapOf(
                    "id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1),
                    "type" to TableInfo.Column("type", "INTEGER", true, 2, null, 1),
                    "userId" to TableInfo.Column("userId", "INTEGER", true, 3, null, 1),
                    "lang" to TableInfo.Column("lang", "TEXT", true, 4, null, 1),
                    "pageConfig" to TableInfo.Column("pageConfig", "TEXT", false, 0, null, 1),
                    "header" to TableInfo.Column("header", "TEXT", false, 0, null, 1),
                    "footer" to TableInfo.Column("footer", "TEXT", false, 0, null, 1),
                    "fab" to TableInfo.Column("fab", "TEXT", false, 0, null, 1),
                    "story" to TableInfo.Column("story", "TEXT", false, 0, null, 1),
                )
                // Page is declared with no foreign keys or indices, like every table in this
                // check.
                val pageValue2 = TableInfo(
                    "Page",
                    pageValue, mutableSetOf(), mutableSetOf(),
                )
                // Reads the live Page table for comparison with pageValue2.
                val pageValue3 = TableInfo.read(connection, "Page")
                // Reached only after Slide matched. A Page mismatch returns the Page entity name
                // and both descriptions.
                if (pageValue2 != pageValue3) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "Page(com.norletor.mahak.module.page.model.Page).\n Expected:\n" + pageValue2 + "\n Found:\n" + pageValue3,
                    )
                }
                // elementId is NOT NULL with key position 0, because it is outside PageElement's
                // primary key. lang sits at position 4 even though it is declared near the end of
                // the table, since its place is taken from PRIMARY KEY(id, pageId, pageType, lang)
                // and not from the column order.
                val pageElementValue = mapOf(
                    "id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1),
                    "elementId" to TableInfo.Column("elementId", "INTEGER", true, 0, null, 1),
                    "pageId" to TableInfo.Column("pageId", "INTEGER", true, 2, null, 1),
                    "pageType" to TableInfo.Column("pageType", "INTEGER", true, 3, null, 1),
                    "classId" to TableInfo.Column("classId", "INTEGER", true, 0, null, 1),
                    "type" to TableInfo.Column("type", "INTEGER", true, 0, null, 1),
                    "title" to TableInfo.Column("title", "TEXT", false, 0, null, 1),
                    "desc" to TableInfo.Column("desc", "TEXT", false, 0, null, 1),
                    "icon" to TableInfo.Column("icon", "TEXT", false, 0, null, 1),
                    "action" to TableInfo.Column("action", "TEXT", false, 0, null, 1),
                    "priority" to TableInfo.Column("priority", "INTEGER", true, 0, null, 1),
                    "totalCount" to TableInfo.Column("totalCount", "INTEGER", true, 0, null, 1),
                    "configId" to TableInfo.Column("configId", "INTEGER", true, 0, null, 1),
                    "viewType" to TableInfo.Column("viewType", "INTEGER", true, 0, null, 1),
                    "eAllPic" to TableInfo.Column("eAllPic", "TEXT", false, 0, null, 1),
                    "publishState" to TableInfo.Column("publishState", "INTEGER", true, 0, null, 1),
                    "readOnly" to TableInfo.Column("readOnly", "INTEGER", true, 0, null, 1),
                    "lang" to TableInfo.Column("lang", "TEXT", true, 4, null, 1),
                    "showType" to TableInfo.Column("showType", "INTEGER", true, 0, null, 1),
                    "eBgPic" to TableInfo.Column("eBgPic", "TEXT", false, 0, null, 1),
                    "eBgColor" to TableInfo.Column("eBgColor", "TEXT", false, 0, null, 1),
                    "itemCount" to TableInfo.Column("itemCount", "INTEGER", true, 0, null, 1),
                )
                // The expected PageElement description, with empty foreign-key and index sets.
                val pageElementValue2 = TableInfo(
                    "PageElement",
                    pageElementValue, mutableSetOf(), mutableSetOf(),
                )
                // Reads the live PageElement table for the comparison that follows.
                val pageElementValue3 = TableInfo.read(connection, "PageElement")
                if (pageElementValue2 != pageElementValue3) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "PageElement(com.norletor.mahak.module.page.model.PageElement).\n Expected:\n" + pageElementValue2 + "\n Found:\n" + pageElementValue3,
                    )
                }
                // Despite the pageValue name, this map describes PageItem. Positions 1 to 5 follow
                // PRIMARY KEY(id, pageId, pageType, elementId, lang) in createAllTables(). rate is
                // the one REAL entry and must stay REAL and NOT NULL to match.
                val pageValue4 = mapOf(
                    "id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1),
                    "pageId" to TableInfo.Column("pageId", "INTEGER", true, 2, null, 1),
                    "pageType" to TableInfo.Column("pageType", "INTEGER", true, 3, null, 1),
                    "elementId" to TableInfo.Column("elementId", "INTEGER", true, 4, null, 1),
                    "lang" to TableInfo.Column("lang", "TEXT", true, 5, null, 1),
                    "title" to TableInfo.Column("title", "TEXT", false, 0, null, 1),
                    "desc" to TableInfo.Column("desc", "TEXT", false, 0, null, 1),
                    "desc2" to TableInfo.Column("desc2", "TEXT", false, 0, null, 1),
                    "pic" to TableInfo.Column("pic", "TEXT", false, 0, null, 1),
                    "stream" to TableInfo.Column("stream", "TEXT", false, 0, null, 1),
                    "action" to TableInfo.Column("action", "TEXT", false, 0, null, 1),
                    "fileType" to TableInfo.Column("fileType", "INTEGER", true, 0, null, 1),
                    "itemType" to TableInfo.Column("itemType", "INTEGER", true, 0, null, 1),
                    "dyType" to TableInfo.Column("dyType", "INTEGER", true, 0, null, 1),
                    "pricing" to TableInfo.Column("pricing", "TEXT", false, 0, null, 1),
                    "rate" to TableInfo.Column("rate", "REAL", true, 0, null, 1),
                    "showBadge" to TableInfo.Column("showBadge", "INTEGER", true, 0, null, 1),
                    "progress" to TableInfo.Column("progress", "INTEGER", true, 0, null, 1),
                    "priority" to TableInfo.Column("priority", "INTEGER", true, 0, null, 1),
                    "source" to TableInfo.Column("source", "TEXT", false, 0, null, 1),
                    "attachments" to TableInfo.Column("attachments", "TEXT", false, 0, null, 1),
                    "bookmarkConfs" to TableInfo.Column("bookmarkConfs", "TEXT", false, 0, null, 1),
                    "relId" to TableInfo.Column("relId", "INTEGER", true, 0, null, 1),
                    "visibleStatus" to TableInfo.Column(
                        "visibleStatus",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "clickAudio" to TableInfo.Column("clickAudio", "TEXT", false, 0, null, 1),
                )
                // Wraps the PageItem column map under the name "PageItem". The name here must
                // equal the table name that TableInfo.read receives on the next line.
                val pageValue5 = TableInfo(
                    "PageItem",
                    pageValue4, mutableSetOf(), mutableSetOf(),
                )
                // Reads the live PageItem table for comparison.
                val pageValue6 = TableInfo.read(connection, "PageItem")
                if (pageValue5 != pageValue6) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "PageItem(com.norletor.mahak.module.page.model.PageItem).\n Expected:\n" + pageValue5 + "\n Found:\n" + pageValue6,
                    )
                }
                // Describes PageConfig, keyed only by id at position 1. Every other entry has
                // position 0. eFitType, iShadowType and the nullable REAL columns are marked
                // false, matching the NULL-allowed columns in the CREATE statement.
                val pageConfigValue = mapOf(
                    "id" to TableInfo.Column("id", "INTEGER", true, 1, null, 1),
                    "eViewType" to TableInfo.Column("eViewType", "INTEGER", true, 0, null, 1),
                    "eSlideIsAutoScroll" to TableInfo.Column(
                        "eSlideIsAutoScroll",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "eSlideType" to TableInfo.Column("eSlideType", "INTEGER", true, 0, null, 1),
                    "eSlideAnimType" to TableInfo.Column("eSlideAnimType", "INTEGER", true, 0, null, 1),
                    "eSlideShowIndicator" to TableInfo.Column(
                        "eSlideShowIndicator",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "eSlideIndicatorType" to TableInfo.Column(
                        "eSlideIndicatorType",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "eDividerType" to TableInfo.Column("eDividerType", "INTEGER", true, 0, null, 1),
                    "ePadding" to TableInfo.Column("ePadding", "TEXT", false, 0, null, 1),
                    "eMargin" to TableInfo.Column("eMargin", "TEXT", false, 0, null, 1),
                    "eHeaderPadding" to TableInfo.Column("eHeaderPadding", "TEXT", false, 0, null, 1),
                    "eHeaderMargin" to TableInfo.Column("eHeaderMargin", "TEXT", false, 0, null, 1),
                    "eFgColor" to TableInfo.Column("eFgColor", "TEXT", false, 0, null, 1),
                    "eBgColor" to TableInfo.Column("eBgColor", "TEXT", false, 0, null, 1),
                    "eBgPic" to TableInfo.Column("eBgPic", "TEXT", false, 0, null, 1),
                    "eBgAlpha" to TableInfo.Column("eBgAlpha", "REAL", false, 0, null, 1),
                    "eRowCount" to TableInfo.Column("eRowCount", "INTEGER", true, 0, null, 1),
                    "eColumnCount" to TableInfo.Column("eColumnCount", "INTEGER", true, 0, null, 1),
                    "eVisibleItemCount" to TableInfo.Column(
                        "eVisibleItemCount",
                        "REAL",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "eOrientation" to TableInfo.Column("eOrientation", "INTEGER", true, 0, null, 1),
                    "eIconWidth" to TableInfo.Column("eIconWidth", "INTEGER", true, 0, null, 1),
                    "eIconHeight" to TableInfo.Column("eIconHeight", "INTEGER", true, 0, null, 1),
                    "eIconRadius" to TableInfo.Column("eIconRadius", "TEXT", false, 0, null, 1),
                    "eRadius" to TableInfo.Column("eRadius", "TEXT", false, 0, null, 1),
                    "eRatio" to TableInfo.Column("eRatio", "REAL", true, 0, null, 1),
                    "eShowHeader" to TableInfo.Column("eShowHeader", "INTEGER", true, 0, null, 1),
                    "eShowIcon" to TableInfo.Column("eShowIcon", "INTEGER", true, 0, null, 1),
                    "eShowTitle" to TableInfo.Column("eShowTitle", "INTEGER", true, 0, null, 1),
                    "eShowAllTitle" to TableInfo.Column("eShowAllTitle", "INTEGER", true, 0, null, 1),
                    "eShowAllCount" to TableInfo.Column("eShowAllCount", "INTEGER", true, 0, null, 1),
                    "eShowAllItem" to TableInfo.Column("eShowAllItem", "INTEGER", true, 0, null, 1),
                    "eShowHeaderItem" to TableInfo.Column("eShowHeaderItem", "INTEGER", true, 0, null, 1),
                    "eHeaderItemPic" to TableInfo.Column("eHeaderItemPic", "TEXT", false, 0, null, 1),
                    "eFitType" to TableInfo.Column("eFitType", "INTEGER", false, 0, null, 1),
                    "eHasClickState" to TableInfo.Column("eHasClickState", "INTEGER", true, 0, null, 1),
                    "iViewType" to TableInfo.Column("iViewType", "INTEGER", true, 0, null, 1),
                    "iRadius" to TableInfo.Column("iRadius", "TEXT", false, 0, null, 1),
                    "iRatio" to TableInfo.Column("iRatio", "REAL", true, 0, null, 1),
                    "iWidth" to TableInfo.Column("iWidth", "INTEGER", true, 0, null, 1),
                    "iHeight" to TableInfo.Column("iHeight", "INTEGER", true, 0, null, 1),
                    "iMediaWidth" to TableInfo.Column("iMediaWidth", "INTEGER", true, 0, null, 1),
                    "iMediaHeight" to TableInfo.Column("iMediaHeight", "INTEGER", true, 0, null, 1),
                    "iMediaRadius" to TableInfo.Column("iMediaRadius", "TEXT", false, 0, null, 1),
                    "iMediaPosition" to TableInfo.Column("iMediaPosition", "INTEGER", true, 0, null, 1),
                    "iContentPosition" to TableInfo.Column(
                        "iContentPosition",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "iContentMargin" to TableInfo.Column("iContentMargin", "TEXT", false, 0, null, 1),
                    "iPadding" to TableInfo.Column("iPadding", "TEXT", false, 0, null, 1),
                    "iMargin" to TableInfo.Column("iMargin", "TEXT", false, 0, null, 1),
                    "iBgColor" to TableInfo.Column("iBgColor", "TEXT", false, 0, null, 1),
                    "iBgAlpha" to TableInfo.Column("iBgAlpha", "REAL", false, 0, null, 1),
                    "iBgPic" to TableInfo.Column("iBgPic", "TEXT", false, 0, null, 1),
                    "iShadowType" to TableInfo.Column("iShadowType", "INTEGER", false, 0, null, 1),
                    "iShadowSize" to TableInfo.Column("iShadowSize", "REAL", false, 0, null, 1),
                    "iShadowX" to TableInfo.Column("iShadowX", "REAL", false, 0, null, 1),
                    "iShadowY" to TableInfo.Column("iShadowY", "REAL", false, 0, null, 1),
                    "iShadowColor" to TableInfo.Column("iShadowColor", "TEXT", false, 0, null, 1),
                    "iShadowAlpha" to TableInfo.Column("iShadowAlpha", "REAL", true, 0, null, 1),
                    "iStrokeSize" to TableInfo.Column("iStrokeSize", "REAL", true, 0, null, 1),
                    "iStrokeColor" to TableInfo.Column("iStrokeColor", "TEXT", false, 0, null, 1),
                    "iTitleColor" to TableInfo.Column("iTitleColor", "TEXT", false, 0, null, 1),
                    "iDescColor" to TableInfo.Column("iDescColor", "TEXT", false, 0, null, 1),
                    "iDesc2Color" to TableInfo.Column("iDesc2Color", "TEXT", false, 0, null, 1),
                    "iTitleIsBold" to TableInfo.Column("iTitleIsBold", "INTEGER", true, 0, null, 1),
                    "iTitleSize" to TableInfo.Column("iTitleSize", "REAL", true, 0, null, 1),
                    "iDescSize" to TableInfo.Column("iDescSize", "REAL", true, 0, null, 1),
                    "iDesc2Size" to TableInfo.Column("iDesc2Size", "REAL", true, 0, null, 1),
                    "iTitleIcon" to TableInfo.Column("iTitleIcon", "TEXT", false, 0, null, 1),
                    "iDescIcon" to TableInfo.Column("iDescIcon", "TEXT", false, 0, null, 1),
                    "iDesc2Icon" to TableInfo.Column("iDesc2Icon", "TEXT", false, 0, null, 1),
                    "iShowMedia" to TableInfo.Column("iShowMedia", "INTEGER", true, 0, null, 1),
                    "iShowTypeIcon" to TableInfo.Column("iShowTypeIcon", "INTEGER", true, 0, null, 1),
                    "iShowSource" to TableInfo.Column("iShowSource", "INTEGER", true, 0, null, 1),
                    "iShowTitle" to TableInfo.Column("iShowTitle", "INTEGER", true, 0, null, 1),
                    "iShowDesc" to TableInfo.Column("iShowDesc", "INTEGER", true, 0, null, 1),
                    "iShowDesc2" to TableInfo.Column("iShowDesc2", "INTEGER", true, 0, null, 1),
                    "iShowPrice" to TableInfo.Column("iShowPrice", "INTEGER", true, 0, null, 1),
                    "iShowOff" to TableInfo.Column("iShowOff", "INTEGER", true, 0, null, 1),
                    "iShowRate" to TableInfo.Column("iShowRate", "INTEGER", true, 0, null, 1),
                    "iShowBadge" to TableInfo.Column("iShowBadge", "INTEGER", true, 0, null, 1),
                    "iBadgePic" to TableInfo.Column("iBadgePic", "TEXT", false, 0, null, 1),
                    "iBadgePosition" to TableInfo.Column("iBadgePosition", "INTEGER", true, 0, null, 1),
                    "iBadgePercent" to TableInfo.Column("iBadgePercent", "REAL", true, 0, null, 1),
                    "iBadgeMargin" to TableInfo.Column("iBadgeMargin", "TEXT", false, 0, null, 1),
                    "iShowProgress" to TableInfo.Column("iShowProgress", "INTEGER", true, 0, null, 1),
                    "iProgressType" to TableInfo.Column("iProgressType", "INTEGER", true, 0, null, 1),
                    "iProgressPosition" to TableInfo.Column(
                        "iProgressPosition",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "iProgressThickness" to TableInfo.Column(
                        "iProgressThickness",
                        "REAL",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "iProgressPercent" to TableInfo.Column("iProgressPercent", "REAL", true, 0, null, 1),
                    "iProgressColor" to TableInfo.Column("iProgressColor", "TEXT", false, 0, null, 1),
                    "iProgressBgColor" to TableInfo.Column("iProgressBgColor", "TEXT", false, 0, null, 1),
                    "iProgressMargin" to TableInfo.Column("iProgressMargin", "TEXT", false, 0, null, 1),
                    "iCoord" to TableInfo.Column("iCoord", "TEXT", false, 0, null, 1),
                    "iLockPic" to TableInfo.Column("iLockPic", "TEXT", false, 0, null, 1),
                    "iPrerequisitePic" to TableInfo.Column("iPrerequisitePic", "TEXT", false, 0, null, 1),
                    "iOverPicW" to TableInfo.Column("iOverPicW", "INTEGER", true, 0, null, 1),
                    "iOverPicH" to TableInfo.Column("iOverPicH", "INTEGER", true, 0, null, 1),
                    "iOverPicPosition" to TableInfo.Column("iOverPicPosition", "INTEGER", true, 0, null, 1),
                    "iIsZoomable" to TableInfo.Column("iIsZoomable", "INTEGER", true, 0, null, 1),
                    "iMaxZoom" to TableInfo.Column("iMaxZoom", "REAL", true, 0, null, 1),
                    "iMinZoom" to TableInfo.Column("iMinZoom", "REAL", true, 0, null, 1),
                    "lastChange" to TableInfo.Column("lastChange", "INTEGER", true, 0, null, 1),
                    "tabletTypeView" to TableInfo.Column("tabletTypeView", "INTEGER", true, 0, null, 1),
                )
                // The expected PageConfig description, built from the large column map above.
                val pageValue7 = TableInfo(
                    "PageConfig",
                    pageConfigValue, mutableSetOf(), mutableSetOf(),
                )
                // Reads the live PageConfig table. Any column the device's table has beyond the
                // map makes the two unequal.
                val pageValue8 = TableInfo.read(connection, "PageConfig")
                if (pageValue7 != pageValue8) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "PageConfig(com.norletor.mahak.module.page.model.PageConfig).\n Expected:\n" + pageValue7 + "\n Found:\n" + pageValue8,
                    )
                }
                // Describes PageSeen: pageId and pageType hold key positions 1 and 2, and all five
                // columns are NOT NULL, including pageTitle.
                val pageValue9 = mapOf(
                    "pageId" to TableInfo.Column("pageId", "INTEGER", true, 1, null, 1),
                    "pageType" to TableInfo.Column("pageType", "INTEGER", true, 2, null, 1),
                    "pageTitle" to TableInfo.Column("pageTitle", "TEXT", true, 0, null, 1),
                    "time" to TableInfo.Column("time", "INTEGER", true, 0, null, 1),
                    "isPublished" to TableInfo.Column("isPublished", "INTEGER", true, 0, null, 1),
                )
                // The expected PageSeen description, under the name used in the CREATE and DROP
                // statements.
                val pageValue10 = TableInfo(
                    "PageSeen",
                    pageValue9, mutableSetOf(), mutableSetOf(),
                )
                // Reads the live PageSeen table for comparison.
                val pageValue11 = TableInfo.read(connection, "PageSeen")
                if (pageValue10 != pageValue11) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "PageSeen(com.norletor.mahak.module.page.model.PageSeen).\n Expected:\n" + pageValue10 + "\n Found:\n" + pageValue11,
                    )
                }
                // Describes GameMapVisitedItem. Its two columns are the whole key, at positions 1
                // and 2 in the order of PRIMARY KEY(gameMapId, itemId).
                val gameMapVisitedItemValue = mapOf(
                    "gameMapId" to TableInfo.Column("gameMapId", "INTEGER", true, 1, null, 1),
                    "itemId" to TableInfo.Column("itemId", "INTEGER", true, 2, null, 1),
                )
                // The expected GameMapVisitedItem description, with no foreign keys or indices.
                val gameMapVisitedItemValue2 = TableInfo(
                    "GameMapVisitedItem",
                    gameMapVisitedItemValue, mutableSetOf(), mutableSetOf(),
                )
                // Reads the live GameMapVisitedItem table, the last of the seven checks.
                val gameMapVisitedItemValue3 = TableInfo.read(connection, "GameMapVisitedItem")
                if (gameMapVisitedItemValue2 != gameMapVisitedItemValue3) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "GameMapVisitedItem(com.norletor.mahak.module.page.model.gamemap.GameMapVisitedItem).\n Expected:\n" + gameMapVisitedItemValue2 + "\n Found:\n" + gameMapVisitedItemValue3,
                    )
                }
                // Reached only when all seven tables matched their expected descriptions. A null
                // message goes with a valid result.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }

    /**
     * Returns an empty set, so this database needs no AutoMigrationSpec classes supplied when it
     * is built.
     */
    public override fun getRequiredAutoMigrationSpecClasses() = mutableSetOf<KClass<out AutoMigrationSpec>>()

    /**
     * Maps each DAO type to the type converters it needs. Every list is empty, so no converter
     * classes must be registered for these four types. A DAO type that is added later must be
     * listed here as well.
     */
    protected override fun getRequiredTypeConverterClasses() = mutableMapOf<KClass<*>, List<KClass<*>>>().apply {
        // Lists SlideDao, the type returned by searchDao(), with no required converters.
        put(
            SlideDao::class,
            emptyList(),
        )
        put(
            ContentDao::class,
            emptyList(),
        )
        put(
            SlideSyncDao::class,
            emptyList(),
        )
        put(
            VisitedItemRepository::class,
            emptyList(),
        )
    }

    /**
     * Returns a new empty list, so Room gets no automatic migrations from this class for any spec
     * map it passes in.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>) = mutableListOf<Migration>()

    /**
     * Deletes the rows of the seven tables but keeps the tables themselves. The false tells Room
     * there are no foreign keys to handle while clearing. room_master_table is not listed, so its
     * identity hash row stays.
     */
    override fun clearAllTables() = performClear(false, "Slide", "Page", "PageElement", "PageItem", "PageConfig", "PageSeen", "GameMapVisitedItem")

    /**
     * Returns the lazily created SlideDaoImpl, so repeated calls give the same instance.
     */
    public override fun searchDao(): SlideDao = searchDao

    /**
     * Returns the single cached PageDaoImpl behind the ContentDao type.
     */
    public override fun contentDao(): ContentDao = contentDao

    /**
     * Returns the cached PageConfigRepository as the SlideSyncDao type that the getter declares.
     */
    public override fun pageDao(): SlideSyncDao = pageDao

    /**
     * Returns the cached RoomVisitedItemRepository typed as VisitedItemRepository.
     */
    public override fun pageIndexDao(): VisitedItemRepository = pageIndexDao

    /**
     * Private factories for the lazy fields and the onOpen() hook. Each takes the database
     * explicitly because companion functions have no outer this.
     */
    private companion object {
        /**
         * Called from onOpen() on every open, with the database and the connection that was just
         * opened.
         */
        fun initConnection(db: PageDatabase_Impl, connection: SQLiteConnection) {
            // Sets up the invalidation tracker with this connection, so that changes to the seven
            // tracked tables can be noticed.
            db.internalInitInvalidationTracker(connection)
        }

        /**
         * Builds a new SlideDaoImpl over the given database. Only the searchDao lazy field calls
         * it, so it runs once per database instance.
         */
        fun createSearchDao(db: PageDatabase_Impl) = SlideDaoImpl(db)

        /**
         * Builds the PageDaoImpl for the contentDao field, once per database instance.
         */
        fun createContentDao(db: PageDatabase_Impl) = PageDaoImpl(db)

        /**
         * Builds the PageConfigRepository that backs pageDao().
         */
        fun createPageDao(db: PageDatabase_Impl) = PageConfigRepository(db)

        /**
         * Builds the RoomVisitedItemRepository that backs pageIndexDao().
         */
        fun createPageIndexDao(db: PageDatabase_Impl) = RoomVisitedItemRepository(db)
    }
}
