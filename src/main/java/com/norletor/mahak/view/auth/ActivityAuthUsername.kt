/*
 * Runs the username and password sign-in screen and returns true to its caller only when it
 * finishes with RESULT_OK. The UI object reports input through PairCallback: onPairChanged
 * registers a new account, first making sure viewModel.countryCode holds a value (from the age
 * group picker or the default age group), and onPairUpdated logs in. Each AuthState the
 * LoginViewModel emits goes to renderState, which toggles loading, shows errors, or moves on to
 * session termination, the parent code screen or finishing. All three launchers are registered as
 * property initializers, so they exist before the activity starts, as registerForActivityResult
 * requires.
 */
package com.norletor.mahak.view.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.base.ui.BaseThemedActivity
import sms.PairCallback
import com.norletor.mahak.core.data.model.AuthState
import com.norletor.mahak.core.ui.auth.ActivityTerminateSession
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.module.parental.ui.view.ActivitySetParentCode
import com.norletor.mahak.module.picker.agegroup.ui.view.ActivitySelectAgeGroup
import app.config.AppConfig2
import app.config.ResourceIds
import androidx.activity.result.contract.ActivityResultContract
import app.log.AppLogger
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.base.ui.StringResourceIds
import app.sync2.LoginViewModel

class ActivityAuthUsername : BaseThemedActivity(), PairCallback {

    companion object {

        /**
         * Registers on the given activity, so it must be called before that activity is started;
         * the callback gets true only for RESULT_OK.
         */
        fun createLauncher(
            activity: FragmentActivity, callback: ActivityResultCallback<Boolean>
        ): ActivityResultLauncher<Unit> {
            return activity.registerForActivityResult(
                AuthUsernameContract(activity), callback
            )
        }

        private class AuthUsernameContract(
            private val activity: FragmentActivity,
        ) : ActivityResultContract<Unit, Boolean>() {
            override fun createIntent(context: Context, input: Unit): Intent {
                // Builds the intent from the captured activity, not the context argument;
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance and clears the activities
                // above it.
                return Intent(activity, ActivityAuthUsername::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
                // Any other code, including RESULT_CANCELED from a back press, gives false; the
                // returned intent is ignored.
                return resultCode == Activity.RESULT_OK
            }
        }
    }

    private lateinit var ui: ActivityAuthUsernameUI
    private lateinit var viewModel: LoginViewModel

    /**
     * The picker's result goes to submitUsername, which ignores a null result, so dismissing the
     * picker registers nothing.
     */
    private val ageGroupLauncher: ActivityResultLauncher<Unit> =
        ActivitySelectAgeGroup.launch(this, true) {
            submitUsername(it)
        }

    private val parentCodeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onParentCodeResult(it)
        }

    private val terminateSessionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onTerminateSessionResult(it)
        }

    override fun resolveThemeRes(ageGroupId: Int): Int = StringResourceIds.resLowerF

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(true)

        AppLogger.log("on create")

        //Initialize ui
        ui = ActivityAuthUsernameUI(this, pairCallback = this)
        setContentView(ui.rootView)
        AppLogger.log("on initialized ui")

        //initialize viewModel
        viewModel = LoginViewModel.getInstance(this)

        viewModel.observeState(this) {
            handleAuthState(it as AuthState)
        }
    }

    override fun finishWithTransition() {
        // While the UI reports a pending action, a finish request is ignored and the screen stays
        // open.
        if (ui.hasPendingAction()) return
        super.finishWithTransition()
    }

    private fun renderState(state: AuthState) {
        when (state) {
            is AuthState.Idle -> {
                ui.setLoading(false)
            }

            is AuthState.Failed -> {
                ui.setLoading(false)
                state.error?.let { showError(it) }
            }

            is AuthState.RequestAuthenticate -> {
                ui.setLoading(true)
            }

            is AuthState.Success -> {
                ui.setLoading(false)

                // Only when both brand and market match does success lead to the parent code
                // screen; the OK result is then set only after that screen returns OK. In every
                // other case the activity finishes with OK at once.
                if (AppConfig2.appName == AppConfig2.AppBrand.MAHAK.label && AppConfig2.market == AppConfig2.MarketStore.GOOGLE.slug) {
                    val intent = ActivitySetParentCode.createIntent(this)
                    parentCodeLauncher.launch(intent)
                } else {
                    setResult(Activity.RESULT_OK)
                    finishAuth()
                }
            }

            is AuthState.NeedToTerminateSession -> {
                // Loading stays on while the terminate session screen is open; a non-OK return
                // there calls viewModel.resetState.
                ui.setLoading(true)

                val intent = ActivityTerminateSession.newIntent(
                    context = this,
                    sesseions = state.sessions,
                    username = state.username,
                    token = state.token
                )

                terminateSessionLauncher.launch(intent)
            }
        }
    }

    private fun handleAuthState(it: AuthState) {
        renderState(it)
    }

    private fun finishAuth() {
        // The profile screen is started before this activity finishes, so it opens on top while
        // this one fades out.
        if (viewModel.needToCompleteProfile()) {
            ActivityAuthProfile.start(this)
        }

        finishAfterTransition()
        // No enter animation for the next screen; this one leaves with the platform fade_out.
        overridePendingTransition(0, android.R.anim.fade_out)
    }


    private fun submitUsername(it: String?) {
        if (it != null) {
            viewModel.countryCode = it
            // Replays the current fields now that countryCode is set, so onPairChanged goes
            // straight to register unless the picker returned "0".
            onPairChanged(ui.getUsername(), ui.getPassword())
        }
    }

    private fun onParentCodeResult(it: ActivityResult) {
        // On any other result no result is set and this screen stays open.
        if (it.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finishAuth()
        }
    }

    private fun showError(it: String) {
        // Null errors are already filtered in renderState; empty ones show no dialog.
        if (it.isNotEmpty()) {
            alert {
                setTitle(if (ui.isParentFlow) {
                    ResourceIds.resError
                } else {
                    ResourceIds.resDataSend
                })
                message = it
                setCancelable(true)
                setDismissListener { onErrorDismissed() }
            }
        }
    }

    private fun onErrorDismissed() {}

    private fun onTerminateSessionResult(it: ActivityResult) {
        // Uses the same brand and market branch as the Success case in renderState.
        if (it.resultCode == Activity.RESULT_OK) {
            if (AppConfig2.appName == AppConfig2.AppBrand.MAHAK.label && AppConfig2.market == AppConfig2.MarketStore.GOOGLE.slug) {
                val intent = ActivitySetParentCode.createIntent(this)
                parentCodeLauncher.launch(intent)
            } else {
                setResult(Activity.RESULT_OK)
                finishAuth()
            }
        } else {
            viewModel.resetState()
        }
    }

    override fun onPairChanged(username: String, pass: String) {
        // "0" counts as no value chosen. If age group detection is on, the picker opens and
        // registration waits for submitUsername; otherwise the default age group is stored and
        // registration starts now.
        if (viewModel.countryCode == "0") {
            if (AppPrefs.isDetectAgeGroup())
                ageGroupLauncher.launch(Unit)
            else {
                viewModel.countryCode = AppPrefs.getDefaultAgeGroup().toString()
                viewModel.register(username, pass)
            }
        } else
            viewModel.register(username, pass)
    }

    /**
     * Logging in skips the countryCode check that registration does.
     */
    override fun onPairUpdated(username: String, pass: String) {
        viewModel.login(username, pass)
    }
}
