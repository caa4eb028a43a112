/*
 * Shows an evaluation screen for a user and class. start() encodes an Evaluation to JSON and sends
 * it with both ids as intent extras, and onCreate decodes them, builds the UI and gets a
 * ScheduleViewModel keyed by them. Each Evaluation the view model emits is passed to the UI.
 * Picking a history entry opens the submit sheet with the view model's id range.
 */
package com.norletor.mahak.module.school.ui.view.evaluation

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.base.ui.BaseThemedActivity
import app.extensions.drawToBitmap2
import app.extensions.withMainContext
import app.network.ApiConfig
import sharing.shareFile
import app.viewmodel2.ScheduleViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import school.model.Evaluation
import storage2.ImageStorage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ActivityEvaluationHistory : BaseThemedActivity(), EvaluationActions {

    // Saves a screenshot of the evaluation view as a JPEG and shares it.
    override fun onSubmit() {
        ui.screenShotView.drawToBitmap2(window) { bitmap ->
            lifecycleScope.launch(Dispatchers.IO) {
                // The name comes from the current time to the second, so two snapshots taken in
                // the same second share one file name.
                val date = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                val name = "$date.jpg"
                val file = File(ImageStorage.INSTANCE.imageDirectory, name)
                // JPEG quality 100 is the highest setting; use closes the stream before sharing
                // starts.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                // Sharing starts an activity, so it goes back to the main thread after the IO
                // work.
                withMainContext { shareFile(file, this@ActivityEvaluationHistory, "image/jpeg", name) }
            }
        }
    }

    /**
     * Set in onCreate; callbacks that read it must not run before then.
     */
    private lateinit var viewModel: ScheduleViewModel

    override fun onEvaluationSelected(history: Evaluation.History) {
        SheetSubmitEvaluation.start(this@ActivityEvaluationHistory, viewModel.startId, viewModel.endId)
    }

    companion object {
        fun start(context: Context, userId: Long, classId: Long, eva: Evaluation) {
            val json = ApiConfig.httpClientLazy.encodeToString(Evaluation.serializer(), eva)
            context.startActivity(
                Intent(
                    context,
                    ActivityEvaluationHistory::class.java
                ).putExtra("extra.USER_ID", userId)
                    .putExtra("extra.CLASS_ID", classId)
                    .putExtra("extra.EVALUATION", json)
            )
        }
    }

    private lateinit var ui: ActivityEvaluationHistoryUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing ids fall back to 0.
        val userId = intent.getLongExtra("extra.USER_ID", 0)
        val classId = intent.getLongExtra("extra.CLASS_ID", 0)
        val evaluationJson = intent.getStringExtra("extra.EVALUATION")
        // Without the extra, the view model gets a null evaluation.
        val evaluation = if (evaluationJson != null) ApiConfig.httpClientLazy.decodeFromString(
            Evaluation.serializer(), evaluationJson) else null
        // ui is assigned before observing, since onLoadEvaluation reads it.
        ui = ActivityEvaluationHistoryUI(this, this).also { setContentView(it.view) }
        viewModel = ScheduleViewModel.factory.get(this, userId, classId, evaluation)
        viewModel.observe(this, ::onLoadEvaluation)
    }

    private fun onLoadEvaluation(evaluation: Evaluation) {
        ui.setEvaluations(evaluation)
    }
}
