/*
 * Runs a bottom-sheet activity where the user picks or rates a narration voice for one content
 * item, identified by the launching intent's content id. onCreate builds the sheet UI, attaches a
 * paging VoiceAdapter whose load state drives the progress bar, and obtains a view model whose
 * content and voices LiveData feed onLoadContent and onChangedVoices. Picking a voice returns its
 * server id under EXTRA_NEW_SELECTED_ID with RESULT_OK and hides the sheet. The dismissible flag
 * is shared by rating, setDraggable and back handling: while it is false, back presses do nothing.
 */
package com.norletor.mahak.view.reader.imagebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.norletor.mahak.R
import com.norletor.mahak.model.Content
import com.norletor.mahak.model.Metadata
import com.google.android.material.bottomsheet.BottomSheetBehavior
import extensions.obtainViewModel
import app.base.BaseActivity
import mc.launch
import p8.SheetImageBookVoiceSelectorViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import s5.launch
import y7.VoiceAdapter
import y7.VoiceSelectionListener

class SheetImageBookVoiceSelector : BaseActivity(), VoiceSelectionListener {
    /**
     * Cleared while a rating request is pending or after setDraggable(true); onSheetBackPressed
     * ignores back presses while it is false.
     */
    private var dismissible: Boolean = true
    private lateinit var ui: SheetImageBookVoiceSelectorUI
    private lateinit var adapter: VoiceAdapter
    private lateinit var viewModel: SheetImageBookVoiceSelectorViewModel

    override fun onVoiceSelected(metadata: Metadata) {
        // The result is set before the sheet is hidden, so the caller can read metadata.serverId
        // under EXTRA_NEW_SELECTED_ID.
        val data = Intent().putExtra(EXTRA_NEW_SELECTED_ID, metadata.serverId)
        setResult(Activity.RESULT_OK, data)
        ui.hideSheet()
    }

    override fun onRateVoice(userRate: Int, item: Metadata) {
        // Back dismissal stays blocked and item.rating stays raised until the view model runs the
        // completion lambda, which restores both.
        dismissible = false
        item.rating = true
        viewModel.rateVoice(item.serverId, userRate) {
            item.rating = false
            dismissible = true
        }
    }

    override fun onSheetBackPressed() {
        if (dismissible)
            // A first back press collapses an expanded sheet and a second press on the collapsed
            // sheet hides it; in any other state the press is ignored.
            when (ui.behavior.state) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    ui.behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    ui.hideSheet()
                }
            }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to 0 for the content id and -2 for the selected id.
        val contentId = intent.getLongExtra(EXTRA_CONTENT_ID, 0)
        val selectedId = intent.getLongExtra(EXTRA_SELECTED_ID, -2)

        // The record callback starts RecordVoiceAction for the same content id, inside launch.
        ui = SheetImageBookVoiceSelectorUI(this@SheetImageBookVoiceSelector) {
            launch(this@SheetImageBookVoiceSelector) {
                startActivity(RecordVoiceAction(this@SheetImageBookVoiceSelector, contentId))
            }
        }
        setContentView(ui.rootView)

        adapter = VoiceAdapter(selectedId, this).apply {
            // The spinner shows only while a refresh is loading and the adapter is still empty, so
            // a reload over an existing list shows no spinner.
            addLoadStateListener { state ->
                ui.progressBar.isVisible = state.refresh is LoadState.Loading && isEmpty()
            }
        }
        ui.voiceListView.adapter = adapter

        val factory = ViewModelFactory {
            SheetImageBookVoiceSelectorViewModel(this, contentId)
        }
        viewModel = obtainViewModel(this, SheetImageBookVoiceSelectorViewModel::class, factory)
        viewModel.content.observe(this, ::onLoadContent)
        viewModel.voices.observe(this, ::onChangedVoices)
    }

    private fun onLoadContent(content: Content?) {
        // True only when content is non-null and hasVoiceRecording equals 1.
        val hasRecording = content.takeIf { it?.hasVoiceRecording == 1 } != null
        // The user's own voice counts as unselected when myVoice is null or its serverId is 0.
        val noSelected = viewModel.myVoice.let { it == null || it.serverId == 0L }
        // Example: content with hasVoiceRecording 1 and myVoice null gives show true, so both the
        // spacer and the recording panel appear.
        val show = hasRecording && noSelected
        ui.lytRecordingSpace.isVisible = show
        ui.lytRecording.isVisible = show
    }

    private fun onChangedVoices(new: PagingData<Metadata>) {
        // submitData suspends, so it has to run inside the coroutine started by launch.
        launch {
            adapter.submitData(new)
        }
    }

    override fun setDraggable(draggable: Boolean) {
        // A draggable sheet sets dismissible to false, which switches off back handling.
        dismissible = !draggable
    }

    override fun getThemeResId(default: Int): Int = R.style.DialogActivityThemeWithShadow

    companion object {
        const val EXTRA_CONTENT_ID = "extra.CONTENT_ID"
        const val EXTRA_SELECTED_ID = "extra.SELECTED_ID"
        const val EXTRA_NEW_SELECTED_ID = "extra.NEW_SELECTED_ID"
    }
}
