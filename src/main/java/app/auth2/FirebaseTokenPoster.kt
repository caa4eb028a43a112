/*
 * Posts the pending push token of the current account to the server, then updates the stored
 * entry. It returns false when there is no account or the server call fails, and true when nothing
 * is pending or the post succeeds.
 */
package app.auth2

import app.api.ApiGateway
import app.db.migrations.ContentRepository
import app.log.AppLogger
import com.norletor.mahak.core.data.db.user.UserRepository

class FirebaseTokenPoster {

    suspend fun postToken(): Boolean {
        return postFirebaseToken()
    }

    private suspend fun postFirebaseToken(): Boolean {
        AppLogger.logInfo("posting fb token")

        val account = UserRepository.countAccounts() ?: return false
        val userId = account.userId
        AppLogger.logInfo("user id: ${userId}")

        // When no token is pending, the method counts as a success and makes no network call.
        val entry = ContentRepository.getPendingToken(userId) ?: return true
        AppLogger.logInfo("postable token: ${entry.token}")

        val token = entry.token

        val respond = ApiGateway.updateFcmToken(token)
        if (!respond.isSuccess) return false

        // This line is reached only after a successful update; a failure leaves the stored entry
        // unchanged.
        ContentRepository.updateRank(userId, 1)
        return true
    }

}
