/*
 * Shows a paged list of contacts with an input for posting, replying to and editing comments and
 * for recording voice clips, sending each action through the user view model and updating the UI
 * when its callback reports back. Contact pages and user data come from view-model observers
 * registered in onCreate. Each contact page goes to the adapter and may also arm a polling timer
 * whose ticks call syncContacts. The timer starts in onStart, or 10 seconds after contacts arrive,
 * and is detached and reset in onStop. The completion handlers sit in the companion object and
 * take the activity as an argument, which lets them reach its private fields.
 */
package com.norletor.mahak.view.other.contact

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import audio.AudioRecorder
import app.base.ui.BaseThemedActivity
import app.base.ui.RetryableLoadingItem
import themeattrs.ThemeAttrs
import helpers.ColorHelper
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.model.Contact
import app.config.CacheDirs
import app.config.ResourceIds
import contacts.ContactActions
import contacts.ContactsAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import permissions.PermissionHelper
import app.helper.TimeCounter
import app.sync2.UserViewModel
import java.io.File
import java.util.UUID

class ActivityContact : BaseThemedActivity(), ContactEditorUI.Listener, ContactActions, AudioRecorder.Listener {

    private lateinit var adapter: ContactsAdapter
    private lateinit var recordFile: File
    private lateinit var recorder: AudioRecorder
    private lateinit var viewModel: UserViewModel
    private lateinit var ui: ActivityContactUI

    /**
     * onStart, onStop and the delayed start in onLoadContacts all share this one counter, which is
     * created on first use.
     */
    private val timer: TimeCounter by lazy { TimeCounter(10_000L) }
    /**
     * A single callback instance lets removeListener in onStop detach the same object that
     * addListener attached.
     */
    private val callback: TimerCallback by lazy { TimerCallback() }

    companion object {

        fun launch(context: Context) = context.startActivity(
            Intent(context, ActivityContact::class.java)
        )

        /**
         * Only the positive button does anything: it calls confirmDelete. The negative button has
         * no action.
         */
        private fun showDeleteConfirm(activity: ActivityContact, item: Contact, alert: DialogAlert.Builder) {
            alert.setTitle(ResourceIds.deleteDialogTitle)
            alert.setPositiveButton(
                ResourceIds.deleteButton,
                ColorHelper.resolveColor(activity, ThemeAttrs.deleteButtonColor)
            ) { confirmDelete(activity, item) }
            alert.setNegativeButton(ResourceIds.cancelButton)
        }

        private fun confirmDelete(activity: ActivityContact, item: Contact) {
            // The list stays disabled until the delete request reports back through
            // enableContactList.
            activity.ui.getRecyclerView().isEnabled = false
            activity.viewModel.deleteContactPost(item.id) { enableContactList(activity, it) }
        }

        /**
         * The completion flag is ignored, so the list is re-enabled after both success and
         * failure.
         */
        private fun enableContactList(activity: ActivityContact, completion: Boolean) {
            activity.ui.getRecyclerView().isEnabled = true
        }

        /**
         * The loading state is cleared on every outcome. Only on success is the input cleared and
         * the row at position redrawn.
         */
        private fun onCommentUpdated(activity: ActivityContact, position: Int, success: Boolean) {
            activity.ui.setLoading(false)

            if (success) {
                activity.ui.clearInput()
                activity.adapter.notifyItemChanged(position)
            }
        }

        /**
         * This has the same body as onCommentEdited: the adapter is not notified here.
         */
        private fun onCommentPosted(activity: ActivityContact, success: Boolean) {
            activity.ui.setLoading(false)

            if (success) {
                activity.ui.clearInput()
            }
        }

        private fun onCommentEdited(activity: ActivityContact, success: Boolean) {
            activity.ui.setLoading(false)

            if (success) {
                activity.ui.clearInput()
            }
        }
    }

    private inner class TimerCallback : TimeCounter.TickListener {

        /**
         * Each tick asks the view model to sync contacts, and the elapsed millis are not used.
         */
        override fun onTick(millis: Long): Unit = viewModel.syncContacts()
    }

    private fun onDeleteItem(item: Contact) = alert { showDeleteConfirm(this@ActivityContact, item, this) }

    private fun onLoadUserData(data: UserData?) = adapter.setUserData(data)

    private fun onLoadContacts(data: PagingData<Contact>) {
        // The running check is made when contacts arrive. The delayed block checks again, and
        // attaches the listener and starts the timer only if still idle and the activity is started.
        val isNotRunning = timer.isRunning().not()

        // Polling starts only after a delay once contacts have been delivered
        if (isNotRunning) {
            ui.getView().postDelayed({
                if (timer.isRunning().not() && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    timer.addListener(callback)
                    timer.start()
                }
            }, 10_000L)
        }

        // submitData suspends, so it runs in a coroutine tied to this activity's lifecycle.
        lifecycleScope.launch { adapter.submitData(data) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = ActivityContactUI(this, this, ::onDeleteItem)
        setContentView(ui.getView())

        // A random name gives each activity instance its own file in the voice cache directory.
        recordFile = File(CacheDirs.instance.getVoiceDir(), "${UUID.randomUUID()}.m4a")

        recorder = AudioRecorder(this, recordFile).also {
            // Recording is capped at 60,000 ms, which is one minute.
            it.setMaxDuration(60_000)
            it.setListener(this)
        }

        adapter = ContactsAdapter(this)

        lifecycleScope.launch(Dispatchers.Main) {
            adapter.loadStateFlow.collectLatest { state ->
                val showFooter = state.refresh is LoadState.Loading && adapter.isEmpty()
                ui.setFooterVisible(showFooter)
            }
        }

        ui.getRecyclerView().apply {
            // The footer's retry item calls retry on the paging adapter, which re-runs the failed
            // load.
            adapter = this@ActivityContact.adapter.withLoadStateFooter(RetryableLoadingItem { this@ActivityContact.adapter.retry() })
        }

        viewModel = UserViewModel.obtain(this).also {
            it.observeUserData(this, ::onLoadUserData)
            // The observer delivers data without a type, so it is cast unchecked to contact paging
            // data.
            it.observeContacts(this) { data -> @Suppress("UNCHECKED_CAST") onLoadContacts(data as PagingData<Contact>) }
        }
    }

    override fun onStart() {
        super.onStart()

        // The timer may already be running from the delayed start, and this check keeps the
        // callback from being added twice.
        val isNotRunning = timer.isRunning().not()

        if (isNotRunning) {
            timer.addListener(callback)
            timer.start()
        }
    }

    override fun onStop() {
        // The listener is detached before the reset, so no tick reaches syncContacts while the
        // activity is stopped.
        timer.removeListener(callback)
        timer.reset()

        super.onStop()
    }

    override fun onDestroy() {
        // A recording still running when the screen closes would keep the microphone until its cap.
        if (::recorder.isInitialized) recorder.release()
        super.onDestroy()
    }

    /**
     * The result of delete is discarded, and the empty let makes the method return Unit.
     */
    override fun deleteRecording() = recordFile.delete().let {  }

    override fun resetRecordingUi() = ui.resetRecorder()

    override fun sendComment(comment: String) {
        ui.setLoading(true)
        viewModel.addContact(this, comment) { onCommentPosted(this, it) }
    }

    /**
     * The recorder starts only inside the lambda given to PermissionHelper, once it is invoked.
     */
    override fun requestRecording() = PermissionHelper.requestPermissions(
        this,
        arrayOf(Manifest.permission.RECORD_AUDIO)
    ) { recorder.start(true) }

    /**
     * Any exception thrown by stop is caught and discarded.
     */
    override fun stopRecording() = recorder.runCatching { stop() }.let { }

    override fun updateComment(comment: String, commentId: Long) {
        ui.setLoading(true)
        viewModel.replyToContactPost(comment, commentId) { onCommentEdited(this, it) }
    }

    override fun onRecordFinished() = Unit

    override fun onRecordStarted() = ui.showRecorder(recorder)

    /**
     * The position is passed on so that onCommentUpdated can redraw that row on success.
     */
    override fun updateCommentAt(comment: String, commentId: Long, position: Int) {
        ui.setLoading(true)
        viewModel.editContactPost(comment, commentId) { onCommentUpdated(this, position, it) }
    }

    /**
     * The arguments reach the UI in the opposite order: position first, then duration.
     */
    override fun onRecordProgress(duration: Int, position: Int) = ui.updateProgress(position, duration)
}
