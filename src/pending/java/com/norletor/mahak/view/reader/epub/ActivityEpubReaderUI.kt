/*
 * Builds the EPUB reader screen in code with Anko: a drawer layout that holds the reading area, a
 * chapters drawer on the start edge and a search drawer on the end edge. The reading area stacks a
 * toolbar, a ViewPager3 of pages fed by a PageAdapter, a hidden audio player bar and a page seek
 * bar with a counter, and a lock overlay sits on top of it. When the page changes, the counter
 * updates, text selection moves to the new page, and the page is reported as studied once it has
 * stayed selected for three seconds. A popup menu follows text selections, and user actions go out
 * through the ReaderCallback. Four numbered themes repaint the reader and both drawers, starting
 * from the theme saved in preferences.
 */
package com.norletor.mahak.view.reader.epub

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.drawerlayout.widget.DrawerLayout
import com.norletor.mahak.R
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import com.norletor.mahak.view.reader.epub.setting.EpubSettingsUI
import com.google.android.exoplayer2.ui.PlayerControlView
import base.MembersView
import common.hideKeyboard
import drawable.roundDrawable
import extensions.color
import extensions.includeUI
import extensions.onClick
import extensions.statusBarHeight
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import app.log.AppLogger
import observable.ObservableValue
import org.jetbrains.anko._LinearLayout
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
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.seekBar
import org.jetbrains.anko.sp
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import reader.EpubSettingsDialog
import reader.PageAdapter
import reader.PageTextView
import reader.ReaderCallback
import ui.AppContextHolder
import utils.inputMethodManager
import widgets.ReaderDrawerLayout
import widgets.materialProgressBar
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Implements ThemeChangeListener so the settings dialog can pass this instance in and push theme
 * changes back through onThemeChanged.
 */
internal class ActivityEpubReaderUI(
    context: Context,
    themeMode: Int,
    val callback: ReaderCallback,
) : MembersView(context), EpubSettingsUI.ThemeChangeListener {
    /**
     * Only its AppCompatImageView children are tinted by tintToolbarIcons; the spacer views
     * between them are skipped.
     */
    private lateinit var toolbar: LinearLayout
        lateinit var pager: ViewPager3
        private lateinit var playerControl: PlayerControlView
        private lateinit var lytPlayer: FrameLayout
        private lateinit var seekBarPage: SeekBar
        private lateinit var txtPageCount: TextView
        private lateinit var lytContent: LinearLayout
        private lateinit var lockView: View
        private lateinit var progressBar: MaterialProgressBar
        private lateinit var drawerChapters: EpubDrawerChaptersUI
        private lateinit var drawerSearch: EpubDrawerSearchUI
        /**
         * Built once by setupPopupMenu during init and reused for every selection, so the menu
         * items never change after construction.
         */
        val popupWindow = PopupWindow()
        /**
         * computePopupPosition writes into and returns this same instance on every call, so a
         * caller must read x and y before the next call overwrites them.
         */
        val popupPosition: Point = Point()
        /**
         * Its coordinates are subtracted from the selection bounds in computePopupPosition, so the
         * popup offset is measured relative to this point.
         */
        val anchorPoint = Point()
        /**
         * Set to the measured size of the popup content in showSelectionPopup before the first
         * show; computePopupPosition reads only its height.
         */
        val popupBounds = Rect()

        /**
         * The listener registered in rootView reacts to this value by fading the lock overlay in
         * or out; setPageLocked is the setter used from outside.
         */
        val pageLocked = ObservableValue(false)

        /**
         * While true, setupPopupMenu adds only the share item; the cafe and highlight items are
         * added only when it is false.
         */
        private var showBasicMenu: Boolean = true

        /**
         * Passed to the PageAdapter as its backing list; it starts empty here.
         */
        private val pages: ArrayList<Any> = arrayListOf()
        lateinit var adapterPage: PageAdapter

        /**
         * Runs before the rootView initializer, so the popup is built from popupWindow,
         * showBasicMenu and callback, which are all initialized above.
         */
        init {

            // addMenuItem needs the callback only later, on click, so building the popup this
            // early does not depend on any view from rootView.
            setupPopupMenu()
        }

        @SuppressLint("WrongConstant")
        override val rootView: ReaderDrawerLayout = run {

            val margin = context.dip(8)
            val horizontalMargin = context.dip(16)

            // The drawer is 310dp wide but at least 48dp narrower than the screen; for example, on
            // a 320dp screen at density 1 this gives min(310, 272) = 272 px.
            val drawerWidth = min(context.dip(310), context.resources.displayMetrics.widthPixels - context.dip(48))

            context.ankoView({ ReaderDrawerLayout(it) }, theme = 0) {
                setScrimColor(color(R.color.drawer_bg_dim))
                setStatusBarBackground(R.color.drawer_bg_dim)

                // The adapter must exist before the pager below is built, because the pager takes
                // it as its adapter.
                adapterPage = PageAdapter(pages, themeMode, callback).also {
                    it.isEpub = true
                }

                addDrawerListener(object : DrawerLayout.DrawerListener {

                    // Only the search drawer gets special handling: its field takes focus and the
                    // keyboard is forced open, so the user can type right away.
                    override fun onDrawerOpened(drawerView: View) {

                        when (drawerView) {

                            drawerSearch.rootLayout -> {
                                drawerSearch.edtSearch.let {
                                    it.requestFocus()
                                    it.context.inputMethodManager.showSoftInput(it, InputMethodManager.SHOW_FORCED)
                                }
                            }
                        }
                    }

                    // Closing the search drawer hides the keyboard that onDrawerOpened showed; the
                    // chapters drawer needs no cleanup.
                    override fun onDrawerClosed(drawerView: View) {

                        when (drawerView) {
                            drawerSearch.rootLayout -> {
                                drawerSearch.edtSearch.hideKeyboard()
                            }
                        }
                    }

                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                        AppLogger.e("slide offset:$slideOffset")

                    }

                    override fun onDrawerStateChanged(newState: Int) {
                    }

                })

                frameLayout {

                    /* make toolbar content */
                    lytContent = verticalLayout {
                        backgroundColorResource = R.color.background

                        // space under the status bar
                        view().lparams(matchParent, statusBarHeight(context))

                        // Starts fully transparent, so the toolbar is hidden until something
                        // raises its alpha.
                        toolbar = linearLayout {

                            verticalPadding = margin

                            gravity = Gravity.CENTER_VERTICAL

                            alpha = 0f

                            ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                                imageResource = R.drawable.ic_vector_back

                                setPadding(margin, margin, margin, margin)

                                // Back goes through the host Activity when the context is one;
                                // with any other context the click does nothing.
                                setOnClickListener {
                                    (context as? Activity)?.onBackPressed()
                                }
                            }.lparams(wrapContent, wrapContent)

                            // weighted spacer between toolbar items
                            view().lparams(0, dip(1), 1f)

                            ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                                imageResource = R.drawable.ic_vector_list

                                setPadding(margin, margin, margin, margin)

                                onClick {
                                    openDrawer(drawerChapters.rootLayout)
                                }
                            }.lparams(wrapContent, wrapContent)

                            // weighted spacer between toolbar items
                            view().lparams(0, dip(1), 1f)

                            ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                                imageResource = R.drawable.ic_vector_font_size

                                setPadding(margin, margin, margin, margin)

                                onClick {

                                    // The dialog needs a FragmentManager, so it opens only when
                                    // the context is an AppCompatActivity; it receives this class
                                    // as its ThemeChangeListener.
                                    if (context is AppCompatActivity) {
                                        EpubSettingsDialog.show(context.supportFragmentManager, this@ActivityEpubReaderUI)
                                    }
                                }
                            }.lparams(wrapContent, wrapContent)

                            // weighted spacer between toolbar items
                            view().lparams(0, dip(1), 1f)

                            ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                                imageResource = R.drawable.ic_vector_search

                                setPadding(margin, margin, margin, margin)

                                onClick {
                                    openDrawer(drawerSearch.rootLayout)

                                }

                            }.lparams(wrapContent, wrapContent)

                        }.lparams(matchParent, dip(56))


                        frameLayout {

                            pager = ankoView({ ViewPager3(it) }, theme = 0) {

                                adapter = adapterPage

                                addOnPageChangeListener(object : ViewPager3.PageChangeListener {

                                    // Index of the last selected page, starting at -1 so the first
                                    // onPageSelected always counts as a change.
                                    var previous = -1

                                    // At state 0 (idle) the page now in view becomes selectable;
                                    // doing this only when idle keeps selection from fighting the
                                    // swipe gesture.
                                    override fun onPageScrollStateChanged(state: Int) {

                                        when (state) {
                                            // idle
                                            0 ->
                                                (currentView as? PageTextView)
                                                    ?.run {

                                                        // Exceptions from setting selection up on the page
                                                        // are swallowed, so a failure here never breaks
                                                        // paging.
                                                        runCatching {
                                                            setTextIsSelectable(true)
                                                            movementMethod = pageMovementMethod
                                                            requestFocus()
                                                        }

                                                        // A selection that survived the scroll gets its
                                                        // popup back, because onPageScrolled dismissed it
                                                        // when scrolling began.
                                                        if (hasSelection())
                                                            showSelectionPopup(this)
                                                    }
                                        }
                                    }

                                    // Any movement of the pager dismisses the selection popup,
                                    // since its position was computed for the text before the
                                    // scroll.
                                    override fun onPageScrolled(position: Int, positionOffsetPixels: Int, positionOffset: Float) {

                                        if (popupWindow.isShowing)
                                            popupWindow.dismiss()
                                    }

                                    override fun onPageSelected(position: Int) {

                                        AppLogger.e("on page selected:$position")

                                        seekBarPage.progress = position

                                        // Shows a one-based page number over the total; for
                                        // example, position 2 in a 10-page adapter reads "3 | 10".
                                        txtPageCount.text = "%s | %s".format(position + 1, adapterPage.count)


                                        pager.apply {

                                            // A pending studied report for an earlier page is
                                            // cancelled first, so only a page that stays selected
                                            // for the full 3000 ms is reported.
                                            removeCallbacks(pageStudiedRunnable)

                                            if (previous != position) {
                                                postDelayed(pageStudiedRunnable, 3000)
                                            }
                                        }

                                        // The page being left loses selectability, movement method
                                        // and focus, so only the current page handles text
                                        // selection.
                                        if (previous != position) {
                                            val old = linearLayoutManager?.findViewByPosition(previous)
                                            (old as? PageTextView)
                                                ?.run {
                                                    runCatching {
                                                        setTextIsSelectable(false)
                                                        movementMethod = null
                                                        clearFocus()
                                                    }
                                                }
                                        }

                                        previous = position

                                    }

                                })

                            }.lparams(matchParent, matchParent)


                            // Starts GONE, so this 42dp audio bar takes no space until some other
                            // code makes it visible.
                            lytPlayer = frameLayout {
                                backgroundColorResource = R.color.background
                                visibility = View.GONE

                                playerControl = include<PlayerControlView>(R.layout.player_audio_controller_view) {
                                }.lparams(matchParent, wrapContent) {
                                    gravity = Gravity.CENTER_VERTICAL
                                }

                            }.lparams(matchParent, dip(42))

                        }.lparams(matchParent, 0, 1f)


                        verticalLayout {

                            gravity = Gravity.CENTER_HORIZONTAL
                            horizontalPadding = horizontalMargin
                            verticalPadding = margin

                            seekBarPage = seekBar {

                                // Starts disabled, so the user cannot drag it until some other
                                // code enables it.
                                isEnabled = false

                                setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                                    override fun onStopTrackingTouch(seekbar: SeekBar) {

                                        // The seek request is posted rather than run inline, so
                                        // the callback runs after the touch event has finished.
                                        seekbar.post {

                                            callback.onSeekRequested(seekbar)

                                        }
                                    }

                                    override fun onProgressChanged(seekbar: SeekBar, progress: Int, fromUser: Boolean) {
                                    }

                                    override fun onStartTrackingTouch(seekbar: SeekBar) {
                                    }
                                })
                            }.lparams(matchParent, wrapContent)


                            txtPageCount = textView {

                                // These are starting values; applyThemeStyles later sets the text
                                // color to match the theme.
                                textColor = Color.BLACK
                                textSize = 14f
                                alpha = 0.4f

                            }.lparams(wrapContent, wrapContent) {
                                topMargin = margin
                            }

                        }.lparams(matchParent, wrapContent)


                    }.lparams(matchParent, matchParent)

                    /*creating lock container*/
                    frameLayout {
                        // Being clickable, the overlay takes the touches meant for the pages
                        // underneath whenever it is visible.
                        isClickable = true
                        visibility = View.GONE

                        lockView = view {

                            backgroundColorResource = R.color.background

                            alpha = 0f

                        }.lparams(matchParent, matchParent)


                        progressBar = materialProgressBar(R.style.ProgressBarHorizontal) {
                        }.lparams(dip(128), dip(1.5f)) {
                            gravity = Gravity.CENTER
                        }

                        // Locking fades the cover to 0.95 alpha over 500 ms, and onLockStarted
                        // receives this container; unlocking fades it to 0 over 800 ms and then
                        // sets the container to GONE.
                        pageLocked.addListener { _, isLocked ->

                            if (isLocked)
                                lockView.animate().alpha(0.95f)
                                    .setDuration(500)
                                    .withStartAction {
                                        callback.onLockStarted(this@frameLayout)
                                    }
                                    .withEndAction {
                                        callback.onLockEnded()
                                    }
                            else {
                                lockView.animate().alpha(0f)
                                    .setDuration(800)
                                    .withStartAction {
                                        callback.onUnlockStarted()
                                    }
                                    .withEndAction {
                                        this@frameLayout.visibility = View.GONE
                                    }
                            }

                        }

                    }.lparams(matchParent, matchParent)

                }.layoutParams = DrawerLayout.LayoutParams(matchParent, matchParent)

                // The chapters drawer is pinned to the start edge and the search drawer to the end
                // edge, both using the drawerWidth computed above.
                val chapters = EpubDrawerChaptersUI(context, callback)
                includeUI(chapters) {
                    width = drawerWidth
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                }
                drawerChapters = chapters

                val search = EpubDrawerSearchUI(context, callback)
                includeUI(search) {
                    width = drawerWidth
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
                drawerSearch = search

            }.apply {

                // Reads the saved theme from the "Mahak" preferences, defaulting to 0 (white);
                // this runs in apply after the build, so every lateinit view that applyTheme
                // touches has already been assigned.
                val sharedPreferences = AppContextHolder.context.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                applyTheme(sharedPreferences.getInt("epub_theme", 0))

                layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
            }
        }

        /**
         * Posted by onPageSelected with a 3000 ms delay; when it runs it logs the current item and
         * calls onPageStudied.
         */
        private val pageStudiedRunnable = Runnable {
            AppLogger.e("studied page:${pager.currentItem}")
            callback.onPageStudied()
        }

        /**
         * Finds where the popup should go: it takes the bounds of the selection path in the text
         * layout, then turns them into coordinates relative to anchorPoint.
         */
        fun computePopupPosition(textView: TextView): Point {

            val cursorStart = textView.selectionStart
            val cursorEnd = textView.selectionEnd

            // selectionStart can be after selectionEnd for a backward selection, and is -1 when
            // there is none; for example, start 30 and end 12 give the range 12..30, and -1 is
            // clamped to 0.
            val startIndex = max(0, min(cursorStart, cursorEnd))
            val endIndex = max(0, max(cursorStart, cursorEnd))

            val selectedRect = RectF()
            val selectionPath = Path()
            textView.layout.getSelectionPath(startIndex, endIndex, selectionPath)
            selectionPath.computeBounds(selectedRect, true)

            val cx = anchorPoint.x
            val cy = anchorPoint.y

            val popupHeight = popupBounds.height()

            // top is the selection top minus the anchor y; bottom is the selection bottom minus
            // (anchor y minus 1.5 popup heights). For example, with selection top 400, bottom 440,
            // anchor y 300 and popup height 100, top = 100 and bottom = 440 - 150 = 290.
            val top = Math.round(selectedRect.top - cy)
            val bottom = Math.round(selectedRect.bottom - (cy - popupHeight * 1.5))
            AppLogger.e("bound bottom: ${selectedRect.bottom} cy: $cy popupHeight: $popupHeight")
            AppLogger.e("top offset $top, bottom offset: $bottom")

            /*X coordinate of popup content view, plus padding in component*/
            val popupX = (selectedRect.centerX() + textView.paddingLeft - cx).roundToInt()
            /*selection above the anchor uses the bottom offset, otherwise the top offset*/
            val popupY = (if (selectedRect.top < cy) bottom.toDouble() else top.toDouble()).roundToInt()

            AppLogger.e("X: $popupX, Y: $popupY")

            // The result is written into the shared popupPosition, so showSelectionPopup reads x
            // and y right away.
            popupPosition.set(popupX, popupY)

            return popupPosition
        }

        /**
         * Closes only the chapters drawer; the search drawer is left as it is.
         */
        fun closeChaptersDrawer() {
            rootView.closeDrawer(drawerChapters.rootLayout)

        }

        /**
         * Adds one icon-and-label button: 1 is share, 2 is cafe and 3 is highlight. Any other
         * number gets resource 0 for both the icon and the text.
         */
        fun addMenuItem(item: Int, parent: _LinearLayout) {
            parent.verticalLayout {
                // Reads the theme's selectableItemBackground so the button gets the standard touch
                // feedback, then recycles the TypedArray right away as its API requires.
                val attributes = context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
                val resourceId = attributes.getResourceId(0, 0)
                attributes.recycle()
                setBackgroundResource(resourceId)

                gravity = Gravity.CENTER
                horizontalPadding = dip(8)
                verticalPadding = dip(24)

                onClick {
                    // The click passes the item number itself to the callback, so the receiver
                    // tells the actions apart by 1, 2 and 3.
                    callback.onMenuItemClicked(item)
                }

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = when (item) {
                        1 -> R.drawable.ic_vector_share
                        2 -> R.drawable.ic_vector_coffe
                        3 -> R.drawable.ic_vector_highlight
                        else -> 0
                    }
                    supportImageTintList = ColorStateList.valueOf(Color.BLACK)

                }.lparams(wrapContent, wrapContent)

                textView {

                    textSize = 12f

                    textResource = when (item) {
                        1 -> R.string.epub_menu_item_share
                        2 -> R.string.epub_menu_item_cafe
                        3 -> R.string.epub_menu_item_highlight
                        else -> 0

                    }

                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(4)
                }
            }
        }

        /**
         * Puts a rounded white card with elevation inside a frame; the frame's margins leave room
         * around the card within the wrap_content popup.
         */
        fun setupPopupMenu() {
            val margin = context.dip(8)

            popupWindow.width = wrapContent
            popupWindow.height = wrapContent

            val frame = context.frameLayout {

                linearLayout {
                    background = roundDrawable {
                        color = Color.WHITE
                        radius = dip(12f)
                    }
                    elevation = sp(6f).toFloat()

                    addMenuItem(1, this)

                    if (!showBasicMenu) {

                        addMenuItem(2, this)

                        addMenuItem(3, this)
                    }


                }.lparams(wrapContent, wrapContent) {
                    leftMargin = margin
                    rightMargin = margin
                    topMargin = dip(4)
                    bottomMargin = dip(12)
                }
            }

            popupWindow.contentView = frame
        }

        /**
         * Also locks the chapters drawer, so it follows the same lock state as the page overlay.
         */
        fun setPageLocked(locked: Boolean) {
            pageLocked.set(locked)
            drawerChapters.isLocked = locked

        }

        /**
         * Goes through the toolbar's direct children in order and tints only the image buttons, so
         * the spacer views are left alone.
         */
        fun tintToolbarIcons(tint:Int) {
            val x = toolbar
            for (v in 0 until x.childCount) {

                (x.getChildAt(v) as? AppCompatImageView)
                    ?.apply {
                        supportImageTintList = ColorStateList.valueOf(tint)
                    }
            }
        }

        /**
         * Repaints the main screen first, then each drawer. Themes 2 and 3 count as dark and
         * switch the drawer adapters to reverse animation. An unknown theme leaves both
         * backgrounds unchanged and treats the theme as light.
         */
        fun applyTheme(theme: Int) {

            applyThemeStyles(theme)

            drawerSearch.let {

                val darkTheme = when (theme) {
                    0 -> {
                        it.rootLayout.backgroundColor = Color.WHITE
                        it.edtSearch.textColorResource = R.color.textColorPrimary
                        it.setIconColor(R.color.icon_state_color)
                        false
                    }

                    1 -> {
                        it.rootLayout.backgroundResource = R.drawable.paper
                        it.edtSearch.textColorResource = R.color.textColorPrimary
                        it.setIconColor(R.color.icon_state_color)
                        false
                    }

                    2 -> {
                        it.rootLayout.backgroundColorResource = R.color.reader_bg_bluegray_color
                        it.edtSearch.textColorResource = R.color.textColorPrimary
                        it.setIconColor(R.color.icon_state_color)
                        true
                    }

                    3 -> {
                        it.rootLayout.backgroundColorResource = R.color.reader_dark_mode_bg_color
                        it.edtSearch.textColorResource = R.color.textColorLight
                        it.setIconColor(R.color.button_action3_state_color)
                        true
                    }

                    else -> false
                }

                // The adapter is rebound only when the dark flag really changes; for example,
                // going from theme 0 to 1 keeps it false and skips notifyDataSetChanged.
                it.adapterSearch.apply {

                    if (isReverseAnimation != darkTheme) {
                        isReverseAnimation = darkTheme
                        notifyDataSetChanged()
                    }
                }

            }

            drawerChapters.let {

                val darkTheme = when (theme) {
                    0 -> {
                        it.rootLayout.backgroundColor = Color.WHITE
                        false
                    }

                    1 -> {
                        it.rootLayout.backgroundResource = R.drawable.paper
                        false
                    }

                    2 -> {
                        it.rootLayout.backgroundColorResource = R.color.reader_bg_bluegray_color
                        true
                    }

                    3 -> {
                        it.rootLayout.backgroundColorResource = R.color.reader_dark_mode_bg_color
                        true
                    }

                    else -> false
                }

                // Uses the same change check as the search adapter, so moving between two dark
                // themes, such as 2 and 3, causes no full rebind.
                it.adapterChapter.apply {

                    if (isReverseAnimation != darkTheme) {
                        isReverseAnimation = darkTheme
                        notifyDataSetChanged()
                    }
                }

            }


        }

        /**
         * Sets the background of the content, the player bar and the lock cover together, so no
         * area shows a different color when the overlay fades in. A theme outside 0 to 3 changes
         * nothing.
         */
        private fun applyThemeStyles(theme: Int) {

            when (theme) {


                0 -> {
                    //white bg dark colored theme

                    lytContent.backgroundColor = Color.WHITE
                    lytPlayer.backgroundColor = Color.WHITE
                    lockView.backgroundColor = Color.WHITE

                    txtPageCount.textColor = Color.BLACK

                    tintToolbarIcons(Color.BLACK)

                }

                1 -> {

                    //paper bg dark colored theme
                    lytContent.backgroundResource = R.drawable.paper
                    lytPlayer.backgroundResource = R.drawable.paper
                    lockView.backgroundResource = R.drawable.paper

                    txtPageCount.textColor = Color.BLACK

                    tintToolbarIcons(Color.BLACK)

                }

                2 -> {

                    //blue-gray bg theme
                    lytContent.backgroundColorResource = R.color.reader_bg_bluegray_color

                    lytPlayer.backgroundColorResource = R.color.reader_bg_bluegray_color

                    lockView.backgroundColorResource = R.color.reader_bg_bluegray_color

                    txtPageCount.textColor = Color.WHITE


                    // The icons stay black on the blue-gray background even though the counter
                    // turns white; only theme 3 tints them white.
                    tintToolbarIcons(Color.BLACK)

                }

                3 -> {
                    //dark bg with white colored theme
                    lytContent.backgroundColorResource = R.color.reader_dark_mode_bg_color

                    lytPlayer.backgroundColorResource = R.color.reader_dark_mode_bg_color

                    lockView.backgroundColorResource = R.color.reader_dark_mode_bg_color

                    txtPageCount.textColor = Color.WHITE


                    tintToolbarIcons(Color.WHITE)


                }

            }

        }

        /**
         * Called by the settings dialog opened from the toolbar, with the theme number the user
         * picked.
         */
        override fun onThemeChanged(theme: Int) {
            applyTheme(theme)
        }

        /**
         * If the popup is already showing, it moves it after a 100 ms delay; otherwise it measures
         * the popup and then shows it at the computed point.
         */
        fun showSelectionPopup(textView:TextView) {
            AppLogger.e("on text selected")

            if (popupWindow.isShowing) {
                AppLogger.e("popup is showing")

                popupWindow.contentView
                    .apply {

                        // Clears everything pending on that view's handler before posting, so a
                        // burst of selection changes within 100 ms results in a single move.
                        handler?.removeCallbacksAndMessages(null)

                        postDelayed({
                            val position = computePopupPosition(textView)
                            // Passing -1 for width and height tells PopupWindow.update to keep the
                            // current size and change only the position.
                            popupWindow.update(position.x, position.y, -1, -1)
                        }, 100)
                    }

            }
            else {

                val cv = popupWindow.contentView
                // Posting defers the measuring and showing until the root view has run its pending
                // work, so showAtLocation runs after the view is laid out.
                rootView.post {

                    // The popup height must be known before computePopupPosition runs, because the
                    // bottom offset is based on 1.5 times popupBounds.height().
                    cv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    popupBounds.set(0, 0, cv.measuredWidth, cv.measuredHeight)

                    val position = computePopupPosition(textView)
                    val x = position.x
                    val y = position.y

                    popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, x, y)
                }
            }
        }
    }
