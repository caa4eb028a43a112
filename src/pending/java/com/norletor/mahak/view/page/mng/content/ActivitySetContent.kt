/*
 * An Android screen for creating or editing one content item. It reads a page id and a content id
 * from the intent, builds a ContentViewModel from them, and fills the UI object whenever the model
 * publishes content or user elements. A picked image goes straight into a crop step and ends up in
 * ui.picFile. A picked document is copied into the cache directory off the main thread and stored
 * in ui.contentFile. Saving passes both files to the view model, with this activity as the upload
 * callback so the progress dialog follows the upload, and closes the screen only on success.
 */
package com.norletor.mahak.view.page.mng.content

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toFile
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.Content
import com.norletor.mahak.model.MediaOptions
import com.norletor.mahak.model.UploadCallback
import com.norletor.mahak.model.UserElement
import com.norletor.mahak.view.other.picker.image.ActivityImagePicker
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import actions.ContentActions
import app.base.BaseActivity
import dialog.UploadProgressDialog
import network.UploadResponse
import picker.ImagePickerContract
import picker.generateFileName
import utils.queryFileName
import viewmodel.ContentViewModel
import viewmodel.ContentViewModelParams
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory

class ActivitySetContent : BaseActivity(), ContentActions,
    UploadCallback {
    companion object {
        const val ZERO = 0
    }

    private lateinit var ui: ActivitySetContentUI
    private lateinit var viewModel: ContentViewModel
    private var isFinishAllowed = true

    /**
     * Created on first use and made non-cancelable, so it stays up until onUploadFinished
     * dismisses it.
     */
    private val progressDialog : UploadProgressDialog by lazy {
        UploadProgressDialog(this).apply {
            setCancelable(false)
        }
    }

    private val mediaOptions: MediaOptions by lazy {
        MediaOptions()
    }
    /**
     * The crop file name is computed once, when the activity is constructed, and the contract
     * reuses it for every crop in this instance.
     */
    private val cropLauncher = registerForActivityResult(ActivityImagePicker.CropContract(generateFileName(), false), this::onCropResult)
    /**
     * Whatever the picker returns is passed unchanged into the crop launcher, so a crop always
     * follows a pick.
     */
    private val mediaPickerLauncher: ActivityResultLauncher<MediaOptions> = registerForActivityResult(ImagePickerContract(ActivityImagePicker::class.java)){
        cropLauncher.launch(it)
    }
    private val documentPickerLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                // The copy runs on the IO dispatcher inside lifecycleScope, so it is cancelled if
                // the activity is destroyed.
                lifecycleScope.launch(Dispatchers.IO) {
                    copyPickedFile(uri)
                }
            }
        }

    /**
     * Back press closes the screen only while isFinishAllowed is true.
     */
    override fun handleBackPress() {
        if(isFinishAllowed) {
            finishAfterTransition()
        }
    }

    override fun saveContent() {
        val content = ui.content ?: return
        ui.setLockVisible(true)
        val picFile = ui.picFile
        val contentFile = ui.contentFile
        // True only when no new file was picked and neither the edited copy nor the original has
        // attachments; if the original had one, this is false.
        val shouldClearFile = contentFile == null &&
                content.attachments.isNullOrEmpty() &&
                ui.originalContent?.attachments.isNullOrEmpty()
        viewModel.saveContent(
            content = content,
            picFile = picFile,
            contentFile = contentFile,
            clearAttachment = shouldClearFile,
            callback = this@ActivitySetContent,
            postSave = {
                if(it.isSuccess) {
                    finishAfterTransition()
                }
                else{
                    it.message?.let { message ->
                        Toast.makeText(this@ActivitySetContent, message, Toast.LENGTH_SHORT).show()
                    }
                }
                ui.setLockVisible(false)
            }
        )
    }

    override fun pickImage() {
        mediaPickerLauncher.launch(mediaOptions)
    }

    override fun pickFileByType(type: Int) {
        // Codes 1, 2 and 3 select video, audio or PDF; any other value, for example 0, opens the
        // picker for every type.
        when(type){
            1 -> documentPickerLauncher.launch("video/mp4")
            2 -> documentPickerLauncher.launch("audio/mpeg")
            3 -> documentPickerLauncher.launch("application/pdf")
            else -> documentPickerLauncher.launch("*/*")
        }
    }

    override fun close() {
        finishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras default to 0.
        val parentPageId = intent.getLongExtra("extra.PAGE_ID",0L)
        val contentId = intent.getLongExtra("extra.CONTENT_ID",0L)

        // A positive contentId tells the UI that it is editing an existing item.
        ui = ActivitySetContentUI(this, contentId > 0L, actionsListener = this)
        setContentView(ui.root)

        val factory = ViewModelFactory(ContentViewModelParams(parentPageId,contentId))
        viewModel = ViewModelProvider(this, factory)[ContentViewModel::class.java]
        viewModel.content.observe(this, ::onLoadContent)
        viewModel.observeUserElements(this,::onLoadUserElements)
    }

    private fun onLoadContent(content: Content){
        ui.content = content
        // The copy keeps the loaded state so that saveContent can check the original attachments
        // even after ui.content is edited.
        ui.originalContent = content.copy()
        // Changes are held off while the fields are filled and are allowed again only after
        // refreshFileView.
        ui.allowChange = false
        ui.edtTitle.setText(content.title?.let { SpannableStringBuilder(it) })
        ui.imgPic.load(content.pic)

        content.type.let {contentType ->
            ui.contentTypeValues.forEachIndexed { index, value ->
                if (value.toInt() == contentType){
                    // Every matching index is selected in turn, so the last match wins.
                    ui.spinnerType.setSelection(index)
                }
            }
        }
        ui.refreshFileView()
        ui.allowChange = true
    }

    private fun onLoadUserElements(list: List<UserElement>){
        ui.setElements(list)
    }

    override fun onUploadPending() {
        // Each upload callback shows the dialog if it is hidden, so the callbacks do not depend on
        // arriving in a fixed order.
        if(!progressDialog.isShowing) {
            progressDialog.show()
        }
        // Pending has no known size yet, so the bar is indeterminate; onUploadStarted switches it
        // to a determinate bar.
        progressDialog.setIndeterminate(true)
    }

    override fun onUploadStarted() {
        if(!progressDialog.isShowing) {
            progressDialog.show()
        }
        progressDialog.setIndeterminate(false)
    }

    override fun onUploadProgress(percentage: Float) {
        if(!progressDialog.isShowing) {
            progressDialog.show()
        }
        progressDialog.setProgress(percentage)
    }

    override fun onUploadFinished(isSuccess: Boolean, message: String, response: UploadResponse) {
        if(progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    override fun getThemeResId(themeId: Int): Int = R.style.AppTheme_NoActionBar

    private fun onCropResult(file: File?) {
        if (file != null) {
            ui.picFile = file
            ui.imgPic.load(file)
        }
    }

    override fun onUploadCancel() {
        super.onUploadCancel()
    }

    private fun fileInDirectory(directory: File, name: String): File? {
        // Only the last segment of name is kept, and the target is kept only if its canonical
        // parent is the canonical directory. For example, "a/b/report.pdf" becomes report.pdf
        // inside base, while ".." resolves to base's parent and returns null.
        val base = directory.canonicalFile
        val target = File(base, File(name).name).canonicalFile
        return if (target.parentFile == base) target else null
    }

    // Copies a content:// uri into the cache directory; other uris are read as files.
    private suspend fun copyPickedFile(uri: Uri) {
        // This gives null when the stream cannot be opened, the name cannot be queried, or the
        // name does not stay directly inside the cache directory.
        val copiedFile = if(uri.scheme.equals(ContentResolver.SCHEME_CONTENT)){
            val inputStream = contentResolver.openInputStream(uri)
            val outputFile = inputStream?.use { input -> queryFileName(this@ActivitySetContent, uri)
                ?.let { name -> fileInDirectory(externalCacheDir ?: cacheDir, name)?.also{
                    FileOutputStream(it).use { output -> input.copyTo(output)}
                }}
            }
            outputFile
        }else {
            uri.toFile()
        }
        if (copiedFile == null) {
            Timber.e("picked file could not be copied: $uri")
        }
        Timber.e("picked file path: ${copiedFile?.absolutePath.toString()}")
        // UI state is touched only on the main thread, and the busy flag is cleared even when no
        // file was copied.
        withContext(Dispatchers.Main){
            ui.busyStateNotifier.notifyChange(false)
            copiedFile?.let {
                ui.contentFile = it
                ui.refreshFileView()
                ui.refreshPreview()
            }
        }
    }
}
