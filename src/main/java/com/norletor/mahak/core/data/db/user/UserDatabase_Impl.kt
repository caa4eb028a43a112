/*
 * Backs the user database with two SQLite tables, account and UserData, and supplies the pieces
 * Room needs to open and use it. When a connection opens, the delegate from createOpenDelegate
 * creates or drops the tables, checks the found schema against the expected one, and attaches the
 * invalidation tracker to that connection. The tracker and clearAllTables both name the same two
 * tables. The two DAOs are built lazily, once per database instance, and handed out through the
 * getters. No auto migrations, auto-migration specs or type converters are declared.
 */
package com.norletor.mahak.core.data.db.user

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.database.AccountDao
import app.database.UserDataDao
import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

class UserDatabase_Impl : UserDatabase() {
  /**
   * Built on the first call to getSettingsDao and reused afterwards. Kotlin's default lazy mode is
   * synchronized, so concurrent first calls still share one instance.
   */
  private val userDataDao: Lazy<UserDataDaoImpl> = lazy { this.createUserDataDao(this) }

  /**
   * Built on the first call to getUserDao and reused afterwards, in the same way as the UserData
   * DAO.
   */
  private val accountDao: Lazy<AccountDaoImpl> = lazy { this.createAccountDao(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, 3. The first hash string is the same value that
    // createAllTables writes into room_master_table, so the two must stay identical.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3, "99ab76489544a8ea7a8b5a49c1c7e077", "4bb12f9c516ff3e19d1bade96bbba3e6") {
      // Creates all tables, indices and the identity record.
      override fun createAllTables(connection: SQLiteConnection) {
        // Because id is AUTOINCREMENT, SQLite does not hand a deleted row's id to a later insert.
        // token and refreshToken are NOT NULL, while parentId and username may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `account` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `parentId` INTEGER, `username` TEXT, `token` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `level` INTEGER NOT NULL, `expire` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL)")
        // Rejects a second account with the same pair, so two rows of (5, 'ali') fail. SQLite
        // treats NULLs in a unique index as distinct, so rows of (5, NULL) can repeat.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_account_userId_username` ON `account` (`userId`, `username`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `parentId` INTEGER, `firstName` TEXT, `lastName` TEXT, `username` TEXT, `userLevel` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `ageGroup` TEXT NOT NULL, `email` TEXT, `mobile` TEXT, `avatar` TEXT, `country` TEXT, `state` TEXT, `county` TEXT, `city` TEXT, `birthDate` INTEGER, `commentCount` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `paintingCount` INTEGER NOT NULL, `quoteCount` INTEGER NOT NULL, `bookmarkCount` INTEGER NOT NULL, `appUsageTime` INTEGER NOT NULL, `walletAmount` INTEGER NOT NULL, `currencyUnit` TEXT, `changeToman` INTEGER NOT NULL, `starCount` INTEGER NOT NULL, `subscribeStartTime` INTEGER NOT NULL, `subscribeExpiryTime` INTEGER NOT NULL, `supportStartTime` INTEGER NOT NULL, `supportExpirationTime` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `score` INTEGER NOT NULL, `narrationCount` INTEGER NOT NULL, `scoreToOtherCount` INTEGER NOT NULL, `campaignCount` INTEGER NOT NULL, `purchasesCount` INTEGER NOT NULL, `mahakStarCount` TEXT, `setPCode` INTEGER NOT NULL, `setOCode` INTEGER NOT NULL, `fields` TEXT, `elements` TEXT)")
        // Allows at most one UserData row per userId, so a second insert with userId 5 violates
        // this index.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserData_userId` ON `UserData` (`userId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // 42 is the fixed key of the single identity row. INSERT OR REPLACE overwrites that row
        // instead of adding one if creation runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '99ab76489544a8ea7a8b5a49c1c7e077')")
      }

      // Drops all tables.
      override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `account`")
        // Only the two entity tables are dropped, and room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `UserData`")
      }

      // No extra work is needed after the tables are first created.
      override fun onCreate(connection: SQLiteConnection) {
      }

      override fun onOpen(connection: SQLiteConnection) {
        // Registers each opened connection with the invalidation tracker, so writes made through
        // it can be reported to observers of the tracked tables.
        UserDatabase_Impl.initConnection(this@UserDatabase_Impl, connection)
      }

      override fun onPostMigrate(connection: SQLiteConnection) {
      }

      override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes FTS sync triggers from the connection before migration steps run.
        dropFtsSyncTriggers(connection)
      }

      // Compares the expected schema of each table with the one found on the connection.
      override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // The Column arguments are name, SQL type, not-null flag and primary-key position. id has
        // position 1 and every other column has 0, matching the single-column key in the CREATE
        // TABLE.
        val _columnsAccount: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsAccount.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsAccount.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, 1))
        _columnsAccount.put("parentId", TableInfo.Column("parentId", "INTEGER", false, 0, null, 1))
        _columnsAccount.put("username", TableInfo.Column("username", "TEXT", false, 0, null, 1))
        _columnsAccount.put("token", TableInfo.Column("token", "TEXT", true, 0, null, 1))
        _columnsAccount.put("refreshToken", TableInfo.Column("refreshToken", "TEXT", true, 0, null, 1))
        _columnsAccount.put("level", TableInfo.Column("level", "INTEGER", true, 0, null, 1))
        _columnsAccount.put("expire", TableInfo.Column("expire", "INTEGER", true, 0, null, 1))
        _columnsAccount.put("isSelected", TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1))
        // Empty because the account table declares no foreign keys, so an existing table that had
        // any would fail the comparison.
        val _foreignKeysAccount: MutableSet<Nothing> = LinkedHashSet()
        val _indicesAccount: MutableSet<TableInfo.Index> = LinkedHashSet()
        // Must match the index created in createAllTables in name, unique flag, column order and
        // sort orders.
        _indicesAccount.add(TableInfo.Index("index_account_userId_username", true,
            listOf("userId", "username"), listOf("ASC", "ASC")))
        val _infoAccount: TableInfo = TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount)
        // Reads the table as it actually exists on this connection.
        val _existingAccount: TableInfo = TableInfo.read(connection, "account")
        // Returns at the first mismatch, so when account differs the UserData table is never
        // checked. The message shows the expected and found descriptions one after the other.
        if (!_infoAccount.equals( _existingAccount)) {
          return RoomOpenDelegate.ValidationResult(false, "account(com.norletor.mahak.core.data.model.Account).\n"
              + " Expected:\n" + _infoAccount + "\n"
              + " Found:\n" + _existingAccount)
        }
        // Repeats the same procedure for UserData: declared columns, no foreign keys, the unique
        // userId index, then a comparison with the table that exists.
        val _columnsUserData: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsUserData.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsUserData.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("parentId", TableInfo.Column("parentId", "INTEGER", false, 0, null, 1))
        _columnsUserData.put("firstName", TableInfo.Column("firstName", "TEXT", false, 0, null, 1))
        _columnsUserData.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null, 1))
        _columnsUserData.put("username", TableInfo.Column("username", "TEXT", false, 0, null, 1))
        _columnsUserData.put("userLevel", TableInfo.Column("userLevel", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("gender", TableInfo.Column("gender", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("ageGroup", TableInfo.Column("ageGroup", "TEXT", true, 0, null, 1))
        _columnsUserData.put("email", TableInfo.Column("email", "TEXT", false, 0, null, 1))
        _columnsUserData.put("mobile", TableInfo.Column("mobile", "TEXT", false, 0, null, 1))
        _columnsUserData.put("avatar", TableInfo.Column("avatar", "TEXT", false, 0, null, 1))
        _columnsUserData.put("country", TableInfo.Column("country", "TEXT", false, 0, null, 1))
        _columnsUserData.put("state", TableInfo.Column("state", "TEXT", false, 0, null, 1))
        _columnsUserData.put("county", TableInfo.Column("county", "TEXT", false, 0, null, 1))
        _columnsUserData.put("city", TableInfo.Column("city", "TEXT", false, 0, null, 1))
        _columnsUserData.put("birthDate", TableInfo.Column("birthDate", "INTEGER", false, 0, null, 1))
        _columnsUserData.put("commentCount", TableInfo.Column("commentCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("readCount", TableInfo.Column("readCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("paintingCount", TableInfo.Column("paintingCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("quoteCount", TableInfo.Column("quoteCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("bookmarkCount", TableInfo.Column("bookmarkCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("appUsageTime", TableInfo.Column("appUsageTime", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("walletAmount", TableInfo.Column("walletAmount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("currencyUnit", TableInfo.Column("currencyUnit", "TEXT", false, 0, null, 1))
        _columnsUserData.put("changeToman", TableInfo.Column("changeToman", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("starCount", TableInfo.Column("starCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("subscribeStartTime", TableInfo.Column("subscribeStartTime", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("subscribeExpiryTime", TableInfo.Column("subscribeExpiryTime", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("supportStartTime", TableInfo.Column("supportStartTime", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("supportExpirationTime", TableInfo.Column("supportExpirationTime", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("rank", TableInfo.Column("rank", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("score", TableInfo.Column("score", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("narrationCount", TableInfo.Column("narrationCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("scoreToOtherCount", TableInfo.Column("scoreToOtherCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("campaignCount", TableInfo.Column("campaignCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("purchasesCount", TableInfo.Column("purchasesCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("mahakStarCount", TableInfo.Column("mahakStarCount", "TEXT", false, 0, null, 1))
        _columnsUserData.put("setPCode", TableInfo.Column("setPCode", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("setOCode", TableInfo.Column("setOCode", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("fields", TableInfo.Column("fields", "TEXT", false, 0, null, 1))
        _columnsUserData.put("elements", TableInfo.Column("elements", "TEXT", false, 0, null, 1))
        // Empty because UserData declares no foreign keys.
        val _foreignKeysUserData: MutableSet<Nothing> = LinkedHashSet()
        val _indicesUserData: MutableSet<TableInfo.Index> = LinkedHashSet()
        // Must match index_UserData_userId from createAllTables, unique on userId alone.
        _indicesUserData.add(TableInfo.Index("index_UserData_userId", true, listOf("userId"),
            listOf("ASC")))
        val _infoUserData: TableInfo = TableInfo("UserData", _columnsUserData,
            _foreignKeysUserData, _indicesUserData)
        val _existingUserData: TableInfo = TableInfo.read(connection,
            "UserData")
        // A difference in any column's type, nullability or key position, or in the index, leads
        // to a failed result that names the UserData table.
        if (!_infoUserData.equals( _existingUserData)) {
          return RoomOpenDelegate.ValidationResult(false, "UserData(com.norletor.mahak.core.data.model.UserData).\n"
              + " Expected:\n" + _infoUserData + "\n"
              + " Found:\n" + _existingUserData)
        }
        // Reached only when both tables match their expected descriptions.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // These names must match the table names in the SQL exactly. No shadow tables or views are
    // registered, so only the two listed tables are tracked.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "account",
        "UserData")
  }

  override fun clearAllTables() {
    // The false flag means there are no foreign keys to handle, which matches the empty
    // foreign-key sets above. Rows are deleted from both tables, and the tables themselves stay.
    performClear(false, "account", "UserData")
  }

  /**
   * Returns the account DAO under the name getUserDao, and repeated calls give the same instance.
   */
  public override fun getUserDao(): AccountDao = accountDao.value

  /**
   * Returns the UserData DAO under the name getSettingsDao, and repeated calls give the same
   * instance.
   */
  public override fun getSettingsDao(): UserDataDao = userDataDao.value

  /**
   * Returns an empty set, so no auto-migration spec instances have to be registered for this
   * database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): MutableSet<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Ignores the given specs and returns an empty list, so this class adds no automatic migrations
   * toward version 3.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): MutableList<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Maps each DAO interface to an empty list, meaning neither DAO needs a type converter class
   * supplied to the database.
   */
  protected override fun getRequiredTypeConverterClasses(): MutableMap<KClass<*>, List<KClass<*>>> {
    val _daoMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _daoMap.put(UserDataDao::class, emptyList())
    _daoMap.put(AccountDao::class, emptyList())
    return _daoMap
  }

  /**
   * Passes this database to the DAO constructor. Only the lazy accountDao field calls it, so it
   * runs at most once.
   */
  private fun createAccountDao(impl: UserDatabase_Impl): AccountDaoImpl = AccountDaoImpl(impl)

  /**
   * Passes this database to the DAO constructor. Only the lazy userDataDao field calls it, so it
   * runs at most once.
   */
  private fun createUserDataDao(impl: UserDatabase_Impl): UserDataDaoImpl = UserDataDaoImpl(impl)

  private companion object {
    // Called from the delegate's onOpen with the outer database instance, so that instance's
    // invalidation tracker is set up on the new connection.
    private fun initConnection(impl: UserDatabase_Impl, connection: SQLiteConnection) {
      impl.internalInitInvalidationTracker(connection)
    }
  }
}
