/*
 * Runs an auth request as a coroutine and sorts its JWT response into an error, a
 * session-termination request or a success. On success it stores the account and user data.
 * Subclasses call launchCommand, which keeps the Job so that cancel can stop it and then call the
 * subclass's onReset. saveSession fetches user data with the token before replacing the stored
 * account.
 */
package app.auth2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import timber.log.Timber
import app.api.AccountApi
import app.extensions.launchMain
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.JWT
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.Session
import com.norletor.mahak.core.data.model.UserData

abstract class BaseAuthCommand {
    protected var job: Job? = null

    @Volatile
    protected var cancelled: Boolean = false

    fun cancel() {
        cancelled = true
        job?.cancel()
        // onReset runs even when no job was launched, letting the subclass send its idle state.
        onReset()
    }

    protected abstract fun onReset()

    companion object {

        suspend fun saveSession(
            email: String?,
            jwt: JWT
        ): Respond<Any> {
            val userDataResult = AccountApi.fetchUserByEmail(jwt.token)
            // Any failure or missing data stops here with status 1, so nothing is stored.
            if (!userDataResult.isSuccess || userDataResult.data == null) {
                return Respond(status = 1, message = userDataResult.message, errors = userDataResult.errors)
            }
            val userData = userDataResult.data!!
            val account = Account(
                userId = jwt.userId,
                username = email,
                token = jwt.token,
                refreshToken = jwt.refreshToken,
                level = jwt.userLevel,
                expire = jwt.expire,
                isSelected = true
            )
            UserRepository.replaceAccountAndData(account, userData)
            MemberLoader().fetchMembers()
            return Respond()
        }
    }

    private suspend fun executeCommand(
        email: String?,
        command: suspend () -> Respond<JWT>,
        onSuccess: () -> Unit,
        onError: (String?) -> Unit,
        onNeedToTerminateSession: (sessions: List<Session>, token: String) -> Unit
    ) {
        cancelled = false
        val response = command()
        // Statuses 0, 2 and 3 all go on; any other status is reported as an error, preferring the
        // joined errors over the message.
        val acceptable = response.status == 0
                || response.status == 2
                || response.status == 3
        if (!acceptable) {
            onError(response.errorsAsString ?: response.message)
            return
        }
        // A successful status with no data ends silently and calls no callback.
        val data = response.data ?: return
        // A non-empty session list goes to onNeedToTerminateSession with the token instead of
        // being saved.
        if (!data.sessions.isNullOrEmpty()) {
            onNeedToTerminateSession(data.sessions!!, data.token)
            return
        }
        val saveResult = saveSession(email, data)
        if (saveResult.isSuccess) {
            onSuccess()
        } else {
            onError(saveResult.errorsAsString ?: saveResult.message)
        }
    }

    protected fun launchCommand(
        coroutineScope: CoroutineScope,
        email: String?,
        command: suspend () -> Respond<JWT>,
        onSuccess: () -> Unit,
        onError: (String?) -> Unit,
        onNeedToTerminateSession: (sessions: List<Session>, token: String) -> Unit
    ) {
        job = coroutineScope.launchMain {
            try {
                executeCommand(email, command, onSuccess, onError, onNeedToTerminateSession)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops normally; any other exception is
                // logged and reported through onError.
                if (e is CancellationException) throw e
                Timber.i(e)
                onError(e.message)
            }
        }
    }
}
