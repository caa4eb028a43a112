package com.norletor.mahak.core.data.db.user

import androidx.room.withTransaction
import config.AppConfig
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.JWT
import com.norletor.mahak.core.data.model.UserData
import kotlinx.coroutines.runBlocking

object UserRepository {

    /**
     * Opened on first use, so AppConfig.context must be set before any member here is called.
     */
    private val database: UserDatabase by lazy {
        UserDatabase.getInstance(AppConfig.context)
    }
    suspend fun getUserData(): UserData? = database.settingsDao.getUserData()
    suspend fun getAccount() = database.userDao.getAccountCount()
    suspend fun deleteAccount() = database.userDao.deleteAllAccounts()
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
        database.settingsDao.saveUserDataList(userDataList)

    /**
     * DAO calls made inside block share one transaction and roll back together if it throws.
     */
    suspend fun <T> runInTransaction(block: suspend () -> T): T =
        database.withTransaction { block() }

    suspend fun removeAccountByCode(code: Int) = database.userDao.getAccountAt(code)

    suspend fun updateUserInfo(id: Long, info: String) =
        database.settingsDao.updateUserInfo(id, info)

    suspend fun saveJwt(jwt: JWT) = database.userDao.updateAccount(
        jwt.token,
        jwt.refreshToken,
        jwt.userLevel,
        jwt.expire
    )


    suspend fun saveAccountAndData(account: Account, data: UserData) =
        database.withTransaction {
            saveAccount(account)
            saveUserData(data)
        }


    suspend fun replaceAccountAndData(account: Account, data: UserData) {
        database.withTransaction {
            // deleteAllAccounts also calls ApiConfig.refresh, here while the transaction is still
            // open.
            deleteAllAccounts()
            deleteAllUserData()
            saveAccount(account)
            saveUserData(data)
        }
        // Runs only after the transaction commits, so the refresh sees the replaced rows. If the
        // transaction throws, no refresh happens.
        ApiConfig.refresh()
    }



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

    suspend fun clearAllUserData() {
        database.withTransaction {
            deleteAllAccounts()
            deleteAllUserData()
        }
        // Called after the commit, as in replaceAccountAndData.
        ApiConfig.refresh()
    }

    suspend fun deleteOldAccounts(id: Long) = database.userDao.getAccountById(id)


    suspend fun deleteAllUserData() =
        database.settingsDao.deleteAllUserData()


    suspend fun deleteUserDataBefore(id: Long) =
        database.settingsDao.deleteUserDataBefore(id)

    suspend fun getAccountById(id: Long) =
        database.userDao.deleteAccountById(id)

    suspend fun countAccounts() =
        database.userDao.getAllAccounts()


    suspend fun countUserData() =
        database.settingsDao.countUserData()

    // Parses the stored comma-separated value and takes one entry, 0 when nothing is stored.
    fun readUserLevel(): Int {
        // Blocks the calling thread until the query returns. Every entry is parsed before the
        // first is taken, so any non-numeric entry throws NumberFormatException, and so does a
        // stored empty string. For example, "3,7" gives 3.
        return runBlocking {
            countUserData()
                ?.split(",")
                ?.map { it.toInt() }
                ?.firstOrNull() ?: 0
        }
    }

    fun getAccountsFlow() =
        database.userDao.observeAccounts()


    fun getUserDataFlow() =
        database.settingsDao.getUserDataFlow()

    fun getUserDataList() =
        database.settingsDao.getUserDataList()

    fun getUserDataFlowById(id: Long) =
        database.settingsDao.getUserDataFlowById(id)



    fun getAccountsLiveData() =
        database.userDao.observeAccountsLive()


    fun getUserDataLiveData() =
        database.settingsDao.getUserDataLiveData()

    fun getUserDataLiveList() =
        database.settingsDao.getUserDataLiveList()

    fun getLatestUserData() =
        database.settingsDao.getLatestUserData()

    fun getUserDataLive() =
        database.settingsDao.getUserDataLive()

    fun getUserDataLiveById(id: Long) =
        database.settingsDao.getUserDataLiveById(id)


    fun getUserDataById(id: Long) =
        database.settingsDao.getUserDataById(id)


}
