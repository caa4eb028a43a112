/*
 * Shows a paged list of voices for one content item and returns the chosen voice's server id to
 * the caller. Callers build the launcher with registerLauncher and start it with launch, which
 * puts the content id and the current selection into the intent. onCreate reads those extras and
 * connects VoiceListAdapter, with this activity as its listener, to the view model's paged items.
 * canSelectVoice blocks finishWithTransition while a rate load or a download is running.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.paging.LoadState
import app.base.ui.BaseThemedActivity
import kotlinx.coroutines.launch
import app.content.model2.Metadata
import app.content.viewmodel.UserPageViewModel

class SheetImageBookVoiceSelector : BaseThemedActivity(), ImageBookPageListener {
    private lateinit var viewModel: UserPageViewModel
    private lateinit var adapter: VoiceListAdapter
    private lateinit var ui: SheetImageBookVoiceSelectorUI
    /**
     * Set to false while onPageBound's load runs or while downloading is true.
     */
    private var canSelectVoice = true
    /**
     * Remembered so that when a load finishes it does not re-enable selection during a download.
     */
    private var downloading = false

    override fun onPlayingChanged(isDownloading: Boolean) {
        downloading = isDownloading
        canSelectVoice = !isDownloading
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when the extra is missing.
        val contentId = intent.getLongExtra("extra.CONTENT_ID", 0L)
        // Falls back to -2 when the extra is missing, and is handed to the adapter as pid.
        val pid = intent.getLongExtra("extra.SELECTED_ID", -2L)
        ui = SheetImageBookVoiceSelectorUI(this)
        setContentView(ui.getContentView())
        adapter = VoiceListAdapter(pid, this)
        adapter.addLoadStateListener {
            // The progress view shows only when the refresh state is LoadState.Loading and the adapter has no
            // items.
            val speaking = it.refresh is LoadState.Loading && adapter.itemCount == 0
            ui.setProgressVisible(speaking)
        }
        ui.voiceListView.adapter = adapter
        viewModel = UserPageViewModel.get(this, contentId)
        // Each new PagingData emission from the view model is passed to onChangedVoices.
        viewModel.observeItems(this, ::onChangedVoices)
    }

    override fun finishWithTransition() {
        // The sheet is toggled only while selection is allowed, and the request is ignored
        // otherwise.
        if (canSelectVoice) {
            ui.toggleExpanded()
        }
    }

    private fun onChangedVoices(voices: PagingData<Any>) {
        lifecycleScope.launch {
            adapter.submitData(
                lifecycle,
                voices as PagingData<Metadata>
            )
        }
    }

    override fun onPageClicked(voice: Metadata) {
        // The chosen voice's serverId goes back under extra.NEW_SELECTED_ID, which parseResult
        // reads.
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra("extra.NEW_SELECTED_ID", voice.serverId)
        )
        ui.dismiss()
    }

    override fun onPageBound(rate: Int, voice: Metadata, position: Int) {
        // isSelected stays true and selection stays blocked until the load callback runs.
        canSelectVoice = false
        voice.isSelected = true
        viewModel.loadPage(voice.serverId, rate) {
            voice.isSelected = false
            (it as? com.norletor.mahak.core.data.model.Rate)?.let {
                voice.rate = it.average
                voice.myRate = it.myRate
                voice.rateCount = it.count
            }
            canSelectVoice = !downloading
        }
    }

    companion object {
        /**
         * The contract passes the intent through unchanged. parseResult ignores the result code,
         * so a result with no intent, such as a plain cancel, gives -1000.
         */
        fun registerLauncher(
            activity: FragmentActivity,
            callback: ActivityResultCallback<Long>
        ): ActivityResultLauncher<Intent> =
            activity.registerForActivityResult(object : ActivityResultContract<Intent, Long>() {
                override fun createIntent(context: Context, input: Intent): Intent {
                    return input
                }

                override fun parseResult(resultCode: Int, intent: Intent?): Long {
                    return intent?.getLongExtra("extra.NEW_SELECTED_ID", -1000L)
                        ?: -1000L
                }
            }, callback)

        /**
         * The activity reads back both extras as Longs in onCreate.
         */
        fun launch(launcher: ActivityResultLauncher<Intent>, context: Context, contentId: Long, pid: Long) {
            val intent = Intent(context, SheetImageBookVoiceSelector::class.java)
                .putExtra("extra.CONTENT_ID", contentId)
                .putExtra("extra.SELECTED_ID", pid)
            launcher.launch(intent)
        }
    }
}
