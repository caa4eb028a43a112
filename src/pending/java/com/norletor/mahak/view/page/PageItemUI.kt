/*
 * Serves as the shared base for page item views. It holds the observable state that subclass
 * layouts watch, such as progress, selection, bookmarks and download status. It forwards item
 * requests to the callback and picks thumbnail image URLs for small pictures. It is also the
 * download listener for its own attachment. downloadAttachment queues the file with this object as
 * listener, and each listener event then sets downloadState and statusText together, so views
 * observing either one stay in step.
 */
package com.norletor.mahak.view.page

import a7.PageElementCallback
import dimens.DpConverter
import android.content.Context
import com.norletor.mahak.R
import com.norletor.mahak.model.PageConfig
import com.norletor.mahak.model.PageItem
import com.norletor.mahak.model.PageItemSize
import l4.DurationUtils
import observable.ObservableBooleanProperty
import observable.ObservableIntProperty
import observable.ObservableProperty
import observable.ObservableStringProperty
import p5.ObservableValueProperty
import r4.DownloadManager

internal abstract class PageItemUI(
    context: Context,
    protected val config: PageConfig,
    protected val callback: PageElementCallback,
    protected val size: PageItemSize?,
) : PageItemDataUI(context, 0), DownloadManager.Listener {

    protected val visibleState = ObservableStringProperty()
    protected val enabledState = ObservableStringProperty()
    protected val loadingState = ObservableStringProperty()
    protected val errorState = ObservableStringProperty()
    protected val progressState = ObservableStringProperty()
    protected val iconState = ObservableStringProperty()
    protected val labelState = ObservableStringProperty()
    protected val progressCounter = ObservableIntProperty(0)
    protected val downloadState = ObservableProperty(DownloadState.NOT)
    protected val retryCount = ObservableIntProperty(0)

    protected var currentItem: PageItem? = null
    protected val subtitleText = ObservableStringProperty()
    protected val statusText = ObservableStringProperty()
    protected val bookmarkList = ObservableValueProperty()
    protected val isSelected = ObservableBooleanProperty(false)
    protected val bookmarks = ObservableProperty<List<PageItem.BookmarkConf>?>(value = null)
    protected val isLoaded = ObservableBooleanProperty(false)
    /**
     * Holds a percent from 0 to 100. The horizontal item reads its value as a Number to seed the
     * circular bar, so it must not be null.
     */
    protected val lastProgress = ObservableIntProperty(0)
    /**
     * A 120dp limit in pixels. At density 2 it is 240px.
     */
    private val thumbnailMaxSize = DpConverter.dpToPx(context, 120)

    protected var selectedIndex = -1

    // Small pictures load the thumbnail variant of the image URL
    fun resolveThumbnailUrl(url: String?, itemSize: PageItemSize): String? {
        // Both picture sides must be positive and strictly below the limit, so WRAP_CONTENT and
        // MATCH_PARENT never qualify. At density 2, a 200×150 picture qualifies, but 240×100 does
        // not.
        return if (
            url != null
            && itemSize.picSize.width > 0
            && itemSize.picSize.width < thumbnailMaxSize
            && itemSize.picSize.height > 0
            && itemSize.picSize.height < thumbnailMaxSize
        ) {
            // Every occurrence of "images" is replaced, so ".../images/a.jpg" becomes
            // ".../images/thumbnail/a.jpg".
            url.replace("images", "images/thumbnail")
        } else url
    }

    fun requestItem() {
        // This does nothing until an item is bound.
        if (currentItem == null) return

        callback.onItemRequested(this)
    }

    /**
     * downloadState starts at NOT. Only setIdleState and the listener events below change it.
     */
    enum class DownloadState {
        NOT, IDLE, PENDING, DOWNLOADING, DOWNLOADED
    }

    /**
     * Cancel, pause and failure all come back here, so the item shows the download label again.
     */
    fun setIdleState() {
        downloadState.set(DownloadState.IDLE)
        statusText.set(ctx.getString(R.string.page_item_attachment_download_label))
    }

    /**
     * This does nothing without a bound item or attachment. The attachment's url and ext must be
     * non-null, or the !! throws.
     */
    fun downloadAttachment() {
        // The queued download reports back to this object, which drives the state changes below.
        currentItem?.attachments?.let { attach ->
            DownloadManager.instance.addDownloadToQueue(
                attach.url!!,
                DurationUtils.buildFileName(DpConverter.nameFromUrl(attach.url!!), attach.ext!!),
                this
            )
        }
    }

    override fun onDownloadStarted() {
        downloadState.set(DownloadState.DOWNLOADING)
        // Started and pending both show "...", until a progress event replaces it.
        statusText.set("...")
    }

    override fun onDownloadPending() {
        downloadState.set(DownloadState.PENDING)
        statusText.set("...")
    }

    override fun onDownloadProgress(f: Float) {
        // Every progress event sets DOWNLOADING again, even if PENDING was the last state.
        downloadState.set(DownloadState.DOWNLOADING)
        // The progress fraction is shown as a percent and truncated. For example, 0.427 becomes
        // "%42".
        statusText.set("%${(f * 100).toInt()}")
    }

    override fun onDownloadCompleted() {
        downloadState.set(DownloadState.DOWNLOADED)
        statusText.set(ctx.getString(R.string.page_item_attachment_downloaded_label))
    }

    override fun onDownloadCancelled() {
        setIdleState()
    }

    override fun onDownloadPaused() {
        setIdleState()
    }

    /**
     * The failure text is not shown. The item only returns to idle.
     */
    override fun onDownloadFailed(text: String?) {
        setIdleState()
    }
}
