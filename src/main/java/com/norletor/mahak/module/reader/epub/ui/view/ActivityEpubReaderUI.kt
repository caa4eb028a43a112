/*
 * Builds and drives the screen of a paged EPUB reader with Anko. It sets up a drawer layout with a
 * toolbar, a ViewPager3 of pages, a hidden player bar, a page seek bar, a loading overlay, and
 * chapter and search drawers. Callers push data in through setPages, setDownloadState,
 * setSearchResults and setChapters. User actions go out through ReaderCallback: page studied,
 * share, quote and highlight. A floating PopupWindow follows the text selection on the current
 * PageTextView, and it is placed in two steps: it is first shown centred and transparent, then
 * measured, moved over the selection and faded in. Theme changes recolour the content, player,
 * overlay and toolbar icons, and are passed on to both drawers.
 */
package com.norletor.mahak.module.reader.epub.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.text.Selection
import android.text.Spannable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.media3.ui.PlayerControlView
import androidx.paging.PagingData
import base.BaseItemView
import org.jetbrains.anko.space
import com.norletor.mahak.core.data.model.DownloadState
import com.norletor.mahak.module.reader.epub.ui.view.setting.EpubSettingsUI
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import drawable.roundDrawable
import extensions.colorOf
import extensions.includeUI
import util.Navigator.navigateBack
import extensions.onClick
import extensions.statusBarHeight
import ir.afraapps.widget.progressbar.IndeterminateHorizontalProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import ir.afraapps.widget.progressbar.ProgressBarStyles
import app.resources2.ResourceStyles
import app.ids.StringIds
import app.log.AppLogger
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.seekBar
import org.jetbrains.anko.sp
import org.jetbrains.anko.support.v4.drawerLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import prefs.ReaderPreferences
import reader.ElementAdapterElement
import callbacks.ReaderCallbacks as ReaderCallback
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResourceIds
import app.base.ui.ThemeResIds
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The root view is the DrawerLayout built in init. It also receives theme changes from the
 * settings dialog as EpubSettingsUI.Listener.
 */
class ActivityEpubReaderUI(
    context: Context,
    private val showActionShare: Boolean,
    val callback: ReaderCallback,
) : BaseItemView(context), EpubSettingsUI.Listener {

    /**
     * Keeps the dialog returned when the settings button is pressed inside an AppCompatActivity;
     * it stays null in any other context.
     */
    private var settingsDialog: EpubSettingsDialog? = null

    /**
     * Created inside init over the shared pageList, so setPages can mutate that list and only
     * notify the adapter. Stable IDs are enabled on it.
     */
    lateinit var adapterPage: ElementAdapterElement

    lateinit var pager: ViewPager3

    /**
     * Inflated from an included layout inside lytPlayer, which stays GONE until
     * setPlayerVisible(true).
     */
    lateinit var controllerView: PlayerControlView
    private var playerVisible = false

    /**
     * A single popup is reused for every selection. Its content is rebuilt by createPopupContent
     * whenever the action set changes.
     */
    private val popupWindow  = PopupWindow()
    /**
     * Holds the last offset given to popupWindow.update. computePopupPoint overwrites it and
     * returns this same instance, so callers must copy x and y before calling again.
     */
    private val popupOffset  = Point()
    /**
     * Screen coordinates of the popup's centre, recorded by placePopup after the first show and
     * used as the origin in computePopupPoint.
     */
    private val popupAnchor  = Point()
    /**
     * Visible bounds of the popup content in its own coordinates; its height sets the vertical gap
     * between the popup and the selection.
     */
    private val popupVisibleRect = Rect()

    /**
     * Starts as Pending, but the lock overlay and progress bar only react when setDownloadState is
     * called.
     */
    private var downloadState: DownloadState = DownloadState.Pending()
    /**
     * When true, the quote and highlight buttons are left out of the popup. It must be set before
     * createPopupContent runs, which is why it is declared above init.
     */
    private var showExtraActions = true
    /**
     * Backing list shared with adapterPage; setPages replaces its contents in place.
     */
    private val pageList = ArrayList<Any>()

    // ── Views ─────────────────────────────────────────────────────────────
    private lateinit var actionIcon:     AppCompatImageView
    private lateinit var toolbar:        ViewGroup
    private lateinit var lytPlayer:      ViewGroup
    private lateinit var seekBarPage:    SeekBar
    private lateinit var txtPageCount:   TextView
    private lateinit var lytContent:     ViewGroup
    private lateinit var lockView:       View
    private lateinit var progressPage:   MaterialProgressBar
    private lateinit var drawerChapters: EpubDrawerChaptersUI
    private lateinit var drawerSearch:   EpubDrawerSearchUI

    /**
     * Assigned at the end of init after the whole tree is built. Lambdas that use it, such as the
     * post in onTextSelected, only run later.
     */
    private val rootView: DrawerLayout
    override fun getRootView(): DrawerLayout = rootView

    // Reports the current page as studied once it stays selected long enough
    private val studyPageTask: Runnable

    /**
     * Order matters here. The popup content is built first. The views are built next, so the
     * lateinit fields exist before applyTheme touches them. studyPageTask is assigned last, which
     * works because the pager listener only reads it when a page event fires.
     */
    init {
        createPopupContent()

        // ── Spacing ───────────────────────────────────────────────────────
        val SP    = context.dip(8)   // base spacing unit
        val SP2   = context.dip(16)  // double
        // The drawer is 340dp wide but always leaves 42dp of screen uncovered. For example, on a
        // 360dp-wide screen at density 1 it gets min(340, 318) = 318 px.
        val drawerWidth = minOf(
            context.dip(340),
            context.resources.displayMetrics.widthPixels
                    - context.dip(42),
        )

        val drawer = context.drawerLayout {
            setScrimColor(colorOf(ThemeResIds.scrim))
            setStatusBarBackground(ThemeResIds.scrim)
            // The adapter is created here rather than as a field initializer because it needs the
            // callback and the pageList already in place.
            adapterPage = ElementAdapterElement(pageList, callback).apply { setHasStableIds(true) }

            addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerOpened(drawerView: View) {
                    // Only the search drawer is told when it opens or closes; the chapters drawer
                    // gets no such calls.
                    if (drawerView == drawerSearch.rootView) drawerSearch.onOpened()
                }
                override fun onDrawerClosed(drawerView: View) {
                    if (drawerView == drawerSearch.rootView) drawerSearch.onClosed()
                }
                override fun onDrawerStateChanged(newState: Int) {}
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            })

            frameLayout {

                lytContent = verticalLayout {

                    // ── Top toolbar ───────────────────────────────────────
                    backgroundColorResource = ThemeResIds.background
                    space().lparams(matchParent, context.statusBarHeight())

                    toolbar = linearLayout {

                        horizontalPadding = SP
                        gravity = Gravity.CENTER_VERTICAL
                        // The toolbar starts invisible and only fades in when setPages delivers
                        // the first pages.
                        alpha   = 0f

                        // Back icon
                        actionIcon = ankoView({ AppCompatImageView(it, null, StyleResourceIds.toolbarButton) }, StyleResourceIds.toolbarButton) {
                            imageResource = ImageResourceIds.back
                            setPadding(SP, SP, SP, SP)
                            setOnClickListener { view -> onBackClick(context, view) }
                        }.lparams(wrapContent, wrapContent)

                        // Spacer
                        view().lparams(0, dip(1), 1f)

                        // Chapters button
                        ankoView({ AppCompatImageView(it, null, StyleResourceIds.toolbarButton) }, StyleResourceIds.toolbarButton) {
                            imageResource = ImageResourceIds.chapters
                            setPadding(SP, SP, SP, SP)
                            // The drawer is passed as the Anko receiver of the enclosing
                            // drawerLayout block, because rootView is not assigned yet at this
                            // point.
                            onClick { onChaptersClick(this@drawerLayout, it) }
                        }.lparams(wrapContent, wrapContent)

                        // Spacer
                        view().lparams(0, dip(1), 1f)

                        // Settings button
                        ankoView({ AppCompatImageView(it, null, StyleResourceIds.toolbarButton) }, StyleResourceIds.toolbarButton) {
                            imageResource = ImageResourceIds.settings
                            setPadding(SP, SP, SP, SP)
                            // The settings dialog opens only when the context is an
                            // AppCompatActivity, because it needs a supportFragmentManager.
                            onClick { onSettingsClick(context, it) }
                        }.lparams(wrapContent, wrapContent)

                        // Spacer
                        view().lparams(0, dip(1), 1f)

                        // Search book button
                        ankoView({ AppCompatImageView(it, null, StyleResourceIds.toolbarButton) }, StyleResourceIds.toolbarButton) {
                            imageResource = ImageResourceIds.search
                            setPadding(SP, SP, SP, SP)
                            onClick { onSearchClick(this@drawerLayout, it) }
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, dip(56))

                    // ── Content area ──────────────────────────────────────
                    frameLayout {

                        pager = ankoView({ ViewPager3(it) }, 0) {
                            adapter = adapterPage
                            addPageChangeListener(object : ViewPager3.PageChangeListener {
                                // Starts at -1 so the first selection always counts as a new page.
                                private var lastPosition = -1

                                override fun onPageScrollStateChanged(state: Int) {
                                    // idle
                                    if (state == 0) {
                                        val pageView = currentView as? PageTextView
                                        if (pageView != null) {
                                            pageView.onPageSettled()
                                            if (pageView.hasSelection()) {
                                                onTextSelected(pageView)
                                            }
                                        }
                                    }
                                }

                                override fun onPageScrolled(position: Int, positionOffset: Float, pixels: Int) {
                                    // Any page movement hides the selection popup. The idle
                                    // handler above brings it back if a selection survives.
                                    if (popupWindow.isShowing) popupWindow.dismiss()
                                }

                                override fun onPageSelected(position: Int) {
                                    AppLogger.log("on page selected:${position}")
                                    updatePageIndicator(position)
                                    // Each selection cancels any pending study report. A page is
                                    // reported as studied only after it stays current for 3
                                    // seconds. For example, flipping pages 4, 5 and 6 in under a
                                    // second reports only page 6, three seconds later.
                                    pager.removeCallbacks(studyPageTask)
                                    if (lastPosition != position) {
                                        pager.postDelayed(studyPageTask, 3000L)
                                    }
                                    if (lastPosition != position) {
                                        // The previously current page, if it is a PageTextView, is
                                        // told it has been left. The position is looked up through
                                        // getPageView.
                                        val pageView = getPageView(lastPosition) as? PageTextView
                                        pageView?.onPageLeft()
                                    }
                                    lastPosition = position
                                }
                            })
                        }.lparams(matchParent, matchParent)

                        // ── Player container ──────────────────────────────
                        lytPlayer = frameLayout {
                            backgroundColorResource = ThemeResIds.background
                            // The player bar takes no space until setPlayerVisible(true) is
                            // called.
                            visibility = View.GONE

                            // Inflate the controller into this frame
                            controllerView = include<PlayerControlView>(StringIds.playerControls)
                                .lparams(matchParent, wrapContent) {
                                    gravity = Gravity.CENTER_VERTICAL
                                }
                        }.lparams(matchParent, dip(42))

                    }.lparams(matchParent, 0, 1f)

                    // ── Bottom seek bar + page count ──────────────────────
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        verticalPadding = SP2
                        horizontalPadding = SP

                        seekBarPage = seekBar {
                            // The seek bar stays disabled until setPages delivers a non-empty
                            // list.
                            isEnabled = false
                            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                override fun onProgressChanged(
                                    seekbar: SeekBar,
                                    progress: Int,
                                    fromUser: Boolean,
                                ) {}

                                private fun seekTo(ui: ActivityEpubReaderUI, bar: SeekBar) {
                                    ui.pager.setCurrentItem(bar.progress)
                                }

                                override fun onStartTrackingTouch(seekbar: SeekBar) {}
                                override fun onStopTrackingTouch(seekbar: SeekBar) {
                                    // The jump is posted so setCurrentItem runs after the touch
                                    // event has finished, using the final progress as the
                                    // zero-based page index.
                                    seekbar.post { seekTo(this@ActivityEpubReaderUI, seekbar) }
                                }
                            })
                        }.lparams(matchParent, wrapContent)

                        txtPageCount = ankoView({ AppCompatTextView(it) }, 0) {
                            textColor = Color.BLACK
                            textSize = 14f
                            alpha = 0.4f
                        }.lparams(wrapContent, wrapContent) {
                            topMargin = SP
                        }
                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, matchParent)

                // ── Loading overlay — always last so it sits above everything ─────
                lockView = view {
                    backgroundColorResource = ThemeResIds.background
                    alpha       = 0f
                    isClickable = true
                    visibility  = View.GONE
                }.lparams(matchParent, matchParent)

                // The bar is created through ProgressBarFactory with a 0–100 range.
                // setDownloadState scales fractional progress into this range.
                progressPage = ankoView(ProgressBarFactory::create, ProgressBarStyles.HORIZONTAL) {
                    max = 100
                }.lparams(dip(128), dip(1.5f)) {
                    gravity = Gravity.CENTER
                }
            }.lparams(matchParent, matchParent)

            // ── Drawers — attached directly to this root ───────────────────
            drawerChapters = includeUI(EpubDrawerChaptersUI(context, callback)) {
                // The cast holds because includeUI adds the view to this DrawerLayout. START
                // gravity makes this the left drawer in left-to-right layouts.
                configureLeftDrawerParams(drawerWidth, this as DrawerLayout.LayoutParams)
            }

            drawerSearch = includeUI(EpubDrawerSearchUI(context, callback)) {
                // END gravity makes the search UI the opposing drawer, at the same width as
                // chapters.
                configureRightDrawerParams(drawerWidth, this as DrawerLayout.LayoutParams)
            }
        }

        //themes
        applyTheme(ReaderPreferences.currentTheme())

        // ── Root layout params ────────────────────────────────────────────
        drawer.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = drawer

        // Runs on the pager's handler, posted from onPageSelected. It logs and reports the page
        // that is current when it fires.
        studyPageTask = Runnable {
            AppLogger.log("studied page:${pager.currentItem}")
            callback.onPageStudied()
        }
    }

    // ── Toolbar clicks ────────────────────────────────────────────────────
    private fun onBackClick(context: Context, view: View) {
        // navigateBack receives the layout's context, whatever Activity or wrapper that is.
        navigateBack(context)
    }

    private fun onChaptersClick(drawer: DrawerLayout, it: View) {
        drawer.openDrawer(drawerChapters.rootView)
    }

    private fun onSettingsClick(context: Context, it: View) {
        if (context is AppCompatActivity) {
            // The returned dialog is kept in settingsDialog; this UI is passed as its listener, so
            // theme picks come back through onThemeChanged.
            settingsDialog = EpubSettingsDialog.Companion.show(context.supportFragmentManager, this)
        }
    }

    private fun onSearchClick(drawer: DrawerLayout, it: View) {
        drawer.openDrawer(drawerSearch.rootView)
    }

    // ── Layout param helpers ──────────────────────────────────────────────
    private fun configureLeftDrawerParams(width : Int, it: DrawerLayout.LayoutParams) {
        it.width   = width
        it.gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }

    private fun configureRightDrawerParams(width : Int, it: DrawerLayout.LayoutParams) {
        it.width   = width
        it.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }

    // ── Text selection ────────────────────────────────────────────────────

    fun onTextSelected(textView: TextView) {
        AppLogger.log("on text selected")
        if (popupWindow.isShowing) {
            AppLogger.log("popup is showing")
            showPopupDelayed(textView)
        }
        else {
            // The content view is captured now and shown by showPopupAt inside a post on the root.
            val contentView = popupWindow.contentView
            rootView.post {
                showPopupAt(contentView, this, textView)
            }
        }
    }

    // ── Popup ─────────────────────────────────────────────────────────────
    private fun showPopupAt(view: View, ui: ActivityEpubReaderUI, textView: TextView) {
        // The popup is shown transparent and centred first, because its size and screen position
        // can only be measured once it is attached.
        view.alpha = 0f
        ui.popupWindow.showAtLocation(ui.rootView, Gravity.CENTER, 0, 0)
        // Placement is posted so the content has gone through a layout pass before placePopup
        // reads its location and visible rect.
        view.post { placePopup(view, ui, textView) }
    }

    private fun placePopup(view: View, ui: ActivityEpubReaderUI, textView: TextView) {
        val windowRect = Rect()
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        view.getLocalVisibleRect(ui.popupVisibleRect)
        view.getWindowVisibleDisplayFrame(windowRect)
        AppLogger.log("popup location on screen: x=${location[0]}, y=${location[1]}")
        AppLogger.log("popup local visible bound:${ui.popupVisibleRect}")
        AppLogger.log("popup window visible bound:$windowRect")
        // The anchor is the popup's on-screen centre. Every later offset from computePopupPoint is
        // measured relative to it.
        val anchorX = location[0] + ui.popupVisibleRect.centerX()
        val anchorY = location[1] + ui.popupVisibleRect.centerY()
        ui.popupAnchor.set(anchorX, anchorY)
        val point = ui.computePopupPoint(textView)
        // The -1 width and height leave the popup's current size unchanged, so only its position
        // moves.
        ui.popupWindow.update(point.x, point.y, -1, -1)
        view.animate().alpha(1f).setDuration(150L).start()
    }

    private fun showPopupDelayed(textView: TextView) {
        // Clears callbacks already queued on the content view's handler, so fast selection changes
        // do not stack up several moves.
        popupWindow.contentView.handler?.removeCallbacksAndMessages(null)
        popupWindow.contentView.postDelayed({
            // The current offset is copied before computePopupPoint runs, because that call
            // overwrites popupOffset. The animation needs the old value as its start.
            val currentX = popupOffset.x
            val currentY = popupOffset.y
            computePopupPoint(textView).let { p ->
                popupOffset.set(p.x, p.y)
                // Over 150 ms, each frame interpolates from the old to the new offset. For
                // example, going from y = -430 to y = -300 gives y = -365 at fraction 0.5.
                ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener {
                        val fraction = it.animatedValue as Float
                        val left = lerp(currentX.toFloat(), p.x.toFloat(), fraction).roundToInt()
                        val top  = lerp(currentY.toFloat(), p.y.toFloat(), fraction).roundToInt()
                        popupWindow.update(left, top, -1, -1)
                    }
                    duration = 150L
                    start()
                }
            }
        }, 100L)
    }

    /**
     * Gets the selection's bounding box from the text layout, then returns an offset from
     * popupAnchor. The popup is placed below the selection when the selection's top is above the
     * anchor's y, and above it otherwise, with a gap of half the popup's height.
     */
    private fun computePopupPoint(textView: TextView): Point {
        // Selection ends may be reversed or -1, so they are ordered and clamped at 0. For example,
        // start 40 and end 12 become 12..40, and -1..-1 becomes 0..0.
        val startSel = max(0, min(textView.selectionStart, textView.selectionEnd))
        val endSel   = max(0, max(textView.selectionStart, textView.selectionEnd))
        val bounds   = RectF()
        Path().also {
            textView.layout.getSelectionPath(startSel, endSel, it)
            it.computeBounds(bounds, true)
        }
        val anchorX = popupAnchor.x
        val cy      = popupAnchor.y
        val popupHeight = popupVisibleRect.height()
        val padding     = popupHeight / 2f
        // Worked example: top = 300, bottom = 340, cy = 800 and popupHeight = 60 give padding =
        // 30, offsetTop = 300 - 800 - 30 = -530 and offsetBot = 340 - 800 + 30 = -430. Since 300 <
        // 800, y = -430.
        val offsetTop   = Math.round(bounds.top - cy - padding)
        val offsetBot   = Math.round(bounds.bottom - cy + padding)
        AppLogger.log("selected bound: $bounds cy: $cy popupHeight: $popupHeight")
        AppLogger.log("top offset ${offsetTop}, bottom offset: $offsetBot")
        // The horizontal offset centres the popup on the selection, shifted by the view's left
        // padding. For example, centerX 200, padding 16 and anchorX 540 give x = -324.
        val x = (bounds.centerX() + textView.paddingLeft - anchorX).roundToInt()
        val y = (if (bounds.top < cy) offsetBot.toDouble() else offsetTop.toDouble()).roundToInt()
        AppLogger.log("X: $x, Y: $y")
        popupOffset.set(x, y)
        return popupOffset
    }

    fun onTextDeselected() {
        AppLogger.log("on text deselected")
        if (popupWindow.isShowing) popupWindow.dismiss()
    }

    fun scrollToLink(position: Int, linkId: String) {
        AppLogger.log("target link with id: $linkId scroll from: ${pager.currentItem} to: $position")
        // Negative positions are ignored. linkId is only logged, and the jump is animated through
        // the default setCurrentItem.
        if (position > -1) pager.setCurrentItem(position)
    }

    fun setChapters(chapters: List<Any>) = drawerChapters.setChapters(chapters)

    fun loadChapters(scope: LifecycleCoroutineScope, pages: PagingData<Any>) =
        drawerChapters.submitPages(scope, pages)

    /**
     * The state is stored, then the lock overlay, progress bar and chapter-drawer loading flag are
     * switched. Idle, Failed, Canceled, NeedToConnection and Success all unlock, while Pending and
     * Started lock.
     */
    fun setDownloadState(state: DownloadState) {
        downloadState = state
        when(state)
        {
            is DownloadState.Idle,
            is DownloadState.Failed,
            is DownloadState.Canceled,
            is DownloadState.NeedToConnection -> {
                // Release lock + hide progress
                drawerChapters.setLoading(false)
                progressPage.visibility = View.GONE
                // The bar is reset to indeterminate while hidden, so the next Pending shows a
                // spinner-style bar again.
                progressPage.isIndeterminate = true
                animateLock(false)
            }
            is DownloadState.Pending -> {
                drawerChapters.setLoading(true)
                progressPage.isIndeterminate = true
                progressPage.visibility      = View.VISIBLE
                animateLock(true)
            }
            is DownloadState.Started -> {
                drawerChapters.setLoading(true)
                // Started switches the bar to determinate, so the Progress updates that follow
                // show real values.
                progressPage.isIndeterminate = false
                progressPage.visibility      = View.VISIBLE
                animateLock(true)
            }
            is DownloadState.Progress -> {
                // Progress only moves the bar and leaves visibility and the lock unchanged. The
                // value is scaled by 100, so 0.37 shows as 37 out of 100.
                progressPage.progress = (state.progress * 100).toInt()
            }
            is DownloadState.Success -> {
                drawerChapters.setLoading(false)
                progressPage.visibility      = View.GONE
                progressPage.isIndeterminate = true
                animateLock(false)
            }
        }
    }

    fun setSearchResults(result: Map<*, *>) {
        // The same result map goes both to the page adapter and to the search drawer's list.
        adapterPage.setSearchResults(result)
        drawerSearch.setResults(result)
    }

    fun setSearchEnabled(enable: Boolean) {
        drawerSearch.setSearchEnabled(enable)
    }

    fun setPlayerVisible(visible: Boolean) {
        playerVisible = visible
        lytPlayer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Changing this flag rebuilds the popup content, so the new action set applies from the next
     * selection.
     */
    fun setShowExtraActions(showExtra: Boolean) {
        showExtraActions = showExtra
        adapterPage.setShowExtraActions(showExtra)
        createPopupContent()
    }

    /**
     * Replaces the page list and refreshes the adapter. The saved position is restored only on the
     * first non-empty load, so later reloads keep the reader where it is.
     */
    fun setPages(pages: List<Any>, lastPage: Int) {

        // This must be read before the list is cleared below, or every call would look like the
        // first.
        val isFirstTime = this.pageList.isEmpty()

        // Progress values are zero-based page indexes. For example, 120 pages give max 119, and an
        // empty list gives 0.
        seekBarPage.max = max(0, pages.size - 1)

        this.pageList.clear()
        this.pageList.addAll(pages)
        seekBarPage.isEnabled = pages.isNotEmpty()
        toolbar.animate().alpha(1f).start()
        // The seek bar is updated before the notify, so it matches the new page count as soon as
        // the adapter rebinds.
        adapterPage.notifyDataSetChanged()

        if (isFirstTime) {
            pager.setCurrentItem(lastPage, false)
        }

        drawerSearch.onPagesChanged()
    }

    // ── Page indicator ────────────────────────────────────────────────────
    private fun updatePageIndicator(position: Int) {
        seekBarPage.progress  = position
        // Shows a one-based position over the adapter's item count. For example, position 4 of 120
        // items shows "5 | 120".
        txtPageCount.text     = String.format(
            "%s | %s",
            position + 1,
            adapterPage.getItemCount(),
        )
    }

    /**
     * Fades the overlay in over 500 ms to 0.95 alpha, or out over 800 ms. When showing, the
     * overlay becomes visible at the start and the progress bar appears at the end. When hiding,
     * the progress bar disappears at once and the overlay becomes GONE at the end.
     */
    private fun animateLock(show: Boolean) {

        if (show) {
            // Start showing the lock layer immediately but keep the
            // progress indicator hidden until the fade-in finishes
            fun onLockShown(ui: ActivityEpubReaderUI) { ui.progressPage.visibility = View.GONE
                ui.lockView.visibility  = View.VISIBLE }
            fun showProgress(ui: ActivityEpubReaderUI) { ui.progressPage.visibility = View.VISIBLE }
            lockView.animate()
                .alpha(0.95f)
                .setDuration(500)
                .withStartAction { onLockShown(this) }
                .withEndAction { showProgress(this) }
        }
        else
        {
            fun hideProgress(ui: ActivityEpubReaderUI) { ui.progressPage.visibility = View.GONE }
            fun hideLockView(ui: ActivityEpubReaderUI) { ui.lockView.visibility  = View.GONE }
            lockView.animate()
                .alpha(0f)
                .setDuration(800)
                .withStartAction { hideProgress(this) }
                .withEndAction { hideLockView(this) }
        }
    }

    /**
     * Adds one tappable icon-and-label column to the popup. Codes 1, 2 and 3 map to share, quote
     * and highlight; any other code gets resource 0 for both and triggers no action.
     */
    private fun addToolbarAction(action : Int, layout : LinearLayout) {

        layout.verticalLayout {

            // The theme's selectableItemBackground is resolved for the ripple, and the typed array
            // is recycled right after reading it.
            val attributes = context.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.selectableItemBackground))
            val resourceId = attributes.getResourceId(0, 0)
            attributes.recycle()
            setBackgroundResource(resourceId)
            gravity = Gravity.CENTER
            verticalPadding = dip(8)
            horizontalPadding = dip(24)
            onClick { onActionClick(action, it) }

            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                imageResource = when (action) {
                    1 -> ImageResourceIds.share
                    2 -> ImageResourceIds.quote
                    3 -> ImageResourceIds.highlight
                    else -> 0
                }
                setSupportImageTintList(ColorStateList.valueOf(Color.BLACK))
            }.lparams(wrapContent, wrapContent)

            ankoView({ AppCompatTextView(it) }, 0) {
                textSize = 12f
                textResource = when (action) {
                    1 -> ResourceStyles.share
                    2 -> ResourceStyles.quote
                    3 -> ResourceStyles.highlight
                    else -> 0
                }
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(4)
            }
        }
    }

    /**
     * Uses the same codes as addToolbarAction. Each handler reads the current page's selection at
     * the moment of the tap.
     */
    private fun onActionClick(action: Int, it: View) {
        when (action) {
            1 -> shareSelection()
            2 -> quoteSelection()
            3 -> highlightSelection()
        }
    }

    /**
     * Rebuilds the popup's content view as a white rounded pill with elevation. Share is included
     * only when showActionShare is set. Quote and highlight are included only when
     * showExtraActions is false.
     */
    private fun createPopupContent() {
        val spacing = context.dip(8)
        popupWindow.apply {
            // wrapContent here is Anko's constant, so the popup sizes itself to the pill.
            width  = wrapContent
            height = wrapContent
        }
        val content = context.frameLayout {
            linearLayout {
                // Pill background with elevation
                background = roundDrawable {
                    color  = Color.WHITE
                    radius = sp(12f).toFloat()
                }
                elevation = sp(6f).toFloat()

                // ── Actions ───────────────────────────────────────
                if (showActionShare) {
                    addToolbarAction(1, this)
                }

                if (!showExtraActions) {
                    addToolbarAction(2, this)
                    addToolbarAction(3, this)
                }
            }.lparams(wrapContent, wrapContent) {
                // The outer margins leave room around the pill for its elevation shadow inside the
                // wrap-content popup.
                margin       = spacing
                topMargin    = dip(4)
                bottomMargin = dip(12)
            }
        }
        popupWindow.contentView = content
    }

    /**
     * Highlights the ordered, clamped selection of the current page. The callback is given the
     * page item, range and text, and once it supplies a client id, the span is added to the view.
     * Nothing happens if the current view is not a PageTextView or the adapter has no item at that
     * index.
     */
    private fun highlightSelection() {
        val pageView = (pager.currentView as? PageTextView) ?: return
        val start = max(0, min(pageView.selectionStart, pageView.selectionEnd))
        val end   = max(0, max(pageView.selectionStart, pageView.selectionEnd))
        adapterPage.getItem(pager.currentItem)?.let { page ->
            val text = pageView.text.subSequence(start, end).toString()
            callback.onHighlight(page, start, end, text) { clientId ->
                onHighlightPosted(start, end, pageView, clientId)
            }
        }
        // Focus is cleared whether or not a page item was found.
        pageView.clearFocus()
    }

    private fun onHighlightPosted(start: Int, end: Int, pageView: PageTextView, clientId: Long) {
        AppLogger.log("highlight posted sussecc with client id:$clientId in position start:$start, end:$end")
        pageView.addHighlight(clientId, start, end)
    }

    /**
     * Shares the ordered, clamped selection text; an empty selection sends an empty string.
     */
    private fun shareSelection() {
        val pageView = (pager.currentView as? PageTextView) ?: return
        val start = max(0, min(pageView.selectionStart, pageView.selectionEnd))
        val end   = max(0, max(pageView.selectionStart, pageView.selectionEnd))
        callback.onShare(pageView.text.subSequence(start, end).toString())
    }

    /**
     * Unlike share and highlight, quote uses the raw selection and acts only when start < end. It
     * then dismisses the popup, sends the text and removes the selection.
     */
    private fun quoteSelection() {
        val pageView = (pager.currentView as? PageTextView) ?: return
        val start = pageView.selectionStart
        val end   = pageView.selectionEnd
        AppLogger.log("quote selection start: $start, end: $end")
        if (start < end) {
            val spannable = pageView.text as Spannable
            val text = spannable.subSequence(start, end).toString()
            popupWindow.dismiss()
            callback.onQuote(text)
            Selection.removeSelection(spannable)
        }
    }

    // ── Theme ─────────────────────────────────────────────────────────────
    override fun onThemeChanged(theme: Int) { applyTheme(theme) }

    /**
     * Themes 0 to 3 are white, paper texture, dark and night. Any other value leaves these views
     * unchanged but is still passed to both drawers.
     */
    fun applyTheme(theme: Int) {

        when(theme)
        {
            0 -> {
                lytContent.backgroundColor = Color.WHITE
                lytPlayer.backgroundColor = Color.WHITE
                lockView.backgroundColor = Color.WHITE
                txtPageCount.textColor = Color.BLACK
                tintToolbarIcons( Color.BLACK)
            }
            1 -> {
                lytContent.backgroundResource = ImageResourceIds.paperBackground
                lytPlayer.backgroundResource = ImageResourceIds.paperBackground
                lockView.backgroundResource = ImageResourceIds.paperBackground
                txtPageCount.textColor = Color.BLACK
                tintToolbarIcons(Color.BLACK)
            }
            2 -> {
                lytContent.backgroundColorResource = ThemeResIds.darkBackground
                lytPlayer.backgroundColorResource = ThemeResIds.darkBackground
                lockView.backgroundColorResource = ThemeResIds.darkBackground
                txtPageCount.textColor = Color.WHITE
                tintToolbarIcons( Color.WHITE)
            }
            3 -> {
                lytContent.backgroundColorResource = ThemeResIds.nightBackground
                lytPlayer.backgroundColorResource = ThemeResIds.nightBackground
                lockView.backgroundColorResource = ThemeResIds.nightBackground
                txtPageCount.textColor = Color.WHITE
                tintToolbarIcons(Color.WHITE)
            }
        }
        drawerSearch.applyTheme(theme)
        drawerChapters.applyTheme(theme)
    }

    // ── Shared color refresh — walks only the toolbar ViewGroup ───────────
    private fun tintToolbarIcons(color: Int) {
        // Only direct children that are AppCompatImageView are tinted, so the four toolbar buttons
        // get the colour and the spacer views are skipped.
        val count = toolbar.childCount
        for (i in 0 until count) {
            (toolbar.getChildAt(i) as? AppCompatImageView)?.setSupportImageTintList(
                ColorStateList.valueOf(color)
            )
        }
    }


    // chapters
    fun showChaptersDrawer() {
        // Despite its name, this closes the chapters drawer.
        rootView.closeDrawer(drawerChapters.rootView)
    }

    // search
    fun showSearchDrawer() {
        // Despite its name, this closes the search drawer.
        rootView.closeDrawer(drawerSearch.rootView)
    }

    // closeDrawer
    fun closeOpenDrawer() : Boolean {
        if(rootView.isDrawerOpen(drawerChapters.rootView)) {
            showChaptersDrawer()
            return true
        }
        else if(rootView.isDrawerOpen(drawerSearch.rootView))
        {
            showSearchDrawer()
            return true
        }
        return false
    }

    /**
     * Reads the pager's current index on every access; nothing is cached.
     */
    val currentPage : Int get() {
        return pager.currentItem
    }

    companion object {
        /**
         * Plain linear interpolation: fraction 0 gives start, 1 gives end, and 0.5 the midpoint.
         */
        private fun lerp(start: Float, end: Float, fraction: Float): Float =
            start + (end - start) * fraction
    }

}

/**
 * Used as the view factory for progressPage. It builds a horizontal MaterialProgressBar with an
 * indeterminate horizontal drawable and no intrinsic padding, so the 1.5dp-high bar draws its full
 * height.
 */
private object ProgressBarFactory {

    fun create(context: Context): MaterialProgressBar {
        return MaterialProgressBar(context, null, ProgressBarStyles.HORIZONTAL).apply {
            setIndeterminateDrawable(IndeterminateHorizontalProgressDrawable(context))
            setUseIntrinsicPadding(false)
        }
    }

}
