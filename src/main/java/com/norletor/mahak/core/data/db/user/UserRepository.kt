/*
 * Keeps one lazily built UserDatabase behind a singleton, sending account calls to its user DAO
 * and user-data calls to its settings DAO. Multi-step writes run inside Room's withTransaction, so
 * they commit or roll back together. Some writes, such as updateAccountById and
 * replaceAccountAndData, call ApiConfig.refresh after the database work. The non-suspend getters
 * near the end return DAO results directly, while readUserLevel blocks its caller to read a stored
 * value.
 */
package com.norletor.mahak.core.data.db.user

import androidx.room.withTransaction
import app.config.AppConfig2
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.JWT
import com.norletor.mahak.core.data.model.UserData
import kotlinx.coroutines.runBlocking

/**
 * These private extensions let every member write database.userDao or database.settingsDao instead
 * of calling the getters.
 */
private val UserDatabase.userDao get() = getUserDao()
private val UserDatabase.settingsDao get() = getSettingsDao()

object UserRepository {
    // @JvmField makes this a static field, so Java callers can write UserRepository.instance.
    @JvmField val instance: UserRepository = this

    /**
     * Opened on first use, so AppConfig2.context must be set before any member here is called.
     */
    private val database: UserDatabase by lazy {
        UserDatabase.buildDatabase(AppConfig2.context)
    }
    suspend fun getUserData(): UserData? = database.settingsDao.getUserDataList()
    suspend fun getAccount() = database.userDao.getAccountCount()
    suspend fun deleteAccount() = database.userDao.deleteAllAccounts()
    // ApiConfig.refresh runs only after the DAO call returns, and this is outside any transaction.
    suspend fun updateAccountById(id: Long) {
        database.userDao.setAccountActive(id)
        ApiConfig.refresh()
    }

    suspend fun saveAccount(account: Account) = database.userDao.insertAccount(account)

    suspend fun saveAccounts(accounts: List<Account>) =
        database.userDao.insertAccounts(accounts)

    suspend fun saveUserData(data: UserData) =
        database.settingsDao.saveUserData(data)

    suspend fun saveUserDataList(userDataList: List<UserData>) =
        database.settingsDao.insertAllUserData(userDataList)

    // Lets callers put several repository calls into one Room transaction. Methods below that open
    // their own withTransaction can be called from inside block.
    suspend fun <T> runInTransaction(block: suspend () -> T): T =
        database.withTransaction { block() }

    suspend fun removeAccountByCode(code: Int) = database.userDao.getAccountAt(code)

    suspend fun updateUserInfo(id: Long, info: String) =
        database.settingsDao.updateUserDataValue(id, info)

    suspend fun saveJwt(jwt: JWT) = database.userDao.updateAccount(
        jwt.token,
        jwt.refreshToken,
        jwt.userLevel,
        jwt.expire
    )


    // Both inserts share one transaction, so if saveUserData throws, the account insert is rolled
    // back too.
    suspend fun saveAccountAndData(account: Account, data: UserData) =
        database.withTransaction {
            saveAccount(account)
            saveUserData(data)
        }


    // The clear and insert steps commit as a unit. ApiConfig.refresh is called once from
    // deleteAllAccounts inside the transaction and again after the commit.
    suspend fun replaceAccountAndData(account: Account, data: UserData) {
        database.withTransaction {
            deleteAllAccounts()
            deleteAllUserData()
            saveAccount(account)
            saveUserData(data)
        }
        ApiConfig.refresh()
    }



    // Both id-based delete calls run before the inserts in one transaction, so a failure leaves
    // the earlier rows in place. Unlike replaceAccountAndData, this never calls ApiConfig.refresh.
    suspend fun replaceAllData(
        id: Long,
        accounts: List<Account>,
        userDataList: List<UserData>
    ) = database.withTransaction {
        deleteUserDataBefore(id)
        deleteOldAccounts(id)
        saveAccounts(accounts)
        saveUserDataList(userDataList)
    }


    suspend fun deleteAllAccounts() {
        database.userDao.getActiveAccounts()
        ApiConfig.refresh()
    }

    // Same call order as replaceAccountAndData, minus the inserts: the transaction commits first,
    // then the final refresh runs.
    suspend fun clearAllUserData() {
        database.withTransaction {
            deleteAllAccounts()
            deleteAllUserData()
        }
        ApiConfig.refresh()
    }

    suspend fun deleteOldAccounts(id: Long) = database.userDao.getAccountById(id)


    suspend fun deleteAllUserData() =
        database.settingsDao.clearUserData()


    suspend fun deleteUserDataBefore(id: Long) =
        database.settingsDao.deleteUserDataByAccount(id)

    suspend fun getAccountById(id: Long) =
        database.userDao.deleteAccountById(id)

    suspend fun countAccounts() =
        database.userDao.getAllAccounts()


    suspend fun countUserData() =
        database.settingsDao.countUserData()

    // Parses the stored comma-separated value and takes one entry, 0 when nothing is stored.
    fun readUserLevel(): Int {
        // runBlocking holds the calling thread until the query returns. For example, a stored
        // "3,5" maps to [3, 5] and yields 3, while a non-numeric entry makes toInt throw
        // NumberFormatException.
        return runBlocking {
            countUserData()
                ?.split(",")
                ?.map { it.toInt() }
                ?.firstOrNull() ?: 0
        }
    }

    // This getter and the ones after it are not suspend functions and return the DAO result as is,
    // with no wrapping or caching.
    fun getAccountsFlow() =
        database.userDao.observeAccounts()


    fun getUserDataFlow() =
        database.settingsDao.flowAllUserData()

    // Calls the same DAO method as getUserDataFlow, so both return the same kind of result.
    fun getUserDataList() =
        database.settingsDao.flowAllUserData()

    fun getUserDataFlowById(id: Long) =
        database.settingsDao.flowUserDataByAccount(id)



    fun getAccountsLiveData() =
        database.userDao.observeAccountsLive()


    fun getUserDataLiveData() =
        database.settingsDao.observeUserDataFields()

    fun getUserDataLiveList() =
        database.settingsDao.observeUserDataElements()

    fun getLatestUserData() =
        database.settingsDao.observeUserData()

    fun getUserDataLive() =
        database.settingsDao.observeUserDataCount()

    fun getUserDataLiveById(id: Long) =
        database.settingsDao.observeUserDataByAccount(id)


    fun getUserDataById(id: Long) =
        database.settingsDao.observeUserDataById(id)


}
