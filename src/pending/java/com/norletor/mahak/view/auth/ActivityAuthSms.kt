/*
 * Runs the SMS login: the user submits a mobile number, a code is requested and verified, and the
 * screen finishes with RESULT_OK. Callers register through registerLauncher, whose contract passes
 * a force flag and reports true only for RESULT_OK. An age group must be known before the first
 * code request, either from a picker or from the stored default. The view model's states drive the
 * rest: a session limit opens the terminate-session screen, and success may first need a parental
 * code. Finishing opens the profile screen when the view model asks for one.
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
import base.BaseThemedActivity
import com.norletor.mahak.core.data.model.AuthSmsState
import com.norletor.mahak.core.ui.auth.ActivityTerminateSession
import com.norletor.mahak.module.parental.ui.view.ActivitySetParentCode
import com.norletor.mahak.module.picker.agegroup.ui.view.ActivitySelectAgeGroup
import config.AppConfig
import contract.BaseActivityContract
import app.log.AppLogger
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import sms.TextCallback
import app.base.ui.StyleResourceIds
import util.ActivityHelper
import app.sync2.SmsVerifyViewModel

class ActivityAuthSms : BaseThemedActivity(), TextCallback {

    companion object Launcher {
        private const val extraForce = "com.norletor.mahakextra.LOGIN_FORCE"
        fun registerLauncher(
            activity: FragmentActivity,
            force: Boolean = false,
            callback: ActivityResultCallback<Boolean>
        ): ActivityResultLauncher<Void?> {
            return activity.registerForActivityResult(SmsLoginContract(activity, force), callback)
        }

        private class SmsLoginContract(val activity: FragmentActivity, val force: Boolean) :
            BaseActivityContract<Boolean>() {

            /**
             * The context argument is unused; the intent targets the activity captured at
             * registration. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
             * instance of this screen in the task.
             */
            override fun createIntent(context: Context): Intent {
                val intent =
                    Intent(activity, ActivityAuthSms::class.java).putExtra(extraForce, force)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                return intent
            }

            override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
                // Any other result, including cancellation, maps to false.
                return resultCode == Activity.RESULT_OK
            }

        }
    }

    private val ageGroupPicker = ActivitySelectAgeGroup.launch(this, true) {
        onMobileEntered(it)
    }

    /**
     * A non-null result is parsed as an integer theme id, and the number still in the UI is
     * submitted again. This time onTextChanged skips the picker because themeId is no longer 0. A
     * null result leaves themeId at 0, so the next submission opens the picker again.
     */
    private fun onMobileEntered(it: String?) {
        if (it != null) {
            themeId = it.toInt()
            onTextChanged(ui.mobileText)
        }
    }

    private val parentCodeLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSmsResult(it)
        }

    private fun onSmsResult(result: ActivityResult) {
        // Only an OK result from the parental-code screen completes the login; any other result
        // leaves this screen open.
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finishWithResult()
        }
    }

    private val terminateSessionLauncher =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onTerminateResult(it)
        }

    private fun onTerminateResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Some builds require a parental code before the login is finished.
            if (AppConfig.brand == AppConfig.Brand.MAHAK.value && AppConfig.market == AppConfig.Market.GOOGLE.value) {
                parentCodeLauncher.launch(ActivitySetParentCode.newIntent(this))
                // Returning here skips finishWithResult, because onSmsResult runs it once the
                // parental code is set.
                return
            } else {
                setResult(Activity.RESULT_OK)
            }
            finishWithResult()
        } else {
            // Termination was not confirmed, so the view model goes back to its initial state.
            viewModel.resetState()
        }
    }

    private lateinit var ui: ActivityAuthSmsUI
    private var forceLogin = false
    private lateinit var viewModel: SmsVerifyViewModel

    private fun onChangedAuthState(state: AuthSmsState) {
        // The UI shows every state first. The return after launching the terminate-session screen
        // stops further handling, and the flow continues in onTerminateResult.
        ui.showState(state)
        if (state is AuthSmsState.NeedToTerminateSession) {
            terminateSessionLauncher.launch(
                ActivityTerminateSession.newIntent(
                    this,
                    state.sessions,
                    state.username,
                    state.token
                )
            )
            return
        }
        if (state is AuthSmsState.SuccessVerify) {
            // Some builds require a parental code before the login is finished.
            if (AppConfig.brand == AppConfig.Brand.MAHAK.value && AppConfig.market == AppConfig.Market.GOOGLE.value) {
                parentCodeLauncher.launch(ActivitySetParentCode.newIntent(this))
            } else {
                setResult(Activity.RESULT_OK)
                finishWithResult()
            }
        }
    }

    private fun finishWithResult() {
        // The profile screen is started before this one finishes, so it appears next. The result
        // already set still goes back to the launcher's caller.
        if (viewModel.needsProfile()) {
            ActivityAuthProfile.start(this)
        }
        finishAfterTransition()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    override fun onClear() {
        viewModel.reRequestCode()
    }

    override fun getThemeRes(ageGroupId: Int): Int {
        return StyleResourceIds.Theme_AuthSms
    }

    override fun onValue(code: String) {
        viewModel.verifyCode(code)
    }

    private fun showMessage(message: String) {
        ui.setMessage(message)
    }

    override fun finishWithTransition() {
        // Closing through the base transition is skipped while login is forced or the UI is on the
        // code step. Otherwise the keyboard is hidden first.
        if (forceLogin || ui.isCodeStep()) {
            return
        }
        ActivityHelper.hideKeyboard(this)
        super.finishWithTransition()
    }

    override fun onCancel() {
        viewModel.cancelRequest()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.log("on create")

        ui = ActivityAuthSmsUI(this).build()
        ui.setCallback(this)
        AppLogger.log("on initialized ui")
        // A missing intent or extra means the login is not forced.
        forceLogin = intent?.getBooleanExtra(extraForce, false) ?: false

        viewModel = SmsVerifyViewModel.create(this)
        viewModel.observeState(this, ::onChangedAuthState)

        viewModel.observeDetectedCode(this) {
            showMessage(it)
        }
    }

    override fun onTextChanged(mobileNumber: String) {
        AppLogger.log("request login with mobile number:$mobileNumber")

        // themeId 0 means no age group yet. With detection on, the picker opens and this call
        // returns, and the code is requested later from onMobileEntered. Otherwise the stored
        // default is used: a default of 2 sets themeId to 2 and requests the code with 2. Later
        // calls then go straight to the last line.
        if (themeId == 0) {
            if (AppPrefs.isDetectAgeGroup()) {
                ageGroupPicker.launch(Unit)
            } else {
                themeId = AppPrefs.getDefaultAgeGroup()
                viewModel.requestCode(mobileNumber, themeId)
            }
            return
        }

        viewModel.requestCode(mobileNumber, themeId)
    }
}
