/*
 * Runs one auth-status check for a token id and numeric login code through the shared command flow
 * of BaseAuthCommand, and reports the outcome to a caller-supplied listener as AuthState values.
 */
package app.auth2

import kotlinx.coroutines.CoroutineScope
import app.api.AccountApi
import com.norletor.mahak.core.data.model.AuthState

class AuthStatusController : BaseAuthCommand() {
    override fun onReset() {
        stateListener?.invoke(AuthState.Idle())
    }

    private var stateListener: ((authState: AuthState) -> Unit)? = null

    fun startLogin(
        coroutineScope: CoroutineScope,
        tokenId: String,
        loginCode: Int,
        listener: ((authState: AuthState) -> Unit)?
    ) {
        // Kept so that cancel, through onReset, can send Idle to the same listener; the other
        // outcomes use the listener argument directly.
        stateListener = listener
        launchCommand(
            coroutineScope = coroutineScope,
            email = null,
            command = { AccountApi.checkAuthStatus(tokenId, loginCode.toString()) },
            onSuccess = { listener?.invoke(AuthState.Success()) },
            onError = { msg -> listener?.invoke(AuthState.Failed(msg)) },
            onNeedToTerminateSession = { sessions, token ->
                listener?.invoke(AuthState.NeedToTerminateSession(sessions, username = "", token = token))
            }
        )
    }
}
