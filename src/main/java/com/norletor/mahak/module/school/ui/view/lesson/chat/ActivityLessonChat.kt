/*
 * Shows a paged chat for one group or contact and sends text, voice, image, video, PDF and GIF
 * messages through LessonChatViewModel. onCreate reads the group and contact ids from the intent
 * and builds the UI, the voice recorder, the paging adapter and the view model. The view model's
 * LiveData then feeds the user, the group and the message pages back into the adapter and the UI.
 * The picker launchers are created as fields, so they are registered during construction, before
 * the activity starts. Upload callbacks drive a progress dialog, and a broadcast receiver that
 * lives between onResume and onPause refreshes the list when a notification matches this chat.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import androidx.activity.result.contract.ActivityResultContracts

import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.ErrorResult
import coil3.asDrawable
import androidx.core.content.ContextCompat
import contracts.PickerContract
import com.norletor.mahak.module.picker.ui.video.view.ActivityVideoTrimmer

import kotlinx.coroutines.Job

import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.model.Group
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.model.Message
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.message.ButtonMessageUI
import com.norletor.mahak.view.other.contact.MessageEditorUI
import com.norletor.mahak.module.gallery.view.ActivityGallery
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import com.norletor.mahak.module.picker.ui.video.view.ActivityVideoPicker
import com.norletor.mahak.view.lesson.chat.ActivityLessonChatUI
import com.norletor.mahak.module.messenger.ui.view.picker.SheetFileTypePicker
import com.norletor.mahak.component.player.ui.view.video.ActivityPlayerVideo

import com.norletor.mahak.core.ui.dialog.alert
import util.Dimens.formatDuration
import androidx.lifecycle.ViewModelProvider
import app.extensions.saveBitmapToGallery as saveImageToGallery

import app.base.BaseActivity
import app.media3.downloadToFile

import permissions.runWithPermissions

import androidx.paging.PagingData
import androidx.paging.LoadState

import audio.AudioRecorder as VoiceRecorder

import com.norletor.mahak.view.message.MessageOptionsListener

import java.io.File
import java.util.UUID

import app.log.AppLogger

import com.norletor.mahak.view.message.MessageAdapter
import com.norletor.mahak.view.message.MessageItemListener

import androidx.lifecycle.lifecycleScope

import app.extensions.openUrl
import kotlinx.serialization.json.JsonElement

import app.ui.dialog.ProgressDialog as UploadProgressDialog

import viewmodel.ViewModelInitializer

import com.norletor.mahak.model.UploadCallback

import coil3.SingletonImageLoader
import coil3.request.target
import coil3.toBitmap

import download.FileDownloader as Downloader

import ui.AppContextHolder

/**
 * The activity is the single listener for the editor UI, the message rows, the voice recorder,
 * uploads and message options, so every user action comes back through one of its overrides.
 */
class ActivityLessonChat : BaseActivity(), MessageEditorUI.Listener,
    MessageItemListener,
    VoiceRecorder.Listener,
    UploadCallback,
    MessageOptionsListener {
    /**
     * Watches the adapter for inserted rows and scrolls only when rows arrive at position 0. Rows
     * added at any other position, such as older pages loaded further down, leave the scroll where
     * it is.
     */
    inner class MessageAdapterObserver : RecyclerView.AdapterDataObserver() {

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            AppLogger.debug("on item range inserted. start:$positionStart count:$itemCount")
            if (positionStart == 0)
                // The scroll runs 100 ms later. Jumping to position 1 first keeps the smooth
                // scroll to 0 down to one row, however far the user had scrolled away.
                ui.listView.postDelayed({
                    ui.listView.scrollToPosition(1)
                    ui.listView.smoothScrollToPosition(0)
                }, 100)
        }
    }

    /**
     * A function object that sends an already local file and picks the message kind from the file
     * name's extension. It keeps its own reference to the activity and calls the activity's view
     * model through it.
     */
    inner class SendFileCallback(private val fileName: String, private val chat:ActivityLessonChat, private val file: File) : (Any?)->Unit {
        override fun invoke(result: Any?) {
            // result must be a non-null Boolean; any other value throws on the cast.
            if (result as Boolean) {
                // The extension check ignores case, so "Notes.PDF" is sent on the PDF branch. A
                // name ending in neither ".pdf" nor ".gif" sends nothing.
                if (fileName.endsWith(".pdf", true))
                    chat.viewModel.sendMessage(chat, 0L, 0L, "", 1,
                        5, listOf(FilePart("file", file, "application/pdf")), null, chat
                    )
                else if (fileName.endsWith(".gif", true))
                    chat.viewModel.sendMessage(chat, 0L, 0L, "", 1,
                        6, listOf(FilePart("file", file, "image/gif")), null, chat
                    )
            }
        }

    }

    private lateinit var adapterObserver:MessageAdapterObserver
    private lateinit var viewModel:LessonChatViewModel
    private lateinit var adapter:MessageAdapter
    /**
     * One recording file per activity instance, created in onCreate. The same file is handed to
     * the recorder and attached when a voice message is sent.
     */
    private lateinit var recordFile:File
    private lateinit var ui:ActivityLessonChatUI
    private lateinit var recorder:VoiceRecorder
    /**
     * Non-null only between onResume and onPause, so onPause knows whether there is a receiver to
     * unregister.
     */
    private var notifReceiver:ChatNotifReceiver? = null

    /**
     * Created on the first upload callback and shared by all uploads. Because it can't be
     * cancelled, it stays up until onUploadFinished dismisses it.
     */
    private val uploadDialog by lazy {
        UploadProgressDialog(this).apply {
            setCancelable(false)
        }
    }

    /**
     * Size limits handed to the image picker. The video picker gets the smaller 480 by 480 set
     * below.
     */
    private val imageOptions: MediaOptions by lazy {
        MediaOptions(
            maxWidth = 1000,
            maxHeight = 1000,
            aspectRatioX = 0,
            aspectRatioY = 0
        )
    }
    private val videoOptions: MediaOptions by lazy {
        MediaOptions(
            maxWidth = 480,
            maxHeight = 480,
            aspectRatioX = 0,
            aspectRatioY = 0
        )
    }

    // The picked image goes through the cropper before it is sent
    private val pickImageLauncher: ActivityResultLauncher<MediaOptions> = run {
        // The result lambda runs only after the picker returns, by which time onCreate has set
        // viewModel. A null file sends nothing.
        val cropLauncher = ActivityImagePicker.register(this) { file ->
            if (file != null)
                viewModel.sendMessage(this, 0L, 0L, "", 1, 1, listOf(FilePart("file", file, "image/jpeg")), null, this)
        }
        cropLauncher
    }

    // The picked video goes through the trimmer before it is sent
    private val pickVideoLauncher: ActivityResultLauncher<MediaOptions> = run {
        // The trimmer's result is turned into a File from its URI path. A missing result, URI or
        // path sends nothing.
        val trimLauncher = ActivityVideoTrimmer.launch(this) { result -> val file = result?.videoUri?.path?.let { File(it) }
            if (file != null)
                viewModel.sendMessage(this, 0L, 0L, "", 1, 2, listOf(FilePart("file", file, "video/mp4")), null, this)
        }
        // The run block's value is this picker launcher, so launching pickVideoLauncher opens the
        // video picker first. A non-null pick is passed on to the trimmer.
        registerForActivityResult(PickerContract(ActivityVideoPicker::class.java)) { result ->
            if (result != null) trimLauncher.launch(result)
        }
    }

    /**
     * The picked URI goes to copyPickedDocument, and the path it reports is passed to
     * SendFileCallback with true. The extension of that path decides whether anything is sent.
     */
    private val pickDocumentLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> if (uri != null) copyPickedDocument(uri) { path ->
            if (path != null) {
                SendFileCallback(path, this, File(path))(true)
            }
        } }

    private val fileTypeLauncher: ActivityResultLauncher<Unit> =
        SheetFileTypePicker.registerPicker(
            this
        ) { type ->
            when (type) {
                // The sheet answers 3 for an image, 0 for a video and 2 for a document. Any other result, including
                // null, does nothing.
                3 -> pickImageLauncher.launch(imageOptions)
                0 -> pickVideoLauncher.launch(videoOptions)
                // The document picker is limited to the same two MIME types that SendFileCallback
                // knows how to send.
                2 -> pickDocumentLauncher.launch(arrayOf("application/pdf", "image/gif"))
            }
        }

    /**
     * Every age group gets the same theme.
     */
    override fun getThemeResId(ageGroupId: Int): Int {
        return R.style.AppTheme_NoActionBar
    }

    override fun onCreate(savedInstanceState: Bundle?):Unit {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0. The notification check in onResume treats 0 as matching
        // nothing.
        val groupId = intent.getLongExtra("extra.GROUP_ID", 0)
        val contactId = intent.getLongExtra("extra.CONTACT_ID", 0)

        ui = ActivityLessonChatUI(this, this)
        setContentView(ui.rootLayout)

        // Recordings go to a "voice" folder in the external cache. When no external cache
        // directory is available, the internal cache is used instead.
        val voicePath = AppContextHolder.context.externalCacheDir?.absolutePath?:AppContextHolder.context.cacheDir.absolutePath
        val voiceDir = File(voicePath, "voice")
        if(!voiceDir.exists()) voiceDir.mkdirs()
        // The random UUID name keeps recordings from separate activity instances from overwriting
        // one another.
        recordFile = File(voiceDir, "${UUID.randomUUID()}.m4a")
        recorder = VoiceRecorder(this, recordFile)
        // Recordings stop at 60000 ms, which is one minute.
        recorder.setMaxDuration(60000)
        recorder.setListener(this)

        adapterObserver = MessageAdapterObserver()

        adapter = MessageAdapter(this).apply {
            // The full-screen loading state shows only while a refresh is loading and the list is
            // still empty. Refreshing a list that already has rows keeps the rows visible.
            addLoadStateListener { state ->
                ui.visibilityState.set(state.refresh is LoadState.Loading && adapter.isEmpty())
            }
        }
        // The footer adapter shows the paging state below the messages, and its retry action calls
        // adapter.retry().
        ui.listView.adapter = adapter.withLoadStateFooter(LoadingStateAdapter { adapter.retry() })
        // Registered here and unregistered in onDestroy, so the observer lives exactly as long as
        // the activity's adapter.
        adapter.registerAdapterDataObserver(adapterObserver)

        // The factory lambda runs only when this activity's ViewModelStore has no
        // LessonChatViewModel yet. That is when the ids read above reach the view model.
        viewModel = ViewModelProvider(this, ViewModelInitializer {
            LessonChatViewModel(application, groupId, contactId)
        })[LessonChatViewModel::class.java]

        // All three observers are bound to this activity's lifecycle, so updates arrive only while
        // it is at least started.
        viewModel.userData.observe(this, ::onLoadUserData)
        viewModel.group.observe(this, ::onLoadGroup)
        viewModel.messages.observe(this, ::onLoadMessages)
    }

    private fun onLoadUserData(data: UserData?) {
        adapter.currentUser = data
        ui.userData = data
        // With no user loaded, the swipe callback gets chat id 0.
        ui.swipeCallback.chatId = data?.userId ?: 0L
        // This is false while no group is loaded. onLoadGroup computes the same value again when
        // the group arrives.
        ui.messageUI.postingLocked.set(ui.group?.allowSendMessage(data?.userId ?: 0L) == true)
    }

    private fun onLoadGroup(group: Group?) {
        AppLogger.debug("on load group:${group?.title?:"null"}")
        ui.group = group
        // The user id comes from the last onLoadUserData call. If the group arrives before the
        // user, the check runs with id 0 here and onLoadUserData repeats it.
        val userId = ui.userData?.userId ?: 0L
        val toolbar = ui.toolbarUI
        if (group == null) {
            toolbar.actionButton.visibility = View.GONE
            toolbar.titleText.set(null)
            toolbar.subtitleText.set(null)
        } else {
            toolbar.titleText.set(group.title)
            toolbar.subtitleText.set(group.desc)
            // The live button appears only for groups with a live session. Coil loads
            // group.liveButtonPic straight into the button as its image.
            if (group.hasLive()) {
                toolbar.actionButton.visibility = View.VISIBLE
                val btnLive = toolbar.actionButton
                val imageLoader = SingletonImageLoader.get(btnLive.context)
                val request = ImageRequest.Builder(btnLive.context)
                    .data(group.liveButtonPic)
                    .target(btnLive)
                    .build()
                imageLoader.enqueue(request)
            } else {
                // Without a live session the button is hidden again, which matters when a later
                // group replaces one that had a live session.
                toolbar.actionButton.visibility = View.GONE
            }
        }
        ui.messageUI.postingLocked.set(group != null && group.allowSendMessage(userId))
    }

    private fun onLoadMessages(pagingData: PagingData<Message>) {
        AppLogger.debug("on load messages")
        // submitData suspends for as long as this page generation is collected, so it runs in
        // lifecycleScope. A newer PagingData replaces the previous generation.
        lifecycleScope.launch {
            adapter.submitData(pagingData)
        }
    }

    override fun onDestroy() {
        adapter.unregisterAdapterDataObserver(adapterObserver)
        super.onDestroy()
    }


    /**
     * Unregistering here and clearing the field means no notification reaches a chat that is in
     * the background.
     */
    override fun onPause() {
        notifReceiver?.let { unregisterReceiver(it) }
        notifReceiver = null
        super.onPause()
    }
    override fun onResume() {
        super.onResume()

        // Any receiver still held is removed first, so a second onResume never registers two
        // receivers.
        notifReceiver?.let { unregisterReceiver(it) }
        notifReceiver = null

        val notifReceiver = ChatNotifReceiver().apply {
            // A notification matches when its group id equals this chat's non-zero group id, or
            // its contact id equals the non-zero contact id, and a match refreshes the adapter.
            // With groupId 12 and contactId 0, the pair (12, 0) matches, but (0, 0) and (0, 5) do
            // not.
            setVisibilityChecker { g, c -> ((g != 0L && g == viewModel.groupId) || (c != 0L && c == viewModel.contactId)).also { if (it) adapter.refresh() } }
        }

        val intentFilter = IntentFilter("com.norletor.mahak.action.NOTIF_MESSAGE")
        // In an ordered broadcast, priority 1 delivers to this receiver before receivers left at
        // the default priority of 0.
        intentFilter.priority = 1
        registerReceiver(notifReceiver, intentFilter)
        this.notifReceiver = notifReceiver
    }

    /**
     * While an upload is pending, the dialog shows an indeterminate bar because no progress is
     * known yet.
     */
    override fun onUploadPending() {
        if (!uploadDialog.isShowing) uploadDialog.show()
        uploadDialog.setIndeterminate(true)
    }

    /**
     * The dialog is switched to determinate only when this call has to show it. A fraction of 0.5
     * shows the bar half full.
     */
    override fun onUploadProgress(progress: Float) {
        if (!uploadDialog.isShowing) {
            uploadDialog.show()
            uploadDialog.setIndeterminate(false)
        }
        uploadDialog.setProgressFraction(progress)
    }

    override fun onUploadStarted() {
        if (!uploadDialog.isShowing) uploadDialog.show()
        uploadDialog.setIndeterminate(false)
    }

    /**
     * Exposes the view model's current upload job, which is null when the view model holds none.
     */
    fun uploadTask(): Job? {
        return viewModel.uploadTask
    }

    override fun onSendClick() {
        // Only the file on disk is removed. The recordFile reference and the recorder keep the
        // same path.
        recordFile.delete()
    }

    override fun onLongPress() {
        // Recording is passed to runWithPermissions together with the RECORD_AUDIO permission, and
        // the recorder is started inside that block.
        runWithPermissions(arrayOf("android.permission.RECORD_AUDIO")) {
            recorder.start()
        }
    }

    override fun onTouchEnd() {
        // runCatching swallows any exception from stop, so lifting a finger ends the gesture
        // quietly even when stopping fails.
        runCatching { recorder.stop() }
    }

    override fun onSendVoice() {
        ui.visibilityState.set(true)
        uploadDialog.show()
        val secDecimal = recorder.getDuration()
        // The recorder's duration is truncated to a whole number and divided by 1000, so 42750
        // becomes 42. That value is passed as the voice message's duration argument.
        val sec = secDecimal.toLong() / 1000
        viewModel.sendMessage(this, 0L, 0L, "", 1, 4,
            listOf(
                FilePart(
                    "file",
                    recordFile,
                    "audio/m4a"
                )
            ), sec, this
        )
    }
    override fun onSendText(text: String) {
        ui.visibilityState.set(true)
        // The onComplete handler is replaced before each send, and the same listener is passed to
        // sendMessage. It hides the loading state, and on success it clears the reply.
        viewModel.uploadListener().onComplete = {isSuccess->
            ui.visibilityState.set(false)
            if (isSuccess){
                ui.messageUI.clearReply()
            }
        }
        viewModel.sendMessage(this, 0L, 0L, text, 1, 0, emptyList(), null, viewModel.uploadListener())
    }

    override fun onRecordStart() {
        val messageEditorUI = ui.messageUI
        // The editor switches from text input to the record layout, and the voice button grows
        // back to full size over 100 ms.
        messageEditorUI.setVoiceButtonVisible(true)
        messageEditorUI.recording = true
        messageEditorUI.edtMessage.visibility = View.GONE
        messageEditorUI.lytPlay.visibility = View.GONE
        messageEditorUI.lytRecord.visibility = View.VISIBLE
        messageEditorUI.btnVoice.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(100)
            .start()
    }

    override fun onRecordCancelled() {
    }

    override fun onRecordProgress(duration: Int, position: Int) {
        // The timer shows the recorder's current position, formatted by formatDuration.
        ui.messageUI.txtTimer.text = formatDuration(position.toLong())
    }

    override fun onLiveClick() {
        ui.group?.liveLink?.let { openUrl(this, it) }
    }

    /**
     * The recorder's values are passed through unchanged: l1 and str become sendMessage's second
     * and text arguments, and i1 and i2 its fourth and fifth.
     */
    override fun onRecordSaved(i1: Int, i2: Int, l1: Long, str: String) {
        ui.visibilityState.set(true)
        viewModel.uploadListener().onComplete = {isSuccess->
            ui.visibilityState.set(false)
            if (isSuccess){
                ui.messageUI.clearReply()
            }
        }
        viewModel.sendMessage(this, l1, 0L, str, i1, i2, emptyList(), null, viewModel.uploadListener())
    }

    /**
     * The duration and the attachment string are passed as sendMessage's third and text arguments,
     * with no file parts attached.
     */
    override fun onVoiceSent(duration: Long, attachment: String) {
        ui.visibilityState.set(true)
        viewModel.uploadListener().onComplete = {isSuccess->
            ui.visibilityState.set(false)
            if (isSuccess){
                ui.messageUI.clearReply()
            }
        }
        viewModel.sendMessage(this, 0L, duration, attachment, 1, 0, emptyList(), null, viewModel.uploadListener())
    }

    /**
     * Asks for confirmation before deleting message g. Only the red positive button calls
     * deleteMessage, and cancel just closes the alert.
     */
    override fun onProgress(g: Long) {
        alert(this) {
            setTitle(R.string.message_delete_title)
            setMessage(R.string.message_delete_message)
            setPositiveButton(
                R.string.delete,
                ContextCompat.getColor(this@ActivityLessonChat, R.color.red_normal)
            ) {
                viewModel.deleteMessage(g)
            }
            setNegativeButton(R.string.cancel)
        }
    }

    override fun showMessageDialog(message: Message, fromSender: Boolean) {
        alert(this) {
            // The dialog gets the view model's owner and admin flags and this activity as its
            // listener. Its root view becomes the alert's custom view.
            val msgDialog = MessageDialogUI(
                this,
                message,
                fromSender,
                viewModel.isOwner,
                viewModel.isAdmin,
                this@ActivityLessonChat
            )

            customView = msgDialog.root
        }
    }

    override fun saveVideo(message: Message) {
        // Both the attachment and the storing file name are asserted non-null, so a message
        // without them throws here.
        val uri = Uri.parse(message.attachment!!.url)
        val storingFileName = message.getStoringFileName()!!
        // The MIME type is built from the attachment extension, so "mp4" gives "video/mp4".
        val fileType = "video/${message.attachment?.ext}"
        val intent : (Boolean)->Unit = {isSuccess->
            if (isSuccess){
                Toast.makeText(this, R.string.video_saved_success_dialog_title, Toast.LENGTH_SHORT).show()
            }
        }
        val dialog = UploadProgressDialog(this)
        // The download is started in a coroutine on the main dispatcher. Its lambda shows a toast
        // only when saving succeeded.
        GlobalScope.launch(Dispatchers.Main) {
            downloadToFile(
                uri, storingFileName,
                fileType, intent
            )
        }
    }

    override fun saveImage(d:Message) {
        val uri = d.attachment?.url?.let { Uri.parse(it) }
        // The image is fetched through Coil's shared loader. The start, error and cancel callbacks
        // are empty, so only a successful load does anything.
        SingletonImageLoader.get(this).enqueue(
            ImageRequest.Builder(this)
            .data(uri)
            .listener(object : ImageRequest.Listener {
                override fun onStart(request: ImageRequest) {
                }

                override fun onError(request: ImageRequest, result: ErrorResult) {
                }

                override fun onCancel(request: ImageRequest) {
                }

                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    val drawable = result.image.asDrawable(resources)
                    // Only a BitmapDrawable result is saved. Any other drawable type is dropped
                    // without a message.
                    if (drawable is BitmapDrawable) {
                        val bitmap = drawable.bitmap
                        saveImageToGallery(this@ActivityLessonChat,
                            bitmap,
                            uri!!.lastPathSegment?:d.id.toString(),
                            "image/jpeg"
                        ) {isSuccess->
                            if (isSuccess){
                                Toast.makeText(this@ActivityLessonChat, R.string.image_saved_success_dialog_title, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }).build()
        )
    }

    override fun playVideo(message: Message) {
        // A message without an attachment URL does nothing.
        val url = message.attachment?.url ?: return
        Intent(this, ActivityPlayerVideo::class.java).also{intent->
            intent.data = Uri.parse(url)
            // With CLEAR_TOP, if a video player is already in the task, the activities above it
            // are closed instead of stacking a new player.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }
    override fun onMessageButtonClick(
        state: ButtonMessageUI.State,
        message: Message,
        callback: Downloader.Callback
    ) {
        when(state){
            ButtonMessageUI.State.DOWNLOAD -> message.attachment?.url?.let {url ->
                val storingFileName = message.getStoringFileName()
                // The local file is derived from the message's file type and storing name. The
                // downloader writes to it and reports through the row's callback.
                val messageFile = getMessageFile(message.fileType, storingFileName)
                AppLogger.debug("downloading file with url:$url")
                downloadMessageFile(url, messageFile, callback)
            }
            // Both the paused and the running state cancel the active download.
            ButtonMessageUI.State.PAUSE_DOWNLOADING,
            ButtonMessageUI.State.DOWNLOADING ->  cancelAttachmentDownload(message)

            ButtonMessageUI.State.OPEN_FILE -> {
                message.attachment?.let {
                    val storingFileName = message.getStoringFileName()
                    val file = getMessageFile(message.fileType, storingFileName)
                    AppLogger.debug("opening message file: ${file.name}")
                    // Only messages of file type 5 are opened. For any other type this state does
                    // nothing.
                    if (message.fileType == 5) {
                        try {
                            // The extension is everything after the last dot. A name without a
                            // dot opens nothing.
                            val typeNameSplitIndex = file.name.lastIndexOf(".")
                            if (typeNameSplitIndex != -1) {
                                // For "report.final.pdf" the extension is "pdf". An unknown
                                // extension leaves mimeType null.
                                val ext = file.name.substring(typeNameSplitIndex + 1)
                                val intent = Intent(Intent.ACTION_VIEW)
                                val mime = MimeTypeMap.getSingleton()
                                var mimeType = mime.getMimeTypeFromExtension(ext)
                                val Intermediate_Intent_Actions = Build.VERSION_CODES.N
                                if (Build.VERSION.SDK_INT >= Intermediate_Intent_Actions){
                                    val uri = FileProvider.getUriForFile(this, "com.norletor.mahak.file.provider", file)
                                    intent.setDataAndType(uri, mimeType)
                                } else {
                                    intent.setDataAndType(Uri.fromFile(file), mimeType)
                                }

                                intent.flags =
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                                // When no app can view the file, the resulting
                                // ActivityNotFoundException is caught and nothing is shown.
                                startActivity(intent)
                            }
                        } catch (ex:ActivityNotFoundException){

                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Active downloads are looked up by attachment URL. A message with no URL, or no running
     * download, cancels nothing.
     */
    private fun cancelAttachmentDownload(message: Message) {
        val url = message.attachment?.url?:return
        val key= url
        val request  = activeDownloads[key]
        request?.task?.cancel()
    }

    override fun setReplyMessage(message: Message) {
        ui.messageUI.showReply(message)
    }

    override fun editMessage(message: Message) {
        // Input mode 2 is used while editing. The message is copied into replyMessageCopy,
        // replyMessage is cleared, and the voice and file buttons are hidden so only text can be
        // changed.
        ui.messageUI.apply {
            inputMode = 2
            edtMessage.text = message.text?.let { SpannableStringBuilder(it) }
            // The cursor goes to the end of the loaded text, or to 0 when the message has no text.
            edtMessage.setSelection(edtMessage.text?.length?:0)
            setVoiceButtonVisible(false)
            setFileButtonVisible(false)
            replyMessageCopy = message.copy()
            replyMessage = null
        }
    }

    override fun onBackClick() {
        // In input modes 2 and 3 the back press clears the reply state instead of leaving. In any
        // other mode the activity finishes.
        with(ui.messageUI){
            if (inputMode == 2)
                clearReply()
            else if (inputMode == 3)
                clearReply()
            else finishAfterTransition()
        }
    }

    override fun openImageGallery(view: ImageView, url: String?) {
        url?.let { ActivityGallery.start(this, it, view) }
    }

    override fun openFileType() {
        // The sheet's answer comes back through fileTypeLauncher, which opens the matching picker.
        fileTypeLauncher.launch(Unit)
    }

    override fun onRecordFinished() {
        val messageEditorUI = ui.messageUI
        // The voice button shrinks to nothing over 100 ms, and the record layout is hidden only
        // once the animation ends.
        messageEditorUI.btnVoice.animate()
            .scaleX(0f)
            .scaleY(0f)
            .setDuration(100)
            .withEndAction {
                messageEditorUI.lytRecord.visibility = View.GONE
            }
            .start()
        messageEditorUI.edtMessage.visibility = View.GONE
        messageEditorUI.lytPlay.visibility = View.VISIBLE
        messageEditorUI.setVoiceButtonVisible(false)

        // The play layout shows the waveform of the recorder's amplitudes, and send is enabled so
        // the recording can be sent.
        messageEditorUI.voiceControl.progressWave?.setWaveform(recorder.amplitudes)
        messageEditorUI.btnSend.isEnabled = true
    }

    override fun onUploadFinished(isSuccess: Boolean, error: String?, data: JsonElement?) {
        // Each upload ends here: the loading state and the dialog are cleared. Success clears the
        // reply, and a failure shows a toast only when an error text was given.
        ui.visibilityState.set(false)
        if (uploadDialog.isShowing) uploadDialog.dismiss()
        if (isSuccess) {
            ui.messageUI.clearReply()
        } else if (error != null)
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    companion object{
        /**
         * The extra keys match the ones onCreate reads. A missing extra reads there as 0.
         */
        fun newIntent(context: Context, groupId: Long?, contactId: Long?): Intent {
            return Intent(context, ActivityLessonChat::class.java).putExtra("extra.GROUP_ID", groupId)
                .putExtra("extra.CONTACT_ID", contactId)
        }

        // The chat of group [groupId], or of [contactId] when it is private (screens of classes, contacts, last messages).
        fun start(context: Context, classId: Long, lessonId: Long, groupId: Long, contactId: Long?) =
            context.startActivity(newIntent(context, groupId, contactId))
    }

}
