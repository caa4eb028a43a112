/*
 * Builds a screen for creating or editing one content item, identified by page, class and content
 * ids taken from the launching intent. The view model's content, page elements and fetch state
 * flow into the UI object, which calls back into this activity for picking media, selecting a file
 * type, submitting and closing. Picked images and cached file copies are stored on the UI until
 * onSubmit hands them, with the content, to the view model. Upload callbacks drive a progress
 * dialog, and the save result either finishes the activity or shows its message.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.base.ui.BaseThemedActivity
import app.callback2.ScanCallbacks
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.UploadCallback
import app.content.model2.Content
import com.norletor.mahak.module.picker.model.MediaOptions
import com.norletor.mahak.module.picker.ui.image.view.ActivityImagePicker
import app.ui.dialog.ProgressDialog
import app.extensions.copyToCache
import app.extensions.launchMainCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.AppLogger
import kotlinx.serialization.json.JsonElement
import app.page.model.PageElement
import app.lesson.viewmodel.UploadViewModel

class ActivitySetContent : BaseThemedActivity(),
    ScanCallbacks,
    UploadCallback
{
    private lateinit var ui : ActivitySetContentUI
    private var defaultEnabled = true
    private lateinit var viewModel: UploadViewModel
    // Not cancelable, so the dialog stays up until onUploadFinished dismisses it; lazy, so it is
    // only created on the first upload callback.
    private val progressDialog by lazy { ProgressDialog(this).apply { setCancelable(false) } }
    private val mediaOptions by lazy { MediaOptions() }
    // Registered as a property initializer because result launchers must be registered before the
    // activity starts; a null result leaves the previous image in place.
    private val imagePicker : ActivityResultLauncher<MediaOptions> =
        ActivityImagePicker.registerLauncher(this) {
            it?.let {
                ui.imageFile = it
            }
        }
    // The launch argument is a MIME type from onSelect; a null uri, as when picking is cancelled,
    // changes nothing.
    private val filePicker: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) {
            AppLogger.log("picked file: $it")
            it?.let { uri ->
                ui.loading = true
                launchMainCoroutine(lifecycleScope) {
                    val path = uri.copyToCache(this@ActivitySetContent)
                    AppLogger.log("picked file path: ${path?.absolutePath}")
                    withContext(Dispatchers.Main) {
                        ui.loading = false
                        path?.let {
                            ui.file = it
                        }
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras read as 0, so a contentId of 0 opens a new item while, for example, 5
        // opens editing.
        val pageId = intent.getLongExtra("extra.PAGE_ID", 0)
        val classId = intent.getLongExtra("extra.CLASS_ID", 0)
        val contentId = intent.getLongExtra("extra.CONTENT_ID", 0)
        ui = ActivitySetContentUI(
            context = this,
            isEditing = contentId > 0,
            callback = this
        )
        setContentView(ui.root)

        // Each observer is bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel = UploadViewModel.get(this, pageId, classId, contentId)
        viewModel.observe(this, ::onLoadContent)
        viewModel.observeItems(this, ::onLoadUserElements)
        viewModel.observeFetchState(this, ::onChangedElementsFetchState)
    }

    override fun onUploadCancel() {
        super.onUploadCancel()
    }

    override fun onUploadFinished(success: Boolean, message: String?, data: JsonElement?) {
        // Dismissed on success and failure alike; the message is shown later by handleSaveResult.
        if (progressDialog.isShowing) progressDialog.dismiss()
    }

    override fun onUploadPending() {
        if (!progressDialog.isShowing) progressDialog.show()
        // Pending has no known size yet, so the dialog spins until onUploadStarted switches it to
        // determinate progress.
        progressDialog.setIndeterminate(true)
    }

    override fun onUploadProgress(progress: Float) {
        if (!progressDialog.isShowing) progressDialog.show()
        progressDialog.setProgressFraction(progress)
    }

    override fun onUploadStarted() {
        if (!progressDialog.isShowing) progressDialog.show()
        progressDialog.setIndeterminate(false)
    }

    private fun onChangedElementsFetchState(state: FetchState?) {
        ui.setFetchState(state)
    }

    private fun onLoadContent(it: Content?) {
        ui.content = it
    }

    private fun onLoadUserElements(elements: List<PageElement>?) {
        ui.setElements(elements.orEmpty())
    }

    override fun onSubmit() {
        // With no content loaded, submit does nothing and the UI stays unlocked.
        ui.content?.let {
            // Stays locked until handleSaveResult runs, which blocks a second submit while the
            // upload is running.
            ui.setLocked(true)
            viewModel.uploadContent(
                content = it,
                picture = ui.imageFile,
                attachment = ui.file,
                isNewAttachment = ui.hasNoFile(),
                uploadCallback = this
            ) { handleSaveResult(it) }
        }
    }

    override fun onPickImage() {
        imagePicker.launch(mediaOptions)
    }

    override fun close() {
        finishAfterTransition()
    }

    override fun onSelect(contentType: Int) {
        // 1: video, 2: audio, 3: pdf document, anything else: any file
        when (contentType) {
            1 -> filePicker.launch("video/mp4")
            2 -> filePicker.launch("audio/mpeg")
            3 -> filePicker.launch("application/pdf")
            else -> filePicker.launch("*/*")
        }
    }

    private fun handleSaveResult(it: Respond<Any?>) {
        // A failure without a message shows no toast.
        if (it.isSuccess) finishAfterTransition()
        else it.message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        // Unlocked in both cases, so a failed save can be edited and submitted again.
        ui.setLocked(false)
    }

    override fun finishWithTransition() {
        // The base transition runs only while defaultEnabled is true.
        if (defaultEnabled) super.finishWithTransition()
    }

    companion object {
        /**
         * The extra keys must match those read in onCreate; pass 0 as contentId to create a new
         * item.
         */
        fun start(context: Context, pageId: Long, classId: Long, contentId: Long) {
            context.startActivity(
                Intent(context, ActivitySetContent::class.java)
                    .putExtra("extra.PAGE_ID", pageId)
                    .putExtra("extra.CLASS_ID", classId)
                    .putExtra("extra.CONTENT_ID", contentId)
            )
        }
    }
}
