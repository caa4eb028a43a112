/*
 * Hosts an EPUB book reader screen: it builds a text renderer from a chain of plugins, hands it to
 * a ReaderViewModel, and then mirrors the view model's LiveData (pages, chapters, highlights,
 * search results, audio player, loading state) into ActivityEpubReaderUI. The UI and page views
 * call back into the activity through ReaderCallback, and most of those calls are forwarded to the
 * view model. Pagination depends on the pager's pixel size, so it runs after a short post once the
 * layout exists. It runs again whenever a text-layout preference changes. The reading position is
 * saved in onStop.
 */
package com.norletor.mahak.view.reader.epub

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.getContext
import app.base.BaseActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.Account
import com.norletor.mahak.model.BookHighlight
import com.norletor.mahak.model.ContentBase
import com.norletor.mahak.model.EpubChapter
import com.norletor.mahak.model.EpubPage
import com.norletor.mahak.model.EpubViewWithPosition
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.player.VoicePlayer
import com.norletor.mahak.view.cafe.SheetPostQuote
import com.google.android.exoplayer2.Player
import extensions.obtainViewModel
import handlers.LinkHandlers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import livedata.observeValue
import logging.Logger
import markdown.ImageHandler
import markdown.ReaderTextPlugin
import markdown.ServerConfig
import reader.HighlightCallback
import reader.PageCallback
import reader.PageNavigator
import reader.ReaderCallback
import reader.ReaderImageCallback
import reader.ReaderLinkCallback
import reader.ReaderTagCallback
import sharing.shareString
import utils.ColorUtils
import utils.FontUtils
import viewmodel.ReaderViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import kotlin.coroutines.CoroutineContext

/**
 * The activity is its own ReaderCallback, so the UI and page views reach navigation, sharing,
 * highlighting and search through it; as a CoroutineScope it runs on Dispatchers.Default.
 */
class ActivityEpubReader : BaseActivity(), ReaderCallback, CoroutineScope {
    lateinit var ui: ActivityEpubReaderUI
    lateinit var viewModel: ReaderViewModel
    override val positionData: MutableLiveData<EpubViewWithPosition> = MutableLiveData()

    /**
     * Link resolution is left to the view model; PageNavigator wraps the UI so the resolved target
     * can be shown in the pager.
     */
    private fun openLink(link: String) {
        viewModel.openLink(link, PageNavigator(ui))
    }

    override fun shareText(text: String) {
        // The comparison is between two literals, so the link always comes from
        // ServerConfig.baseUrl().
        val myWebLink = if ("Reader" == "Partner") "https://partner.example/" else ServerConfig.baseUrl()
        val about = getString(R.string.share_message)
        // The message is built as the selected text, the book title, a blank line, the share
        // message, then the link, each on its own line.
        val share = text + "\n" + viewModel.bookTitle + "\n\n" + about + "\n" + myWebLink
        shareString(this, share, "", getString(R.string.epub_share_text_title))
    }

    override fun openChapter(chapter: EpubChapter) {
        ui.closeChaptersDrawer()
        // The 300 ms delay lets the drawer close before the pager moves; a chapter with a linkId
        // is found by link, and any other chapter jumps straight to its page index.
        ui.root.postDelayed({
            if (chapter.linkId != null)
                openLink(chapter.fullLink)
            else ui.viewPager.setCurrentItem(chapter.page, true)
        }, 300)
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    override fun openHighlight(highlight: BookHighlight) {
        ui.closeChaptersDrawer()
        ui.root.postDelayed({ openLink(highlight.pageLink) }, 300)
    }

    override fun handleBack() {
        // Drawers are checked in order: an open chapters drawer closes first, then an open search
        // drawer. Only when neither is open does back finish the activity.
        val ui = this.ui
        var handled = true
        if (ui.root.isDrawerOpen(ui.drawerChapters.drawerView)) {
            ui.closeChaptersDrawer()
        } else if (ui.root.isDrawerOpen(ui.drawerSearch.drawerView)) {
            ui.root.closeDrawer(ui.drawerSearch.drawerView)
        } else {
            handled = false
        }
        if (!handled) finishAfterTransition()
    }

    override fun toggleBookmark(page: Long) {
        // When currentUserData is null, the bookmark toggle is silently dropped.
        viewModel.currentUserData?.let {
            viewModel.toggleBookmark(it, page)
        }
    }

    override fun incrementCounter() {
        viewModel.counter++
    }

    override fun search(text: String?) {
        ui.drawerSearch.isSearching = true
        viewModel.searchInBook(text)
    }

    override val uiState: ci.e_2
        get() = viewModel.renderer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listenToPreferences(true)
        // Brightness defaults to 0.5 when it was never stored, and it is written back right away
        // so the key exists for later reads.
        val brightness = getContext().getSharedPreferences("Mahak", Context.MODE_PRIVATE)
            .getFloat("epub_screen_brightness", 0.5f)
        getContext().getSharedPreferences("Mahak", Context.MODE_PRIVATE).edit()
            .putFloat("epub_screen_brightness", brightness).apply()
        val attributes = window.attributes
        attributes.screenBrightness = brightness
        window.attributes = attributes

        // The UI has to exist before the content check below, so a launch without a content id
        // still shows the empty reader.
        ui = ActivityEpubReaderUI(this, preferences, this)
        setContentView(ui.root)
        val contentId = intent.getLongExtra("extra.CONTENT_ID", 0L)
        val contentType = intent.getIntExtra("extra.CONTENT_TYPE", ContentBase.ContentType.CONTENT)
        // A missing or 0 content id returns before the view model is created; onStop and
        // onSharedPreferenceChanged check isInitialized for this reason.
        if (contentId == 0L) return

        val imageCallback = ReaderImageCallback(this)
        val tagCallback = ReaderTagCallback(this)
        val linkCallback = ReaderLinkCallback(this)
        // If the style yields no font, the default typeface is used.
        val boldFont = FontUtils.fromStyle(this, R.style.TextViewAppearance_Bold) ?: Typeface.DEFAULT
        val regularFont = FontUtils.fromStyle(this, R.style.TextViewAppearance_Regular) ?: Typeface.DEFAULT

        // Text renderer with the plugins used for the book pages
        val builder = ci.f_2(this)
        builder.b(di.p_2())
        val themeBuilder = gi.m_2.a_2()
        themeBuilder.a = ColorUtils.getColor(this, R.color.blueGray4)
        builder.b(gi.f_2(gi.m_2(themeBuilder)))
        val handlerPlugin = ni.m_2()
        handlerPlugin.a.b(a5.e_2(ImageHandler(imageCallback)))
        val worker = q.h0_2(2)
        val handlerConfig = handlerPlugin.a
        handlerConfig.c()
        handlerConfig.e = worker
        builder.b(handlerPlugin)
        val linkHandlers = LinkHandlers(this, tagCallback, linkCallback)
        val tagPlugin = hi.e_2()
        linkHandlers.install(tagPlugin)
        builder.b(tagPlugin)
        builder.b(ti.k_2.l())
        builder.b(ReaderTextPlugin(this, linkCallback, boldFont, regularFont))
        // The renderer is built once and handed to the view model, which uses it for every page.
        val renderer = builder.a()

        viewModel = obtainViewModel(this, ReaderViewModel::class,
            ViewModelFactory { ReaderViewModel(this, contentType, contentId, renderer) })
        viewModel.account.observeValue(this, ::onLoadAccount)
        viewModel.userData.observeValue(this, ::onLoadUserData)

        viewModel.layoutDirection.observe(this, ::onLoadLayoutDirection)

        viewModel.pageList.observe(this) {
            val lastPage = viewModel.lastPage
            val lastScroll = viewModel.lastScroll
            // Only the first page list restores the saved page; later lists, produced by
            // repagination, leave the pager where it is.
            val isFirstPageList = ui.pages.isEmpty()

            // The seek bar max equals the page count, for example 120 for a 120-page list, and the
            // bar is disabled when the list is empty.
            ui.seekBarPage.max = it.size
            ui.pages.clear()
            ui.pages.addAll(it)
            ui.seekBarPage.isEnabled = it.isNotEmpty()
            ui.toolbar.animate().alpha(1f).start()

            ui.pagesAdapter.notifyDataSetChanged()
            Logger.e("lastProgress:$lastScroll")
            if (isFirstPageList) ui.viewPager.setCurrentItem(lastPage, false)
            // Repagination shifts page indexes, so any non-blank query still in the search box is
            // run again against the new pages.
            val text = ui.drawerSearch.edtSearch.text?.toString()?.trim()
            if (text?.isNotEmpty() == true) {
                ui.drawerSearch.callback.search(text)
            }
        }
        viewModel.addHighlights.observe(this) {
            ui.drawerChapters.setChapters(it)
        }

        viewModel.lessons.observe(this) {
            val adapterInfo = ui.pagesAdapter
            // Results arrive as a map. The adapter takes the whole map to mark hits on pages,
            // while the search drawer takes every value list flattened into one list; two entries
            // holding 3 and 2 hits give 5 rows.
            adapterInfo.searchResults = it
            adapterInfo.notifyDataSetChanged()
            ui.drawerSearch.btnClearSearch.isEnabled = it.isNotEmpty()
            ui.drawerSearch.results.clear()
            if (it.isNotEmpty()) for ((_, value) in it) ui.drawerSearch.results.addAll(value)
            ui.drawerSearch.adapterSearch.notifyDataSetChanged()
        }

        viewModel.playerState.observe(this, ::onChangedPlayerState)
        viewModel.pageLoadingState.observe(this, ::onChangedPagesLoadingState)
        viewModel.chapters.observeValue(this) {
            val drawerChapters = ui.drawerChapters
            // submitData is launched in lifecycleScope, so the submission is tied to this
            // activity's lifecycle.
            lifecycleScope.launch {
                drawerChapters.submitData(it)
            }
        }

        // The 50 ms post gives the pager time to be laid out, so paginate receives its measured
        // width and height.
        ui.viewPager.postDelayed({
            viewModel.paginate(this, ui.viewPager.width, ui.viewPager.height)
        }, 50)
    }

    private fun onLoadAccount(account: Account?) {
        // A null account counts as a guest, and the pages are redrawn so they reflect the guest
        // state.
        ui.isGuest = account == null || account.isGuest
        ui.pagesAdapter.notifyDataSetChanged()
        ui.updateGuestViews()
    }

    private fun onLoadUserData(userData: UserData?) {
        // User data changes need no update on this screen
    }

    private fun onLoadLayoutDirection(direction: Int) {
        ui.root.layoutDirection = direction
    }

    private fun onChangedPlayerState(player: VoicePlayer) {
        // The player bar shows only while playback is neither ended nor idle and playWhenReady is
        // true. A paused player therefore hides the bar and is detached from the controller.
        if (player.playbackState != Player.STATE_ENDED && player.playbackState != Player.STATE_IDLE && player.playWhenReady) {
            ui.controllerView.setPlayer(player)
            ui.lytPlayer.visibility = View.VISIBLE
        } else {
            ui.lytPlayer.visibility = View.GONE
            ui.controllerView.setPlayer(null)
        }
    }

    private fun onChangedPagesLoadingState(state: FetchState) {
        when (state.status) {
            FetchState.Status.LOADING -> ui.setPagesLoading(true)
            else -> ui.setPagesLoading(false)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        // Only these three keys change how text fits on a page, so only they trigger repagination
        // at the pager's current size.
        when (key) {
            "epub_text_size",
            "epub_padding",
            "epub_line_space" -> if (::viewModel.isInitialized) viewModel.paginate(this, ui.viewPager.width, ui.viewPager.height)
        }
    }

    override fun onStop() {
        if (!::viewModel.isInitialized) return super.onStop()
        val cp = this.viewModel
        val currentPagePosition = ui.viewPager.currentItem
        // The scroll offset inside a page is always stored as 0
        val fl = 0f
        Logger.e("lastPage:$currentPagePosition, lastOldPage:${cp.lastPage} lastScroll:$fl")
        // A save happens only when something differs; with lastPage 5 and the pager on 7,
        // saveScroll(7, 0f) runs, while staying on page 5 with 0 stored writes nothing.
        if (cp.lastPage != currentPagePosition || cp.lastScroll != fl) cp.saveScroll(currentPagePosition, fl)
        super.onStop()
    }

    override fun onPageAction(page: EpubPage, action: PageCallback?) {
        viewModel.onPageAction(page, action)
    }

    override fun addHighlight(
        page: EpubPage?,
        start: Int,
        end: Int,
        text: String,
        callback: HighlightCallback?
    ) {
        Logger.e("highlight page: $page start position: $start end position: $end")
        // A null page is passed on unchanged, and the view model reports back through the
        // callback.
        viewModel.addHighlight(page, start, end, text, callback)
    }

    override fun shareQuote(quote: String) {
        // CLEAR_TOP is set on the quote sheet intent, and it carries the book's content id along
        // with the quote text.
        startActivity(
            Intent(this, SheetPostQuote::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("extra.CONTENT_ID", viewModel.contentId)
                .putExtra("extra.QUOTE", quote)
        )
    }

    override fun onTextDeselected(textView: TextView) {
        val ui = this.ui
        Logger.e("on text deselected")
        // Dismissal happens only when the selection popup is showing, so a repeated deselect does
        // nothing.
        if (ui.selectionPopup.isShowing) ui.selectionPopup.dismiss()
    }

    override fun onTextSelected(textView: TextView) {
        ui.showTextActions(textView)
    }

    override fun scrollToPage(page: Int) {
        // Like the chapter jump, the page change waits 300 ms so the search drawer can finish
        // closing.
        ui.root.closeDrawer(ui.drawerSearch.drawerView)
        ui.root.postDelayed({ ui.viewPager.setCurrentItem(page, true) }, 300)
    }

    /**
     * The themeMode argument is ignored; every mode gets the same theme.
     */
    override fun getThemeRes(themeMode: Int): Int = R.style.AppTheme_Adault_NoStatusBg
}
