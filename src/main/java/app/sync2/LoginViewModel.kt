/*
 * Drives password login and registration and reports their progress through one LiveData. Each
 * call cancels the command still stored in pendingRequest, then starts a new command in
 * viewModelScope. The new command's state callback posts into authState, which screens read
 * through observeState.
 */
package app.sync2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.BaseAuthCommand
import app.auth2.LoginHandler
import app.auth2.PasswordLogin
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.AuthState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class LoginViewModel : ViewModel() {

    /**
     * Login and register share this one slot, so starting either cancels whichever command ran
     * last.
     */
    private var pendingRequest: BaseAuthCommand? = null
    private val authState = MutableLiveData<AuthState>(AuthState.Idle())
    /**
     * Passed unchanged to LoginHandler by register, so it must be set before register is called.
     */
    var countryCode = "0"

    /**
     * Both publishers post into the same authState, so an observer cannot tell login states from
     * register states. postValue may be called from any thread, but rapid posts can merge so that
     * only the last reaches observers.
     */
    private fun publishLoginState(state: AuthState) = authState.postValue(state)
    private fun publishRegisterState(state: AuthState) = authState.postValue(state)

    fun login(username: String, pass: String) {
        pendingRequest?.cancel()
        val command = PasswordLogin()
        command.login(viewModelScope, username, pass) { state ->
            publishLoginState(state)
        }
        pendingRequest = command
    }

    // Blocks the caller until the stored user has been read.
    fun needToCompleteProfile(): Boolean = runBlocking(Dispatchers.IO) {
        // A missing stored user counts as a complete profile and yields false.
        UserRepository.getUserData()?.needToComplition ?: false
    }

    fun register(username: String, pass: String) {
        pendingRequest?.cancel()
        val command = LoginHandler()
        command.login(viewModelScope, countryCode, username, pass) { state ->
            publishRegisterState(state)
        }
        pendingRequest = command
    }

    fun resetState() {
        // Uses setValue, so unlike the posts above this must run on the main thread.
        authState.value = AuthState.Idle()
    }

    fun observeState(owner: LifecycleOwner, command: Function1<Any?, Unit>) {
        authState.observe(owner, Observer(command))
    }

    companion object {
        /**
         * The factory builds new instances only through newInstance.
         */
        fun getInstance(activity: FragmentActivity): LoginViewModel =
            activity.viewModelFor(LoginViewModel::class, ProducerViewModelFactory { newInstance() })

        private fun newInstance(): LoginViewModel = LoginViewModel()
    }
}
