/*
 * Builds a full-screen frame that stacks a list, a custom toolbar and four overlays: retry, empty
 * message, progress spinner and a touch-blocking lock. All four overlays start hidden. Callers
 * switch each one through its own Boolean property, and the setters never touch one another, so
 * any mix of overlays can be visible at once. The list reports its scroll position back to this
 * class, which shows the toolbar shadow only while the list is scrolled. Tapping retry hides that
 * overlay and runs the refresh lambda passed to the constructor.
 */
package com.norletor.mahak.module.school.ui.view.mng.element

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.core.ui.ToolbarCustomUI
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import helpers.ColorHelper
import org.jetbrains.anko._LinearLayout
import dsl.LayoutFactory2
import layout.ViewFactory
import dimens.dpToPx
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.margin
import dsl.matchParent
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import dsl.wrapContent
import internals.ContextHelper
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import base.BaseItemView
import scroll.ScrollCallbacks
import scroll.ObservableRecyclerView as ScrollObservingRecyclerView
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import app.config.ResourceIds
import util.include as attachUI
import extensions.onClick

class FragmentMngElementsUI(
    context: Context,
    private val refresh: () -> Unit
) : BaseItemView(context), ScrollCallbacks {

    /**
     * Outer frame built in init and returned by getRootView.
     */
    private val rootView: View
    /**
     * Assigned in init before any scroll can happen, so onScrollChanged may use it without a
     * check.
     */
    private lateinit var toolbarUI: ToolbarUI

    /**
     * The scroll-observing recycler built in init, so scrolling it reaches onScrollChanged.
     */
    lateinit var lisView: RecyclerView

    // Layouts for empty and retry views
    private lateinit var lytRetry: ViewGroup
    private lateinit var lytEmpty: View
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var lytLock: View

    /**
     * Children are added to the frame in order (list, toolbar, retry, empty, progress, lock), and
     * a FrameLayout draws later children above earlier ones, so the lock ends up covering
     * everything.
     */
    init {
        // dimen8 serves as both the toolbar title padding and its margin; dimen56 is the retry
        // icon's width and height.
        val dimen8 = context.dpToPx(8)
        val dimen56 = context.dpToPx(56)

        val container = ViewFactory.frameLayout(ContextHelper.wrapContextIfNeeded(context, 0))

        // RecyclerView acting as main list
        val recycler = ScrollObservingRecyclerView(
            ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(container), 0)
        )
        recycler.setScrollViewCallbacks(this)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.itemAnimator = DefaultItemAnimator()
        // With clipToPadding off, items scroll through the 16dp side and 10dp top/bottom padding
        // instead of being clipped at its edge.
        recycler.setPreserveFocusAfterLayout(false)
        recycler.clipToPadding = false
        recycler.horizontalPadding = recycler.context.dpToPx(16)
        recycler.verticalPadding = recycler.context.dpToPx(10)
        ContextHelper.addView(container, recycler)
        // The list starts 50dp down, leaving the top strip for the toolbar that is attached next
        // and drawn over it.
        recycler.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
            topMargin = container.context.dpToPx(50)
        }
        lisView = recycler

        // Standard Toolbar
        toolbarUI = container.attachUI(ToolbarCustomUI(context) {
            buildToolbarTitle(this, context, dimen8)
        })

        // Retry UI
        val retry = LayoutFactory2.verticalLayout(
            ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(container), 0)
        )
        retry.gravity = Gravity.CENTER
        retry.visibility = View.GONE
        // Hiding the layout first stops further taps, since a GONE view gets no clicks, until
        // retryVisible is set to true again.
        retry.onClick {
            retry.visibility = View.GONE
            refresh()
        }
        val retryIcon = AppCompatImageView(
            ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(retry), 0), null, 0
        )
        retryIcon.imageResource = ImageResourceIds.ic_refresh_black_24dp
        retryIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        retryIcon.supportImageTintList = ColorStateList.valueOf(
            ColorHelper.getColor(retryIcon.context, ThemeResIds.retryIconTint)
        )
        ContextHelper.addView(retry, retryIcon)
        retry.lparams(retryIcon, dimen56, dimen56)

        val retryText = AppCompatTextView(
            ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(retry), 0)
        )
        retryText.textResource = ResourceIds.text_retry
        retryText.textColorResource = ThemeResIds.retryTextColor
        ContextHelper.addView(retry, retryText)
        retry.lparams(retryText, wrapContent, wrapContent)
        ContextHelper.addView(container, retry)
        // With centre gravity, the 48dp bottom margin shrinks the centring area, so the block sits
        // 24dp above the true centre.
        retry.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            bottomMargin = container.context.dpToPx(48)
            gravity = Gravity.CENTER
        }
        lytRetry = retry

        // Empty list UI
        val empty = LayoutFactory2.verticalLayout(
            ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(container), 0)
        )
        empty.gravity = Gravity.CENTER
        empty.visibility = View.GONE
        val emptyText = AppCompatTextView(
            ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(empty), 0)
        )
        emptyText.textColorResource = ThemeResIds.emptyTextColor
        emptyText.textResource = ResourceIds.mky_sch_text_mng_msg_no_elements
        ContextHelper.addView(empty, emptyText)
        empty.lparams(emptyText, wrapContent, wrapContent)
        ContextHelper.addView(container, empty)
        // Same placement as retry: centred, then lifted 24dp by the 48dp bottom margin.
        empty.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            bottomMargin = container.context.dpToPx(48)
            gravity = Gravity.CENTER
        }
        lytEmpty = empty

        // Progress indicator
        val barContext = ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(container), 0)
        val bar = MaterialProgressBar(barContext)
        bar.indeterminateDrawable = IndeterminateProgressDrawable(barContext, 2f, true, 0f, false)
        // The spinner is drawn without the progress bar's own intrinsic padding.
        bar.setUseIntrinsicPadding(false)
        bar.visibility = View.GONE
        ContextHelper.addView(container, bar)
        bar.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        progressBar = bar

        // Clickable overlay that blocks interaction with the views below while shown
        val lock = ViewFactory.frameLayout(
            ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(container), 0)
        )
        // Being clickable, the overlay consumes touches, so nothing underneath, the toolbar
        // included, reacts while it is visible.
        lock.isClickable = true
        lock.visibility = View.GONE
        ContextHelper.addView(container, lock)
        lytLock = container.lparams(lock, matchParent, matchParent)

        ContextHelper.addView(context, container)
        container.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = container
    }

    /**
     * Each overlay property keeps its last assigned value in its backing field: true maps to
     * VISIBLE, false to GONE.
     */
    var progressVisible: Boolean = false
        set(value) {
            field = value
            progressBar.visibility = if (value) View.VISIBLE else View.GONE
        }

    var retryVisible: Boolean = false
        set(value) {
            field = value
            lytRetry.visibility = if (value) View.VISIBLE else View.GONE
        }

    var emptyVisible: Boolean = false
        set(value) {
            field = value
            lytEmpty.visibility = if (value) View.VISIBLE else View.GONE
        }

    var lockVisible: Boolean = false
        set(value) {
            field = value
            lytLock.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Scrolling to offset 0 hides the toolbar shadow, while any offset such as 12 shows it.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbarUI.setShadowVisible(scrollY > 0)
    }

    /**
     * Down events need no handling here, but the callback interface requires the method.
     */
    override fun onDownMotionEvent() {}

    /**
     * Builds the toolbar title. If the string contains "::", an arrow image replaces it: for
     * "A::B", indexOf gives 1, so the span covers 1 to 3. With no marker, indexOf returns -1 and
     * the text stays plain.
     */
    private fun buildToolbarTitle(toolbarContainer: _LinearLayout, context: Context, textPadding: Int) {
        val kolFwdImgRes = ImageResourceIds.ic_keyboard_arrow_left_black_24dp
        val title = context.getString(ResourceIds.mky_sch_toolbar_title_mng)
        // The "::" marker in the title is replaced by an arrow icon
        val kolImgIndex = title.indexOf("::")
        val kolImgEnd = kolImgIndex + 2
        val spannableTitle = SpannableStringBuilder().apply {
            append(title)
            if (kolImgIndex >= 0) {
                val drawable: Int = kolFwdImgRes
                setSpan(ImageSpan(context, drawable), kolImgIndex, kolImgEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        val titleView = AppCompatTextView(
            ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(toolbarContainer), 0)
        )
        titleView.textAppearance = StringResourceIds.toolbarTitleAppearance
        titleView.textSize = 14f
        titleView.singleLine = true
        titleView.setPaddingRelative(textPadding, titleView.paddingTop, titleView.paddingEnd, titleView.paddingBottom)
        titleView.ellipsize = TextUtils.TruncateAt.MARQUEE
        // A limit of -1 repeats the marquee forever, but it only scrolls once the view is
        // selected; the delayed post selects it after 500 ms.
        titleView.marqueeRepeatLimit = -1
        titleView.text = spannableTitle
        titleView.postDelayed(Runnable { titleView.isSelected = true }, 500)
        ContextHelper.addView(toolbarContainer, titleView)
        titleView.layoutParams = LinearLayout.LayoutParams(
            matchParent,
            toolbarContainer.context.dpToPx(32)
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            margin = textPadding
        }
        // Sets the layout params of the toolbar's own container, not only of the title inside it.
        toolbarContainer.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
    }

    override fun getRootView(): View = rootView
}
