package com.norletor.mahak.core.data.db.user

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import app.database.AccountDao
import app.database.UserDataDao
import k4.H_2
import s4.p_2
import v4.b_2
import kotlin.reflect.KClass

class UserDatabase_Impl : UserDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still share one
   * UserDataDao_Impl per database instance.
   */
  private val userDataDao: Lazy<UserDataDao_Impl> = lazy { this.createUserDataDao(this) }

  /**
   * This is built on the first getUserDao call and reused after that.
   */
  private val accountDao: Lazy<AccountDao_Impl> = lazy { this.createAccountDao(this) }

  protected override fun r(): H_2 {
    // The first hash passed here is the same value that the create step writes into
    // room_master_table, so a schema change must update both strings together.
    val _openDelegate: H_2 = object : H_2(3, "99ab76489544a8ea7a8b5a49c1c7e077", "4be9fef391d7649e9639d9edfc4f3588") {
      // Creates all tables, indices and the identity record.
      override fun a(connection: b_2) {
        // The token and refreshToken columns are NOT NULL, so an account row cannot be stored
        // without both. The id column is assigned by AUTOINCREMENT when it is not supplied.
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `account` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `parentId` INTEGER, `username` TEXT, `token` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `level` INTEGER NOT NULL, `expire` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL)")
        // A second account with the same (userId, username) pair violates this index. SQLite
        // treats NULLs as distinct in unique indexes, so accounts with a null username never
        // conflict, even when they share a userId.
        v4.a_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_account_userId_username` ON `account` (`userId`, `username`)")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `UserData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `parentId` INTEGER, `firstName` TEXT, `lastName` TEXT, `username` TEXT, `userLevel` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `ageGroup` TEXT NOT NULL, `email` TEXT, `mobile` TEXT, `avatar` TEXT, `country` TEXT, `state` TEXT, `county` TEXT, `city` TEXT, `birthDate` INTEGER, `commentCount` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, `paintingCount` INTEGER NOT NULL, `quoteCount` INTEGER NOT NULL, `bookmarkCount` INTEGER NOT NULL, `appUsageTime` INTEGER NOT NULL, `walletAmount` INTEGER NOT NULL, `currencyUnit` TEXT, `changeToman` INTEGER NOT NULL, `starCount` INTEGER NOT NULL, `subscribeStartTime` INTEGER NOT NULL, `subscribeExpiryTime` INTEGER NOT NULL, `supportStartTime` INTEGER NOT NULL, `supportExpirationTime` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `score` INTEGER NOT NULL, `narrationCount` INTEGER NOT NULL, `scoreToOtherCount` INTEGER NOT NULL, `campaignCount` INTEGER NOT NULL, `purchasesCount` INTEGER NOT NULL, `mahakStarCount` TEXT, `setPCode` INTEGER NOT NULL, `setOCode` INTEGER NOT NULL, `fields` TEXT, `elements` TEXT)")
        // This allows at most one UserData row per userId. A second insert with the same userId
        // fails on this index.
        v4.a_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_UserData_userId` ON `UserData` (`userId`)")
        v4.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE against the fixed id 42 keeps room_master_table at a single row, so
        // running this step again overwrites the stored hash instead of adding a second one.
        v4.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '99ab76489544a8ea7a8b5a49c1c7e077')")
      }

      // Drops all tables.
      override fun b(connection: b_2) {
        // Only the two entity tables are dropped. room_master_table is left in place.
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `account`")
        v4.a_2.a(connection, "DROP TABLE IF EXISTS `UserData`")
      }

      override fun f(connection: b_2) {
      }

      override fun g(connection: b_2) {
        UserDatabase_Impl.initConnection(this@UserDatabase_Impl, connection)
      }

      override fun h(connection: b_2) {
      }

      override fun i(connection: b_2) {
        s4.b_2.a(connection)
      }

      // Compares the expected schema of each table with the one found on the connection.
      override fun j(connection: b_2): H_2.a_2 {
        // Each expected column entry has to mirror its counterpart in the CREATE TABLE statement
        // above. A column added to one side but not the other makes this check fail. LinkedHashMap
        // keeps the declaration order in the Expected text.
        val _columnsAccount: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsAccount.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
        _columnsAccount.put("userId", p_2.a_2("userId", "INTEGER", true, 0, null, 1))
        _columnsAccount.put("parentId", p_2.a_2("parentId", "INTEGER", false, 0, null, 1))
        _columnsAccount.put("username", p_2.a_2("username", "TEXT", false, 0, null, 1))
        _columnsAccount.put("token", p_2.a_2("token", "TEXT", true, 0, null, 1))
        _columnsAccount.put("refreshToken", p_2.a_2("refreshToken", "TEXT", true, 0, null, 1))
        _columnsAccount.put("level", p_2.a_2("level", "INTEGER", true, 0, null, 1))
        _columnsAccount.put("expire", p_2.a_2("expire", "INTEGER", true, 0, null, 1))
        _columnsAccount.put("isSelected", p_2.a_2("isSelected", "INTEGER", true, 0, null, 1))
        val _foreignKeysAccount: MutableSet<Nothing> = LinkedHashSet()
        val _indicesAccount: MutableSet<p_2.d_2> = LinkedHashSet()
        _indicesAccount.add(p_2.d_2("index_account_userId_username", true,
            listOf("userId", "username"), listOf("ASC", "ASC")))
        val _infoAccount: p_2 = p_2("account", _columnsAccount, _foreignKeysAccount, _indicesAccount)
        val _existingAccount: p_2 = p_2.e.a(connection, "account")
        // On a mismatch the check returns at once, naming the entity class and showing both
        // schemas, so UserData is never checked while account differs.
        if (!_infoAccount.equals( _existingAccount)) {
          return H_2.a_2(false, "account(com.norletor.mahak.core.data.model.Account).\n"
              + " Expected:\n" + _infoAccount + "\n"
              + " Found:\n" + _existingAccount)
        }
        val _columnsUserData: MutableMap<String, p_2.a_2> = LinkedHashMap()
        _columnsUserData.put("id", p_2.a_2("id", "INTEGER", true, 1, null, 1))
        _columnsUserData.put("userId", p_2.a_2("userId", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("parentId", p_2.a_2("parentId", "INTEGER", false, 0, null, 1))
        _columnsUserData.put("firstName", p_2.a_2("firstName", "TEXT", false, 0, null, 1))
        _columnsUserData.put("lastName", p_2.a_2("lastName", "TEXT", false, 0, null, 1))
        _columnsUserData.put("username", p_2.a_2("username", "TEXT", false, 0, null, 1))
        _columnsUserData.put("userLevel", p_2.a_2("userLevel", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("gender", p_2.a_2("gender", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("ageGroup", p_2.a_2("ageGroup", "TEXT", true, 0, null, 1))
        _columnsUserData.put("email", p_2.a_2("email", "TEXT", false, 0, null, 1))
        _columnsUserData.put("mobile", p_2.a_2("mobile", "TEXT", false, 0, null, 1))
        _columnsUserData.put("avatar", p_2.a_2("avatar", "TEXT", false, 0, null, 1))
        _columnsUserData.put("country", p_2.a_2("country", "TEXT", false, 0, null, 1))
        _columnsUserData.put("state", p_2.a_2("state", "TEXT", false, 0, null, 1))
        _columnsUserData.put("county", p_2.a_2("county", "TEXT", false, 0, null, 1))
        _columnsUserData.put("city", p_2.a_2("city", "TEXT", false, 0, null, 1))
        _columnsUserData.put("birthDate", p_2.a_2("birthDate", "INTEGER", false, 0, null, 1))
        _columnsUserData.put("commentCount", p_2.a_2("commentCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("readCount", p_2.a_2("readCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("paintingCount", p_2.a_2("paintingCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("quoteCount", p_2.a_2("quoteCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("bookmarkCount", p_2.a_2("bookmarkCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("appUsageTime", p_2.a_2("appUsageTime", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("walletAmount", p_2.a_2("walletAmount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("currencyUnit", p_2.a_2("currencyUnit", "TEXT", false, 0, null, 1))
        _columnsUserData.put("changeToman", p_2.a_2("changeToman", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("starCount", p_2.a_2("starCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("subscribeStartTime", p_2.a_2("subscribeStartTime", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("subscribeExpiryTime", p_2.a_2("subscribeExpiryTime", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("supportStartTime", p_2.a_2("supportStartTime", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("supportExpirationTime", p_2.a_2("supportExpirationTime", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("rank", p_2.a_2("rank", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("score", p_2.a_2("score", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("narrationCount", p_2.a_2("narrationCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("scoreToOtherCount", p_2.a_2("scoreToOtherCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("campaignCount", p_2.a_2("campaignCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("purchasesCount", p_2.a_2("purchasesCount", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("mahakStarCount", p_2.a_2("mahakStarCount", "TEXT", false, 0, null, 1))
        _columnsUserData.put("setPCode", p_2.a_2("setPCode", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("setOCode", p_2.a_2("setOCode", "INTEGER", true, 0, null, 1))
        _columnsUserData.put("fields", p_2.a_2("fields", "TEXT", false, 0, null, 1))
        _columnsUserData.put("elements", p_2.a_2("elements", "TEXT", false, 0, null, 1))
        val _foreignKeysUserData: MutableSet<Nothing> = LinkedHashSet()
        val _indicesUserData: MutableSet<p_2.d_2> = LinkedHashSet()
        _indicesUserData.add(p_2.d_2("index_UserData_userId", true, listOf("userId"),
            listOf("ASC")))
        val _infoUserData: p_2 = p_2("UserData", _columnsUserData,
            _foreignKeysUserData, _indicesUserData)
        val _existingUserData: p_2 = p_2.e.a(connection,
            "UserData")
        if (!_infoUserData.equals( _existingUserData)) {
          return H_2.a_2(false, "UserData(com.norletor.mahak.core.data.model.UserData).\n"
              + " Expected:\n" + _infoUserData + "\n"
              + " Found:\n" + _existingUserData)
        }
        // This point is reached only when both tables matched their expected schema.
        return H_2.a_2(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun q(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // With no shadow tables and no views, the tracker watches exactly these two tables.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "account",
        "UserData")
  }

  /**
   * This returns the AccountDao, the same instance on every call.
   */
  public override fun getUserDao(): AccountDao = accountDao.value

  /**
   * This returns the UserDataDao, the same instance on every call.
   */
  public override fun getSettingsDao(): UserDataDao = userDataDao.value

  /**
   * No auto-migration specs are declared, so the returned set is always empty.
   */
  public override fun B(): MutableSet<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * This always returns an empty list, whatever specs are passed in.
   */
  public override fun n(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): MutableList<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  protected override fun D(): MutableMap<KClass<*>, List<KClass<*>>> {
    val _daoMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each DAO interface is mapped to the converter classes its implementation requires.
    _daoMap.put(UserDataDao::class, UserDataDao_Impl.getRequiredConverters())
    _daoMap.put(AccountDao::class, AccountDao_Impl.getRequiredConverters())
    return _daoMap
  }

  private fun createAccountDao(impl: UserDatabase_Impl): AccountDao_Impl = AccountDao_Impl(impl)

  private fun createUserDataDao(impl: UserDatabase_Impl): UserDataDao_Impl = UserDataDao_Impl(impl)

  private companion object {
    private fun initConnection(impl: UserDatabase_Impl, connection: b_2) {
      impl.P(connection)
    }
  }
}
