/*
 * Requests a new session for the given age group, then saves it locally as the selected account
 * together with matching user data. The returned Respond mirrors the server's status, message and
 * errors, with the saved Account or null.
 */
package app.auth2

import app.api.AccountApi
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData

class SessionCreator(private val ageGroup: String) {

    suspend fun createSessionEntry(): Respond<Account?> {
        return createSession()
    }

    private suspend fun createSession(): Respond<Account?> {

        // SESSION CREATION
        val sessionRespond = AccountApi.createSessionForAgeGroup(ageGroup)
        // A failed response is reduced to null so that the elvis below returns early with the
        // server's status, message and errors. A success with null data takes the same path.
        val userIdEntity = if (sessionRespond.isSuccess) sessionRespond else null

        val userData = userIdEntity?.data
            ?: return Respond(sessionRespond.status, sessionRespond.message, sessionRespond.errors, null)

        // PRODUCE AND SAVE ACCOUNT
        val account = Account(
            userId = userData.userId,
            token = userData.token,
            refreshToken = userData.refreshToken,
            level = userData.userLevel,
            expire = userData.expire,
            isSelected = true,
        )
        val accountData = UserData(
            userId = account.userId,
            ageGroup = ageGroup
        )
        UserRepository.replaceAccountAndData(account, accountData)

        // The returned account is the object just saved, not one read back from storage.
        return Respond(sessionRespond.status, sessionRespond.message, sessionRespond.errors, account)
    }
}
