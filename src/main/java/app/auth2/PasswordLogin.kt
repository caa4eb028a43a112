/*
 * Runs a username/password login through launchCommand and turns its three outcomes into AuthState
 * values for a listener: Success, Failed with a message, or NeedToTerminateSession carrying the
 * sessions, username and token. Each login call stores the listener, so onReset reports Idle to
 * whichever listener the latest login supplied.
 */
package app.auth2

import com.norletor.mahak.core.data.model.Session
import com.norletor.mahak.core.data.model.AuthState
import app.api.AccountApi
import kotlinx.coroutines.CoroutineScope

class PasswordLogin : BaseAuthCommand() {
    /**
     * This stays null until login is first called, so an earlier onReset notifies nobody.
     */
    private var listener: ((AuthState) -> Unit)? = null
    private var username: String = ""

    override fun onReset() {
        listener?.invoke(AuthState.Idle())
    }


    fun login(
        coroutineScope: CoroutineScope,
        username: String,
        password: String,
        listener: ((AuthState) -> Unit)?
    ) {
        this.listener = listener
        this.username = username
        launchCommand(
            coroutineScope,
            username,
            { AccountApi.login(username, password) },
            { notifyLoginSuccess(listener) },
            { message -> notifyLoginFailed(listener, message) },
            { sessions, token ->
                notifyLoginTerminateSessions(listener, username, sessions, token)
            }
        )
    }


    private fun notifyLoginSuccess(
        listener: ((AuthState) -> Unit)?
    ) {
        listener?.invoke(AuthState.Success())
    }

    private fun notifyLoginFailed(
        listener: ((AuthState) -> Unit)?,
        message: String?
    ) {
        listener?.invoke(AuthState.Failed(message))
    }

    private fun notifyLoginTerminateSessions(
        listener: ((AuthState) -> Unit)?,
        username: String,
        sessions: List<Session>,
        token: String
    ) {
        listener?.invoke(AuthState.NeedToTerminateSession(sessions, username, token))
    }
}
