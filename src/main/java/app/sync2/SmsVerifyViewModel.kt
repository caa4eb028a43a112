/*
 * Runs SMS-based verification by starting the Play Services SMS Retriever and registering a
 * broadcast receiver for its result as soon as the ViewModel is created, then passing any code the
 * receiver extracts straight into verification. Requesting, resending, verifying and cancelling
 * are handed to SmsVerifier, whose callbacks write the state and any detected code into two
 * LiveData fields the UI observes. onCleared cancels the retriever task and unregisters the
 * receiver, so the app-context registration does not outlive the ViewModel.
 */
package app.sync2

import app.log.AppLogger
import android.app.Application
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth2.SmsVerifier
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.App
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.AuthSmsState
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.asDeferred
import sms.SmsCodeReceiver

class SmsVerifyViewModel(application: Application) : ViewModel() {

    companion object {
        fun getInstance(activity: FragmentActivity): SmsVerifyViewModel {
            return activity.viewModelFor(
                SmsVerifyViewModel::class,
                ProducerViewModelFactory { createViewModel(activity) }
            )
        }

        private fun createViewModel(activity: FragmentActivity): SmsVerifyViewModel {
            return SmsVerifyViewModel(activity.application)
        }
    }

    /**
     * The cast assumes the Application is App and throws ClassCastException otherwise.
     */
    private val app = application as App

    private val smsState = MutableLiveData<AuthSmsState>(AuthSmsState.Idle())
    private val detectedCode = MutableLiveData<String>()

    private val smsClient: SmsRetrieverClient = SmsRetriever.getClient(app)

    private val smsRepository = SmsVerifier()

    /**
     * Both handles are kept so a later start or onCleared can cancel or unregister the previous
     * one.
     */
    private var smsReceiver: SmsCodeReceiver? = null
    private var retrieverTask: Task<Void>? = null

    init {
        // The retriever is started before the receiver exists, so the receiver is registered right
        // after the request is issued, within the same constructor call.
        startSmsRetriever()
        startSmsReceiver()
    }

    fun observeState(owner: LifecycleOwner, command: (AuthSmsState) -> Unit) {
        smsState.observe(owner) { command(it) }
    }

    fun observeDetectedCode(owner: LifecycleOwner, command: (String) -> Unit) {
        detectedCode.observe(owner) { command(it) }
    }

    override fun onCleared() {
        // Cancels the deferred wrapping the retriever task, then drops the receiver before the
        // base cleanup.
        retrieverTask?.asDeferred()?.cancel()
        stopSmsReceiver()
        super.onCleared()
    }

    fun cancelRequest() {
        smsRepository.cancel()
    }

    /**
     * The service type is passed to the verifier as a string, and its two callbacks set LiveData
     * values directly, so they are expected on the main thread.
     */
    fun requestCode(mobileNumber: String, typeService: Int) {
        smsRepository.requestSms(
            app,
            viewModelScope,
            typeService.toString(),
            mobileNumber,
            { detectedCode.value = it },
            { smsState.value = it }
        )
    }

    /**
     * Blocks the calling thread until the IO read finishes, and a missing user reads as false.
     */
    fun needsCompletion(): Boolean = runBlocking(Dispatchers.IO) {
        UserRepository.getUserData()?.needToComplition == true
    }

    fun reRequestCode() {
        smsRepository.resendSms(app, viewModelScope)
    }

    fun resetState() {
        // postValue lets this reset be called from any thread, with the Idle state delivered on
        // the main thread later.
        smsState.postValue(AuthSmsState.Idle())
    }

    fun verifyCode(verifyCode: String) {
        smsRepository.verifySms(verifyCode, viewModelScope)
    }

    private fun startSmsReceiver() {
        AppLogger.logger.info("start sms receiver")
        // Stopping first keeps repeated starts from leaving an earlier receiver registered.
        stopSmsReceiver()

        val receiver = SmsCodeReceiver()
        smsReceiver = receiver

        receiver.setListener { receivedCode ->
            onDetectCode(receivedCode)
        }

        val filter = IntentFilter().apply {
            addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        }

        runCatching {
            // Exported so Play Services, which holds SEND_PERMISSION, can deliver the retrieved SMS
            ContextCompat.registerReceiver(
                app,
                receiver,
                filter,
                SmsRetriever.SEND_PERMISSION,
                null,
                ContextCompat.RECEIVER_EXPORTED
            )
        }.onFailure { e ->
            AppLogger.logger.e(e, "on failed register sms receiver")
        }
    }


    /**
     * An auto-detected code is verified immediately, with no user confirmation.
     */
    private fun onDetectCode(code: String) {
        verifyCode(code)
    }


    private fun startSmsRetriever() {
        // Cancels any earlier retriever task before a new one replaces the handle.
        retrieverTask?.asDeferred()?.cancel()

        retrieverTask = smsClient
            .startSmsRetriever()
            .addOnSuccessListener { onRetrieverSuccess(it) }
            .addOnFailureListener { e -> onRetrieverFailure(e) }
    }


    private fun onRetrieverSuccess(v: Void?) {
        AppLogger.logger.info("on success sms retriver")
    }

    private fun onRetrieverFailure(e: Exception) {
        AppLogger.logger.w("on failed sms retriver")
    }

    private fun stopSmsReceiver() {
        // Does nothing when no receiver is held, and unregister errors are swallowed before the
        // handle is cleared.
        val receiver = smsReceiver ?: return
        AppLogger.logger.info("stop sms receiver")
        runCatching { app.unregisterReceiver(receiver) }
        smsReceiver = null
    }

}
