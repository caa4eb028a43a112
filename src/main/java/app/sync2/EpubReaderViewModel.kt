/*
 * Opens an EPUB book, decrypting it into a cache file when flagged encrypted, and lays every
 * reading-order chapter out into screen-sized pages with a text layout. It also answers reader
 * actions over those pages: link jumps, text search, highlight add, load and remove, last-page
 * saving and audio playback. layoutPages must finish before link lookup or search can find
 * anything, because both read the page list it posts. Highlight, save and page-highlight calls
 * depend on the cached user, which is only filled while observeUser's flow is being collected.
 * Highlight paging is rebuilt for each account the account flow emits.
 */
package app.sync2

import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.text.DynamicLayout
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.config.AppConfig2
import app.helper.AesCipher
import app.extensions.launchIo
import app.extensions.launchCommandForOwner as launchCommand
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import extensions.obtainViewModel
import app.extensions.copyToCache as toLocalFile
import app.extensions.withMainContext as withMain
import app.log.AppLogger as LogHolder
import text.spans.IdHolder
import app.reader.ReaderSettings
import app.storage3.ContentDirectories
import app.ids.resources.FontIds
import app.reader.EpubSyncWorker as HighlightRemoteMediator
import app.sync.HighlightSync
import dimens.dpToPx
import util.Navigator.loadFont
import app.utils.spToPx
import app.utils.toBookKey
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.reader.epub.data.db.EpubRepository
import java.io.File
import java.io.InputStream
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import io.noties.markwon.Markwon
import media.player.PlayerHolder
import media.player.VoicePlayer
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist
import org.readium.r2.shared.publication.Link
import org.readium.r2.streamer.parser.PubBox
import org.readium.r2.streamer.parser.epub.EpubParser
import com.norletor.mahak.model.EpubChapter as BookHighlight
import com.norletor.mahak.model.EpubPage as BookPage
import com.norletor.mahak.model.BookHighlight as Highlight
import com.norletor.mahak.model.EpubSearch as SearchResult

/**
 * Holds the parsed publication, its base path and the laid-out page list across configuration
 * changes. Results reach the UI through LiveData and flows that the observe methods expose.
 */
class EpubReaderViewModel(
    private val uri: Uri,
    private val encrypted: Boolean,
    private val markwon: Markwon
) :
    androidx.lifecycle.ViewModel() {

    companion object {
        // Tag and attribute allowlist for book HTML
        private val ALLOWED_TAGS = Safelist()
            .addTags(
                "a",
                "b",
                "blockquote",
                "br",
                "caption",
                "cite",
                "code",
                "col",
                "colgroup",
                "dd",
                "div",
                "dl",
                "dt",
                "em",
                "h1",
                "h2",
                "h3",
                "h4",
                "h5",
                "h6",
                "i",
                "img",
                "li",
                "ol",
                "p",
                "pre",
                "q",
                "small",
                "span",
                "strike",
                "strong",
                "sub",
                "sup",
                "table",
                "tbody",
                "td",
                "tfoot",
                "th",
                "thead",
                "tr",
                "u",
                "ul",
                "audio"
            )
            .addAttributes("a", "href", "title")
            .addAttributes("blockquote", "cite")
            .addAttributes("col", "span", "width")
            .addAttributes("colgroup", "span", "width")
            .addAttributes("img", "align", "alt", "height", "src", "title", "width")
            .addAttributes("ol", "start", "type")
            .addAttributes("q", "cite")
            .addAttributes("table", "summary", "width")
            .addAttributes("td", "abbr", "axis", "colspan", "rowspan", "width")
            .addAttributes("audio", "src")
            .addAttributes("th", "abbr", "axis", "colspan", "rowspan", "scope", "width")
            .addAttributes("ul", "type")

        /**
         * Goes through obtainViewModel with a factory, so the activity shares one instance. The
         * constructor arguments only take effect when that instance is first created.
         */
        fun create(
            activity: FragmentActivity,
            uri: Uri,
            encrypted: Boolean,
            markwon: Markwon
        ): EpubReaderViewModel {
            val factory = ProducerViewModelFactory { EpubReaderViewModel(uri, encrypted, markwon) }
            return activity.obtainViewModel(EpubReaderViewModel::class, factory)
        }
    }

    /**
     * Set only for encrypted books, and deleted in onCleared.
     */
    private var decryptedFile: File? = null

    private val accountFlow: Flow<Account?> = UserRepository.getAccountsFlow()

    /**
     * Caches each emitted user into the user field as a side effect. The cache is only filled
     * while something collects this flow.
     */
    private val userFlow = UserRepository.getUserDataFlow().map { data ->
        user = data
        data
    }

    /**
     * Derived from the hash of the URI's book key, widened to Long. It keys saved positions,
     * highlights and the decrypted cache file name.
     */
    private val bookId: Long = uri.toString().toBookKey().hashCode().toLong()

    private val pageFlow = createPagingFlow()

    private val chapters = MutableLiveData<List<BookHighlight>?>()

    private val tocEntries = MutableLiveData<List<BookHighlight>>()

    private val loadState = MutableLiveData<DownloadState>()

    private val pages = MutableLiveData<List<BookPage>>()

    private val searchResults = MutableLiveData<Map<Int, List<SearchResult>>>()

    private var totalPages = 0

    /**
     * Loaded from the repository in openPublication and updated by savePage after a successful
     * write.
     */
    var savedPage: Int = 0
        private set

    /**
     * Kept so that a new layoutPages call can cancel a layout that is still running.
     */
    private var layoutJob: Job? = null

    private val playerState = MutableLiveData<VoicePlayer>()

    /**
     * Stays null until userFlow emits. The highlight and save methods return early or yield empty
     * results while it is null.
     */
    private var user: UserData? = null

    private var eventCount = 0

    private var fallbackTitle = ""

    /**
     * Created on first use only, so that onCleared can release it without creating one just to
     * release it.
     */
    private val player by lazy {
        createPlayer()
    }

    private var playerCreated = false

    private fun createPlayer(): VoicePlayer =
        VoicePlayer(AppConfig2.context).apply {
            playerCreated = true
            addListener(PlayerEventListener())
        }

    @OptIn(ExperimentalCoroutinesApi::class, ExperimentalPagingApi::class)
    private fun createPagingFlow(): Flow<PagingData<Highlight>> {
        // Each page holds 15 items, 20 are loaded first, and loading starts when 5 items remain.
        val config = PagingConfig(pageSize = 15, prefetchDistance = 5, initialLoadSize = 20)
        // flatMapLatest drops the previous Pager whenever the account changes. A null account maps
        // to user id 0, and the local observeHighlights query and the remote mediator are both
        // scoped to that id and this book.
        return accountFlow.flatMapLatest { account ->
            val userId = account?.userId ?: 0L
            (
                Pager(config, 0, HighlightRemoteMediator(userId, bookId)) {
                    EpubRepository.observeHighlights(userId, bookId)
                }.flow
            ).cachedIn(viewModelScope)
        }
    }

    fun getBookId(): Long = bookId

    fun getMarkwon(): Markwon = markwon

    /**
     * The href is split on '#'. For example, "ch2.xhtml#n3" searches the pages whose link is
     * "ch2.xhtml" for an IdHolder span with id "n3". An href without exactly one '#' is matched
     * against whole page links instead. The callback gets the page position, or -1 when nothing
     * matches, on the main thread.
     */
    fun onContentLinkClick(href: String, onContentResolved: (Int, String) -> Unit) {

        LogHolder.log("on click content link: $href")

        launchInLifecycleScope {
            // takeIf yields null for zero or several '#', which sends those hrefs to the
            // whole-link lookup below.
            val parts = href.split("#").takeIf { it.size == 2 }
            if (parts != null) {
                val path = parts[0]
                val anchorId = parts[1]
                LogHolder.log("finding page for link: $path with id: $anchorId")
                val pageList = pages.value
                if (pageList != null) {
                    var pageIndex = -1
                    var found = false
                    for (page in pageList) {
                        if (page.link != path) continue
                        LogHolder.log("page #${page.position + 1} link:${page.link}")
                        val spanned = page.content as? Spanned
                        if (spanned != null) {
                            val spans = spanned.getSpans(0, spanned.length, IdHolder::class.java)
                            for (span in spans) {
                                LogHolder.log("identical span id:${span.id}")
                                if (span.id == anchorId) {
                                    pageIndex = page.position
                                    found = true
                                    break
                                }
                            }
                        }
                        if (found) break
                    }
                    // Returns here even when no page matched, so an anchored link never falls back
                    // to the link-only lookup.
                    withMain { onContentResolved(pageIndex, anchorId) }
                    return@launchInLifecycleScope
                }
            }
            // No anchor: resolve the page by its link alone
            val pageList = pages.value
            if (pageList != null) {
                var pageIndex = -1
                for (page in pageList) {
                    if (page.link == href) {
                        pageIndex = page.position
                        break
                    }
                }
                withMain { onContentResolved(pageIndex, "") }
            }
        }
    }

    /**
     * Any exception from stopping or starting playback is swallowed by runCatching.
     */
    fun playMediaUrl(url: String) {
        runCatching {
            player.stop()
            player.playWhenReady = true
            player.playPath(url)
        }
    }

    private var publicationSource: PubBox? = null

    private var basePath = ""

    /**
     * Loads the saved page before opening the book. An encrypted book is copied to a local file,
     * decrypted into a cache file named after bookId, and parsed from there. A plain book is
     * parsed straight from its local copy. If the local copy fails, publicationSource stays null.
     */
    private suspend fun openPublication() {
        val userId = UserRepository.getUserData()?.userId ?: 0L
        savedPage = EpubRepository.loadLastPosition(userId, bookId) ?: 0
        if (encrypted) {
            LogHolder.log("epub file is encrypted")
            // Any stale output from an earlier decrypt is removed before decrypting again.
            val file = File(ContentDirectories.instance.cacheContentDir(), bookId.toString())
            decryptedFile = file
            file.delete()
            val sourceFile = uri.toLocalFile(AppConfig2.context)
            if (sourceFile != null) {
                AesCipher.decryptFileDefault(AesCipher.instance, AppConfig2.secretKey.toByteArray(), sourceFile, file, null, 8, null)
                publicationSource = EpubParser().parse(file.absolutePath, fallbackTitle)
            }
        } else {
            LogHolder.log("epub file is not encrypted")
            decryptedFile = null
            val file = uri.toLocalFile(AppConfig2.context)
            if (file != null) {
                publicationSource = EpubParser().parse(file.absolutePath, fallbackTitle)
            }
        }
    }

    /**
     * Paints a layout for the given viewport size. Any earlier layout job is cancelled, Started is
     * posted, and Progress is posted after each chapter (4 chapters give 0.25, 0.5, 0.75 and 1.0).
     * Success, the page list and the table of contents follow in that order.
     */
    fun layoutPages(context: Context, width: Int, height: Int) {
        layoutJob?.cancel()
        loadState.value = DownloadState.Started()
        layoutJob = launchInLifecycleScope {
            LogHolder.log("page layout width:$width, height:$height")
            // The book is opened only once; later calls, such as those after a resize, reuse the
            // parsed source.
            if (publicationSource == null) {
                openPublication()
            }
            val source = publicationSource ?: return@launchInLifecycleScope
            val publication = source.publication
            LogHolder.log(
                """
                root path: ${source.container.rootFile.rootPath}
                root file path: ${source.container.rootFile.rootFilePath}
                mime type: ${source.container.rootFile.mimetype}
                css style: ${publication.cssStyle}
                base url: ${publication.baseUrl}
                metadata description: ${publication.metadata.description}
                """.trimIndent()
            )
            setPageCount(publication.readingOrder.size)
            // For a root file path like "OEBPS/content.opf" the base becomes "OEBPS/". For
            // "content.opf" there is no slash, so the base falls back to "/".
            val rootDir = source.container.rootFile.rootFilePath.substringBeforeLast("/", "").takeIf { it.isNotEmpty() }
            basePath = rootDir?.let { "$it/" } ?: "/"
            LogHolder.log("base Path: $basePath")
            // The page margin is removed from both sides, so a 1080 px width with a 16 dp margin
            // at density 3 leaves 984 px.
            val contentWidth = width - dpToPx(context, ReaderSettings.pageMargin) * 2
            val pageList = ArrayList<BookPage>()
            val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            val displayMetrics = context.resources.displayMetrics
            paint.density = displayMetrics.density
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                paint.textLocales = LocaleList.getDefault()
            } else {
                paint.textLocale = Locale.getDefault()
            }
            paint.isElegantTextHeight = false
            paint.letterSpacing = 0f
            paint.typeface = loadFont(context, FontIds.READER)
            paint.textSize = spToPx(ReaderSettings.fontSize)
            val chapterCount = publication.readingOrder.size.toFloat()
            val readingOrder = publication.readingOrder
            // Pages from every chapter are appended to one list, so page positions run across the
            // whole book.
            for (index in readingOrder.indices) {
                val link = readingOrder[index]
                val path = link.href.removePrefix("/")
                val content = loadText(path)
                paginate(index, contentWidth, height, link.title ?: "", path, paint, content, pageList)
                loadState.postValue(DownloadState.Progress((index + 1f) / chapterCount))
            }
            loadState.postValue(DownloadState.Success())
            pages.postValue(pageList)
            val tocList = ArrayList<BookHighlight>()
            // Resets the counter so table-of-contents ids restart at 1 on each layout.
            itemCounter = 0L
            collectTocEntries(pageList, tocList, publication.tableOfContents, 1)
            tocEntries.postValue(tocList)
        }
    }

    fun incrementEventCount() {
        eventCount++
    }

    /**
     * An empty or null query posts an empty map. Otherwise the query is matched literally and
     * case-sensitively in each laid-out page. Results are grouped by page position.
     */
    fun search(query: String?) {
        launchIoInLifecycleScope {
            if (query.isNullOrEmpty()) {
                searchResults.postValue(emptyMap())
                return@launchIoInLifecycleScope
            }
            val results = ArrayList<SearchResult>()
            val pattern = Pattern.compile(Pattern.quote(query))
            val pageList = pages.value
            if (pageList != null) {
                for (page in pageList) {
                    val text = page.content as? Spanned ?: continue
                    val length = text.length
                    val matcher = pattern.matcher(text)
                    // Starting at -100 lets a match at offset 0 pass the spacing check, since 0 -
                    // (-100) = 100.
                    var lastStart = -100
                    while (matcher.find()) {
                        val start = matcher.start()
                        // Skip matches closer than 100 characters to the previous one
                        if (start - lastStart >= 100) {
                            // The snippet starts at the first space found from 50 characters
                            // before the match. For a match at 120 with a space at 73, it starts
                            // at 73. If no space follows, indexOf returns -1, and the snippet then
                            // starts at 0.
                            val min = minOf(start, maxOf(0, text.indexOf(" ", maxOf(start - 50, 0))))
                            // The snippet ends at the first space from 50 characters after the
                            // match, or at the text end when there is none.
                            val max = text.indexOf(" ", minOf(start + 50, length)).let { if (it == -1) length else it }
                            val snippet = SpannableString.valueOf(
                                text.subSequence(min, max).toString().replace("\n", " ").replace("\r", " ")
                            )
                            LogHolder.log("page:${page.position}, startIndex:$min, endIndex:$max, text:$snippet")
                            // Marks every occurrence inside the snippet, not only the match that
                            // produced it.
                            highlightMatches(snippet, query, 0)
                            results.add(SearchResult(page.position, query, snippet, start))
                            lastStart = start
                        }
                    }
                }
            }
            // Pages without matches are absent from the map rather than mapped to empty lists.
            searchResults.postValue(results.groupBy { it.page })
        }
    }

    /**
     * Cuts a chapter's layout into pages that fit the viewport height and appends them to
     * pagesList. Each page's id is the list size plus one and its position is the list size. Its
     * offsets are character offsets within the chapter text.
     */
    private fun paginate(
        pageIndex: Int,
        viewportWidth: Int,
        viewportHeight: Int,
        chapterTitle: String,
        chapterLink: String,
        paint: TextPaint,
        chapterText: CharSequence,
        pagesList: MutableList<BookPage>
    ) {
        val layout: DynamicLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DynamicLayout.Builder.obtain(chapterText, paint, viewportWidth)
                .setLineSpacing(0f, ReaderSettings.lineSpacing)
                .setUseLineSpacingFromFallbacks(true)
                .setIncludePad(true)
                .build()
        } else {
            @Suppress("DEPRECATION")
            DynamicLayout(
                chapterText,
                paint,
                viewportWidth,
                Layout.Alignment.ALIGN_NORMAL,
                ReaderSettings.lineSpacing,
                0f,
                true
            )
        }
        LogHolder.log("----------------------------------------------")
        LogHolder.log("page index:$pageIndex line count:${layout.lineCount}")
        var startOffset = 0
        // Tracks the layout y at which the current page overflows. It starts at one viewport
        // height and moves to the top of each line that begins a new page.
        var nextPageTop = viewportHeight
        for (lineIndex in 0 until layout.lineCount) {
            // When a line's bottom passes the limit, the page ends before that line. With height
            // 1000, a line whose bottom is 1010 closes the first page. The next limit becomes that
            // line's top plus 1000.
            if (layout.getLineBottom(lineIndex) > nextPageTop) {
                val size = pagesList.size
                val lineStart = layout.getLineStart(lineIndex)
                pagesList.add(
                    BookPage(
                        size + 1L,
                        size,
                        chapterTitle,
                        chapterLink,
                        chapterText.subSequence(startOffset, lineStart),
                        startOffset,
                        lineStart
                    )
                )
                // The line that overflowed becomes the first line of the next page.
                startOffset = layout.getLineStart(lineIndex)
                nextPageTop = layout.getLineTop(lineIndex) + viewportHeight
            }
            // Runs even when the same line also started a new page, so the chapter's remaining
            // text always becomes a final page.
            if (lineIndex == layout.lineCount - 1) {//last line
                val size = pagesList.size
                val lineEnd = layout.getLineEnd(lineIndex)
                pagesList.add(
                    BookPage(
                        size + 1L,
                        size,
                        chapterTitle,
                        chapterLink,
                        chapterText.subSequence(startOffset, lineEnd),
                        startOffset,
                        lineEnd
                    )
                )
            }
        }
    }

    /**
     * Recursively adds a background span for each non-overlapping, case-sensitive occurrence of
     * the query, starting from the given offset. Each call resumes just past the previous match.
     */
    private fun highlightMatches(text: Spannable, query: String, start: Int) {
        val start = text.indexOf(query, start)
        if (start != -1) {
            text.setSpan(
                BackgroundColorSpan(0x6633B5E5),
                start,
                start + query.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Stops when the last match reaches the end of the text, since no further match could
            // fit.
            if (start + query.length < text.length) {
                highlightMatches(text, query, start + query.length)
            }
        }
    }

    /**
     * Reads a book entry and keeps only the inner HTML of its body, converting it through markwon.
     * A missing source, entry or body yields an empty string.
     */
    private fun loadText(fileName: String): CharSequence {
        val html = publicationSource?.container?.dataInputStream(fileName)?.use { stream ->
            stream.reader().readText().let { Jsoup.parse(it).body()?.html() }
        } ?: ""
        LogHolder.log("content:$html")
        return markwon.toMarkdown(html)
    }

    /**
     * Does nothing when no user is cached or the highlight is not found for this user and book.
     */
    fun removeHighlight(highlightId: Long) {
        val data = user ?: return
        launchIoInLifecycleScope {
            val highlight = EpubRepository.getHighlight(data.userId, bookId, highlightId)
                ?: return@launchIoInLifecycleScope
            // Highlights without a server id are deleted outright; others are flagged and synced
            if (highlight.serverId == 0L) {
                EpubRepository.clearHighlights(data.userId, highlight.clientId)
                return@launchIoInLifecycleScope
            }
            // Flagged as deleted and not uploaded, so the following sync can send the deletion to
            // the server.
            highlight.isDeleted = 1
            highlight.isUploaded = 0
            EpubRepository.updateHighlight(highlight)
            launchIo { HighlightSync.sync() }
        }
    }

    /**
     * Queries highlights overlapping the page's chapter range and turns their chapter offsets into
     * page-relative ones, clamped to the page. For a page starting at 500 with 300 characters,
     * 450–620 becomes 0–120. With no cached user, the callback receives an empty list. The
     * callback runs on the main thread.
     */
    fun loadPageHighlights(page: BookPage, callback: (List<Highlight>) -> Unit) {
        launchIoInLifecycleScope {
            val data = user
            val list: List<Highlight> = if (data == null) {
                ArrayList()
            } else {
                LogHolder.log(
                    "bookId:$bookId, pageLink:${page.link}, startPos:${page.startOffset}, endPos:${page.endOffset}"
                )
                EpubRepository.queryHighlights(
                    data.userId,
                    bookId,
                    page.link,
                    page.startOffset,
                    page.endOffset
                ).map {
                    // Positions are made relative to the page start
                    Highlight(
                        it.clientId,
                        it.serverId,
                        it.userId,
                        it.contentId,
                        it.page,
                        it.pageLink,
                        maxOf(it.startPosition - page.startOffset, 0),
                        minOf(it.endPosition - page.startOffset, page.content.length),
                        it.text,
                        isDeleted = it.isDeleted,
                        isUploaded = it.isUploaded,
                        createdAt = it.createdAt
                    )
                }
            }
            withMain { callback(list) }
        }
    }

    /**
     * startPosition and endPosition are relative to the page. They are shifted by the page's start
     * offset before storage, the inverse of loadPageHighlights.
     */
    fun addHighlight(
        page: BookPage,
        startPosition: Int,
        endPosition: Int,
        text: String,
        callback: (Long) -> Unit
    ) {
        LogHolder.log("highlight page: $page start position: $startPosition end position: $endPosition")
        launchIoInLifecycleScope {
            val data = user ?: return@launchIoInLifecycleScope
            LogHolder.log("user id: ${data.userId}")
            val start = page.startOffset + startPosition
            val end = endPosition + page.startOffset
            val existing = EpubRepository.loadHighlights(data.userId, bookId, page.link, start, end)
            // An existing highlight for the same range blocks the insert, and the callback is then
            // never called.
            if (existing != null) return@launchIoInLifecycleScope
            val highlightId = EpubRepository.updateHighlight(
                Highlight(
                    userId = data.userId,
                    contentId = bookId,
                    page = page.position,
                    pageLink = page.link,
                    startPosition = start,
                    endPosition = end,
                    text = text
                )
            )
            // The caller gets the new id before the sync runs.
            withMain { callback(highlightId) }
            withContext(Dispatchers.IO) { HighlightSync.sync() }
        }
    }

    fun setPageCount(toInt: Int) {
        totalPages = toInt
    }

    /**
     * savedPage is updated only after the write succeeds inside the coroutine. Nothing is written
     * while no user is cached.
     */
    fun savePage(lastPage: Int) {
        LogHolder.log("lastPage:$lastPage, lastOldPage:$savedPage")
        // No write happens when the page equals the one last saved.
        if (savedPage == lastPage) return
        launchIoInLifecycleScope {
            val data = user
            if (data != null) {
                EpubRepository.saveLastPosition(bookId, data.userId, lastPage)
                savedPage = lastPage
            }
        }
    }

    fun observeAccount(owner: LifecycleOwner, command: (Account?) -> Unit) {
        accountFlow.launchCommand(owner, command)
    }

    fun observeChapters(owner: LifecycleOwner, command: (List<BookHighlight>?) -> Unit) {
        chapters.observe(owner, command)
    }

    fun observeTocEntries(owner: LifecycleOwner, command: (List<BookHighlight>) -> Unit) {
        tocEntries.observe(owner, command)
    }

    fun observePageFlow(owner: LifecycleOwner, command: (PagingData<Highlight>) -> Unit) {
        pageFlow.launchCommand(owner, command)
    }

    fun observePages(owner: LifecycleOwner, command: (List<BookPage>) -> Unit) {
        pages.observe(owner, command)
    }

    fun observeLoadState(owner: LifecycleOwner, command: (DownloadState) -> Unit) {
        loadState.observe(owner, command)
    }

    fun observePlayerState(owner: LifecycleOwner, command: (VoicePlayer) -> Unit) {
        playerState.observe(owner, command)
    }

    fun observeSearchResults(owner: LifecycleOwner, command: (Map<Int, List<SearchResult>>) -> Unit) {
        searchResults.observe(owner, command)
    }

    fun observeUser(owner: LifecycleOwner, command: (UserData?) -> Unit) {
        userFlow.launchCommand(owner, command)
    }

    /**
     * Releases the player only if the lazy player was ever created. Removes the decrypted copy of
     * an encrypted book.
     */
    override fun onCleared() {
        super.onCleared()
        if (playerCreated) {
            player.release()
        }
        if (encrypted) {
            decryptedFile?.delete()
        }
    }

    /**
     * Publishes the player on every state change.
     */
    private inner class PlayerEventListener : androidx.media3.common.Player.Listener {

        override fun onPlaybackStateChanged(playbackState: Int) {
            playerState.value = player
            // 3: ready, 4: ended
            when (playbackState) {
                3 -> if (player.playWhenReady) {
                    LogHolder.log("player is ready and play when ready")
                    // Pauses the separate player held by PlayerHolder once this player starts
                    // playing.
                    PlayerHolder.instance.pause()
                }
                4 -> {
                    // Clearing playWhenReady and rewinding at the end stops the clip from
                    // replaying when it next becomes ready.
                    player.playWhenReady = false
                    player.seekToDefaultPosition()
                }
            }
        }
    }

    /**
     * Gives table-of-contents entries increasing ids across all nesting levels within one layout
     * pass.
     */
    private var itemCounter = 0L

    /**
     * Walks the table of contents depth-first, adding each parent before its children, with level
     * counting from 1. Children are still visited when their parent matches no page.
     */
    private fun collectTocEntries(
        pageList: List<BookPage>,
        tocList: MutableList<BookHighlight>,
        items: List<Link>,
        level: Int
    ) {
        items.forEach { item ->
            LogHolder.log("table list item: ${item.title}, link: ${item.href}")
            val href = item.href
            // Takes the position of the first page whose link appears after a slash in the entry
            // href. That is the first page of the matching chapter, since pages are in reading
            // order.
            val chapterIndex = pageList.firstOrNull { page ->
                href.contains("/${page.link}")
            }?.position ?: -1
            if (chapterIndex != -1) {
                val parts = href.split("#")
                tocList += BookHighlight(
                    id = ++itemCounter,
                    level = level,
                    page = chapterIndex,
                    title = item.title,
                    link = parts[0],
                    linkId = if (parts.size == 2) parts[1] else null
                )
            }
            if (item.children.isNotEmpty()) {
                collectTocEntries(pageList, tocList, item.children, level + 1)
            }
        }
    }

    /**
     * Resolves an image path against the base directory computed during layout. For example,
     * "images/a.png" under base "OEBPS/" opens "OEBPS/images/a.png". Returns null before the book
     * is opened.
     */
    fun openImageStream(relativePath: String): InputStream? {
        LogHolder.log("image relative path:$relativePath")
        return publicationSource?.container?.dataInputStream("$basePath$relativePath")
    }
}
