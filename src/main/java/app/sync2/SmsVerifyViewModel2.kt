/*
 * Runs phone verification: it requests and checks SMS codes, signs in with an ID token and fetches
 * a location, and each result has its own LiveData. Construction starts the SMS Retriever and
 * registers a broadcast receiver, whose detected codes go straight to submitCode. It also collects
 * the monitor's networkState and starts the first fetch. requestSmsCode and verifyIdToken each
 * cancel the previous command and replace pendingRequest, and submitCode and attachSmsListener act
 * only while that command is an SmsVerifier. onCleared undoes the setup from init.
 */
package app.sync2

import com.google.android.gms.tasks.Task
import android.content.Context
import android.content.IntentFilter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.AuthStatusController
import app.auth2.BaseAuthCommand
import app.auth2.LocationFetcher
import app.auth2.SmsVerifier
import app.config.AppConfig2
import app.extensions.isNetworkAvailable
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.App
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.AuthSmsState
import com.norletor.mahak.core.data.model.AuthState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.FetchState
import kotlinx.coroutines.tasks.asDeferred
import app.helper.NetworkMonitor
import sms.SmsCodeReceiver

class SmsVerifyViewModel2 : ViewModel() {
    /**
     * The cast throws ClassCastException if the configured context is not an App.
     */
    private val app = AppConfig2.instance.context as App
    private val userRepository = UserRepository.getUserDataFlow()
    private val authState = MutableLiveData<AuthState>(AuthState.Idle())
    private val smsState = MutableLiveData<AuthSmsState>(AuthSmsState.Idle())
    private val smsCode = MutableLiveData<String>()
    private val respond = MutableLiveData<Respond<Any?>>()
    private val fetchState = MutableLiveData<FetchState>()
    /**
     * Seeded once at construction and kept current afterwards by onNetworkChanged.
     */
    private val networkAvailable = MutableLiveData<Boolean>(app.isNetworkAvailable())
    /**
     * Holds either an SmsVerifier or an AuthStatusController, and SMS calls check which type it is
     * before acting.
     */
    private var pendingRequest: BaseAuthCommand? = null
    private val smsClient = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(app)

    private var smsReceiver: SmsCodeReceiver? = null
    /**
     * Kept so that a restart or onCleared can reach the running retriever task.
     */
    private var smsClientTask: Task<Void>? = null
    /**
     * This writes networkAvailable with setValue and may call fetchRespond, which also uses
     * setValue, so it must run on the main thread. The collector in init ensures this with
     * withMainContext. Only a fetch that stopped with NO_CONNECTION is retried, and a FAILED fetch
     * is not.
     */
    private val onNetworkChanged = { status: Boolean ->
        networkAvailable.value = status
        // Retry the fetch once the connection comes back.
        if (status && fetchState.value == FetchState.NO_CONNECTION) {
            fetchRespond()
        }
    }
    private val resendTimer = NetworkMonitor()

    private fun publishAuthState(state: AuthState) = authState.postValue(state)
    private fun publishSmsCode(code: String) = smsCode.postValue(code)
    private fun publishSmsState(state: AuthSmsState) = smsState.postValue(state)

    /**
     * A code found in an incoming SMS is submitted at once, without waiting for the user to enter
     * it.
     */
    private fun onDetectCode(code: String) {
        submitCode(code)
    }

    private fun onRetrieverSuccess(void: Void?) {
        timber.log.Timber.d("on success sms retriver")
    }

    private fun onRetrieverFailed(e: Exception) {
        timber.log.Timber.e("on failed sms retriver")
    }

    private fun startSmsRetriever() {
        smsClientTask?.asDeferred()?.cancel()
        smsClientTask = smsClient.startSmsRetriever()
            .addOnSuccessListener(::onRetrieverSuccess)
            .addOnFailureListener(::onRetrieverFailed)
    }

    private fun startSmsReceiver() {
        timber.log.Timber.d("start sms receiver")
        // The old receiver is removed first, so repeated starts never leave two registrations.
        stopSmsReceiver()
        smsReceiver = SmsCodeReceiver()
        smsReceiver?.setListener(::onDetectCode)
        val intentFilter = IntentFilter()
        // The broadcast permission argument below limits senders to holders of that permission.
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        // If registration fails, the error is only logged and init carries on.
        runCatching {
            androidx.core.content.ContextCompat.registerReceiver(
                app,
                smsReceiver,
                intentFilter,
                "com.google.android.gms.auth.api.phone.permission.SEND",
                null,
                2
            )
        }.onFailure {
            timber.log.Timber.e(it, "on failed register sms receiver")
        }
    }

    private fun stopSmsReceiver() {
        if (smsReceiver != null) {
            timber.log.Timber.d("stop sms receiver")
            // Errors from unregistering are swallowed, so the reference is cleared in every case.
            runCatching { app.unregisterReceiver(smsReceiver) }
            smsReceiver = null
        }
    }

    /**
     * Does nothing when pendingRequest is null or is not an SmsVerifier.
     */
    fun attachSmsListener() {
        (pendingRequest as? SmsVerifier)?.resendSms(app, viewModelScope)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, and every property
     * used here is declared above, so each one is already set.
     */
    init {
        startSmsRetriever()
        startSmsReceiver()
        launchInLifecycleScope {
            resendTimer.networkState.collect { connected ->
                withMainContext {
                    onNetworkChanged.invoke(connected)
                }
            }
        }
        // Collection is launched before register, so the first network state it emits can be
        // received.
        resendTimer.register()
        fetchRespond()
    }

    private fun fetchRespond() {
        // A NO_CONNECTION result here is the marker that lets onNetworkChanged restart the fetch
        // once the connection returns.
        if (!app.isNetworkAvailable()) {
            fetchState.value = FetchState.NO_CONNECTION
            return
        }
        fetchState.value = FetchState.LOADING
        launchInLifecycleScope {
            val result = LocationFetcher().getLocation(app)
            // postValue may be called from whatever thread the coroutine uses. For example, a
            // failed Result sets FAILED, and the Result itself still goes to respond.
            fetchState.postValue(
                if (result.isSuccess) {
                    FetchState.FINISHED
                } else {
                    FetchState.FAILED
                }
            )
            respond.postValue(result)
        }
    }

    /**
     * The state resets use setValue, so call this on the main thread.
     */
    fun reset() {
        cancelRequest()
        authState.value = AuthState.Idle()
        smsState.value = AuthSmsState.Idle()
    }

    /**
     * Ignored unless the current command is an SmsVerifier.
     */
    fun submitCode(verifyCode: String) {
        (pendingRequest as? SmsVerifier)?.verifySms(verifyCode, viewModelScope)
    }

    fun observeSmsState(owner: LifecycleOwner, command: Function1<Any?, Unit>) {
        smsState.observe(owner, Observer(command))
    }

    fun observeAuthState(owner: LifecycleOwner, command: Function1<Any?, Unit>) {
        authState.observe(owner, Observer(command))
    }

    fun observeRespond(owner: LifecycleOwner, command: Function1<Any?, Unit>) {
        respond.observe(owner, Observer(command))
    }

    fun observeFetchState(owner: LifecycleOwner, command: Function1<Any?, Unit>) {
        fetchState.observe(owner, Observer(command))
    }

    fun observeNetworkState(owner: LifecycleOwner, command: Function1<Any?, Unit>) {
        networkAvailable.observe(owner, Observer(command))
    }

    fun observeSmsCode(owner: LifecycleOwner, command: Function1<Any?, Unit>) {
        smsCode.observe(owner, Observer(command))
    }

    override fun onCleared() {
        resendTimer.unregister()
        smsClientTask?.asDeferred()?.cancel()
        stopSmsReceiver()
        super.onCleared()
    }

    companion object {
        fun getInstance(activity: FragmentActivity): SmsVerifyViewModel2 =
            activity.viewModelFor(SmsVerifyViewModel2::class, ProducerViewModelFactory { newInstance() })

        private fun newInstance(): SmsVerifyViewModel2 = SmsVerifyViewModel2()
    }

    private fun cancelPendingRequest() {
        pendingRequest?.cancel()
    }

    fun cancelRequest() {
        pendingRequest?.cancel()
    }

    /**
     * countryCode goes to the command as an Int, with no zero check, unlike in requestSmsCode.
     */
    fun verifyIdToken(idToken : String,countryCode:Int) {
        cancelPendingRequest()
        val command = AuthStatusController()
        command.startLogin(viewModelScope, idToken,countryCode){ state ->
            publishAuthState(state = state)
        }
        pendingRequest = command
    }

    /**
     * A nonzero code is sent as its decimal string, so for example 98 becomes "98".
     */
    fun requestSmsCode(context: Context,mobileNumber:String,countryCode:Int) {
        cancelPendingRequest()
        val command = SmsVerifier()
        // 0 means no value is passed on
        command.requestSms(context, viewModelScope,if (countryCode==0) null else countryCode.toString(), mobileNumber, { code ->
            publishSmsCode(code)
        }, { state ->
            publishSmsState(state)
        })
        // The command is stored only after requestSms returns, and any later submitCode or
        // attachSmsListener targets it.
        pendingRequest = command
    }

}
