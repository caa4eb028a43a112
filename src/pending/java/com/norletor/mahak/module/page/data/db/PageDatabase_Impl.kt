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

import k4.H_2

import s4.p_2

import v4.SQLiteConnection

import kotlin.reflect.KClass

/**
 * Database over seven tables. a() creates them, b() drops them, j() checks their columns, and the
 * four getters return lazily built single DAO instances.
 */
class PageDatabase_Impl : PageDatabase() {

    /**
     * Each DAO is built on first use, and the same instance is returned afterward. The default
     * lazy mode is synchronized, so concurrent first calls still create only one instance.
     */
    private val searchDao: SlideDaoImpl by lazy { createSearchDao(this) }

    private val contentDao: PageDaoImpl by lazy { createContentDao(this) }

    private val pageDao: PageConfigRepository by lazy { createPageDao(this) }

    private val pageIndexDao: RoomVisitedItemRepository by lazy { createPageIndexDao(this) }

    /**
     * These names must match the seven tables created in a(). A table left out of this list is not
     * tracked for invalidation. room_master_table is not listed.
     */
    override fun q() = InvalidationTracker(
        this,
        mutableMapOf(),
        mutableMapOf(),
        "Slide",
        "Page",
        "PageElement",
        "PageItem",
        "PageConfig",
        "PageSeen",
        "GameMapVisitedItem",
    )

    override fun r(): H_2 =
        object : H_2(1, "2f08255923d38c874da3236451df8644", "9f30f4eacaeb694f158ae299592855ac") {
            // Every statement uses IF NOT EXISTS, so running this against a database that already
            // holds a table leaves that table and its rows untouched instead of failing.
            override fun a(connection: SQLiteConnection) {
                // Here lang is nullable and outside the key. In Page, PageElement and PageItem it
                // is NOT NULL and part of the primary key. So Slide keeps one row per id whatever
                // its lang.
                v4.a_2.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS `Slide` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `desc2` TEXT, `pic` TEXT, `elementId` INTEGER, `video` TEXT, `action` TEXT, `lang` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                )
                // The composite key lets rows share an id when type, userId or lang differ. For
                // example, page id 5 can be stored once per lang for the same type and user.
                v4.a_2.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS `Page` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `pageConfig` TEXT, `header` TEXT, `footer` TEXT, `fab` TEXT, `story` TEXT, PRIMARY KEY(`id`, `type`, `userId`, `lang`))",
                )
                v4.a_2.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS `PageElement` (`id` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `type` INTEGER NOT NULL, `title` TEXT, `desc` TEXT, `icon` TEXT, `action` TEXT, `priority` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `configId` INTEGER NOT NULL, `viewType` INTEGER NOT NULL, `eAllPic` TEXT, `publishState` INTEGER NOT NULL, `readOnly` INTEGER NOT NULL, `lang` TEXT NOT NULL, `showType` INTEGER NOT NULL, `eBgPic` TEXT, `eBgColor` TEXT, `itemCount` INTEGER NOT NULL, PRIMARY KEY(`id`, `pageId`, `pageType`, `lang`))",
                )
                v4.a_2.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS `PageItem` (`id` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `elementId` INTEGER NOT NULL, `lang` TEXT NOT NULL, `title` TEXT, `desc` TEXT, `desc2` TEXT, `pic` TEXT, `stream` TEXT, `action` TEXT, `fileType` INTEGER NOT NULL, `itemType` INTEGER NOT NULL, `dyType` INTEGER NOT NULL, `pricing` TEXT, `rate` REAL NOT NULL, `showBadge` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `source` TEXT, `attachments` TEXT, `bookmarkConfs` TEXT, `relId` INTEGER NOT NULL, `visibleStatus` INTEGER NOT NULL, `clickAudio` TEXT, PRIMARY KEY(`id`, `pageId`, `pageType`, `elementId`, `lang`))",
                )
                // PageConfig is keyed by id alone. Alpha and shadow REAL columns such as eBgAlpha,
                // iBgAlpha and iShadowSize may be NULL, while sizes, ratios and zoom limits are
                // NOT NULL. The PageConfig map in j() has to keep exactly the same split.
                v4.a_2.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS `PageConfig` (`id` INTEGER NOT NULL, `eViewType` INTEGER NOT NULL, `eSlideIsAutoScroll` INTEGER NOT NULL, `eSlideType` INTEGER NOT NULL, `eSlideAnimType` INTEGER NOT NULL, `eSlideShowIndicator` INTEGER NOT NULL, `eSlideIndicatorType` INTEGER NOT NULL, `eDividerType` INTEGER NOT NULL, `ePadding` TEXT, `eMargin` TEXT, `eHeaderPadding` TEXT, `eHeaderMargin` TEXT, `eFgColor` TEXT, `eBgColor` TEXT, `eBgPic` TEXT, `eBgAlpha` REAL, `eRowCount` INTEGER NOT NULL, `eColumnCount` INTEGER NOT NULL, `eVisibleItemCount` REAL NOT NULL, `eOrientation` INTEGER NOT NULL, `eIconWidth` INTEGER NOT NULL, `eIconHeight` INTEGER NOT NULL, `eIconRadius` TEXT, `eRadius` TEXT, `eRatio` REAL NOT NULL, `eShowHeader` INTEGER NOT NULL, `eShowIcon` INTEGER NOT NULL, `eShowTitle` INTEGER NOT NULL, `eShowAllTitle` INTEGER NOT NULL, `eShowAllCount` INTEGER NOT NULL, `eShowAllItem` INTEGER NOT NULL, `eShowHeaderItem` INTEGER NOT NULL, `eHeaderItemPic` TEXT, `eFitType` INTEGER, `eHasClickState` INTEGER NOT NULL, `iViewType` INTEGER NOT NULL, `iRadius` TEXT, `iRatio` REAL NOT NULL, `iWidth` INTEGER NOT NULL, `iHeight` INTEGER NOT NULL, `iMediaWidth` INTEGER NOT NULL, `iMediaHeight` INTEGER NOT NULL, `iMediaRadius` TEXT, `iMediaPosition` INTEGER NOT NULL, `iContentPosition` INTEGER NOT NULL, `iContentMargin` TEXT, `iPadding` TEXT, `iMargin` TEXT, `iBgColor` TEXT, `iBgAlpha` REAL, `iBgPic` TEXT, `iShadowType` INTEGER, `iShadowSize` REAL, `iShadowX` REAL, `iShadowY` REAL, `iShadowColor` TEXT, `iShadowAlpha` REAL NOT NULL, `iStrokeSize` REAL NOT NULL, `iStrokeColor` TEXT, `iTitleColor` TEXT, `iDescColor` TEXT, `iDesc2Color` TEXT, `iTitleIsBold` INTEGER NOT NULL, `iTitleSize` REAL NOT NULL, `iDescSize` REAL NOT NULL, `iDesc2Size` REAL NOT NULL, `iTitleIcon` TEXT, `iDescIcon` TEXT, `iDesc2Icon` TEXT, `iShowMedia` INTEGER NOT NULL, `iShowTypeIcon` INTEGER NOT NULL, `iShowSource` INTEGER NOT NULL, `iShowTitle` INTEGER NOT NULL, `iShowDesc` INTEGER NOT NULL, `iShowDesc2` INTEGER NOT NULL, `iShowPrice` INTEGER NOT NULL, `iShowOff` INTEGER NOT NULL, `iShowRate` INTEGER NOT NULL, `iShowBadge` INTEGER NOT NULL, `iBadgePic` TEXT, `iBadgePosition` INTEGER NOT NULL, `iBadgePercent` REAL NOT NULL, `iBadgeMargin` TEXT, `iShowProgress` INTEGER NOT NULL, `iProgressType` INTEGER NOT NULL, `iProgressPosition` INTEGER NOT NULL, `iProgressThickness` REAL NOT NULL, `iProgressPercent` REAL NOT NULL, `iProgressColor` TEXT, `iProgressBgColor` TEXT, `iProgressMargin` TEXT, `iCoord` TEXT, `iLockPic` TEXT, `iPrerequisitePic` TEXT, `iOverPicW` INTEGER NOT NULL, `iOverPicH` INTEGER NOT NULL, `iOverPicPosition` INTEGER NOT NULL, `iIsZoomable` INTEGER NOT NULL, `iMaxZoom` REAL NOT NULL, `iMinZoom` REAL NOT NULL, `lastChange` INTEGER NOT NULL, `tabletTypeView` INTEGER NOT NULL, PRIMARY KEY(`id`))",
                )
                // At most one row exists per (pageId, pageType). pageTitle is NOT NULL, so a row
                // cannot be stored without a title.
                v4.a_2.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS `PageSeen` (`pageId` INTEGER NOT NULL, `pageType` INTEGER NOT NULL, `pageTitle` TEXT NOT NULL, `time` INTEGER NOT NULL, `isPublished` INTEGER NOT NULL, PRIMARY KEY(`pageId`, `pageType`))",
                )
                // Both columns form the key, so a given gameMapId and itemId pair can be stored
                // only once.
                v4.a_2.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS `GameMapVisitedItem` (`gameMapId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, PRIMARY KEY(`gameMapId`, `itemId`))",
                )
                v4.a_2.a(
                    connection,
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
                )
                // The identity hash written here is the same literal as the first string passed to
                // H_2 in r(). Edit both together so they stay identical. INSERT OR REPLACE keeps a
                // single row at id 42, so running this again overwrites that row instead of
                // failing or adding a second one.
                v4.a_2.a(
                    connection,
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2f08255923d38c874da3236451df8644')",
                )
            }

            // Drops only the seven data tables. room_master_table and its row survive, which is
            // why a() writes that row with INSERT OR REPLACE rather than a plain INSERT.
            override fun b(connection: SQLiteConnection) {
                v4.a_2.a(connection, "DROP TABLE IF EXISTS `Slide`")
                v4.a_2.a(connection, "DROP TABLE IF EXISTS `Page`")
                v4.a_2.a(connection, "DROP TABLE IF EXISTS `PageElement`")
                v4.a_2.a(connection, "DROP TABLE IF EXISTS `PageItem`")
                v4.a_2.a(connection, "DROP TABLE IF EXISTS `PageConfig`")
                v4.a_2.a(connection, "DROP TABLE IF EXISTS `PageSeen`")
                v4.a_2.a(connection, "DROP TABLE IF EXISTS `GameMapVisitedItem`")
            }

            override fun f(connection: SQLiteConnection) {
            }

            // this@PageDatabase_Impl is needed because a bare this here would be the anonymous H_2
            // object, not the database.
            override fun g(connection: SQLiteConnection) {
                initConnection(this@PageDatabase_Impl, connection)
            }

            override fun h(connection: SQLiteConnection) {
            }

            override fun i(connection: SQLiteConnection) {
                s4.b_2.a(connection)
            }

            // Compares each table's expected columns with the schema found in the database
            override fun j(connection: SQLiteConnection): H_2.a_2 {
                // Each entry repeats the Slide CREATE TABLE in a(). The type string matches the
                // declared type, and true marks a NOT NULL column. The 1 on id is its place in the
                // PRIMARY KEY, and columns outside the key get 0. Any column added, dropped or
                // retyped in a() has to change here as well.
                val slideValue = mapOf(
                    "id" to p_2.a_2("id", "INTEGER", true, 1, null, 1),
                    "userId" to p_2.a_2("userId", "INTEGER", true, 0, null, 1),
                    "title" to p_2.a_2("title", "TEXT", false, 0, null, 1),
                    "desc" to p_2.a_2("desc", "TEXT", false, 0, null, 1),
                    "desc2" to p_2.a_2("desc2", "TEXT", false, 0, null, 1),
                    "pic" to p_2.a_2("pic", "TEXT", false, 0, null, 1),
                    "elementId" to p_2.a_2("elementId", "INTEGER", false, 0, null, 1),
                    "video" to p_2.a_2("video", "TEXT", false, 0, null, 1),
                    "action" to p_2.a_2("action", "TEXT", false, 0, null, 1),
                    "lang" to p_2.a_2("lang", "TEXT", false, 0, null, 1),
                    "createdAt" to p_2.a_2("createdAt", "INTEGER", true, 0, null, 1),
                )
                // Both sets are passed empty for every table in this check.
                val slideValue2 = p_2(
                    "Slide",
                    slideValue, mutableSetOf(), mutableSetOf(),
                )
                val slideValue3 = p_2.e.a(connection, "Slide")
                // The first table that differs ends the check. The message then names only that
                // table, and the tables after it are not compared.
                if (slideValue2 != slideValue3) {
                    return H_2.a_2(
                        false,
                        "Slide(com.norletor.mahak.module.page.model.Slide).\n Expected:\n" + slideValue2 + "\n Found:\n" + slideValue3,
                    )
                }
                // Positions 1 to 4 follow PRIMARY KEY(id, type, userId, lang). Reordering that
                // clause in a() means renumbering these entries.
                val pageValue = mapOf(
                    "id" to p_2.a_2("id", "INTEGER", true, 1, null, 1),
                    "type" to p_2.a_2("type", "INTEGER", true, 2, null, 1),
                    "userId" to p_2.a_2("userId", "INTEGER", true, 3, null, 1),
                    "lang" to p_2.a_2("lang", "TEXT", true, 4, null, 1),
                    "pageConfig" to p_2.a_2("pageConfig", "TEXT", false, 0, null, 1),
                    "header" to p_2.a_2("header", "TEXT", false, 0, null, 1),
                    "footer" to p_2.a_2("footer", "TEXT", false, 0, null, 1),
                    "fab" to p_2.a_2("fab", "TEXT", false, 0, null, 1),
                    "story" to p_2.a_2("story", "TEXT", false, 0, null, 1),
                )
                val pageValue2 = p_2(
                    "Page",
                    pageValue, mutableSetOf(), mutableSetOf(),
                )
                val pageValue3 = p_2.e.a(connection, "Page")
                if (pageValue2 != pageValue3) {
                    return H_2.a_2(
                        false,
                        "Page(com.norletor.mahak.module.page.model.Page).\n Expected:\n" + pageValue2 + "\n Found:\n" + pageValue3,
                    )
                }
                // Key positions follow PRIMARY KEY(id, pageId, pageType, lang), giving 1, 2, 3 and
                // 4. elementId is NOT NULL but gets 0 because it is not in this table's key.
                val pageElementValue = mapOf(
                    "id" to p_2.a_2("id", "INTEGER", true, 1, null, 1),
                    "elementId" to p_2.a_2("elementId", "INTEGER", true, 0, null, 1),
                    "pageId" to p_2.a_2("pageId", "INTEGER", true, 2, null, 1),
                    "pageType" to p_2.a_2("pageType", "INTEGER", true, 3, null, 1),
                    "classId" to p_2.a_2("classId", "INTEGER", true, 0, null, 1),
                    "type" to p_2.a_2("type", "INTEGER", true, 0, null, 1),
                    "title" to p_2.a_2("title", "TEXT", false, 0, null, 1),
                    "desc" to p_2.a_2("desc", "TEXT", false, 0, null, 1),
                    "icon" to p_2.a_2("icon", "TEXT", false, 0, null, 1),
                    "action" to p_2.a_2("action", "TEXT", false, 0, null, 1),
                    "priority" to p_2.a_2("priority", "INTEGER", true, 0, null, 1),
                    "totalCount" to p_2.a_2("totalCount", "INTEGER", true, 0, null, 1),
                    "configId" to p_2.a_2("configId", "INTEGER", true, 0, null, 1),
                    "viewType" to p_2.a_2("viewType", "INTEGER", true, 0, null, 1),
                    "eAllPic" to p_2.a_2("eAllPic", "TEXT", false, 0, null, 1),
                    "publishState" to p_2.a_2("publishState", "INTEGER", true, 0, null, 1),
                    "readOnly" to p_2.a_2("readOnly", "INTEGER", true, 0, null, 1),
                    "lang" to p_2.a_2("lang", "TEXT", true, 4, null, 1),
                    "showType" to p_2.a_2("showType", "INTEGER", true, 0, null, 1),
                    "eBgPic" to p_2.a_2("eBgPic", "TEXT", false, 0, null, 1),
                    "eBgColor" to p_2.a_2("eBgColor", "TEXT", false, 0, null, 1),
                    "itemCount" to p_2.a_2("itemCount", "INTEGER", true, 0, null, 1),
                )
                val pageElementValue2 = p_2(
                    "PageElement",
                    pageElementValue, mutableSetOf(), mutableSetOf(),
                )
                val pageElementValue3 = p_2.e.a(connection, "PageElement")
                if (pageElementValue2 != pageElementValue3) {
                    return H_2.a_2(
                        false,
                        "PageElement(com.norletor.mahak.module.page.model.PageElement).\n Expected:\n" + pageElementValue2 + "\n Found:\n" + pageElementValue3,
                    )
                }
                // PageItem's key has five columns, so id, pageId, pageType, elementId and lang
                // carry positions 1 to 5 in the order of its PRIMARY KEY clause.
                val pageValue4 = mapOf(
                    "id" to p_2.a_2("id", "INTEGER", true, 1, null, 1),
                    "pageId" to p_2.a_2("pageId", "INTEGER", true, 2, null, 1),
                    "pageType" to p_2.a_2("pageType", "INTEGER", true, 3, null, 1),
                    "elementId" to p_2.a_2("elementId", "INTEGER", true, 4, null, 1),
                    "lang" to p_2.a_2("lang", "TEXT", true, 5, null, 1),
                    "title" to p_2.a_2("title", "TEXT", false, 0, null, 1),
                    "desc" to p_2.a_2("desc", "TEXT", false, 0, null, 1),
                    "desc2" to p_2.a_2("desc2", "TEXT", false, 0, null, 1),
                    "pic" to p_2.a_2("pic", "TEXT", false, 0, null, 1),
                    "stream" to p_2.a_2("stream", "TEXT", false, 0, null, 1),
                    "action" to p_2.a_2("action", "TEXT", false, 0, null, 1),
                    "fileType" to p_2.a_2("fileType", "INTEGER", true, 0, null, 1),
                    "itemType" to p_2.a_2("itemType", "INTEGER", true, 0, null, 1),
                    "dyType" to p_2.a_2("dyType", "INTEGER", true, 0, null, 1),
                    "pricing" to p_2.a_2("pricing", "TEXT", false, 0, null, 1),
                    "rate" to p_2.a_2("rate", "REAL", true, 0, null, 1),
                    "showBadge" to p_2.a_2("showBadge", "INTEGER", true, 0, null, 1),
                    "progress" to p_2.a_2("progress", "INTEGER", true, 0, null, 1),
                    "priority" to p_2.a_2("priority", "INTEGER", true, 0, null, 1),
                    "source" to p_2.a_2("source", "TEXT", false, 0, null, 1),
                    "attachments" to p_2.a_2("attachments", "TEXT", false, 0, null, 1),
                    "bookmarkConfs" to p_2.a_2("bookmarkConfs", "TEXT", false, 0, null, 1),
                    "relId" to p_2.a_2("relId", "INTEGER", true, 0, null, 1),
                    "visibleStatus" to p_2.a_2(
                        "visibleStatus",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "clickAudio" to p_2.a_2("clickAudio", "TEXT", false, 0, null, 1),
                )
                val pageValue5 = p_2(
                    "PageItem",
                    pageValue4, mutableSetOf(), mutableSetOf(),
                )
                val pageValue6 = p_2.e.a(connection, "PageItem")
                if (pageValue5 != pageValue6) {
                    return H_2.a_2(
                        false,
                        "PageItem(com.norletor.mahak.module.page.model.PageItem).\n Expected:\n" + pageValue5 + "\n Found:\n" + pageValue6,
                    )
                }
                val pageConfigValue = mapOf(
                    "id" to p_2.a_2("id", "INTEGER", true, 1, null, 1),
                    "eViewType" to p_2.a_2("eViewType", "INTEGER", true, 0, null, 1),
                    "eSlideIsAutoScroll" to p_2.a_2(
                        "eSlideIsAutoScroll",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "eSlideType" to p_2.a_2("eSlideType", "INTEGER", true, 0, null, 1),
                    "eSlideAnimType" to p_2.a_2("eSlideAnimType", "INTEGER", true, 0, null, 1),
                    "eSlideShowIndicator" to p_2.a_2(
                        "eSlideShowIndicator",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "eSlideIndicatorType" to p_2.a_2(
                        "eSlideIndicatorType",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "eDividerType" to p_2.a_2("eDividerType", "INTEGER", true, 0, null, 1),
                    "ePadding" to p_2.a_2("ePadding", "TEXT", false, 0, null, 1),
                    "eMargin" to p_2.a_2("eMargin", "TEXT", false, 0, null, 1),
                    "eHeaderPadding" to p_2.a_2("eHeaderPadding", "TEXT", false, 0, null, 1),
                    "eHeaderMargin" to p_2.a_2("eHeaderMargin", "TEXT", false, 0, null, 1),
                    "eFgColor" to p_2.a_2("eFgColor", "TEXT", false, 0, null, 1),
                    "eBgColor" to p_2.a_2("eBgColor", "TEXT", false, 0, null, 1),
                    "eBgPic" to p_2.a_2("eBgPic", "TEXT", false, 0, null, 1),
                    "eBgAlpha" to p_2.a_2("eBgAlpha", "REAL", false, 0, null, 1),
                    "eRowCount" to p_2.a_2("eRowCount", "INTEGER", true, 0, null, 1),
                    "eColumnCount" to p_2.a_2("eColumnCount", "INTEGER", true, 0, null, 1),
                    "eVisibleItemCount" to p_2.a_2(
                        "eVisibleItemCount",
                        "REAL",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "eOrientation" to p_2.a_2("eOrientation", "INTEGER", true, 0, null, 1),
                    "eIconWidth" to p_2.a_2("eIconWidth", "INTEGER", true, 0, null, 1),
                    "eIconHeight" to p_2.a_2("eIconHeight", "INTEGER", true, 0, null, 1),
                    "eIconRadius" to p_2.a_2("eIconRadius", "TEXT", false, 0, null, 1),
                    "eRadius" to p_2.a_2("eRadius", "TEXT", false, 0, null, 1),
                    "eRatio" to p_2.a_2("eRatio", "REAL", true, 0, null, 1),
                    "eShowHeader" to p_2.a_2("eShowHeader", "INTEGER", true, 0, null, 1),
                    "eShowIcon" to p_2.a_2("eShowIcon", "INTEGER", true, 0, null, 1),
                    "eShowTitle" to p_2.a_2("eShowTitle", "INTEGER", true, 0, null, 1),
                    "eShowAllTitle" to p_2.a_2("eShowAllTitle", "INTEGER", true, 0, null, 1),
                    "eShowAllCount" to p_2.a_2("eShowAllCount", "INTEGER", true, 0, null, 1),
                    "eShowAllItem" to p_2.a_2("eShowAllItem", "INTEGER", true, 0, null, 1),
                    "eShowHeaderItem" to p_2.a_2("eShowHeaderItem", "INTEGER", true, 0, null, 1),
                    "eHeaderItemPic" to p_2.a_2("eHeaderItemPic", "TEXT", false, 0, null, 1),
                    "eFitType" to p_2.a_2("eFitType", "INTEGER", false, 0, null, 1),
                    "eHasClickState" to p_2.a_2("eHasClickState", "INTEGER", true, 0, null, 1),
                    "iViewType" to p_2.a_2("iViewType", "INTEGER", true, 0, null, 1),
                    "iRadius" to p_2.a_2("iRadius", "TEXT", false, 0, null, 1),
                    "iRatio" to p_2.a_2("iRatio", "REAL", true, 0, null, 1),
                    "iWidth" to p_2.a_2("iWidth", "INTEGER", true, 0, null, 1),
                    "iHeight" to p_2.a_2("iHeight", "INTEGER", true, 0, null, 1),
                    "iMediaWidth" to p_2.a_2("iMediaWidth", "INTEGER", true, 0, null, 1),
                    "iMediaHeight" to p_2.a_2("iMediaHeight", "INTEGER", true, 0, null, 1),
                    "iMediaRadius" to p_2.a_2("iMediaRadius", "TEXT", false, 0, null, 1),
                    "iMediaPosition" to p_2.a_2("iMediaPosition", "INTEGER", true, 0, null, 1),
                    "iContentPosition" to p_2.a_2(
                        "iContentPosition",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "iContentMargin" to p_2.a_2("iContentMargin", "TEXT", false, 0, null, 1),
                    "iPadding" to p_2.a_2("iPadding", "TEXT", false, 0, null, 1),
                    "iMargin" to p_2.a_2("iMargin", "TEXT", false, 0, null, 1),
                    "iBgColor" to p_2.a_2("iBgColor", "TEXT", false, 0, null, 1),
                    "iBgAlpha" to p_2.a_2("iBgAlpha", "REAL", false, 0, null, 1),
                    "iBgPic" to p_2.a_2("iBgPic", "TEXT", false, 0, null, 1),
                    "iShadowType" to p_2.a_2("iShadowType", "INTEGER", false, 0, null, 1),
                    "iShadowSize" to p_2.a_2("iShadowSize", "REAL", false, 0, null, 1),
                    "iShadowX" to p_2.a_2("iShadowX", "REAL", false, 0, null, 1),
                    "iShadowY" to p_2.a_2("iShadowY", "REAL", false, 0, null, 1),
                    "iShadowColor" to p_2.a_2("iShadowColor", "TEXT", false, 0, null, 1),
                    "iShadowAlpha" to p_2.a_2("iShadowAlpha", "REAL", true, 0, null, 1),
                    "iStrokeSize" to p_2.a_2("iStrokeSize", "REAL", true, 0, null, 1),
                    "iStrokeColor" to p_2.a_2("iStrokeColor", "TEXT", false, 0, null, 1),
                    "iTitleColor" to p_2.a_2("iTitleColor", "TEXT", false, 0, null, 1),
                    "iDescColor" to p_2.a_2("iDescColor", "TEXT", false, 0, null, 1),
                    "iDesc2Color" to p_2.a_2("iDesc2Color", "TEXT", false, 0, null, 1),
                    "iTitleIsBold" to p_2.a_2("iTitleIsBold", "INTEGER", true, 0, null, 1),
                    "iTitleSize" to p_2.a_2("iTitleSize", "REAL", true, 0, null, 1),
                    "iDescSize" to p_2.a_2("iDescSize", "REAL", true, 0, null, 1),
                    "iDesc2Size" to p_2.a_2("iDesc2Size", "REAL", true, 0, null, 1),
                    "iTitleIcon" to p_2.a_2("iTitleIcon", "TEXT", false, 0, null, 1),
                    "iDescIcon" to p_2.a_2("iDescIcon", "TEXT", false, 0, null, 1),
                    "iDesc2Icon" to p_2.a_2("iDesc2Icon", "TEXT", false, 0, null, 1),
                    "iShowMedia" to p_2.a_2("iShowMedia", "INTEGER", true, 0, null, 1),
                    "iShowTypeIcon" to p_2.a_2("iShowTypeIcon", "INTEGER", true, 0, null, 1),
                    "iShowSource" to p_2.a_2("iShowSource", "INTEGER", true, 0, null, 1),
                    "iShowTitle" to p_2.a_2("iShowTitle", "INTEGER", true, 0, null, 1),
                    "iShowDesc" to p_2.a_2("iShowDesc", "INTEGER", true, 0, null, 1),
                    "iShowDesc2" to p_2.a_2("iShowDesc2", "INTEGER", true, 0, null, 1),
                    "iShowPrice" to p_2.a_2("iShowPrice", "INTEGER", true, 0, null, 1),
                    "iShowOff" to p_2.a_2("iShowOff", "INTEGER", true, 0, null, 1),
                    "iShowRate" to p_2.a_2("iShowRate", "INTEGER", true, 0, null, 1),
                    "iShowBadge" to p_2.a_2("iShowBadge", "INTEGER", true, 0, null, 1),
                    "iBadgePic" to p_2.a_2("iBadgePic", "TEXT", false, 0, null, 1),
                    "iBadgePosition" to p_2.a_2("iBadgePosition", "INTEGER", true, 0, null, 1),
                    "iBadgePercent" to p_2.a_2("iBadgePercent", "REAL", true, 0, null, 1),
                    "iBadgeMargin" to p_2.a_2("iBadgeMargin", "TEXT", false, 0, null, 1),
                    "iShowProgress" to p_2.a_2("iShowProgress", "INTEGER", true, 0, null, 1),
                    "iProgressType" to p_2.a_2("iProgressType", "INTEGER", true, 0, null, 1),
                    "iProgressPosition" to p_2.a_2(
                        "iProgressPosition",
                        "INTEGER",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "iProgressThickness" to p_2.a_2(
                        "iProgressThickness",
                        "REAL",
                        true,
                        0,
                        null,
                        1,
                    ),
                    "iProgressPercent" to p_2.a_2("iProgressPercent", "REAL", true, 0, null, 1),
                    "iProgressColor" to p_2.a_2("iProgressColor", "TEXT", false, 0, null, 1),
                    "iProgressBgColor" to p_2.a_2("iProgressBgColor", "TEXT", false, 0, null, 1),
                    "iProgressMargin" to p_2.a_2("iProgressMargin", "TEXT", false, 0, null, 1),
                    "iCoord" to p_2.a_2("iCoord", "TEXT", false, 0, null, 1),
                    "iLockPic" to p_2.a_2("iLockPic", "TEXT", false, 0, null, 1),
                    "iPrerequisitePic" to p_2.a_2("iPrerequisitePic", "TEXT", false, 0, null, 1),
                    "iOverPicW" to p_2.a_2("iOverPicW", "INTEGER", true, 0, null, 1),
                    "iOverPicH" to p_2.a_2("iOverPicH", "INTEGER", true, 0, null, 1),
                    "iOverPicPosition" to p_2.a_2("iOverPicPosition", "INTEGER", true, 0, null, 1),
                    "iIsZoomable" to p_2.a_2("iIsZoomable", "INTEGER", true, 0, null, 1),
                    "iMaxZoom" to p_2.a_2("iMaxZoom", "REAL", true, 0, null, 1),
                    "iMinZoom" to p_2.a_2("iMinZoom", "REAL", true, 0, null, 1),
                    "lastChange" to p_2.a_2("lastChange", "INTEGER", true, 0, null, 1),
                    "tabletTypeView" to p_2.a_2("tabletTypeView", "INTEGER", true, 0, null, 1),
                )
                val pageValue7 = p_2(
                    "PageConfig",
                    pageConfigValue, mutableSetOf(), mutableSetOf(),
                )
                val pageValue8 = p_2.e.a(connection, "PageConfig")
                if (pageValue7 != pageValue8) {
                    return H_2.a_2(
                        false,
                        "PageConfig(com.norletor.mahak.module.page.model.PageConfig).\n Expected:\n" + pageValue7 + "\n Found:\n" + pageValue8,
                    )
                }
                // pageTitle is NOT NULL but outside the key, so its entry has true with position
                // 0.
                val pageValue9 = mapOf(
                    "pageId" to p_2.a_2("pageId", "INTEGER", true, 1, null, 1),
                    "pageType" to p_2.a_2("pageType", "INTEGER", true, 2, null, 1),
                    "pageTitle" to p_2.a_2("pageTitle", "TEXT", true, 0, null, 1),
                    "time" to p_2.a_2("time", "INTEGER", true, 0, null, 1),
                    "isPublished" to p_2.a_2("isPublished", "INTEGER", true, 0, null, 1),
                )
                val pageValue10 = p_2(
                    "PageSeen",
                    pageValue9, mutableSetOf(), mutableSetOf(),
                )
                val pageValue11 = p_2.e.a(connection, "PageSeen")
                if (pageValue10 != pageValue11) {
                    return H_2.a_2(
                        false,
                        "PageSeen(com.norletor.mahak.module.page.model.PageSeen).\n Expected:\n" + pageValue10 + "\n Found:\n" + pageValue11,
                    )
                }
                // Both columns are key columns, numbered 1 and 2 in the order of PRIMARY
                // KEY(gameMapId, itemId).
                val gameMapVisitedItemValue = mapOf(
                    "gameMapId" to p_2.a_2("gameMapId", "INTEGER", true, 1, null, 1),
                    "itemId" to p_2.a_2("itemId", "INTEGER", true, 2, null, 1),
                )
                val gameMapVisitedItemValue2 = p_2(
                    "GameMapVisitedItem",
                    gameMapVisitedItemValue, mutableSetOf(), mutableSetOf(),
                )
                val gameMapVisitedItemValue3 = p_2.e.a(connection, "GameMapVisitedItem")
                if (gameMapVisitedItemValue2 != gameMapVisitedItemValue3) {
                    return H_2.a_2(
                        false,
                        "GameMapVisitedItem(com.norletor.mahak.module.page.model.gamemap.GameMapVisitedItem).\n Expected:\n" + gameMapVisitedItemValue2 + "\n Found:\n" + gameMapVisitedItemValue3,
                    )
                }
                // Reached only when all seven tables compared equal. room_master_table is never
                // part of this check.
                return H_2.a_2(true, null)
            }
        }

    /**
     * Returns a new empty set on every call.
     */
    public override fun B() = mutableSetOf<KClass<out Any?>>()

    /**
     * Each key is the interface type returned by one of the getters below, paired with the class
     * that getter actually hands out. For example, SlideSyncDao pairs with PageConfigRepository,
     * which backs getPageDao(). Keep these pairs aligned whenever a getter's backing class
     * changes.
     */
    protected override fun D() = mutableMapOf<KClass<*>, List<KClass<*>>>().apply {
        put(
            SlideDao::class,
            SlideDaoImpl.getRequiredConverters(),
        )
        put(
            ContentDao::class,
            PageDaoImpl.getRequiredConverters(),
        )
        put(
            SlideSyncDao::class,
            PageConfigRepository.getRequiredConverters(),
        )
        put(
            VisitedItemRepository::class,
            RoomVisitedItemRepository.getRequiredConverters(),
        )
    }

    public override fun n(autoMigrationSpecs: Map<KClass<out Any?>, Any>) = mutableListOf<Any>()

    /**
     * Getter names do not follow their return types. getSearchDao yields SlideDao, getContentDao
     * yields ContentDao, getPageDao yields SlideSyncDao, and getPageIndexDao yields
     * VisitedItemRepository.
     */
    public override fun getSearchDao(): SlideDao = searchDao

    public override fun getContentDao(): ContentDao = contentDao

    public override fun getPageDao(): SlideSyncDao = pageDao

    public override fun getPageIndexDao(): VisitedItemRepository = pageIndexDao

    private companion object {
        fun initConnection(db: PageDatabase_Impl, connection: SQLiteConnection) {
            db.P(connection)
        }

        /**
         * Each factory passes this database to the DAO constructor. The lazy properties above call
         * each factory at most once.
         */
        fun createSearchDao(db: PageDatabase_Impl) = SlideDaoImpl(db)

        fun createContentDao(db: PageDatabase_Impl) = PageDaoImpl(db)

        fun createPageDao(db: PageDatabase_Impl) = PageConfigRepository(db)

        fun createPageIndexDao(db: PageDatabase_Impl) = RoomVisitedItemRepository(db)
    }
}
