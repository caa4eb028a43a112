/*
 * Shows a paged list of latest messages for one class id and reloads it every ten seconds while
 * visible. onCreate picks a child or adult layout from the theme, attaches the adapter, and passes
 * each paged emission from MessagesViewModel to that adapter. One TimeCounter starts in onStart or
 * ten seconds after data arrives, and stops in onStop. Each tick calls loadMessages. A tap runs
 * the message's action or opens a lesson chat.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat.last

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView

import app.action.ActionDispatcher
import app.base.ui.BaseThemedActivity
import app.base.ui.ThemeColors
import app.base.ui.ThemeResIds

import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import messenger.model.MessageLast
import com.norletor.mahak.module.school.ui.view.lesson.chat.ActivityLessonChat

import drawable.DrawableHelper.roundDrawable

import org.jetbrains.anko.dip

import recycler.InsetDividerDecoration

import app.helper.TimeCounter

import extensions.isRtl

import app.messenger2.MessagesViewModel

class ActivityLastMessage : BaseThemedActivity() {

    companion object {

        fun start(
            activity: Context,
            classId: Long
        ) {
            ServiceBgMusic.stop(activity)
            val starter = Intent(
                activity,
                ActivityLastMessage::class.java
            )
                .putExtra("extra.CLASS_ID", classId)
            activity.startActivity(starter)
        }
    }

    private lateinit var ui: ActivityLastMessagesUI
    private lateinit var viewModel: MessagesViewModel
    private lateinit var adapter: MessageLastAdapter

    private val refreshCallback by lazy { RefreshCallback() }
    /**
     * Created lazily once per activity, so onStart, onStop and the delayed start in
     * onLoadLastMessaged share one counter and one listener.
     */
    private val refreshTimer by lazy { TimeCounter(10000L) }
    /**
     * Read once at construction; it selects the layout, the adapter mode, the light screen and
     * whether dividers are added.
     */
    private val isChildLayout = ThemeColors.INSTANCE.isCustomTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isChildLayout) {
            applyLightScreen()
        }

        // Only the child layout gets the search and type callbacks, so query and page filtering
        // exist only there.
        ui = (if (isChildLayout)
            ActivityLastMessagesChildUI(this, ::search, ::onSelectType)
        else
            ActivityLastMessagesAdaultUI(this)).attach()

        adapter = MessageLastAdapter(isChildLayout, ::onClickMessage)

        if (!isChildLayout) {
            // Divider inset on the side where the avatar sits
            ui.lstMessage.addItemDecoration(
                InsetDividerDecoration(this, orientation = RecyclerView.VERTICAL).apply {
                    this.setDividerDrawable(
                        roundDrawable(this@ActivityLastMessage) {
                            solidColor(ThemeResIds.resIdLowN)
                        }
                    )
                    if (isRtl()) setRightInset(this@ActivityLastMessage.dip(72)) else setLeftInset(
                        this@ActivityLastMessage.dip(72)
                    )
                }
            )
        }
        ui.lstMessage.adapter = adapter

        val classId = intent.getLongExtra("extra.CLASS_ID", 0L)

        viewModel = MessagesViewModel.getOrCreate(this, classId)

        viewModel.observe(this, ::onLoadLastMessaged)

    }

    override fun onStart() {
        super.onStart()
        // Skipping when already running avoids registering the same listener a second time.
        if (!refreshTimer.isRunning) {
            refreshTimer.addListener(refreshCallback)
            refreshTimer.start()
        }
    }

    override fun onStop() {
        refreshTimer.removeListener(refreshCallback)
        // The listener is removed before the reset, so no tick reloads messages while the screen
        // is stopped.
        refreshTimer.reset()
        super.onStop()
    }

    private fun onClickMessage(message: MessageLast) {
        val act = message.act
        // An attached action wins. Otherwise type 1 passes fromId as the last argument and type 2
        // passes it as the fourth. Any other type does nothing.
        if (act != null) {
            ActionDispatcher.execute(
                this,
                act,
                0L, null, viewModel.userId, 0L, null, null, null, null, 0L, 0L
            ) { }
        } else when (message.type) {
            1 -> ActivityLessonChat.start(
                this,
                classId = viewModel.userId,
                0L,
                0L,
                message.fromId
            )
            2 -> ActivityLessonChat.start(
                this,
                classId = viewModel.userId,
                0L,
                message.fromId,
                null
            )
        }
    }

    private fun onLoadLastMessaged(data: PagingData<MessageLast>) {
        if (!refreshTimer.isRunning) {
            // Begin periodic refreshing after the first page has been shown
            ui.getContentView().postDelayed({
                refreshTimer.addListener(refreshCallback)
                refreshTimer.start()
            }, 10000L)
        }
        adapter.submitData(lifecycle, data)
    }

    private fun onSelectType(type: Int){
        // The type chosen in the child layout becomes the view model's page setting.
        viewModel.setPage(type)
    }

    private fun search(query: String) {
        viewModel.setQuery(query)
    }

    private inner class RefreshCallback : TimeCounter.TickListener {
        override fun onTick(millis: Long) {
            // Each tick asks the view model to reload; results come back through the observer
            // registered in onCreate.
            viewModel.loadMessages()
        }
    }

}
