/*
 * Starts a login through BaseAuthCommand.launchCommand and turns each outcome into an AuthState
 * delivered to the caller's callback. The callback and username are stored on the instance, so
 * onReset reports Idle to the callback of the most recent login. The companion helpers are static
 * and take the callback explicitly.
 */
package app.auth2

import app.api.AccountApi
import com.norletor.mahak.core.data.model.AuthState
import com.norletor.mahak.core.data.model.Session
import kotlinx.coroutines.CoroutineScope

class LoginHandler : BaseAuthCommand() {

    /**
     * This field is used only by onReset, and each login call replaces it.
     */
    private var callback: ((AuthState) -> Unit)? = null
    private var username: String? = null

    override fun onReset() {
        callback?.invoke(AuthState.Idle())
    }

    companion object {
        private fun onSuccess(callback: ((AuthState) -> Unit)?) {
            callback?.invoke(AuthState.Success())
        }

        private fun onFailure(callback: ((AuthState) -> Unit)?, message: String?) {
            callback?.invoke(AuthState.Failed(message))
        }

        private fun onNeedTerminateSession(
            callback: ((AuthState) -> Unit)?,
            username: String,
            sessions: List<Session>,
            token: String
        ) {
            // Packs the sessions, the username and the token into one state, so the receiver has
            // everything needed to act on the existing sessions.
            callback?.invoke(AuthState.NeedToTerminateSession(sessions, username, token))
        }
    }


    fun login(
        lifecycleScope: CoroutineScope,
        ageGroup: String,
        username: String,
        password: String,
        callback: ((AuthState) -> Unit)?
    ) {
        this.callback = callback
        this.username = username

        // In order, the lambdas supply the request, the success case, the failure message and the
        // sessions-plus-token case. They capture the local callback parameter rather than the
        // field, so a later login that replaces the field does not redirect the results of this
        // attempt.
        launchCommand(
            lifecycleScope,
            username,
            { AccountApi.login(username, password, ageGroup) },
            { onSuccess(callback) },
            { onFailure(callback, it) },
            { sessions: List<Session>, token: String ->
                onNeedTerminateSession(
                    callback,
                    username,
                    sessions,
                    token
                )
            }
        )

    }

}
