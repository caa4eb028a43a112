/*
 * Shows one painting, chosen by a Long id passed in the launching Intent, and lets the user rate
 * it or open it in the gallery. Callers register a launcher through the companion and then start
 * the screen with launch. onCreate builds the UI, creates the view model for the id and attaches
 * two observers: one binds the painting, the other turns fetch states into progress and toasts. A
 * rating goes from onItemSelected to the view model, and a successful response updates the
 * painting in place and sets RESULT_OK.
 */
package com.norletor.mahak.module.content.ui.view.painting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.gallery.view.ActivityGallery
import app.widget.ResultContractAdapter
import app.adapter2.SelectionListener
import app.content.model2.Metadata
import result.registerResultLauncher
import strings.MsgKeys
import app.content.viewmodel.PaintingViewModel

class ActivityPainting : BaseThemedActivity(), SelectionListener {
    private lateinit var ui: ActivityPaintingUI
    private lateinit var viewModel: PaintingViewModel

    companion object {

        /**
         * The adapter maps the result code through isResultOk, so the callback gets true only for
         * RESULT_OK and the returned Intent is ignored.
         */
        fun registerLauncher(
            activity: FragmentActivity,
            callback: ActivityResultCallback<Boolean>
        ): ActivityResultLauncher<Intent> {
            return registerResultLauncher(
                activity,
                callback,
                ResultContractAdapter(::isResultOk)
            )
        }

        fun launch(
            launcher: ActivityResultLauncher<Intent>,
            context: Context,
            imageId: Long
        ) {
            // The extra key here must match the one onCreate reads, or the screen falls back to id
            // 0.
            launcher.launch(
                Intent(context, ActivityPainting::class.java).putExtra(
                    "arg.PAINTING_ID",
                    imageId
                )
            )
        }

        private fun isResultOk(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }

        private fun handleFetchState(
            activity: ActivityPainting,
            state: FetchState
        ) {
            activity.onChangeFetchState(state)
        }

        private fun bindPainting(
            activity: ActivityPainting,
            painting: Metadata?
        ) {
            activity.ui.setPainting(painting)
        }

        /**
         * Clears the busy flag set in onItemSelected whatever the outcome. Only a successful
         * response with non-null data copies the user's rate, the average and the count onto the
         * painting and sets RESULT_OK. A failed rating leaves the old values and does not set the
         * result.
         */
        private fun applyRateResponse(
            painting: Metadata,
            activity: ActivityPainting,
            respond: Respond<Rate>
        ) {
            painting.isSelected = false

            if (respond.isSuccess) {
                val rate = respond.data as Rate?
                if (rate != null) {
                    painting.myRate = rate.myRate
                    painting.rate = rate.average
                    painting.rateCount = rate.count
                    activity.setResult(Activity.RESULT_OK)
                }
            }
        }
    }

    private fun onChangeFetchState(state: FetchState) {
        // NoConnection and Error both hide the progress indicator and show a long toast. Any other
        // state type reaches the else branch and leaves the UI unchanged.
        when (state) {
            is FetchState.NoConnection -> {
                ui.setProgressVisible(false)
                val toast = Toast.makeText(
                    this@ActivityPainting,
                    MsgKeys.network_access_needed,
                    Toast.LENGTH_LONG
                )
                toast.show()
            }

            is FetchState.Loading -> {
                ui.setProgressVisible(true)
            }

            is FetchState.Error -> {
                ui.setProgressVisible(false)
                val toast = Toast.makeText(
                    this@ActivityPainting,
                    MsgKeys.data_load_error,
                    Toast.LENGTH_LONG
                )
                toast.show()
            }

            is FetchState.Success -> {
                ui.setProgressVisible(false)
            }

            else -> Unit
        }
    }

    override fun onItemSelected(rate: Int, painting: Metadata) {
        // Marks the painting busy before the request. applyRateResponse clears the flag when the
        // response arrives.
        painting.isSelected = true
        viewModel.download(this, rate) { respond ->
            applyRateResponse(painting, this, respond)
        }
    }

    override fun onItemAction(view: View, itemId: String) {
        ActivityGallery.start(this, itemId, view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra yields 0, which is still passed to the view model as the id.
        val paintId: Long = intent.getLongExtra("arg.PAINTING_ID", 0)

        ui = ActivityPaintingUI(this, this)
        setContentView(ui.rootView)

        viewModel = PaintingViewModel.create(this, paintId)

        // The observers are attached only after ui is assigned, because bindPainting and
        // onChangeFetchState read the lateinit ui field.
        viewModel.observeState(this) { painting ->
            bindPainting(this, painting)
        }

        viewModel.observeResult(this) { state ->
            handleFetchState(this, state)
        }
    }
}
