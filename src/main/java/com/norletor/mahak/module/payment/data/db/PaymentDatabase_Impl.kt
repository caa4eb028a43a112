/*
 * Supplies the concrete Room database for the payment module: it declares six tables, creates and
 * drops them, checks on open that the stored schema still matches what the DAOs expect, and hands
 * out DAO instances. Room drives it through the delegate from createOpenDelegate().
 * createAllTables() runs on a fresh file, onPreMigrate() and onPostMigrate() run around a version
 * change, onValidateSchema() compares each table against TableInfo.read(), and onOpen() starts the
 * invalidation tracker. DAO objects are built lazily from this database and cached, so each
 * accessor returns one shared instance. Table names are repeated as plain string literals in the
 * tracker, clearAllTables(), the DDL and the validation, and only that matching text ties them
 * together.
 */
package com.norletor.mahak.module.payment.data.db

import app.payment.dao.CategoryDao
import app.payment.dao.CategoryDaoImpl
import app.payment.dao.CommentDao
import app.payment.dao.CommentDaoImpl
import app.payment.dao.DonateDao
import app.payment.dao.DonateDaoImpl
import app.payment.dao.MarketPurchaseDao
import app.payment.dao.MarketPurchaseDaoImpl
import app.payment.dao.OrderDao
import app.payment.dao.SearchHistoryDao
import app.payment.dao.SearchHistoryDaoImpl
import app.payment.dao.ShoppingCartDaoImpl
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Each table created in createOpenDelegate() has to appear in the same form in the name list in createInvalidationTracker(), the schema
 * check in onValidateSchema() and, for tables with an accessor, a lazy DAO below. Change all of these together.
 */
class PaymentDatabase_Impl: PaymentDatabase() {
    /**
     * Each DAO is created on first use by lazy, whose default mode synchronizes, so concurrent
     * first calls still build one instance. Every implementation receives this database as its
     * argument.
     */
    private val _marketPurchaseDao = lazy { MarketPurchaseDaoImpl(this) }
    private val _categoryDao = lazy { CategoryDaoImpl(this) }
    private val _commentDao = lazy { CommentDaoImpl(this) }
    private val _donateDao = lazy { DonateDaoImpl(this) }
    private val _searchHistoryDao = lazy { SearchHistoryDaoImpl(this) }
    /**
     * This instance is the one returned by orderDao(), so ShoppingCartDaoImpl has to satisfy the
     * OrderDao type.
     */
    private val _shoppingCartDao = lazy { ShoppingCartDaoImpl(this) }
    /**
     * No automatic migrations are produced: the spec map is ignored and an empty list is returned,
     * in step with the empty set from getRequiredAutoMigrationSpecClasses().
     */
    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = mutableListOf()
    /**
     * These six names are exactly the tables created in createOpenDelegate(). Keep this list and the CREATE
     * statements in step.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
        this,
        mutableMapOf(),
        mutableMapOf(),
        "CategoryEntity",
        "CommentEntity",
        "DonateEntity",
        "SearchHistoryEntity",
        "MarketPurchasePendingEntity",
        "ShoppingCartEntity"
    )
    /**
     * Empties the same six tables the tracker watches, through Room's performClear. The false
     * first argument sits alongside the empty foreign-key sets built in onValidateSchema().
     */
    override fun clearAllTables() {
        performClear(false, "CategoryEntity", "CommentEntity", "DonateEntity", "SearchHistoryEntity", "MarketPurchasePendingEntity", "ShoppingCartEntity")
    }
    /**
     * The first hash string is the same value that createAllTables() writes into room_master_table. If one of
     * them is edited alone, the two copies no longer match.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = object: RoomOpenDelegate(4, "1fd0d4eb1f432b5c93fec256a4d782e9", "8a3c735d9b6ff0d4d13462596bb82c45") {
        // IF NOT EXISTS makes each CREATE a no-op when the table is already present. The
        // identity-hash row is written after all six tables and the index.
        override fun createAllTables(connection: SQLiteConnection) {
            // In CategoryEntity, name must be present, while parent is the one column that may be
            // NULL.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `CategoryEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `parent` TEXT, PRIMARY KEY(`id`))")
            // The key is composite, so the same id may appear once per productId. For example,
            // rows (5, 10) and (5, 11) can coexist, while a second (5, 10) conflicts.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `CommentEntity` (`id` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `title` TEXT, `comment` TEXT NOT NULL, `commentedAt` INTEGER NOT NULL, `recommended` INTEGER, `purchased` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user` TEXT NOT NULL, PRIMARY KEY(`id`, `productId`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `DonateEntity` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `pic` TEXT, `video` TEXT, `extraPic` TEXT, `amounts` TEXT, PRIMARY KEY(`id`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryEntity` (`id` INTEGER NOT NULL, `keyword` TEXT NOT NULL, `keywordId` INTEGER NOT NULL, `type` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // Two search-history rows with the same keyword, keywordId and type collide here even
            // when their ids differ. Because type is nullable and SQLite treats NULLs as distinct
            // in a unique index, rows whose type is NULL do not collide with each other on this
            // index.
            connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SearchHistoryEntity_keyword_keywordId_type` ON `SearchHistoryEntity` (`keyword`, `keywordId`, `type`)")
            // The key is productCode plus userId, so at most one pending row exists per product
            // and user. orderId is not part of the key, and a second order for the same pair
            // conflicts with the first.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `MarketPurchasePendingEntity` (`productCode` TEXT NOT NULL, `orderId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `packageName` TEXT NOT NULL, `purchaseTime` INTEGER NOT NULL, `originalJson` TEXT, `signature` TEXT, `itemType` TEXT, `discountCode` TEXT, `market` TEXT NOT NULL, PRIMARY KEY(`productCode`, `userId`))")
            // price is TEXT NOT NULL, while address, discountCode and items may be NULL. The key
            // is the single id column.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `ShoppingCartEntity` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `address` TEXT, `discountCode` TEXT, `price` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `items` TEXT, PRIMARY KEY(`id`))")
            // room_master_table holds the row that Room reads on later opens to compare with the
            // identity hash passed to RoomOpenDelegate. INSERT OR REPLACE overwrites the row with
            // the same id instead of adding a second one.
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1fd0d4eb1f432b5c93fec256a4d782e9')")
        }
        // Drops the six entity tables but not room_master_table. In SQLite, dropping
        // SearchHistoryEntity also removes its unique index, so no separate DROP INDEX is needed.
        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `CategoryEntity`")
            connection.execSQL("DROP TABLE IF EXISTS `CommentEntity`")
            connection.execSQL("DROP TABLE IF EXISTS `DonateEntity`")
            connection.execSQL("DROP TABLE IF EXISTS `SearchHistoryEntity`")
            connection.execSQL("DROP TABLE IF EXISTS `MarketPurchasePendingEntity`")
            connection.execSQL("DROP TABLE IF EXISTS `ShoppingCartEntity`")
        }
        // Left empty: nothing is seeded or set up after the tables are created.
        override fun onCreate(connection: SQLiteConnection) {
        }
        // Connects the invalidation tracker to the open connection so changes to the tracked
        // tables can be reported to observers. This runs on every open, not only the first.
        override fun onOpen(connection: SQLiteConnection) {
            this@PaymentDatabase_Impl.internalInitInvalidationTracker(connection)
        }
        override fun onPostMigrate(connection: SQLiteConnection) {
        }
        // Room's helper removes FTS sync triggers from the connection before migrations run.
        // Nothing else happens before a migration, and onPostMigrate() does nothing after it.
        override fun onPreMigrate(connection: SQLiteConnection) {
            dropFtsSyncTriggers(connection)
        }
        // Checks the tables one at a time in creation order. Each block builds the expected
        // TableInfo from its column map, foreign-key set and index set, reads the live one from
        // the connection and compares the two with ==. The first mismatch returns a failed result,
        // so tables after it are not checked in that pass. Success is returned only when all six
        // match.
        override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
            val _columnsCategoryEntity: MutableMap<String, TableInfo.Column> =
                mutableMapOf<String, TableInfo.Column>()
            // Column arguments are the name, SQL type, not-null flag, position in the primary key
            // (0 when not in it), a default value (null for every column here) and a trailing
            // value. id is NOT NULL and the sole key column, so it gets true and 1. parent below
            // is nullable and outside the key, so it gets false and 0.
            _columnsCategoryEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1,
                    null, 1))
            _columnsCategoryEntity.put("name", TableInfo.Column("name", "TEXT", true, 0,
                    null, 1))
            _columnsCategoryEntity.put("parent", TableInfo.Column("parent", "TEXT", false, 0,
                    null, 1))
            // This is typed as a set of Nothing because no foreign keys are declared. Adding one
            // would require TableInfo.ForeignKey entries here as well as the constraint in the
            // DDL.
            val _foreignKeysCategoryEntity: MutableSet<Nothing> = mutableSetOf<Nothing>()
            val _indicesCategoryEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
            val _infoCategoryEntity: TableInfo = TableInfo("CategoryEntity",
                    _columnsCategoryEntity, _foreignKeysCategoryEntity, _indicesCategoryEntity)
            // TableInfo.read builds the same kind of description from the live schema. Equality
            // therefore needs names, types, nullability, key positions and indexes to line up
            // exactly with the CREATE statement.
            val _existingCategoryEntity: TableInfo = TableInfo.read(connection,
                    "CategoryEntity")
            if (!(_infoCategoryEntity == _existingCategoryEntity)) {
                // The message names the table and a model class, then prints the expected and
                // found descriptions. This is the text that shows which table diverged when
                // validation fails.
                return RoomOpenDelegate.ValidationResult(false,
                        "CategoryEntity(com.norletor.mahak.module.payment.model.Category).\n Expected:\n" +
                            _infoCategoryEntity + "\n Found:\n" + _existingCategoryEntity
                        )
            }
            val _columnsCommentEntity: MutableMap<String, TableInfo.Column> =
                mutableMapOf<String, TableInfo.Column>()
            _columnsCommentEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1,
                    null, 1))
            // productId gets key position 2 because it is second in PRIMARY KEY(`id`,
            // `productId`). Reordering the key in the DDL would require swapping the 1 and 2 here.
            _columnsCommentEntity.put("productId", TableInfo.Column("productId", "INTEGER", true, 2,
                    null, 1))
            _columnsCommentEntity.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
                    1))
            _columnsCommentEntity.put("comment", TableInfo.Column("comment", "TEXT", true, 0,
                    null, 1))
            _columnsCommentEntity.put("commentedAt", TableInfo.Column("commentedAt", "INTEGER", true, 0,
                    null, 1))
            _columnsCommentEntity.put("recommended", TableInfo.Column("recommended", "INTEGER", false, 0,
                    null, 1))
            _columnsCommentEntity.put("purchased", TableInfo.Column("purchased", "INTEGER", true, 0,
                    null, 1))
            _columnsCommentEntity.put("status", TableInfo.Column("status", "INTEGER", true, 0,
                    null, 1))
            _columnsCommentEntity.put("user", TableInfo.Column("user", "TEXT", true, 0, null,
                    1))
            val _foreignKeysCommentEntity: MutableSet<Nothing> = mutableSetOf<Nothing>()
            val _indicesCommentEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
            val _infoCommentEntity: TableInfo = TableInfo("CommentEntity",
                    _columnsCommentEntity, _foreignKeysCommentEntity, _indicesCommentEntity)
            val _existingCommentEntity: TableInfo = TableInfo.read(connection,
                    "CommentEntity")
            if (!(_infoCommentEntity == _existingCommentEntity)) {
                return RoomOpenDelegate.ValidationResult(false,
                        "CommentEntity(com.norletor.mahak.module.payment.data.db.CommentEntity).\n Expected:\n" +
                            _infoCommentEntity + "\n Found:\n" + _existingCommentEntity
                        )
            }
            val _columnsDonateEntity: MutableMap<String, TableInfo.Column> =
                mutableMapOf<String, TableInfo.Column>()
            _columnsDonateEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1,
                    null, 1))
            _columnsDonateEntity.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
                    1))
            _columnsDonateEntity.put("description", TableInfo.Column("description", "TEXT", false, 0,
                    null, 1))
            _columnsDonateEntity.put("pic", TableInfo.Column("pic", "TEXT", false, 0, null, 1))
            _columnsDonateEntity.put("video", TableInfo.Column("video", "TEXT", false, 0, null,
                    1))
            _columnsDonateEntity.put("extraPic", TableInfo.Column("extraPic", "TEXT", false, 0,
                    null, 1))
            _columnsDonateEntity.put("amounts", TableInfo.Column("amounts", "TEXT", false, 0,
                    null, 1))
            val _foreignKeysDonateEntity: MutableSet<Nothing> = mutableSetOf<Nothing>()
            val _indicesDonateEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
            val _infoDonateEntity: TableInfo = TableInfo("DonateEntity",
                    _columnsDonateEntity, _foreignKeysDonateEntity, _indicesDonateEntity)
            val _existingDonateEntity: TableInfo = TableInfo.read(connection,
                    "DonateEntity")
            if (!(_infoDonateEntity == _existingDonateEntity)) {
                return RoomOpenDelegate.ValidationResult(false,
                        "DonateEntity(com.norletor.mahak.module.payment.model.Donate).\n Expected:\n" +
                            _infoDonateEntity + "\n Found:\n" + _existingDonateEntity
                        )
            }
            val _columnsSearchHistoryEntity: MutableMap<String, TableInfo.Column> =
                mutableMapOf<String, TableInfo.Column>()
            _columnsSearchHistoryEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1,
                    null, 1))
            _columnsSearchHistoryEntity.put("keyword", TableInfo.Column("keyword", "TEXT", true, 0,
                    null, 1))
            _columnsSearchHistoryEntity.put("keywordId", TableInfo.Column("keywordId", "INTEGER", true, 0,
                    null, 1))
            _columnsSearchHistoryEntity.put("type", TableInfo.Column("type", "TEXT", false, 0,
                    null, 1))
            _columnsSearchHistoryEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
                    null, 1))
            val _foreignKeysSearchHistoryEntity: MutableSet<Nothing> =
                mutableSetOf<Nothing>()
            val _indicesSearchHistoryEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
            // This entry has to match the index created in createAllTables() exactly: same name, unique flag,
            // column order and ASC orders. Otherwise the check fails even though the data is
            // intact.
            _indicesSearchHistoryEntity.add(TableInfo.Index("index_SearchHistoryEntity_keyword_keywordId_type",
                    true, listOf("keyword", "keywordId", "type"),
                    listOf("ASC", "ASC", "ASC")))
            val _infoSearchHistoryEntity: TableInfo = TableInfo("SearchHistoryEntity",
                    _columnsSearchHistoryEntity, _foreignKeysSearchHistoryEntity,
                    _indicesSearchHistoryEntity)
            val _existingSearchHistoryEntity: TableInfo = TableInfo.read(connection,
                    "SearchHistoryEntity")
            // SearchHistoryEntity is the only table whose expected description includes an index.
            // A missing or renamed index fails this comparison even when every column matches.
            if (!(_infoSearchHistoryEntity == _existingSearchHistoryEntity)) {
                return RoomOpenDelegate.ValidationResult(false,
                        "SearchHistoryEntity(com.norletor.mahak.module.payment.model.search.SearchHistory).\n Expected:\n" +
                            _infoSearchHistoryEntity + "\n Found:\n" + _existingSearchHistoryEntity
                        )
            }
            val _columnsMarketPurchasePendingEntity: MutableMap<String, TableInfo.Column> =
                mutableMapOf<String, TableInfo.Column>()
            // Key positions follow PRIMARY KEY(`productCode`, `userId`), not column order.
            // productCode is 1 and userId is 2, even though orderId sits between them and gets 0.
            _columnsMarketPurchasePendingEntity.put("productCode", TableInfo.Column("productCode", "TEXT",
                    true, 1, null, 1))
            _columnsMarketPurchasePendingEntity.put("orderId", TableInfo.Column("orderId", "INTEGER",
                    true, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("userId", TableInfo.Column("userId", "INTEGER",
                    true, 2, null, 1))
            _columnsMarketPurchasePendingEntity.put("purchaseToken", TableInfo.Column("purchaseToken",
                    "TEXT", true, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("packageName", TableInfo.Column("packageName",
                    "TEXT", true, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("purchaseTime", TableInfo.Column("purchaseTime",
                    "INTEGER", true, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("originalJson", TableInfo.Column("originalJson",
                    "TEXT", false, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("signature", TableInfo.Column("signature", "TEXT",
                    false, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("itemType", TableInfo.Column("itemType", "TEXT",
                    false, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("discountCode", TableInfo.Column("discountCode",
                    "TEXT", false, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("market", TableInfo.Column("market", "TEXT",
                    true, 0, null, 1))
            val _foreignKeysMarketPurchasePendingEntity: MutableSet<Nothing> =
                mutableSetOf<Nothing>()
            val _indicesMarketPurchasePendingEntity: MutableSet<TableInfo.Index> =
                mutableSetOf<TableInfo.Index>()
            val _infoMarketPurchasePendingEntity: TableInfo = TableInfo("MarketPurchasePendingEntity",
                    _columnsMarketPurchasePendingEntity,
                    _foreignKeysMarketPurchasePendingEntity,
                    _indicesMarketPurchasePendingEntity)
            val _existingMarketPurchasePendingEntity: TableInfo = TableInfo.read(connection,
                    "MarketPurchasePendingEntity")
            if (!(_infoMarketPurchasePendingEntity == _existingMarketPurchasePendingEntity))
                    {
                return RoomOpenDelegate.ValidationResult(false,
                        "MarketPurchasePendingEntity(com.norletor.mahak.module.payment.model.MarketPurchasePending).\n Expected:\n" +
                            _infoMarketPurchasePendingEntity + "\n Found:\n" + _existingMarketPurchasePendingEntity
                        )
            }
            val _columnsShoppingCartEntity: MutableMap<String, TableInfo.Column> =
                mutableMapOf<String, TableInfo.Column>()
            _columnsShoppingCartEntity.put("id", TableInfo.Column("id", "INTEGER", true, 1,
                    null, 1))
            _columnsShoppingCartEntity.put("status", TableInfo.Column("status", "INTEGER", true, 0,
                    null, 1))
            _columnsShoppingCartEntity.put("address", TableInfo.Column("address", "TEXT", false, 0,
                    null, 1))
            _columnsShoppingCartEntity.put("discountCode", TableInfo.Column("discountCode", "TEXT",
                    false, 0, null, 1))
            _columnsShoppingCartEntity.put("price", TableInfo.Column("price", "TEXT", true, 0,
                    null, 1))
            _columnsShoppingCartEntity.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
                    null, 1))
            _columnsShoppingCartEntity.put("items", TableInfo.Column("items", "TEXT", false, 0,
                    null, 1))
            val _foreignKeysShoppingCartEntity: MutableSet<Nothing> =
                mutableSetOf<Nothing>()
            val _indicesShoppingCartEntity: MutableSet<TableInfo.Index> = mutableSetOf<TableInfo.Index>()
            val _infoShoppingCartEntity: TableInfo = TableInfo("ShoppingCartEntity",
                    _columnsShoppingCartEntity, _foreignKeysShoppingCartEntity,
                    _indicesShoppingCartEntity)
            val _existingShoppingCartEntity: TableInfo = TableInfo.read(connection,
                    "ShoppingCartEntity")
            if (!(_infoShoppingCartEntity == _existingShoppingCartEntity)) {
                // This message ties the table to the Order model, consistent with orderDao() being
                // served by ShoppingCartDaoImpl.
                return RoomOpenDelegate.ValidationResult(false,
                        "ShoppingCartEntity(com.norletor.mahak.module.payment.model.Order).\n Expected:\n" +
                            _infoShoppingCartEntity + "\n Found:\n" + _existingShoppingCartEntity
                        )
            }
            // Reached only when every table compared equal. The null message means there is
            // nothing to report.
            return RoomOpenDelegate.ValidationResult(true, null)
        }
    }
    /**
     * Empty because no automatic migration needs a spec class. Keep this in step with
     * createAutoMigrations().
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()
    /**
     * Maps each listed DAO interface to the type-converter classes it requires. Every list is
     * empty, so none of these six DAOs requires one.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _map: MutableMap<KClass<*>, List<KClass<*>>> =
            mutableMapOf<KClass<*>, List<KClass<*>>>()
        _map.put(MarketPurchaseDao::class, emptyList())
        _map.put(CategoryDao::class, emptyList())
        _map.put(CommentDao::class, emptyList())
        _map.put(DonateDao::class, emptyList())
        _map.put(SearchHistoryDao::class, emptyList())
        _map.put(OrderDao::class, emptyList())
        return _map
    }
    /**
     * Reading the lazy value builds the DAO on the first call, and every later call returns that
     * same object.
     */
    override fun commentDao(): CommentDao = _commentDao.value
    override fun donateDao(): DonateDao = _donateDao.value
    override fun marketPurchaseDao(): MarketPurchaseDao = _marketPurchaseDao.value
    /**
     * orderDao() is backed by the lazily built ShoppingCartDaoImpl, because there is no separate
     * order field.
     */
    override fun orderDao(): OrderDao = _shoppingCartDao.value
}
