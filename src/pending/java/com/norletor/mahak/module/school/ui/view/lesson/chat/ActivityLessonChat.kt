package com.norletor.mahak.module.school.ui.view.lesson.chat

import an.GlobalScope
import an.g_2
import an.launch
import an.t0_2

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

import b.d_2

import b4.ImageRequest
import b4.o_2

import c5.UploadTask

import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.model.Group
import com.norletor.mahak.model.MediaOptions
import com.norletor.mahak.model.Message
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.message.ButtonMessageUI
import com.norletor.mahak.view.other.contact.MessageEditorUI
import com.norletor.mahak.view.other.gallery.ActivityGallery
import com.norletor.mahak.view.other.picker.image.ActivityImagePicker
import com.norletor.mahak.view.other.picker.video.ActivityVideoPicker
import com.norletor.mahak.view.other.picker.video.ActivityVideoTrimmer
import com.norletor.mahak.view.page.mng.SheetFileTypePicker
import com.norletor.mahak.view.reader.video.ActivityPlayerVideo

import dc.alert
import dc.formatDuration
import extensions.obtainViewModel
import dc.saveImageToGallery

import app.base.BaseActivity
import e6.LoadingStateAdapter
import e6.saveVideoToMediaStore

import fj.withPermissions

import g2.PagingData
import g2.r0_2

import g5.VoiceRecorder

import j6.MessageOptionsListener

import java.io.File
import java.util.UUID

import l4.getMessageFile

import l6.MessageAdapter
import l6.MessageItemListener

import mc.lifecycleScope

import n5.IntentHelper
import n5.PickerContract
import n5.createFileName

import n7.UploadProgressDialog

import p8.LessonChatViewModel
import p8.ViewModelInitializer

import q4.UploadRequestBody

import r3.Coil

import r4.Downloader

import ui.AppContextHolder

class ActivityLessonChat : BaseActivity(), MessageEditorUI.Listener,
    MessageItemListener,
    VoiceRecorder.Listener,
    UploadRequestBody.Listener,
    MessageOptionsListener {
    inner class MessageAdapterObserver : RecyclerView.AdapterDataObserver() {

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            zp.a_2.a.e("on item range inserted. start:$positionStart count:$itemCount")
            // Only insertions at position 0 react. The scroll calls are posted 100 ms later
            // instead of running inside the observer callback.
            if (positionStart == 0)
                ui.recyclerView.postDelayed({
                    ui.recyclerView.g0(1)
                    ui.recyclerView.i0(0)
                }, 100)
        }
    }

    inner class SendFileCallback(private val fileName: String, private val chat:ActivityLessonChat, private val file: File) : (Any?)->Unit {
        override fun invoke(p1: Any?) {
            // p1 must be a non-null Boolean; any other value throws on the cast.
            if (p1 as Boolean) {
                // Only .pdf (type 5) and .gif (type 6) names are sent, matched case-insensitively.
                // Any other name is dropped without notice.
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
    private lateinit var recordFile:File
    private lateinit var ui:ActivityLessonChatUI
    private lateinit var recorder:VoiceRecorder
    private var notifReceiver:ChatNotifReceiver? = null

    /**
     * Not cancelable, so the user cannot dismiss it while an upload is running.
     */
    private val uploadDialog by lazy {
        UploadProgressDialog(this).apply {
            setCancelable(false)
        }
    }

    private val imageOptions: MediaOptions by lazy {
        MediaOptions(
            maxWidth = 1000,
            maxHeight = 1000,
            ratioX = 0f,
            ratioY = 0f
        )
    }
    private val videoOptions: MediaOptions by lazy {
        MediaOptions(
            maxWidth = 480,
            maxHeight = 480,
            ratioX = 0f,
            ratioY = 0f
        )
    }

    // The picked image goes through the cropper before it is sent
    private val pickImageLauncher: ActivityResultLauncher<MediaOptions> = run {
        // createFileName() runs once, when this property is built, so every crop in this activity
        // instance is given the same file name.
        val cropLauncher = registerForActivityResult(ActivityImagePicker.CropContract(createFileName(), true)) { file ->
            if (file != null)
                // An image is sent as message type 1, JPEG.
                viewModel.sendMessage(this, 0L, 0L, "", 1, 1, listOf(FilePart("file", file, "image/jpeg")), null, this)
        }
        // Both launchers are registered in property initializers, so registration happens before
        // the activity starts, as the Activity Result API requires.
        registerForActivityResult(PickerContract(ActivityImagePicker::class.java)) { result ->
            if (result != null) cropLauncher.launch(result)
        }
    }

    // The picked video goes through the trimmer before it is sent
    private val pickVideoLauncher: ActivityResultLauncher<MediaOptions> = run {
        val trimLauncher = registerForActivityResult(ActivityVideoTrimmer.VideoTrimContract()) { file ->
            if (file != null)
                // A video is sent as message type 2, MP4.
                viewModel.sendMessage(this, 0L, 0L, "", 1, 2, listOf(FilePart("file", file, "video/mp4")), null, this)
        }
        registerForActivityResult(PickerContract(ActivityVideoPicker::class.java)) { result ->
            if (result != null) trimLauncher.launch(result)
        }
    }

    private val pickDocumentLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(d_2()) { path ->
            if (path != null) {
                // Invoked directly with true, so the picked document is sent as soon as the path
                // comes back.
                SendFileCallback(path, this, File(path))(true)
            }
        }

    private val fileTypeLauncher: ActivityResultLauncher<Unit> =
        registerForActivityResult(
            SheetFileTypePicker.FileTypeContract()
        ) { type ->
            when (type) {
                // Type 0 sends an image, 1 a video and 2 a document. Any other result, including
                // null, does nothing.
                0 -> pickImageLauncher.launch(imageOptions)
                1 -> pickVideoLauncher.launch(videoOptions)
                // This MIME filter matches the two extensions that SendFileCallback accepts.
                2 -> pickDocumentLauncher.launch(arrayOf("application/pdf", "image/gif"))
            }
        }

    override fun getThemeResId(i1: Int): Int {
        return R.style.AppTheme_NoActionBar
    }

    override fun onCreate(obj1: Bundle?):Unit {
        super.onCreate(obj1)
        // A null id passed to newIntent is stored as a null extra and reads back here as 0.
        val groupId = intent.getLongExtra("extra.GROUP_ID", 0)
        val contactId = intent.getLongExtra("extra.CONTACT_ID", 0)

        ui = ActivityLessonChatUI(this, this)
        setContentView(ui.layout)

        // Falls back to the internal cache when external storage is unavailable and
        // externalCacheDir is null.
        val voicePath = AppContextHolder.context.externalCacheDir?.absolutePath?:AppContextHolder.context.cacheDir.absolutePath
        val voiceDir = File(voicePath, "voice")
        if(!voiceDir.exists()) voiceDir.mkdirs()
        // One file per activity instance, reused by every recording made here. onSendClick deletes
        // it.
        recordFile = File(voiceDir, "${UUID.randomUUID()}.m4a")
        recorder = VoiceRecorder(recordFile)
        // Recording stops at 60000 ms, that is 60 seconds.
        recorder.setMaxDuration(60000)
        recorder.setListener(this)

        adapterObserver = MessageAdapterObserver()

        adapter = MessageAdapter(this).apply {
            addLoadStateListener { state ->
                ui.emptyState.set(state.a is r0_2.b_2 && adapter.isEmpty())
            }
        }
        ui.recyclerView.adapter = adapter.G(LoadingStateAdapter { adapter.retry() })
        adapter.registerAdapterDataObserver(adapterObserver)

        viewModel = obtainViewModel(this, LessonChatViewModel::class, ViewModelInitializer {
            LessonChatViewModel(application, groupId, contactId)
        })

        viewModel.userData.observe(this, ::onLoadUserData)
        viewModel.group.observe(this, ::onLoadGroup)
        viewModel.messages.observe(this, ::onLoadMessages)
    }

    private fun onLoadUserData(data: UserData?) {
        adapter.currentUser = data
        ui.localUserRef = data
        // With no user loaded, the id is 0.
        ui.swipeItem.userId = data?.userId ?: 0L
    }

    private fun onLoadGroup(group: Group?) {
        zp.a_2.a.e("on load group:${group?.title?:"null"}")
        ui.group = group
        // The user id comes from the last onLoadUserData call. sendAllowed is set only here, so if
        // the group arrives before the user, the check runs with id 0.
        val userId = ui.localUserRef?.userId ?: 0L
        val toolbar = ui.toolbarUI
        if (group == null) {
            toolbar.btnLive.visibility = View.GONE
            toolbar.title.set(null)
            toolbar.subtitle.set(null)
        } else {
            toolbar.title.set(group.title)
            toolbar.subtitle.set(group.desc)
            if (group.hasLive()) {
                toolbar.btnLive.visibility = View.VISIBLE
                val btnLive = toolbar.btnLive
                val imageLoader = Coil.imageLoader(btnLive.context)
                val request = ImageRequest.Builder(btnLive.context)
                    .data(group.liveButtonPic)
                    .target(btnLive)
                    .build()
                imageLoader.enqueue(request)
            } else {
                toolbar.btnLive.visibility = View.GONE
            }
        }
        // A null group always disables sending.
        ui.messageUI.sendAllowed.set(group != null && group.allowSendMessage(userId))
    }

    private fun onLoadMessages(pagingData: PagingData<Message>) {
        zp.a_2.a.e("on load messages")
        // submitData suspends, so it runs in a coroutine tied to this activity's lifecycle.
        lifecycleScope.launch {
            adapter.submitData(pagingData)
        }
    }

    override fun onDestroy() {
        // The observer is removed before super.onDestroy, mirroring its registration in onCreate.
        adapter.unregisterAdapterDataObserver(adapterObserver)
        super.onDestroy()
    }


    override fun onPause() {
        // The receiver lives only between onResume and onPause, so new-message refreshes happen
        // only while this screen is in front.
        notifReceiver?.let { unregisterReceiver(it) }
        notifReceiver = null
        super.onPause()
    }
    override fun onResume() {
        super.onResume()

        // Clears any receiver still held so the same activity never has two registered.
        notifReceiver?.let { unregisterReceiver(it) }
        notifReceiver = null

        val notifReceiver = ChatNotifReceiver().apply {
            onMessage = { adapter.refresh() }
        }

        val intentFilter = IntentFilter("com.norletor.mahak.action.NOTIF_MESSAGE")
        // Priority only affects ordering when the broadcast is sent as an ordered broadcast.
        intentFilter.priority = 1
        registerReceiver(notifReceiver, intentFilter)
        this.notifReceiver = notifReceiver
    }

    override fun onUploadPending() {
        // While pending, the dialog shows indeterminate progress.
        if (!uploadDialog.isShowing) uploadDialog.show()
        uploadDialog.setIndeterminate(true)
    }

    override fun onUploadProgress(f1: Float) {
        if (!uploadDialog.isShowing) {
            uploadDialog.show()
            uploadDialog.setIndeterminate(false)
        }
        uploadDialog.setProgress((f1))
    }

    override fun onUploadStarted() {
        if (!uploadDialog.isShowing) uploadDialog.show()
        uploadDialog.setIndeterminate(false)
    }

    override fun uploadTask(): UploadTask {
        return viewModel.uploadTask
    }

    override fun onSendClick() {
        recordFile.delete()
    }

    override fun onLongPress2() {
        withPermissions(this, arrayOf("android.permission.RECORD_AUDIO")) {
            recorder.startRecording()
        }
    }

    override fun onTouchEnd() {
        // Any exception thrown by stop() is swallowed.
        runCatching { recorder.stop() }
    }

    override fun onCancel2() {
        ui.isSending(true)
        uploadDialog.show()
        val secDecimal = recorder.recordedDuration()
        // Integer division truncates the milliseconds to whole seconds, e.g. 59500 becomes 59.
        val sec = secDecimal.toLong() / 1000
        // A voice note is sent as message type 4 with its length in seconds.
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
    override fun onSendText(p1: String) {
        ui.isSending(true)
        // This onComplete is shared and replaced on every send, so only the most recently set
        // callback runs.
        viewModel.uploadListener().onComplete = {isSuccess->
            ui.isSending(false)
            if (isSuccess){
                ui.clearEditor()
            }
        }
        // Text is sent as message type 0 with no file parts.
        viewModel.sendMessage(this, 0L, 0L, p1, 1, 0, emptyList(), null, viewModel.uploadListener())
    }

    override fun onRecordStart() {
        val messageEditorUI = ui.messageUI
        messageEditorUI.showSendButton(false)
        messageEditorUI.isRecording = true
        messageEditorUI.editTextLayout.visibility = View.GONE
        messageEditorUI.lytPlay.visibility = View.GONE
        messageEditorUI.lytRecord.visibility = View.VISIBLE
        messageEditorUI.btnVoiceBg.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(100)
            .start()
    }

    override fun onRecordCancelled() {
    }

    override fun onRecordTick(i1: Int, i2: Int) {
        ui.messageUI.txtTimer.text = formatDuration(i2.toLong())
    }

    override fun onLiveClick() {
        ui.group?.liveLink?.let { IntentHelper.openLink(this, it) }
    }

    override fun onRecordSaved(i1: Int, i2: Int, l1: Long, str: String) {
        ui.isSending(true)
        viewModel.uploadListener().onComplete = {isSuccess->
            ui.isSending(false)
            if (isSuccess){
                ui.clearEditor()
            }
        }
        viewModel.sendMessage(this, l1, 0L, str, i1, i2, emptyList(), null, viewModel.uploadListener())
    }

    override fun onVoiceSent(duration: Long, attachment: String) {
        ui.isSending(true)
        viewModel.uploadListener().onComplete = {isSuccess->
            ui.isSending(false)
            if (isSuccess){
                ui.clearEditor()
            }
        }
        viewModel.sendMessage(this, 0L, duration, attachment, 1, 0, emptyList(), null, viewModel.uploadListener())
    }

    override fun onProgress(g: Long) {
        alert(this) {
            title(R.string.message_delete_title)
            message(R.string.message_delete_message)
            positive(
                R.string.delete,
                dj.a_2.b(this@ActivityLessonChat, R.color.red_normal)
            ) {
                // The message is deleted only after the user confirms.
                viewModel.deleteMessage(g)
            }
            negative(R.string.cancel)
        }
    }

    override fun showMessageDialog(message: Message, fromSender: Boolean) {
        alert(this) {
            hideButtons()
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
        // Both !! throw if the message has no attachment or no storing file name.
        val uri = Uri.parse(message.attachment!!.url)
        val storingFileName = message.storingFileName!!
        // The MIME type is built from the extension, e.g. "mp4" gives "video/mp4".
        val fileType = "video/${message.attachment?.ext}"
        val intent : (Boolean)->Unit = {isSuccess->
            if (isSuccess){
                Toast.makeText(this, R.string.video_saved_success_dialog_title, Toast.LENGTH_SHORT).show()
            }
        }
        val dialog = UploadProgressDialog(this)
        // GlobalScope is not tied to this activity, so the save keeps running after the activity
        // is destroyed.
        GlobalScope.launch(t0_2.c) {
            saveVideoToMediaStore(
                uri, storingFileName,
                dialog,
                this@ActivityLessonChat, fileType, intent
            )
        }
    }

    override fun saveImage(d:Message) {
        val uri = d.attachment?.url?.let { Uri.parse(it) }
        Coil.imageLoader(this).enqueue(
            ImageRequest.Builder(this)
            .data(uri)
            .listener(object : ImageRequest.b_2 {
                override fun a() {
                }

                override fun b() {
                }

                override fun onCancel() {
                }

                override fun c(o: o_2) {
                    val drawable = o.a
                    // Only bitmap results are saved; any other drawable type is ignored.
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
        val url = message.attachment?.url ?: return
        Intent(this, ActivityPlayerVideo::class.java).also{intent->
            intent.data = Uri.parse(url)
            // CLEAR_TOP reuses an existing player instance in the task instead of stacking a new
            // one.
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
                val storingFileName = message.storingFileName
                val messageFile = getMessageFile(message.fileType, storingFileName)
                zp.a_2.a.e("downloading file with url:$url")
                Downloader.download(url, messageFile, callback)
            }
            ButtonMessageUI.State.PAUSE_DOWNLOADING,
            ButtonMessageUI.State.DOWNLOADING ->  cancelAttachmentDownload(message)

            ButtonMessageUI.State.OPEN_FILE -> {
                message.attachment?.let {
                    val storingFileName = message.storingFileName
                    val file = getMessageFile(message.fileType, storingFileName)
                    zp.a_2.a.e("opening message file: ${file.name}")
                    // Only file type 5, the type used when sending PDFs, is opened in an external
                    // app. Other types do nothing here.
                    if (message.fileType == 5) {
                        try {
                            // The extension is everything after the first dot. For "notes.v2.pdf"
                            // that gives "v2.pdf", which has no MIME mapping and leaves mimeType
                            // null. A name without a dot opens nothing.
                            val typeNameSplitIndex = file.name.indexOf(".")
                            if (typeNameSplitIndex != -1) {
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

                                // The read grant lets the receiving app open the content URI.
                                intent.flags =
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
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

    private fun cancelAttachmentDownload(message: Message) {
        val url = message.attachment?.url?:return
        // The download is found by a key derived from the URL. With no active entry, nothing is
        // cancelled.
        val key= g_2.B(url)
        val request  = Downloader.activeDownloads()[key]
        request?.task?.cancel()
    }

    override fun setReplyMessage(message: Message) {
        ui.messageUI.setReply(message)
    }

    override fun editMessage(message: Message) {
        ui.messageUI.apply {
            state = 2
            editTextLayout.text = message.text?.let { SpannableStringBuilder(it) }
            editTextLayout.setSelection(editTextLayout.text?.length?:0)
            setRecordVisibility(false)
            showSendButton(false)
            editSrcMessage = message.copy()
            // Clearing the reply keeps editing and replying from being active at the same time.
            replyMessage = null
        }
    }

    override fun onBackClick() {
        with(ui.messageUI){
            // States 2 and 3 both leave editing instead of closing the screen.
            if (state == 2)
                cancelEdit()
            else if (state == 3)
                cancelEdit()
            else finishAfterTransition()
        }
    }

    override fun openImageGallery(view: ImageView, url: String?) {
        ActivityGallery.open(this, view, url)
    }

    override fun openFileType() {
        fileTypeLauncher.launch(Unit)
    }

    override fun finishRecordingUi() {
        val messageEditorUI = ui.messageUI
        messageEditorUI.btnVoiceBg.animate()
            .scaleX(0f)
            .scaleY(0f)
            .setDuration(100)
            .withEndAction {
                // lytRecord is hidden only after the shrink animation ends, so the animation stays
                // visible.
                messageEditorUI.lytRecord.visibility = View.GONE
            }
            .start()
        messageEditorUI.editTextLayout.visibility = View.GONE
        messageEditorUI.lytPlay.visibility = View.VISIBLE
        messageEditorUI.setRecordVisibility(false)

        // The seek bar and waveform are both sized from the amplitudes of the finished recording.
        messageEditorUI.seekBar.setMaxPosition(recorder.amplitudes)

        messageEditorUI.voiceControlView.progressWave?.setWaveform(cg.o_2.z(recorder.amplitudes))
        messageEditorUI.sendButton.isEnabled = true
    }

    override fun onUploadFinished(error: String?, isSuccess: Boolean) {
        ui.isSending(false)
        if (uploadDialog.isShowing) uploadDialog.dismiss()
        if (isSuccess) {
            ui.clearEditor()
        } else if (error != null)
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    companion object{
        fun newIntent(context: Context, groupId: Long?, contactId: Long?): Intent {
            return Intent(context, ActivityLessonChat::class.java).putExtra("extra.GROUP_ID", groupId)
                .putExtra("extra.CONTACT_ID", contactId)
        }
    }

}
