/*
 * Shows one user's evaluation report for a class and handles the actions its UI reports back
 * through EvaluationScreen. onCreate reads the three extras and builds the UI with this activity
 * as the action handler. It then obtains the view model and observes two streams: report data,
 * which is bound into the UI, and fetch state, where every branch does nothing. Row taps open the
 * evaluation history and user items open a chat. onRetry opens a submit sheet whose OK result
 * calls viewModel.retry(), and onLoadFailed captures the content view and shares it as a JPEG.
 */
package com.norletor.mahak.module.school.ui.view.evaluation

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.lifecycleScope
import app.base.ui.BaseThemedActivity
import app.extensions.drawToBitmap2
import app.extensions.withMainContext
import sharing.shareFile
import app.viewmodel2.EvaluationReportViewModel
import com.norletor.mahak.core.data.model.FetchState
import school.model.Evaluation
import com.norletor.mahak.module.school.model.EvaluationReport
import com.norletor.mahak.module.school.ui.view.lesson.chat.ActivityLessonChat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage2.ImageStorage
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ActivityEvaluationReport : BaseThemedActivity(), EvaluationScreen {

    companion object Launcher {

        /**
         * The extra keys written here must match the ones onCreate reads back.
         */
        fun start(context: Context, userId: Long, classId: Long, classroomTitle: String) {
            context.startActivity(
                Intent(context, ActivityEvaluationReport::class.java)
                    .putExtra("extra.USER_ID", userId)
                    .putExtra("extra.CLASS_ID", classId)
                    .putExtra("extra.CLASS_TITLE", classroomTitle)
            )
        }
    }

    // UI
    private lateinit var ui: ActivityEvaluationReportUI

    // ViewModel of the evaluation report
    private lateinit var viewModel: EvaluationReportViewModel

    // opens the submit sheet and retries loading when it returns OK
    private val submitLauncher = registerForActivityResult(StartActivityForResult()) { it: ActivityResult ->
        if (it.resultCode == RESULT_OK) {
            // The launcher is registered when the activity is constructed, before onCreate.
            // Results arrive only after onCreate has assigned viewModel.
            viewModel.retry()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get values from intent
        val userId = intent.getLongExtra("extra.USER_ID", 0L)
        // Missing extras fall back to 0 for both ids and to an empty title.
        val classId = intent.getLongExtra("extra.CLASS_ID", 0L)
        val classroomTitle = intent.getStringExtra("extra.CLASS_TITLE") ?: ""

        // set UI
        ui = ActivityEvaluationReportUI(activity = this, title = classroomTitle, evalActions = this).create() as ActivityEvaluationReportUI

        // creates viewModel
        viewModel = EvaluationReportViewModel.obtain(this, userId, classId, classroomTitle)

        // observe report
        viewModel.observeData(this, ::onLoadEvaluationReport)

        // observe fetch state
        viewModel.observeState(this, ::onChangedFetchState)
    }

    /**
     * Every FetchState case is listed. Both branches are empty, so fetch state has no visible
     * effect here.
     */
    private fun onChangedFetchState(state: FetchState) {
        when(state) {
            is FetchState.Error -> {

                // do nothing
            }
            is FetchState.Idle, is FetchState.Loading, is FetchState.NoConnection, is FetchState.Success -> {

                // do nothing
            }
        }
    }

    private fun onLoadEvaluationReport(report: EvaluationReport?) {
        ui.bindReport(report)
    }

    override fun onEvaluationLoaded(evaluation: Evaluation) {
        ActivityEvaluationHistory.start(this, viewModel.classId, viewModel.termId, evaluation)
    }

    override fun onLoadFailed() {
        // The content view is rendered against the window into a bitmap, which is passed to
        // shareBitmap.
        ui.contentView.drawToBitmap2(window) { shareBitmap(this, it) }
    }

    /**
     * Runs on the activity's lifecycleScope, so the save and share are cancelled if the activity
     * is destroyed. The JPEG is written on the IO dispatcher and shared back on the main thread.
     */
    private fun shareBitmap(owner: ActivityEvaluationReport, bitmap: Bitmap) {

        // get coroutine scope
        val scope = owner.lifecycleScope

        // run in io coroutine
        scope.launch(Dispatchers.IO) {
            // generate name
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
            val currentDateAndTime: String = sdf.format(Date())
            val fileName = "$currentDateAndTime.jpg"

            // Save bitmap
            val file = File(ImageStorage.INSTANCE.imageDirectory, fileName)
            // use closes the stream even if compress throws. Quality 100 is the JPEG maximum.
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }

            // shareFile receives the activity, so it is called back on the main thread.
            withMainContext {
                shareFile(file, owner, "image/jpeg", fileName)
            }
        }
    }

    override fun onItemClick(user: EvaluationReport.User) {
        timber.log.Timber.d("go to chat ...")
        // Opens the lesson chat with the view model's term and class ids and zeros for the two
        // middle arguments.
        ActivityLessonChat.start(this, viewModel.termId, 0L, 0L, viewModel.classId)
    }

    /**
     * The sheet is built for the current class and term. Its result is handled by submitLauncher,
     * which retries loading on RESULT_OK.
     */
    override fun onRetry() {
        submitLauncher.launch(
            SheetSubmitEvaluation.createIntent(this, viewModel.classId, viewModel.termId)
        )
    }
}
