/*
 * Shows an EPUB book in a pager. onCreate reads the intent extras, builds the UI, creates the view
 * model from the intent's data URI and a Markwon instance, then routes each view-model stream into
 * the UI. User actions arriving through ReaderCallbacks are either forwarded to the view model or
 * turned into delayed pager jumps after a drawer call. Layout depends on the pager's size, so it
 * is requested after a 100 ms post and again whenever the text size, line spacing or padding
 * preference changes. The position is saved on each stop, and the preference listener is removed
 * in onDestroy.
 */
package com.norletor.mahak.module.reader.epub.ui.view

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.base.ui.BaseThemedActivity
import app.base.ui.StringResourceIds
import com.norletor.mahak.model.BookHighlight
import com.norletor.mahak.model.EpubChapter as ChapterItem
import com.norletor.mahak.model.EpubPage as ReaderPage
import callbacks.ReaderCallbacks
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.core.data.model.UserData
import display.BrightnessController
import fonts.typefaceFor
import app.markdown.ImageMarkdownView as MarkdownEpub
import io.noties.markwon.Markwon
import media.player.VoicePlayer
import app.sync2.EpubReaderViewModel
import java.io.InputStream

class ActivityEpubReader :
    BaseThemedActivity(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    ReaderCallbacks {
    private lateinit var ui: ActivityEpubReaderUI
    private lateinit var viewModel: EpubReaderViewModel

    /**
     * Handed out as is by getStateHolder; nothing in this class writes to it.
     */
    private val stateHolder = MutableLiveData<Any?>()

    /**
     * setPackage keeps the action from resolving outside this app's package; the book id and the
     * quote travel as extras.
     */
    private fun createPostQuoteIntent(context: Context, contentId: Long, quote: String): Intent =
        Intent("com.norletor.mahak.action.POST_QUOTE")
            .setPackage(context.packageName)
            .putExtra("com.norletor.mahak.extra.CONTENT_ID", contentId)
            .putExtra(Intent.EXTRA_TEXT, quote)

    override val markdownView: Markwon
        get() = viewModel.getMarkwon()

    /**
     * The style lambda runs configureReaderBuilder; only the resulting markwon is handed to the
     * view model.
     */
    private fun createReaderConfig(): MarkdownEpub = MarkdownEpub(this) {
        configureReaderBuilder(it)
    }

    override fun getStateHolder(): MutableLiveData<Any?> = stateHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen(true)
        // The controller's brightness is written back to it and also applied to the window, so
        // both hold the same value from the start.
        val initialBrightness = BrightnessController.getBrightness()
        BrightnessController.setBrightness(initialBrightness)
        window.attributes = window.attributes.apply {
            screenBrightness = initialBrightness
        }
        val showActionShare =
            intent.getBooleanExtra("com.norletor.mahak.extra.SHOW_ACTION_SHARE", true)
        ui = ActivityEpubReaderUI(this, showActionShare, this)
        setContentView(ui.rootView)
        val isEncrypted = intent.getBooleanExtra("com.norletor.mahak.extra.IS_ENCRYPTED", false)
        // Without a data URI, onCreate stops here, leaving viewModel uninitialised and the
        // preference listener unregistered; onStop checks isInitialized for this case.
        val uri = intent.data ?: return
        viewModel = EpubReaderViewModel.create(this, uri, isEncrypted, createReaderConfig().markwon)
        getSharedPreferences("Mahak", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this)
        viewModel.observeAccount(this, ::onLoadAccount)
        viewModel.observeUser(this, ::onLoadUserData)
        viewModel.observeChapters(this) { it?.let(ui::setChapters) }
        // savedPage is passed with each page list so the UI can restore the stored position.
        viewModel.observePages(this) { ui.setPages(it, viewModel.savedPage) }
        viewModel.observeTocEntries(this) { ui.setChapters(it) }
        viewModel.observeSearchResults(this) { ui.setSearchResults(it) }
        viewModel.observePlayerState(this, ::onChangedPlayerState)
        viewModel.observeLoadState(this, ::onChangedPagesLoadingState)
        viewModel.observePageFlow(this) { ui.loadChapters(lifecycleScope, it as androidx.paging.PagingData<Any>) }

        // Lay out the book once the pager has been measured.
        ui.pager.postDelayed({
            viewModel.layoutPages(this, ui.pager.width, ui.pager.height)
        }, 100)
    }

    private fun configureReaderBuilder(builder: MarkdownEpub.ImageMarkdownStyle) {
        // Falls back to Typeface.DEFAULT when typefaceFor returns null.
        val headingFont = this.typefaceFor(StringResourceIds.readerFont) ?: Typeface.DEFAULT
        builder.apply {
            headingTypeface = headingFont
            // Resource links are resolved to streams by the view model, image clicks play audio,
            // and content links navigate inside the book.
            linkHandler = { openResource(it) }
            imageClickHandler = { playAudio(it) }
            linkClickHandler = ::goToLinkTargetPage
        }
    }

    private fun goToLinkTargetPage(link: String) {
        // The view model resolves the link and reports the target through ui::scrollToLink.
        viewModel.onContentLinkClick(link, ui::scrollToLink)
    }

    private fun openResource(relativePath: String): InputStream? =
        viewModel.openImageStream(relativePath)

    private fun playAudio(audioLink: String) {
        viewModel.playMediaUrl(audioLink)
    }

    override fun onTextDeselected(textView: TextView) {
        ui.onTextDeselected()
    }

    override fun scrollToHighlight(highlight: BookHighlight) {
        ui.showChaptersDrawer()
        // The 300 ms delay lets the drawer call settle before the pager moves; scrollToPage and
        // openChapter follow the same pattern.
        ui.rootView.postDelayed(
            {
                ui.pager.setCurrentItem(highlight.page)
            },
            300
        )
    }

    override fun onTextSelected(textView: TextView) {
        ui.onTextSelected(textView)
    }

    override fun onSearch(query: String?) {
        ui.setSearchEnabled(true)
        viewModel.search(query)
    }

    override fun onSelectionText(text: String) {

    }

    override fun scrollToPage(page: Int) {
        ui.showSearchDrawer()
        ui.rootView.postDelayed(
            {
                ui.pager.setCurrentItem(page)
            },
            300
        )
    }

    override fun shareQuote(quote: String) {
        startActivity(createPostQuoteIntent(this, viewModel.getBookId(), quote))
    }

    override fun loadPageHighlights(page: ReaderPage, callback: (List<BookHighlight>) -> Unit) {
        viewModel.loadPageHighlights(page, callback)
    }

    override fun openChapter(chapter: ChapterItem) {
        ui.showChaptersDrawer()
        ui.rootView.postDelayed(
            {
                // Chapters with a linkId jump through link resolution using fullLink; the rest go
                // straight to their stored page number.
                if (chapter.linkId != null)
                    goToLinkTargetPage(chapter.fullLink)
                else
                    ui.pager.setCurrentItem(chapter.page)
            },
            300
        )
    }

    override fun onPageOpened() {
        viewModel.incrementEventCount()
    }

    private fun onChangedPagesLoadingState(state: DownloadState) {
        ui.setDownloadState(state)
    }

    fun onChangedPlayerState(player: VoicePlayer) {
        when {
            // The player is shown only when its state is neither 4 nor 1 and playWhenReady is
            // true; for example, state 3 while paused hides it.
            player.playbackState != 4 &&
                player.playbackState != 1 &&
                player.playWhenReady -> {
                ui.controllerView.setPlayer(player)
                ui.setPlayerVisible(true)
            }

            else -> {
                ui.setPlayerVisible(false)
                // The view is hidden first and then detached from the player.
                ui.controllerView.setPlayer(null)
            }
        }
    }

    override fun onPositionChanged(id: Long, selStart: Int, selEnd: Int) {
        // Only the id is kept, converted to Int as the saved page; the selection bounds are
        // ignored.
        viewModel.savePage(id.toInt())
    }

    override fun highlightSelection(
        page: ReaderPage,
        selStart: Int,
        selEnd: Int,
        text: String,
        callback: (Long) -> Unit
    ) {
        // The callback receives the Long that the view model produces for the new highlight.
        viewModel.addHighlight(page, selStart, selEnd, text, callback)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Settings that change the page layout require the book to be laid out again.
        when (key) {
            "epub_text_size", "epub_line_space", "epub_padding" -> {
                viewModel.layoutPages(this, ui.pager.width, ui.pager.height)
            }
        }
    }

    override fun onStop() {
        // The current page is saved on every stop once a book is open, before super.onStop, so the
        // position is kept even when the activity is not finished.
        if (::viewModel.isInitialized) viewModel.savePage(ui.currentPage)
        super.onStop()
    }

    override fun onDestroy() {
        getSharedPreferences("Mahak", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun finish() {
        // Every finish reports RESULT_OK, whatever path closed the reader.
        setResult(RESULT_OK)
        super.finish()
    }

    override fun finishWithTransition() {
        // When closeOpenDrawer reports that it closed a drawer, the reader stays open, so a back
        // action closes the drawer first.
        if (!ui.closeOpenDrawer()) {
            super.finishWithTransition()
        }
    }

    private fun onLoadAccount(account: Account?) {
        // Extra actions are shown when there is no account or the account is a guest.
        ui.setShowExtraActions(account == null || account.isGuest)
    }

    private fun onLoadLayoutDirection(layoutDirection: Int) {
        ui.rootView.layoutDirection = layoutDirection
    }

    private fun onLoadUserData(userData: UserData?) {}
}
