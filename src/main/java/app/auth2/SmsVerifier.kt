/*
 * Handles SMS-code password reset. requestSms or resendSms asks for a code and then counts down
 * three minutes, and verifySms submits the entered code through launchCommand. The countdown
 * coroutine and verifySms share verifyCode and the inherited cancelled flag and job, so storing a
 * code stops the countdown. requestSms should run first, because it sets the phone, requestId and
 * listeners that resendSms and verifySms reuse.
 */
package app.auth2

import com.norletor.mahak.core.data.model.Session
import android.content.Context
import app.action.CrashReporter
import app.action.SignatureHashContext
import app.api.AccountApi
import app.log.AppLogger
import com.norletor.mahak.core.data.model.AuthSmsState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SmsVerifier : BaseAuthCommand() {
    private var stateListener : ((AuthSmsState) -> Unit)? = null
    private var countdownListener: ((String) -> Unit)? = null
    /**
     * This may be null and is passed unchanged to both requestSmsCode and resetPassword.
     */
    private var requestId: String? = null
    private var verifyCode: String? = null
    private var phone: String = ""

    override fun onReset() {
        stateListener?.invoke(AuthSmsState.Idle())
    }

    private suspend fun requestSmsWithPolling(context: Context) {
        // Clearing both fields lets a resend start fresh; otherwise a code from an earlier attempt
        // would end the new countdown at once.
        cancelled = false
        verifyCode = null
        stateListener?.invoke(AuthSmsState.RequestSms())
        val appSignature = SignatureHashContext(context).getAppSignatureHash()
        AppLogger.info("appSignature:$appSignature")
        // The !! throws if no signature hash is returned, and the launching coroutine catches that
        // and reports FailedSms.
        val respond = AccountApi.requestSmsCode(phone, appSignature!!, requestId)
        // statuses 0, 2 and 3 mean the code was sent
        if (respond.status != 0 &&
            respond.status != 2 &&
            respond.status != 3
        ) {
            // errorsAsString is preferred, and message is used only when it is null.
            stateListener?.invoke(AuthSmsState.FailedSms(respond.errorsAsString ?: respond.message))
            return
        }

        stateListener?.invoke(AuthSmsState.WaitSms())
        // count down once per second until a code is entered or the time runs out
        var time = 180_000L
        // The first pass shows the full 03:00 before anything is subtracted, so the listener sees
        // 03:00, 02:59 and so on down to 00:00, over 181 one-second waits in all.
        var isFirstIteration = true
        do {
            if (!isFirstIteration)
                time -= 1000
            isFirstIteration = false
            if (verifyCode != null)
                break
            if (cancelled) return
            try {
                countdownListener?.invoke(time.formatCountdown())
                delay(1_000)
            } catch (e: Exception) {
                // Other exceptions from the listener or delay are swallowed and the countdown
                // continues, while cancellation ends it without a timeout notice.
                if (e is CancellationException) return
            }
        } while (time > 0)
        if (verifyCode == null)
            stateListener?.invoke(AuthSmsState.TimeOutSms())
    }


    fun requestSms(
        context: Context,
        coroutineScope: CoroutineScope,
        requestId: String?,
        mobile: String,
        countdownListener: ((String) -> Unit)?,
        stateListener: ((AuthSmsState) -> Unit)?
    ) {
        // A leading 0 is dropped, so "0123" becomes "123".
        phone = if (mobile.startsWith("0")) mobile.substring(1) else mobile
        this.requestId = requestId
        this.countdownListener = countdownListener
        this.stateListener = stateListener
        // Cancelling the previous job keeps only one countdown running for this instance.
        job?.cancel()
        job = coroutineScope.launch {
            try {
                requestSmsWithPolling(context)
            } catch (e: Exception) {
                // Rethrowing lets cancellation propagate instead of being reported as FailedSms.
                if (e is CancellationException) throw e
                AppLogger.error(e)
                CrashReporter.reportException(e)
                stateListener?.invoke(AuthSmsState.FailedSms(e.message))
            }
        }
    }

    /**
     * Reuses the phone, requestId and listeners stored by the last requestSms call.
     */
    fun resendSms(
        context: Context,
        coroutineScope: CoroutineScope,
    ) {
        job?.cancel()
        job = coroutineScope.launch {
            try {
                requestSmsWithPolling(context)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                AppLogger.error(e)
                CrashReporter.reportException(e)
                stateListener?.invoke(AuthSmsState.FailedSms(e.message))
            }
        }
    }

    /** Milliseconds left, as the minutes:seconds the code screen shows: 180000 gives "03:00". */
    private fun Long.formatCountdown(): String = "%02d:%02d".format(this / 60_000, this / 1000 % 60)

    fun verifySms(verifyCode: String, coroutineScope: CoroutineScope) {
        // Setting the field first lets a running countdown see it on its next tick and stop
        // without reporting a timeout.
        this.verifyCode = verifyCode
        stateListener?.invoke(AuthSmsState.RequestVerify(verifyCode))
        launchCommand(
            coroutineScope,
            phone,
            { AccountApi.resetPassword(phone, verifyCode, requestId) },
            ::notifyVerifySuccess, ::notifyVerifyFailed, ::notifyTerminateSessions
        )
    }

    private fun notifyVerifySuccess() {
        stateListener?.invoke(AuthSmsState.SuccessVerify())
    }

    private fun notifyVerifyFailed(message: String?) {
        stateListener?.invoke(AuthSmsState.FailedVerify(message))

    }

    private fun notifyTerminateSessions(
        sessions: List<Session>,
        token: String
    ) {
        // The stored phone, with its leading 0 removed, is reported as the account name.
        stateListener?.invoke(AuthSmsState.NeedToTerminateSession(sessions, phone, token))
    }

}
