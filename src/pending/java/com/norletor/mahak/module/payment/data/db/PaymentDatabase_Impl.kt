package com.norletor.mahak.module.payment.data.db

import dao.CategoryDao
import app.payment.dao.CategoryDaoImpl
import app.payment.dao.CommentDao
import app.payment.dao.CommentDaoImpl
import app.payment.dao.DonateDao
import app.payment.dao.DonateDaoImpl
import app.payment.dao.MarketPurchaseDao
import app.payment.dao.MarketPurchaseDaoImpl
import app.payment.dao.OrderDao
import dao.SearchHistoryDao
import app.payment.dao.SearchHistoryDaoImpl
import app.payment.dao.ShoppingCartDaoImpl
import k4.H_2
import s4.p_2

/**
 * Each table created in r() has to appear in the same form in the name list in q(), the schema
 * check in j() and, for tables with an accessor, a lazy DAO below. Change all of these together.
 */
class PaymentDatabase_Impl: PaymentDatabase() {
    /**
     * Kotlin's default lazy locks, so each DAO is built at most once, on first access, and
     * concurrent first calls get the same instance.
     */
    private val _marketPurchaseDao = lazy { MarketPurchaseDaoImpl(this) }
    private val _categoryDao = lazy { CategoryDaoImpl(this) }
    private val _commentDao = lazy { CommentDaoImpl(this) }
    private val _donateDao = lazy { DonateDaoImpl(this) }
    private val _searchHistoryDao = lazy { SearchHistoryDaoImpl(this) }
    private val _shoppingCartDao = lazy { ShoppingCartDaoImpl(this) }
    override fun n(
        autoMigrationSpecs: Map<Any, Any>
    ): List<Any> = mutableListOf()
    /**
     * These six names are exactly the tables created in r(). Keep this list and the CREATE
     * statements in step.
     */
    override fun q(): androidx.room.c_2 = androidx.room.c_2(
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
     * The first hash string is the same value that a() writes into room_master_table. If one of
     * them is edited alone, the two copies no longer match.
     */
    override fun r(): H_2 = object: H_2(4, "1fd0d4eb1f432b5c93fec256a4d782e9", "8a4730bb6f1d2462342d9a6baa640528") {
        override fun a(connection: v4.b_2) {
            // Every CREATE uses IF NOT EXISTS, so running this against a database that already has
            // some of the tables skips those tables instead of failing.
            v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `CategoryEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `parent` TEXT, PRIMARY KEY(`id`))")
            // The key is (id, productId), so the same comment id may appear once for each product.
            v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `CommentEntity` (`id` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `title` TEXT, `comment` TEXT NOT NULL, `commentedAt` INTEGER NOT NULL, `recommended` INTEGER, `purchased` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user` TEXT NOT NULL, PRIMARY KEY(`id`, `productId`))")
            v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `DonateEntity` (`id` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `pic` TEXT, `video` TEXT, `extraPic` TEXT, `amounts` TEXT, PRIMARY KEY(`id`))")
            v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `SearchHistoryEntity` (`id` INTEGER NOT NULL, `keyword` TEXT NOT NULL, `keywordId` INTEGER NOT NULL, `type` TEXT, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // The index comes after its table because it refers to the table's columns. It is
            // unique, but SQLite treats NULLs as distinct here, so two rows with the same keyword
            // and keywordId and a null type do not collide.
            v4.a_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_SearchHistoryEntity_keyword_keywordId_type` ON `SearchHistoryEntity` (`keyword`, `keywordId`, `type`)")
            // The key is (productCode, userId), so only one pending row can exist for each product
            // and user. A second row with the same pair conflicts with the first.
            v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `MarketPurchasePendingEntity` (`productCode` TEXT NOT NULL, `orderId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `purchaseToken` TEXT NOT NULL, `packageName` TEXT NOT NULL, `purchaseTime` INTEGER NOT NULL, `originalJson` TEXT, `signature` TEXT, `itemType` TEXT, `discountCode` TEXT, `market` TEXT NOT NULL, PRIMARY KEY(`productCode`, `userId`))")
            v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `ShoppingCartEntity` (`id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `address` TEXT, `discountCode` TEXT, `price` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `items` TEXT, PRIMARY KEY(`id`))")
            // The master table is written last, so the hash row is stored only after all six
            // tables exist.
            v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            v4.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1fd0d4eb1f432b5c93fec256a4d782e9')")
        }
        // This drops the six data tables. SQLite removes a table's indexes along with it, so the
        // unique index needs no separate DROP. room_master_table is not dropped here.
        override fun b(connection: v4.b_2) {
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `CategoryEntity`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `CommentEntity`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `DonateEntity`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `SearchHistoryEntity`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `MarketPurchasePendingEntity`")
            v4.a_2.a(connection, "DROP TABLE IF EXISTS `ShoppingCartEntity`")
        }
        override fun f(connection: v4.b_2) {
        }
        override fun g(connection: v4.b_2) {
            this@PaymentDatabase_Impl.P(connection)
        }
        override fun h(connection: v4.b_2) {
        }
        override fun i(connection: v4.b_2) {
            s4.b_2.a(connection)
        }
        // The tables are checked in the order they were created, and the check returns on the
        // first mismatch. A broken CategoryEntity therefore hides any problem in the later tables.
        // True is returned only when all six tables match.
        override fun j(connection: v4.b_2): H_2.`a_2` {
            val _columnsCategoryEntity: MutableMap<String, p_2.a_2> =
                mutableMapOf<String, p_2.a_2>()
            // The arguments are name, type, not-null flag, position in the primary key (0 means
            // the column is not part of the key), default and a final flag. The not-null flag must
            // agree with NOT NULL in the CREATE statement.
            _columnsCategoryEntity.put("id", p_2.a_2("id", "INTEGER", true, 1,
                    null, 1))
            _columnsCategoryEntity.put("name", p_2.a_2("name", "TEXT", true, 0,
                    null, 1))
            _columnsCategoryEntity.put("parent", p_2.a_2("parent", "TEXT", false, 0,
                    null, 1))
            val _foreignKeysCategoryEntity: MutableSet<Nothing> = mutableSetOf<Nothing>()
            val _indicesCategoryEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
            val _infoCategoryEntity: p_2 = p_2("CategoryEntity",
                    _columnsCategoryEntity, _foreignKeysCategoryEntity, _indicesCategoryEntity)
            val _existingCategoryEntity: p_2 = p_2.e.a(connection,
                    "CategoryEntity")
            // The expected description is compared with the one read back from the live
            // connection. The message puts both descriptions side by side under the model class
            // name, so a mismatched column or index shows up in the text.
            if (!(_infoCategoryEntity == _existingCategoryEntity)) {
                return H_2.a_2(false,
                        "CategoryEntity(com.norletor.mahak.module.payment.model.Category).\n Expected:\n" +
                            _infoCategoryEntity + "\n Found:\n" + _existingCategoryEntity
                        )
            }
            val _columnsCommentEntity: MutableMap<String, p_2.a_2> =
                mutableMapOf<String, p_2.a_2>()
            _columnsCommentEntity.put("id", p_2.a_2("id", "INTEGER", true, 1,
                    null, 1))
            // Position 2 follows the order in PRIMARY KEY(`id`, `productId`). Swapping the key
            // order in the CREATE statement would need these positions swapped too.
            _columnsCommentEntity.put("productId", p_2.a_2("productId", "INTEGER", true, 2,
                    null, 1))
            _columnsCommentEntity.put("title", p_2.a_2("title", "TEXT", false, 0, null,
                    1))
            _columnsCommentEntity.put("comment", p_2.a_2("comment", "TEXT", true, 0,
                    null, 1))
            _columnsCommentEntity.put("commentedAt", p_2.a_2("commentedAt", "INTEGER", true, 0,
                    null, 1))
            _columnsCommentEntity.put("recommended", p_2.a_2("recommended", "INTEGER", false, 0,
                    null, 1))
            _columnsCommentEntity.put("purchased", p_2.a_2("purchased", "INTEGER", true, 0,
                    null, 1))
            _columnsCommentEntity.put("status", p_2.a_2("status", "INTEGER", true, 0,
                    null, 1))
            _columnsCommentEntity.put("user", p_2.a_2("user", "TEXT", true, 0, null,
                    1))
            val _foreignKeysCommentEntity: MutableSet<Nothing> = mutableSetOf<Nothing>()
            val _indicesCommentEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
            val _infoCommentEntity: p_2 = p_2("CommentEntity",
                    _columnsCommentEntity, _foreignKeysCommentEntity, _indicesCommentEntity)
            val _existingCommentEntity: p_2 = p_2.e.a(connection,
                    "CommentEntity")
            if (!(_infoCommentEntity == _existingCommentEntity)) {
                return H_2.a_2(false,
                        "CommentEntity(com.norletor.mahak.module.payment.data.db.CommentEntity).\n Expected:\n" +
                            _infoCommentEntity + "\n Found:\n" + _existingCommentEntity
                        )
            }
            val _columnsDonateEntity: MutableMap<String, p_2.a_2> =
                mutableMapOf<String, p_2.a_2>()
            _columnsDonateEntity.put("id", p_2.a_2("id", "INTEGER", true, 1,
                    null, 1))
            _columnsDonateEntity.put("title", p_2.a_2("title", "TEXT", false, 0, null,
                    1))
            _columnsDonateEntity.put("description", p_2.a_2("description", "TEXT", false, 0,
                    null, 1))
            _columnsDonateEntity.put("pic", p_2.a_2("pic", "TEXT", false, 0, null, 1))
            _columnsDonateEntity.put("video", p_2.a_2("video", "TEXT", false, 0, null,
                    1))
            _columnsDonateEntity.put("extraPic", p_2.a_2("extraPic", "TEXT", false, 0,
                    null, 1))
            _columnsDonateEntity.put("amounts", p_2.a_2("amounts", "TEXT", false, 0,
                    null, 1))
            val _foreignKeysDonateEntity: MutableSet<Nothing> = mutableSetOf<Nothing>()
            val _indicesDonateEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
            val _infoDonateEntity: p_2 = p_2("DonateEntity",
                    _columnsDonateEntity, _foreignKeysDonateEntity, _indicesDonateEntity)
            val _existingDonateEntity: p_2 = p_2.e.a(connection,
                    "DonateEntity")
            if (!(_infoDonateEntity == _existingDonateEntity)) {
                return H_2.a_2(false,
                        "DonateEntity(com.norletor.mahak.module.payment.model.Donate).\n Expected:\n" +
                            _infoDonateEntity + "\n Found:\n" + _existingDonateEntity
                        )
            }
            val _columnsSearchHistoryEntity: MutableMap<String, p_2.a_2> =
                mutableMapOf<String, p_2.a_2>()
            _columnsSearchHistoryEntity.put("id", p_2.a_2("id", "INTEGER", true, 1,
                    null, 1))
            _columnsSearchHistoryEntity.put("keyword", p_2.a_2("keyword", "TEXT", true, 0,
                    null, 1))
            _columnsSearchHistoryEntity.put("keywordId", p_2.a_2("keywordId", "INTEGER", true, 0,
                    null, 1))
            _columnsSearchHistoryEntity.put("type", p_2.a_2("type", "TEXT", false, 0,
                    null, 1))
            _columnsSearchHistoryEntity.put("createdAt", p_2.a_2("createdAt", "INTEGER", true, 0,
                    null, 1))
            val _foreignKeysSearchHistoryEntity: MutableSet<Nothing> =
                mutableSetOf<Nothing>()
            val _indicesSearchHistoryEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
            // This entry has to match the index created in a() exactly: same name, unique flag,
            // column order and ASC orders. Otherwise the check fails even though the data is
            // intact.
            _indicesSearchHistoryEntity.add(p_2.d_2("index_SearchHistoryEntity_keyword_keywordId_type",
                    true, listOf("keyword", "keywordId", "type"),
                    listOf("ASC", "ASC", "ASC")))
            val _infoSearchHistoryEntity: p_2 = p_2("SearchHistoryEntity",
                    _columnsSearchHistoryEntity, _foreignKeysSearchHistoryEntity,
                    _indicesSearchHistoryEntity)
            val _existingSearchHistoryEntity: p_2 = p_2.e.a(connection,
                    "SearchHistoryEntity")
            if (!(_infoSearchHistoryEntity == _existingSearchHistoryEntity)) {
                return H_2.a_2(false,
                        "SearchHistoryEntity(com.norletor.mahak.module.payment.model.search.SearchHistory).\n Expected:\n" +
                            _infoSearchHistoryEntity + "\n Found:\n" + _existingSearchHistoryEntity
                        )
            }
            val _columnsMarketPurchasePendingEntity: MutableMap<String, p_2.a_2> =
                mutableMapOf<String, p_2.a_2>()
            // productCode is key position 1 and userId is position 2, matching PRIMARY
            // KEY(`productCode`, `userId`). orderId is NOT NULL but is not part of the key.
            _columnsMarketPurchasePendingEntity.put("productCode", p_2.a_2("productCode", "TEXT",
                    true, 1, null, 1))
            _columnsMarketPurchasePendingEntity.put("orderId", p_2.a_2("orderId", "INTEGER",
                    true, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("userId", p_2.a_2("userId", "INTEGER",
                    true, 2, null, 1))
            _columnsMarketPurchasePendingEntity.put("purchaseToken", p_2.a_2("purchaseToken",
                    "TEXT", true, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("packageName", p_2.a_2("packageName",
                    "TEXT", true, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("purchaseTime", p_2.a_2("purchaseTime",
                    "INTEGER", true, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("originalJson", p_2.a_2("originalJson",
                    "TEXT", false, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("signature", p_2.a_2("signature", "TEXT",
                    false, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("itemType", p_2.a_2("itemType", "TEXT",
                    false, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("discountCode", p_2.a_2("discountCode",
                    "TEXT", false, 0, null, 1))
            _columnsMarketPurchasePendingEntity.put("market", p_2.a_2("market", "TEXT",
                    true, 0, null, 1))
            val _foreignKeysMarketPurchasePendingEntity: MutableSet<Nothing> =
                mutableSetOf<Nothing>()
            val _indicesMarketPurchasePendingEntity: MutableSet<p_2.d_2> =
                mutableSetOf<p_2.d_2>()
            val _infoMarketPurchasePendingEntity: p_2 = p_2("MarketPurchasePendingEntity",
                    _columnsMarketPurchasePendingEntity,
                    _foreignKeysMarketPurchasePendingEntity,
                    _indicesMarketPurchasePendingEntity)
            val _existingMarketPurchasePendingEntity: p_2 = p_2.e.a(connection,
                    "MarketPurchasePendingEntity")
            if (!(_infoMarketPurchasePendingEntity == _existingMarketPurchasePendingEntity))
                    {
                return H_2.a_2(false,
                        "MarketPurchasePendingEntity(com.norletor.mahak.module.payment.model.MarketPurchasePending).\n Expected:\n" +
                            _infoMarketPurchasePendingEntity + "\n Found:\n" + _existingMarketPurchasePendingEntity
                        )
            }
            val _columnsShoppingCartEntity: MutableMap<String, p_2.a_2> =
                mutableMapOf<String, p_2.a_2>()
            _columnsShoppingCartEntity.put("id", p_2.a_2("id", "INTEGER", true, 1,
                    null, 1))
            _columnsShoppingCartEntity.put("status", p_2.a_2("status", "INTEGER", true, 0,
                    null, 1))
            _columnsShoppingCartEntity.put("address", p_2.a_2("address", "TEXT", false, 0,
                    null, 1))
            _columnsShoppingCartEntity.put("discountCode", p_2.a_2("discountCode", "TEXT",
                    false, 0, null, 1))
            _columnsShoppingCartEntity.put("price", p_2.a_2("price", "TEXT", true, 0,
                    null, 1))
            _columnsShoppingCartEntity.put("createdAt", p_2.a_2("createdAt", "INTEGER", true, 0,
                    null, 1))
            _columnsShoppingCartEntity.put("items", p_2.a_2("items", "TEXT", false, 0,
                    null, 1))
            val _foreignKeysShoppingCartEntity: MutableSet<Nothing> =
                mutableSetOf<Nothing>()
            val _indicesShoppingCartEntity: MutableSet<p_2.d_2> = mutableSetOf<p_2.d_2>()
            val _infoShoppingCartEntity: p_2 = p_2("ShoppingCartEntity",
                    _columnsShoppingCartEntity, _foreignKeysShoppingCartEntity,
                    _indicesShoppingCartEntity)
            val _existingShoppingCartEntity: p_2 = p_2.e.a(connection,
                    "ShoppingCartEntity")
            if (!(_infoShoppingCartEntity == _existingShoppingCartEntity)) {
                return H_2.a_2(false,
                        "ShoppingCartEntity(com.norletor.mahak.module.payment.model.Order).\n Expected:\n" +
                            _infoShoppingCartEntity + "\n Found:\n" + _existingShoppingCartEntity
                        )
            }
            return H_2.a_2(true, null)
        }
    }
    override fun B(): Set<Any> = mutableSetOf()
    override fun D(): Map<Any, Any> {
        val _map: MutableMap<Any, Any> =
            mutableMapOf<Any, Any>()
        // The map is keyed by the DAO interface class, and each value comes from the matching
        // implementation's getRequiredConverters().
        _map.put(MarketPurchaseDao::class, MarketPurchaseDaoImpl.getRequiredConverters())
        _map.put(CategoryDao::class, CategoryDaoImpl.getRequiredConverters())
        _map.put(CommentDao::class, CommentDaoImpl.getRequiredConverters())
        _map.put(DonateDao::class, DonateDaoImpl.getRequiredConverters())
        _map.put(SearchHistoryDao::class, SearchHistoryDaoImpl.getRequiredConverters())
        // OrderDao is served by ShoppingCartDaoImpl. orderDao() returns _shoppingCartDao for the
        // same reason, so renaming one side means updating both.
        _map.put(OrderDao::class, ShoppingCartDaoImpl.getRequiredConverters())
        return _map
    }
    override fun commentDao(): CommentDao = _commentDao.value
    override fun donateDao(): DonateDao = _donateDao.value
    override fun marketPurchaseDao(): MarketPurchaseDao = _marketPurchaseDao.value
    /**
     * This accessor returns the lazily built ShoppingCartDaoImpl typed as OrderDao, so every
     * caller shares one instance.
     */
    override fun orderDao(): OrderDao = _shoppingCartDao.value
}
