/*
 * Shows a sheet for submitting an evaluation for the user and class ids passed in the intent. It
 * builds the UI, creates a view model for those ids, and observes the form and its fetch state.
 * Fetch states drive the UI's loading flag and show toasts for errors. Submitting blocks closing
 * until the view model's callback arrives. On success the result is RESULT_OK and the sheet is
 * dismissed; on failure both flags are restored and the message is shown.
 */
package com.norletor.mahak.module.school.ui.view.evaluation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.model.FetchState
import school.model.Evaluation
import school.model.EvaluationForm
import strings.R
import app.viewmodel2.EvaluationViewModel

class SheetSubmitEvaluation : BaseThemedActivity() {

    companion object {

        /**
         * Puts both ids into extras; the keys must match the ones onCreate reads back.
         */
        fun createIntent(context: Context, userId: Long, classId: Long): Intent {
            return Intent(context, SheetSubmitEvaluation::class.java)
                .putExtra("extra.USER_ID", userId)
                .putExtra("extra.CLASS_ID", classId)
        }

        fun start(context: Context, userId: Long, classId: Long) {
            context.startActivity(createIntent(context, userId, classId))
        }
    }

    private lateinit var ui: SubmitEvaluationUI

    // False while a submit is running, so the sheet cannot be closed meanwhile.
    private var canDismiss = true

    private lateinit var viewModel: EvaluationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The UI calls submitEvaluation with the Evaluation to send, and the result of attach is
        // cast back to SubmitEvaluationUI.
        ui = SubmitEvaluationUI(this, ::submitEvaluation).attach() as SubmitEvaluationUI

        // If an extra is missing the value falls back to 0L, so an intent not built by
        // createIntent yields ids of 0.
        val userId = intent.getLongExtra("extra.USER_ID", 0L)
        val classId = intent.getLongExtra("extra.CLASS_ID", 0L)

        viewModel = EvaluationViewModel.create(this, userId, classId)

        // ui must be assigned before these observers are registered, since both callbacks write to
        // it.
        viewModel.observeForm(this, ::onFetchedForm)
        viewModel.observeFetchState(this, ::onChangedFormFetchState)
    }

    /**
     * While canDismiss is false a close request is ignored, so a submit that is running keeps the
     * sheet open.
     */
    override fun finishWithTransition() {
        if (canDismiss) {
            ui.dismiss()
        }
    }

    /**
     * Only Loading turns loading on; every other state turns it off. Error shows a toast only when
     * its message is non-null.
     */
    private fun onChangedFormFetchState(state: FetchState) {
        when (state) {
            is FetchState.Idle -> ui.loading = false
            is FetchState.NoConnection -> {
                Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show()
                ui.loading = false
            }

            is FetchState.Loading -> ui.loading = true
            is FetchState.Success -> ui.loading = false
            is FetchState.Error -> {
                state.message?.let {
                    Toast.makeText(this, it, Toast.LENGTH_LONG).show()
                }
                ui.loading = false
            }
        }
    }

    private fun onFetchedForm(evaluation: EvaluationForm?) {
        ui.evaluation = evaluation
    }

    /**
     * On success ui.dismiss is called directly, bypassing the canDismiss check in
     * finishWithTransition, so it closes even though canDismiss is still false.
     */
    private fun submitEvaluation(evaluation: Evaluation) {
        ui.changed = true
        canDismiss = false

        viewModel.submit(evaluation) {
            if (it.isSuccess) {
                setResult(RESULT_OK)
                ui.dismiss()
            } else {
                ui.changed = false
                canDismiss = true
                it.message?.let { message ->
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

}
