/*
 * Gets user data from AccountApi.logout and, when a local account with that userId exists, saves
 * it with the account's parentId. Any throwable becomes a response with code -1 and its message.
 */
package app.auth2

import app.api.AccountApi
import app.log.AppLogger
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData

/**
 * Fetches the user's data from the server and updates the locally stored user.
 */
class UserSyncer {
    suspend fun trySyncUser(): Respond<UserData> = try { syncUser() } catch (ex: Throwable) { Respond(-1, ex.message) }

    private suspend fun syncUser(): Respond<UserData> {
        AppLogger.log("on fetching user data")
        val req = AccountApi.logout()
        if (!req.isSuccess) return req
        val data = req.data ?: return req

        // Without a matching local account nothing is saved.
        val account =  UserRepository.getAccountById(data.userId) ?: return req

        // Saving and removal share one transaction, so both happen together or neither does.
        UserRepository.runInTransaction {
            data.parentId = account.parentId
            UserRepository.saveUserData(data)
            UserRepository.removeAccountByCode(data.userLevel)
        }


        return req
    }
}
