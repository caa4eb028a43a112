/*
 * Runs the splash flow by observing three streams from a SplashViewModel: the current splash step,
 * the account's age group and the fetch state. Each splash step either opens another screen, asks
 * the view model to check the session, or ends with a delayed move to the main screen. Results
 * from the age-group, intro and profile screens are passed back to the view model through result
 * launchers registered as fields. Fetch states drive the progress bar and retry message in
 * SplashUI, and its retry button asks the view model to resume the current step. A start carrying
 * the crash extra shows the crash screen and closes the task instead.
 */
package com.norletor.mahak.view.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.base.ui.StringResourceIds
import app.config.AttrIds
import app.config.ResourceIds
import app.sync2.SplashViewModel
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.SplashState
import com.norletor.mahak.module.picker.agegroup.ui.view.ActivitySelectAgeGroup
import com.norletor.mahak.view.auth.ActivityAuthProfile
import com.norletor.mahak.view.intro.ActivityIntro
import com.norletor.mahak.view.lang.ActivitySelectLang
import com.norletor.mahak.view.main.ActivityMain
import com.norletor.mahak.view.other.ActivityCrash
import app.log.AppLogger

/**
 * Activity نمایش Splash Screen
 */
class ActivitySplash : SplashBaseActivity() {

    /* ---------------------------------------------------------------------------------------------
     * UI & ViewModel
     * ------------------------------------------------------------------------------------------- */

    private lateinit var ui: SplashUI
    /**
     * Assigned only in onCreate. The launcher callbacks below use it safely because the launchers
     * are started only from onChangedSplashState, which is observed after this field is set.
     */
    private lateinit var viewModel: SplashViewModel

    /* ---------------------------------------------------------------------------------------------
     * Result Launchers
     * ------------------------------------------------------------------------------------------- */

    /** انتخاب گروه سنی */
    private val ageGroupLauncher: ActivityResultLauncher<Unit> =
        ActivitySelectAgeGroup.launch(this, true) { ageGroup ->
            AppLogger.log("on selected age group:$ageGroup")
            // A null age group is ignored, so setAgeGroup is called only with a real selection.
            ageGroup?.let(viewModel::setAgeGroup)
        }

    /** نمایش صفحه‌ی معرفی */
    private val introLauncher: ActivityResultLauncher<Any?> =
        ActivityIntro.registerLauncher(this) {
            // The returned value is ignored, so any return from the intro screen calls showIntro.
            viewModel.showIntro()
        }

    /** تکمیل پروفایل */
    private val authLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK ends the splash. Any other result leaves the current state as it
                // is.
                viewModel.finishSplash()
            }
        }

    /* ---------------------------------------------------------------------------------------------
     * Lifecycle
     * ------------------------------------------------------------------------------------------- */

    override fun getThemeResId(ageGroupId: Int): Int = StringResourceIds.splashTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.log("on create splash activity")

        // اجرای مجدد پس از کرش: نمایش صفحه‌ی خطا
        if (intent.getBooleanExtra(EXTRA_CRASH_KEY, false)) {
            // super.onCreate must still run before finishing, or the framework rejects the
            // activity. finishAffinity then closes this activity and every activity below it in
            // the task, leaving only the crash screen.
            super.onCreate(savedInstanceState)
            ActivityCrash.start(applicationContext)
            finishAffinity()
            return
        }

        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // The UI is built before any observer is registered, because every observer callback
        // writes to ui.
        ui = SplashUI(this, ::onRetryRequested)

        setContentView(ui.getRootView())

        viewModel = SplashViewModel.get(this)
        viewModel.observeSplashState(this, ::onChangedSplashState)
        viewModel.observeAccountLiveData(this, ::handleAgeGroupLoaded)
        viewModel.observeFetchState(this, ::onChangedFetchState)
    }

    /* ---------------------------------------------------------------------------------------------
     * Splash Flow
     * ------------------------------------------------------------------------------------------- */

    private fun onChangedSplashState(state: SplashState) {
        AppLogger.log("on changed splash state:${state::class.java}")

        when (state) {
            is SplashState.Intro -> {
                // The intro opens only while the state says it has not been displayed, so a
                // repeated Intro state does not open it again.
                if (!state.isDisplayed) {
                    introLauncher.launch(null)
                }
            }

            is SplashState.SelectingAgeGroup -> {
                // The picker opens only when no age group is set. A non-empty value needs no
                // action here.
                if (state.ageGroup.isNullOrEmpty()) {
                    ageGroupLauncher.launch(Unit)
                }
            }

            is SplashState.SelectingLanguage -> {
                if (state.lang.isNullOrEmpty()) {
                    openLanguageSelection()
                }
            }

            is SplashState.CompleteProfile -> {
                // There is no guard here, so each CompleteProfile emission opens a new profile
                // screen.
                authLauncher.launch(
                    Intent(this, ActivityAuthProfile::class.java)
                )
            }

            is SplashState.Login -> {
                viewModel.checkSession()
            }

            is SplashState.End -> {
                navigateToMainDelayed()
            }
        }
    }

    private fun onChangedFetchState(state: FetchState) {
        AppLogger.log("on changed fetch state:${state::class.java}")

        // Only Loading shows the progress bar. NoConnection and Error hide it before showing the
        // retry block, so the two never appear together.
        when (state) {

            is FetchState.Idle -> {
                ui.showMessage(false)
                ui.setProgressVisible(false)
            }

            is FetchState.Loading -> {
                ui.showMessage(false)
                ui.setProgressVisible(true)
            }

            is FetchState.NoConnection -> {
                ui.setProgressVisible(false)
                ui.showMessage(true, getString(ResourceIds.noConnectionMessage))
            }

            is FetchState.Error -> {
                ui.setProgressVisible(false)
                // A null error message falls back to the generic error string.
                val message = state.message ?: getString(ResourceIds.errorMessage)
                ui.showMessage(true, message)
            }

            is FetchState.Success -> {
                // Success hides the message but leaves the progress bar as it was.
                ui.showMessage(false)
            }
        }
    }

    /* ---------------------------------------------------------------------------------------------
     * Age Group Handling
     * ------------------------------------------------------------------------------------------- */

    private fun handleAgeGroupLoaded(ageGroup: String) {
        // Age-group updates from the account are forwarded to the UI, which swaps the banner
        // image.
        showAgeGroup(ageGroup)
    }

    private fun showAgeGroup(ageGroup: String) {
        AppLogger.log("on load age group: $ageGroup")
        ui.setAgeGroup(ageGroup)
    }

    /* ---------------------------------------------------------------------------------------------
     * Navigation Helpers
     * ------------------------------------------------------------------------------------------- */

    private fun openLanguageSelection() {
        ActivitySelectLang.start(this, true)
        overrideOpenTransition(0, AttrIds.exitAnimation)
    }

    private fun navigateToMainDelayed() {
        ui.setProgressVisible(false)
        // The progress bar is hidden and onSplashEnd runs at once. The move to the main screen is
        // posted 1000 ms later on the root view, so the final splash frame stays visible for one
        // second.
        onSplashEnd()

        ui.getRootView().postDelayed(::navigateToMain, 1000)
    }

    private fun navigateToMain() {
        startActivity(Intent(this, ActivityMain::class.java))
        overrideOpenTransition(0, AttrIds.exitAnimation)
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish()
    }

    /* ---------------------------------------------------------------------------------------------
     * Retry & Errors
     * ------------------------------------------------------------------------------------------- */

    private fun onRetryRequested() {
        // The retry button in SplashUI calls this, and the view model resumes whatever step was
        // interrupted.
        viewModel.resumeSplashStep()
    }

    companion object {

        /**
         * This key is read as a boolean extra in onCreate. When it is absent, the result is false
         * and the normal splash flow runs.
         */
        private const val EXTRA_CRASH_KEY = "extra.CRASH_ACTIVITY"
    }
}
