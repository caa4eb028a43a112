/*
 * Shows one master course: start() puts the course id in an intent extra, and onCreate reads it
 * back, builds the view model and draws the Compose screen with navigation callbacks. Buying goes
 * through a result launcher, and a successful purchase refreshes the view model; guests are asked
 * to sign in instead. The view model's player is paused in onPause and stopped in onDestroy.
 * viewModel is set in onCreate, so the callbacks and lifecycle methods rely on onCreate having
 * run.
 */
package com.norletor.mahak.module.lms.ui.view.course.master

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.ui.dialog.alert
import app.certificate.model.Course as MasterCourse
import com.norletor.mahak.module.lms.ui.view.course.master.purchase.ActivityPurchaseMasterCourse
import app.config.ResourceIds
import kotlinx.coroutines.runBlocking
import app.log.AppLogger
import app.action.AppNavigator.INSTANCE as AppNavigator
import screen.masterCourseScreen
import app.ui.theme.AppTheme
import viewmodel.BaseActivity

class ActivityMasterCourse : BaseThemedActivity() {
    companion object {
        fun start(context: Context, masterCourseId: Long) {
            val intent = Intent(context, ActivityMasterCourse::class.java)
            // This key must match the one read in onCreate, or the screen gets id 0.
            intent.putExtra("com.norletor.mahak.extra.MASTER_COURSE_ID", masterCourseId)
            context.startActivity(intent)
        }
    }

    private lateinit var viewModel: BaseActivity

    /**
     * Registered as a property initializer because the Activity Result API needs the launcher
     * registered before the activity reaches STARTED.
     */
    private val purchaseLauncher =
        ActivityPurchaseMasterCourse.register(this) { purchased ->
            AppLogger.log("on puchase back. purchased success?:$purchased")

            if (purchased) {
                viewModel.refresh()
            }
        }

    private fun goToProductPage(masterCourse: MasterCourse) {
        // runBlocking holds the calling (main) thread until the repository answers.
        val account = runBlocking {
            UserRepository.countAccounts()
        }
        // Only a non-null, non-guest account goes to purchase; a null result falls through to the
        // sign-in prompt.
        if (account != null && !account.isGuest) {
            purchaseLauncher.launch(masterCourse)
            return
        }

        // Guests are asked to sign in before buying.
        alert {
            setTitle(ResourceIds.welcome)
            setMessage(ResourceIds.msgGoToAuth)
            setPositiveButton(ResourceIds.login) {
                AppNavigator.openAuth(this@ActivityMasterCourse)
            }
            setNegativeText(ResourceIds.cancel)
        }
    }

    private fun goToCertificatePage(masterCourseId: Long) {
        com.norletor.mahak.module.lms.ui.view.certificate.master
        .ActivityCertificateMasterCourse.start(this, masterCourseId)
    }

    private fun goToCoursePage(courseId: Long) {
        com.norletor.mahak.module.lms.ui.view.course.ActivityCourse
        .start(this, courseId)
    }

    private fun goToExamPage(masterCourseId: Long, examId: Long) {
        com.norletor.mahak.module.lms.ui.view.exam.master.ActivityExamMasterCourse
                .start(this, masterCourseId, examId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A missing extra yields 0L, which is passed on to the view model unchanged.
        val masterCourseId = intent.getLongExtra("com.norletor.mahak.extra.MASTER_COURSE_ID", 0L)

        viewModel = BaseActivity.create(
            this,
            masterCourseId
        )

        setContent {
            AppTheme(dynamicColor = false) {
                masterCourseScreen(
                    viewModel = viewModel,
                    fnOnPurchase = ::goToProductPage,
                    fnOnOpenCourse = ::goToCoursePage,
                    fnOnOpenExam = ::goToExamPage,
                    fnOnOpenCertificate = ::goToCertificatePage,
                    fnOnBackPressed = { finishWithTransition() }
                )
            }
        }
    }

    override fun onDestroy() {
        // runCatching keeps a failing stop() from skipping super.onDestroy().
        viewModel.player().runCatching {
            stop()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Any exception from pause() is discarded.
        viewModel.player().runCatching {
            pause()
        }
    }
}
