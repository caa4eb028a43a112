/*
 * Shows a dialog-themed sheet with two paged lists: a slide of server stories and the user's
 * selected stories, both fed from SheetFenraNiaViewModel LiveData into Paging adapters. Tapping a
 * server story asks the view model to add it, and a remove action on a selected story asks it to
 * remove that story. A data observer on the selected list's adapter mirrors inserts and removals
 * into the AudioPlayer queue, so queue index i is meant to match list position i. Load-state
 * listeners on both adapters set the sheet's empty, completed, loading and error flags. onCreate
 * must build ui and both adapters before data is observed, since every callback reads these
 * lateinit fields.
 */
package com.norletor.mahak.view.other.fenrania

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.LayoutSize
import com.norletor.mahak.model.FenraNia
import dimens.dpToPx
import extensions.isLoaded
import extensions.obtainViewModel
import kotlinx.coroutines.launch
import listener.NightStoryListener
import n9.t0_2
import player.AudioPlayer
import storylist.NightStoryAdapter
import storyslide.ServerFenraNiaAdapter
import storyview.StoryItemView
import timber.log.Timber
import viewmodel.SheetFenraNiaViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory

class SheetFenraNia : BaseActivity(), NightStoryListener {

    companion object Launcher {
        private const val EXTRA_TITLE = "extra.TITLE"
        private const val EXTRA_DESCRIPTION = "extra.DESC"

        /**
         * Title and description may be null; onCreate then gets null back from getStringExtra and
         * passes it to SheetFenraNiaUI unchanged.
         */
        fun start(context: Context, title: String?, description: String?) {
            context.startActivity(
                Intent(context, SheetFenraNia::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_DESCRIPTION, description)
            )
        }
    }

    lateinit var viewModel: SheetFenraNiaViewModel
    lateinit var ui: SheetFenraNiaUI
    lateinit var adapterServer: ServerFenraNiaAdapter
    lateinit var adapter: NightStoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = intent.getStringExtra(EXTRA_TITLE)
        val description = intent.getStringExtra(EXTRA_DESCRIPTION)

        val padding = dpToPx(this, 8)
        // Each server item is half the screen width minus the padding, and 0.8 times as tall. On a
        // 1080 px wide screen with 22 px of padding, the width is 540 - 22 = 518 and the height
        // truncates to 414.
        val itemWidth = (resources.displayMetrics.widthPixels * 0.5f - padding).toInt()
        val itemHeight = (itemWidth * 0.8f).toInt()
        val itemSize = LayoutSize(itemWidth, itemHeight)

        ui = SheetFenraNiaUI(this, title, description)

        setContentView(ui.rootView)

        adapterServer = ServerFenraNiaAdapter(itemSize, ::onSelectServerStory)
        adapter = NightStoryAdapter(this)

        // The observer is registered before any data is submitted, so the first page of selected
        // stories also reaches the player queue through onItemRangeInserted.
        adapter.registerAdapterDataObserver(StoryDataObserver())

        adapter.addLoadStateListener { states ->
            val loaded = states.isLoaded()
            val isEmpty = adapter.isEmpty()
            // Empty is flagged only once isLoaded() reports true, so a list that is still loading
            // is not shown as empty.
            ui.empty = loaded && isEmpty
            // the selected list holds at most 10 stories
            ui.completed = loaded && adapter.itemCount == 10
        }

        adapterServer.addLoadStateListener { states ->
            val loaded = states.isLoaded()
            val isEmpty = adapterServer.isEmpty()
            // Loading is flagged only while a refresh runs on an empty slide; a refresh over items
            // already shown leaves them visible without the loading flag.
            ui.loading = states.refresh is LoadState.Loading && isEmpty
            // The error text is set only for a refresh error and only when isLoaded() is true for
            // the same states. Otherwise it is null, and that includes an error that has no
            // message.
            ui.error = (states.refresh as? LoadState.Error)?.error?.message?.takeIf { loaded }
        }
        ui.serverStorySlide.adapter = adapterServer
        ui.selectedStoryList.adapter = adapter

        viewModel = obtainViewModel(this, SheetFenraNiaViewModel::class, ViewModelFactory { SheetFenraNiaViewModel() })

        viewModel.serverNightStories.observe(this, ::onLoadServerNightStories)
        viewModel.nightStories.observe(this, ::onLoadNightStories)
    }

    override fun getThemeRes(mode: Int): Int {
        return R.style.DialogActivityThemeWithShadow
    }

    override fun onRemoveStory(story: FenraNia) {
        // The result callback does nothing. The player queue changes only when the adapter's data
        // changes and StoryDataObserver sees it.
        viewModel.removeStory(story) { }
    }

    override fun onSelectStory(story: FenraNia, view: StoryItemView) {
        val info = AudioPlayer.getInstance(this)

        val position = ui.selectedStoryList.getChildAdapterPosition(view)

        val currentPosition = info.getCurrentMediaItemIndex()
        Timber.e("on select story in position:$position. current position:$currentPosition")

        // Seeks only when the tapped row differs from the playing item, so tapping the current
        // story resumes it instead of restarting it at 0 ms. This relies on queue index matching
        // list position.
        if (currentPosition != position) info.seekTo(positionMs = 0, index = position)

        // Playback is enabled before the idle check, so an idle player starts as soon as prepare()
        // has run.
        if (!info.getPlayWhenReady()) {
            info.setPlayWhenReady(true)
        }
        // 1 is the idle playback state
        if (info.getPlaybackState() == 1) info.prepare()

    }

    override fun getStoryPosition(view: StoryItemView): Int {
        // RecyclerView returns NO_POSITION when the view is not bound in selectedStoryList.
        return ui.selectedStoryList.getChildAdapterPosition(view)
    }

    override fun closeSheet() {
        ui.hideSheet()
    }

    private fun onSelectServerStory(story: FenraNia) {
        viewModel.addStory(story) { }
    }

    private fun onLoadServerNightStories(data: PagingData<FenraNia>) {
        lifecycleScope.launch { adapterServer.submitData(data) }
    }

    private fun onLoadNightStories(data: PagingData<FenraNia>) {
        lifecycleScope.launch { adapter.submitData(data) }
    }

    // keeps the player's queue in sync with the selected story list
    inner class StoryDataObserver : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            val log = Timber
            log.e("on item range inserted. start:$positionStart, itemCount:$itemCount")

            val info = AudioPlayer.getInstance(this@SheetFenraNia)

            (positionStart until positionStart + itemCount).forEach outer@{ position ->
                val story = adapter.peek(position)!!
                log.e("story in position #$position:" + story.title)
                // Read per story: stories inserted earlier in this range shift the queue.
                (0 until info.getMediaItemCount()).forEach {
                    // A story counts as already queued when any queue entry's f equals its audio
                    // value. The scan covers the whole queue, not only the inserted range.
                    val alreadyAdded = info.getMediaItemAt(it).f == story.audio
                    if (alreadyAdded) {
                        log.e("item ${story.title} already added")
                        // Skips only this story; the rest of the range is still added.
                        return@outer
                    }
                }
                // Each story goes in at its own list position, so queue indices keep matching
                // list positions even when an earlier story of the range was already queued.
                info.addMediaItems(position, arrayListOf(story.toMediaItem()))
            }

            // 1 is the idle playback state
            val stateIdle = info.getPlaybackState() == 1

            // Only an idle player gets the notification setup and is prepared and started; a
            // player that is already active just keeps the new items queued. FLAG_UPDATE_CURRENT
            // updates an existing PendingIntent with the same request code instead of creating
            // another one.
            if (stateIdle) {
                val intent = Intent(this@SheetFenraNia.applicationContext, SheetFenraNia::class.java)

                val pendingIntent =
                    PendingIntent.getActivity(this@SheetFenraNia.applicationContext, 2501, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                val notification = AudioPlayer.NotificationConfig(showPlayNow = true, pendingIntent = pendingIntent)
                info.showNotification = true
                info.notificationConfig = notification
                info.prepare()
                info.setPlayWhenReady(true)
            }

            log.e("player state:" + info.getPlaybackState() + ", current media after add:" + info.getCurrentMediaItem())
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            val log = Timber
            log.e("on item range removed. start:$positionStart, itemCount:$itemCount")
            val info = AudioPlayer.getInstance(this@SheetFenraNia)
            // This is read before removal, so it is the playing item's index in the old queue.
            val currentPosition = info.getCurrentMediaItemIndex()
            // Removes the same positions the list lost, so later entries stay aligned with the
            // shifted list positions. For example, start 2 with count 2 drops queue entries 2 and
            // 3.
            info.removeMediaItems(positionStart, positionStart + itemCount)

            log.e("current item position:$currentPosition, removed position:$positionStart")

            // The player moves only when the removed range started at the playing item: to the
            // next item if one exists, otherwise to the previous one. With an empty queue it
            // stops.
            if (currentPosition == positionStart) {
                val storyCount = info.getMediaItemCount()
                if (storyCount > 0) {
                    log.e("seeking to available item")
                    if (info.hasNextMediaItem()) info.seekToNext()
                    else info.seekToPrevious()
                } else {
                    log.e("has not item. so stoping player")
                    info.stop()
                }
            }
        }
    }
}
