/*
 * Runs the mobile-number sign-in. Taps on the UI are passed to SmsVerifyViewModel2, and the
 * model's SMS and fetch state streams return through onSmsState and onFetchState, which update the
 * UI. A sign-in can end in one of three ways: a verified code, a RESULT_OK from the
 * session-terminate screen, or true from the username screen. Each of these ends in onSignedIn,
 * which finishes with RESULT_OK. Both launchers are registered as field initialisers, so they
 * exist before the activity starts, as registerForActivityResult requires.
 */
package com.norletor.mahak.view.auth

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import app.base.ui.BaseThemedActivity
import app.sync2.SmsVerifyViewModel2
import com.norletor.mahak.core.data.model.AuthSmsState
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.ui.auth.ActivityTerminateSession

/**
 * Sign-in by mobile number and SMS code (AppNavigator.openAuth starts it by class name). The code
 * step, resend and errors follow the SMS states of SmsVerifyViewModel2.
 */
class ActivityAuth : BaseThemedActivity(), ActivityAuthUI.AuthCallbacks {

    private lateinit var ui: ActivityAuthUI
    private lateinit var viewModel: SmsVerifyViewModel2

    private val terminateSessionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // RESULT_OK counts as signed in, the same as a verified code. Any other result resets
            // the view model, so the session-limit state is not left standing.
            if (it.resultCode == Activity.RESULT_OK) onSignedIn() else viewModel.reset()
        }

    /**
     * The username screen's result is a Boolean. False leaves this screen open, so the user is
     * back on the SMS form.
     */
    private val usernameLauncher = ActivityAuthUsername.createLauncher(this) { if (it) onSignedIn() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityAuthUI(this)
        ui.setListener(this)
        setContentView(ui.rootView)
        // The view model is assigned in onCreate. The terminateSessionLauncher callback reads it,
        // and that callback can only run after a launch made from a state this observer delivers.
        viewModel = SmsVerifyViewModel2.getInstance(this)
        viewModel.observeSmsState(this) { onSmsState(it as AuthSmsState) }
        viewModel.observeFetchState(this) { onFetchState(it as FetchState) }
    }

    /** The form shows once the start-up fetch ends; the status view while there is no connection or it failed. */
    private fun onFetchState(state: FetchState) {
        ui.setOverlayEnabled(state == FetchState.LOADING)
        ui.setOverlayRequested(state == FetchState.NO_CONNECTION || state == FetchState.FAILED)
    }

    private fun onSmsState(state: AuthSmsState) {
        ui.showSmsState(state)
        // The sessions, username and token travel inside the state itself. The outcome of the
        // terminate screen comes back through terminateSessionLauncher.
        if (state is AuthSmsState.NeedToTerminateSession) {
            terminateSessionLauncher.launch(
                ActivityTerminateSession.newIntent(this, state.sessions, state.username, state.token)
            )
        } else if (state is AuthSmsState.SuccessVerify) {
            onSignedIn()
        }
    }

    private fun onSignedIn() {
        // The caller learns of the sign-in only through this result code.
        setResult(Activity.RESULT_OK)
        finishAfterTransition()
    }

    override fun onMobileSubmitted(mobileNumber: String) {
        viewModel.requestSmsCode(this, mobileNumber, 0)
    }

    override fun onCodeSubmitted(code: String) {
        viewModel.submitCode(code)
    }

    override fun onEditPhoneNumber() {
        viewModel.reset()
    }

    override fun onResendCode() {
        viewModel.attachSmsListener()
    }

    /** Leaves the sign-in without signing in. */
    override fun onSecondaryAction() {
        finishWithTransition()
    }

    override fun onAlternativeLogin() {
        usernameLauncher.launch(Unit)
    }
}
