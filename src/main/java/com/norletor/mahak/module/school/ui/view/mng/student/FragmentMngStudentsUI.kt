/*
 * Builds the student management screen entirely in code. A list sits under a toolbar that holds a
 * rounded phone-number field and an add button. Centred retry, empty-message and progress views
 * share one FrameLayout with the list, and a full-screen overlay is added last, so it draws above
 * everything. The owner passes two callbacks: addStudent gets the trimmed field text when the
 * button is tapped, and onRetry runs after the retry block hides itself. Two BooleanState values
 * link input to views: submitState enables the button only for valid mobile text, and addState
 * shows or hides the overlay. The public setters toggle each state view separately, and list
 * scrolling comes back through ScrollCallbacks to switch the toolbar shadow.
 */
package com.norletor.mahak.module.school.ui.view.mng.student

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import com.norletor.mahak.core.ui.ToolbarCustomUI
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import app.base.ui.StringResourceIds
import drawables.rippleDrawable
import drawable.roundDrawable
import org.jetbrains.anko.internals.AnkoInternals
import uikit.addComponent
import extensions.isValidMobile
import extensions.onClick
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import scroll.ScrollCallbacks
import scroll.ObservableRecyclerView as ScrollObservingRecyclerView
import state.BooleanState
import res.ColorIds
import res.DimenIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import androidx.core.content.ContextCompat
import kotlin.math.min

/**
 * Every child view and lateinit field is set up in init, so the public methods can rely on them.
 * The object also registers itself as its own list's scroll callback.
 */
class FragmentMngStudentsUI(
    context: Context,
    private val addStudent: (String) -> Unit,
    private val onRetry: () -> Unit
) : BaseItemView(context), ScrollCallbacks {

    /**
     * Public and assigned in init. Nothing here sets an adapter, so rows appear only once another
     * owner attaches one.
     */
    lateinit var lisView: RecyclerView

    private var addVisible = false
    private var progressVisible = false
    private var retryVisible = false
    private var emptyVisible = false

    /**
     * True only while the trimmed input passes isValidMobile. Its observer copies the value into
     * the add button's enabled flag.
     */
    private val submitState = BooleanState()
    /**
     * Mirrors setAddVisible. Its observer shows or hides the touch-blocking overlay.
     */
    private val addState = BooleanState()

    private lateinit var toolbarUI: ToolbarUI

    private lateinit var lytRetry: ViewGroup
    private lateinit var lytEmpty: View
    private lateinit var progressBar: MaterialProgressBar

    private lateinit var edtMobile: EditText

    /**
     * The outer FrameLayout that contentView returns.
     */
    private val root: View

    init {

        val toolbarMargin = context.dip(8)
        val retryIconSize = context.dip(56)

        // The search bar is at most 312dp wide and keeps 48dp free on narrow screens
        val maxToolbarWidth = context.dip(312)
        // Example at density 2: a 360dp screen gives 720 - 96 = 624px, which equals the 624px cap;
        // a 400dp screen gives 800 - 96 = 704px, which is capped to 624px.
        val toolbarWidth = min(maxToolbarWidth, context.resources.displayMetrics.widthPixels - context.dip(48))

        val internals = AnkoInternals
        // Children draw in the order they are added, so each later child covers the earlier ones.
        val rootLayout = _FrameLayout(internals.wrapContextIfNeeded(context, 0))

        //region [ lisView ]
        val recycler = ScrollObservingRecyclerView(internals.wrapContextIfNeeded(internals.getContext(rootLayout), 0))
        // Routes scroll changes to onScrollChanged, which drives the toolbar shadow.
        recycler.setScrollViewCallbacks(this)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.itemAnimator = DefaultItemAnimator()
        // With clipping off, rows scroll through the 10dp top and bottom padding instead of being
        // cut at its edge.
        recycler.clipToPadding = false
        recycler.topPadding = recycler.context.dip(10)
        recycler.bottomPadding = recycler.context.dip(10)
        recycler.horizontalPadding = recycler.context.dip(8)
        internals.addView(rootLayout, recycler)
        val recyclerParams = FrameLayout.LayoutParams(matchParent, matchParent)
        // 72dp equals the search row's 56dp height plus its 8dp top and bottom margins, so the
        // first row starts below the row.
        recyclerParams.topMargin = rootLayout.context.dip(72)
        recycler.layoutParams = recyclerParams
        lisView = recycler
        //endregion

        //region [ toolbar ]
        toolbarUI = rootLayout.addComponent(ToolbarCustomUI(context) {
            val toolbarLayout = this
            toolbarLayout.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

            val searchLayout = _LinearLayout(internals.wrapContextIfNeeded(internals.getContext(toolbarLayout), 0))
            searchLayout.background = searchLayout.roundDrawable {
                // A 30dp radius is more than half of the row's 56dp height, so both ends are fully
                // rounded.
                radius(searchLayout.context.dip(30f))
                solidColor(ColorIds.input_background)
            }
            searchLayout.gravity = Gravity.CENTER_VERTICAL

            val mobileText = AppCompatEditText(internals.wrapContextIfNeeded(internals.getContext(searchLayout), 0))
            // Removing the default background leaves only the rounded container visible around the
            // text.
            mobileText.background = null
            mobileText.textAppearance = ThemeResIds.input_text_appearance
            mobileText.textSizeDimen = DimenIds.input_text_size
            mobileText.hintResource = StringResourceIds.mobile_hint
            mobileText.setHintTextColor(ContextCompat.getColor(mobileText.context, ColorIds.hint))
            mobileText.gravity = Gravity.CENTER
            mobileText.inputType = InputType.TYPE_CLASS_PHONE

            mobileText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Runs after every edit. A null editable yields false through the == true
                    // check, and leading or trailing spaces do not block a valid number.
                    submitState.update(editable?.trim()?.toString()?.isValidMobile() == true)
                }

            })
            internals.addView(searchLayout, mobileText)
            // Width 0 with weight 1 lets the field take whatever width the add button leaves.
            // lparams returns the field, which is stored for later reads and clearing.
            edtMobile = searchLayout.run { mobileText.lparams(0, matchParent, 1f) }

            val addButton = AppCompatTextView(internals.wrapContextIfNeeded(internals.getContext(searchLayout), 0))
            addButton.background = addButton.rippleDrawable {
                radius(addButton.context.dip(30f))
                solidColor(ColorIds.button_background)
            }
            addButton.horizontalPadding = addButton.context.dip(12)
            addButton.verticalPadding = addButton.context.dip(6)
            addButton.textResource = StringResourceIds.add_label
            addButton.textColor = -1
            // Starts disabled because the field starts empty. The submitState observer below turns
            // it on once the input is valid.
            addButton.isEnabled = false
            submitState.observe { _, enabled ->
                addButton.isEnabled = enabled
            }

            addButton.onClick {
                // Passes the same trimmed text that was validated. The field is not cleared here;
                // the owner calls clearMobileInput when it wants that.
                addStudent(edtMobile.text!!.trim().toString())
            }
            internals.addView(searchLayout, addButton)
            val addButtonParams = LinearLayout.LayoutParams(wrapContent, searchLayout.context.dip(40))
            addButtonParams.horizontalMargin = searchLayout.context.dip(10)
            addButton.layoutParams = addButtonParams

            internals.addView(toolbarLayout, searchLayout)
            // Uses the capped width computed at the start of init and centres the row inside the
            // toolbar.
            val searchParams = LinearLayout.LayoutParams(toolbarWidth, toolbarLayout.context.dip(56))
            searchParams.gravity = Gravity.CENTER_HORIZONTAL
            searchParams.verticalMargin = toolbarMargin
            searchLayout.layoutParams = searchParams
        })
        //endregion

        //region [ lytRetry ]
        val retryLayout = _LinearLayout(internals.wrapContextIfNeeded(internals.getContext(rootLayout), 0)).apply { orientation = LinearLayout.VERTICAL }
        retryLayout.gravity = Gravity.CENTER
        retryLayout.visibility = View.GONE

        // The block hides itself before the callback runs. If the retried work fails again, the
        // owner must call setRetryVisible(true) to bring it back.
        retryLayout.onClick {
            retryLayout.visibility = View.GONE
            onRetry()
        }

        val retryIcon = AppCompatImageView(internals.wrapContextIfNeeded(internals.getContext(retryLayout), 0), null, 0)
        retryIcon.imageResource = ImageResourceIds.ic_retry
        retryIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        // Tints the icon with the same colour as the input hint.
        retryIcon.supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(retryIcon.context, ColorIds.hint))
        internals.addView(retryLayout, retryIcon)
        retryLayout.run { retryIcon.lparams(retryIconSize, retryIconSize) }

        val retryText = AppCompatTextView(internals.wrapContextIfNeeded(internals.getContext(retryLayout), 0))
        retryText.textResource = StringResourceIds.unexpected_error
        retryText.textColorResource = ColorIds.retry_text
        internals.addView(retryLayout, retryText)
        retryLayout.run { retryText.lparams(wrapContent, wrapContent) }

        internals.addView(rootLayout, retryLayout)
        val retryParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // With centre gravity, FrameLayout subtracts the bottom margin from the top offset, so the
        // block sits 48dp above the frame's true centre.
        retryParams.bottomMargin = rootLayout.context.dip(48)
        retryParams.gravity = Gravity.CENTER
        retryLayout.layoutParams = retryParams
        lytRetry = retryLayout
        //endregion

        //region [ lytEmpty ]
        val emptyLayout = _LinearLayout(internals.wrapContextIfNeeded(internals.getContext(rootLayout), 0)).apply { orientation = LinearLayout.VERTICAL }
        emptyLayout.gravity = Gravity.CENTER
        emptyLayout.visibility = View.GONE

        val emptyText = AppCompatTextView(internals.wrapContextIfNeeded(internals.getContext(emptyLayout), 0))
        emptyText.textColorResource = ColorIds.empty_text
        emptyText.textResource = StringResourceIds.empty_message
        internals.addView(emptyLayout, emptyText)
        emptyLayout.run { emptyText.lparams(wrapContent, wrapContent) }

        internals.addView(rootLayout, emptyLayout)
        val emptyParams = FrameLayout.LayoutParams(wrapContent, wrapContent)
        // Uses the same 48dp lift as the retry block, so both messages appear in the same spot.
        emptyParams.bottomMargin = rootLayout.context.dip(48)
        emptyParams.gravity = Gravity.CENTER
        emptyLayout.layoutParams = emptyParams
        lytEmpty = emptyLayout
        //endregion

        //region [ progressBar ]
        val bar = MaterialProgressBarFactory(
            2f,
            true,
            0f,
            false
        ).invoke(internals.wrapContextIfNeeded(internals.getContext(rootLayout), 0))
        // Created through the factory below with thickness 2, rounded ends, zero inset and no
        // reversal. It stays hidden until setProgressVisible(true) and sits at the exact centre,
        // with no margin.
        bar.visibility = View.GONE
        internals.addView(rootLayout, bar)
        val progressParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        progressParams.gravity = Gravity.CENTER
        bar.layoutParams = progressParams
        progressBar = bar
        //endregion

        //region [ add ]
        // Clickable overlay that blocks touches while a student is being added
        val overlay = View(internals.wrapContextIfNeeded(internals.getContext(rootLayout), 0))
        // Being clickable lets the overlay consume touches, so the list and toolbar underneath get
        // none while it is shown.
        overlay.isClickable = true
        overlay.visibility = View.GONE
        addState.observe { _, visible ->
            overlay.visibility = if (visible) View.VISIBLE else View.GONE
        }
        internals.addView(rootLayout, overlay)
        rootLayout.run { overlay.lparams(matchParent, matchParent) }
        //endregion

        internals.addView(context, rootLayout)
        // Match-parent in both directions, so the frame fills the space it is given.
        rootLayout.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        root = rootLayout
    }

    override fun onScrollEnded() {}

    override fun onScrollChanged(scrollY: Int) {
        // The shadow shows once the list has scrolled away from its start, and scrollY 0 hides it
        // again.
        toolbarUI.setShadowVisible(scrollY > 0)
    }

    override fun contentView(): View = root

    /**
     * Empties the field. afterTextChanged then sets submitState to false, which disables the add
     * button.
     */
    fun clearMobileInput() = edtMobile.setText(null)

    /**
     * This setter and the three below change only their own view. None hides the others, so the
     * owner decides which states may overlap.
     */
    fun setProgressVisible(v: Boolean) {
        progressVisible = v
        progressBar.visibility = if (v) View.VISIBLE else View.GONE
    }

    /**
     * Goes through addState instead of touching the overlay directly; the observer registered in
     * init applies the visibility.
     */
    fun setAddVisible(v: Boolean) {
        addVisible = v
        addState.update(v)
    }

    fun setEmptyVisible(v: Boolean) {
        emptyVisible = v
        lytEmpty.visibility = if (v) View.VISIBLE else View.GONE
    }

    fun setRetryVisible(v: Boolean) {
        retryVisible = v
        lytRetry.visibility = if (v) View.VISIBLE else View.GONE
    }

    /**
     * Implements a plain function type, so an instance can be called directly with a Context to
     * build a configured progress bar.
     */
    class MaterialProgressBarFactory(
        private val thickness: Float,
        private val rounded: Boolean,
        private val inset: Float,
        private val reverse: Boolean
    ) : (Context) -> MaterialProgressBar {

        /**
         * Each call builds a fresh bar with its own indeterminate drawable made from the stored
         * settings.
         */
        override fun invoke(context: Context): MaterialProgressBar {
            return MaterialProgressBar(context).apply {

                indeterminateDrawable = IndeterminateProgressDrawable(
                    context,
                    thickness,
                    rounded,
                    inset,
                    reverse
                )

                useIntrinsicPadding = false

            }
        }

    }

}
