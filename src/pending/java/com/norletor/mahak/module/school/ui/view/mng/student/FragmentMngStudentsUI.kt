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
import cl.A0_2
import cl.F0_2
import cl.U
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import com.norletor.mahak.core.ui.ToolbarCustomUI
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import app.base.ui.StringResourceIds
import drawable.rippleDrawable
import drawable.roundDrawable
import el.a_2
import ext.addComponent
import ext.getCompatColor
import ext.isValidMobile
import extensions.onClick
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import scroll.ScrollCallbacks
import scroll.ScrollObservingRecyclerView
import state.BooleanState
import res.ColorIds
import res.DimenIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import Z1.b_2
import kotlin.math.min

/**
 * Screen for managing students: a list, a mobile input with an add button, and empty, retry,
 * progress and blocking-overlay states. addStudent receives the trimmed mobile text, and onRetry
 * runs when the retry block is tapped.
 */
class FragmentMngStudentsUI(
    context: Context,
    private val addStudent: (String) -> Unit,
    private val onRetry: () -> Unit
) : BaseItemView(context), ScrollCallbacks {

    /**
     * Assigned during init, so it is ready as soon as construction finishes.
     */
    lateinit var lisView: RecyclerView

    private var addVisible = false
    private var progressVisible = false
    private var retryVisible = false
    private var emptyVisible = false

    private val submitState = BooleanState()
    private val addState = BooleanState()

    private lateinit var toolbarUI: ToolbarUI

    private lateinit var lytRetry: ViewGroup
    private lateinit var lytEmpty: View
    private lateinit var progressBar: MaterialProgressBar

    private lateinit var edtMobile: EditText

    private val root: View

    init {

        val toolbarMargin = s0_2.c(context, 8)
        val retryIconSize = s0_2.c(context, 56)

        // The search bar is at most 312dp wide and keeps 48dp free on narrow screens
        val maxToolbarWidth = s0_2.c(context, 312)
        // This is computed once at construction, so a later rotation or width change does not
        // resize the search bar.
        val toolbarWidth = min(maxToolbarWidth, context.resources.displayMetrics.widthPixels - s0_2.c(context, 48))

        val internals = a_2.a
        val rootLayout = l0_2.a.G().invoke(internals.e(context, 0)) as A0_2

        //region [ lisView ]
        val recycler = ScrollObservingRecyclerView(internals.e(internals.d(rootLayout), 0))
        recycler.setScrollViewCallbacks(this)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.itemAnimator = DefaultItemAnimator()
        // With clipping off, items draw into the padding area while scrolling instead of being cut
        // off at its edge.
        recycler.clipToPadding = false
        q0_2.i(recycler, s0_2.c(recycler.context, 10))
        q0_2.b(recycler, s0_2.c(recycler.context, 10))
        q0_2.c(recycler, s0_2.c(recycler.context, 8))
        internals.c(rootLayout, recycler)
        val recyclerParams = FrameLayout.LayoutParams(p0_2.a(), p0_2.a())
        // The list and toolbar share the root, so this margin keeps the first item from starting
        // under the toolbar.
        recyclerParams.topMargin = s0_2.c(rootLayout.context, 72)
        recycler.layoutParams = recyclerParams
        lisView = recycler
        //endregion

        //region [ toolbar ]
        toolbarUI = rootLayout.addComponent(ToolbarCustomUI(context) {
            val toolbarLayout = this
            toolbarLayout.a(toolbarLayout, p0_2.a(), p0_2.b())

            val searchLayout = l0_2.a.I().invoke(internals.e(internals.d(toolbarLayout), 0)) as F0_2
            searchLayout.background = searchLayout.roundDrawable {
                radius(s0_2.d(searchLayout.context, 30f))
                solidColor(ColorIds.input_background)
            }
            searchLayout.gravity = Gravity.CENTER_VERTICAL

            val mobileText = AppCompatEditText(internals.e(internals.d(searchLayout), 0))
            mobileText.background = null
            q0_2.f(mobileText, ThemeResIds.input_text_appearance)
            q0_2.h(mobileText, DimenIds.input_text_size)
            v0_2.c(mobileText, StringResourceIds.mobile_hint)
            mobileText.setHintTextColor(mobileText.getCompatColor(ColorIds.hint))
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
                    // The add button is enabled only when the trimmed text is a valid mobile
                    // number. A null editable counts as invalid, so surrounding spaces never block
                    // an otherwise valid number.
                    submitState.update(editable?.trim()?.toString()?.isValidMobile() == true)
                }

            })
            internals.c(searchLayout, mobileText)
            edtMobile = searchLayout.b(mobileText, 0, p0_2.a(), 1f)

            val addButton = AppCompatTextView(internals.e(internals.d(searchLayout), 0))
            addButton.background = addButton.rippleDrawable {
                radius(s0_2.d(addButton.context, 30f))
                solidColor(ColorIds.button_background)
            }
            q0_2.c(addButton, s0_2.c(addButton.context, 12))
            q0_2.j(addButton, s0_2.c(addButton.context, 6))
            v0_2.g(addButton, StringResourceIds.add_label)
            v0_2.f(addButton, -1)
            // The field starts empty, so the button starts disabled until the text watcher reports
            // a valid number.
            addButton.isEnabled = false
            submitState.observe { _, enabled ->
                addButton.isEnabled = enabled
            }

            addButton.onClick {
                // The text is trimmed the same way as in the validation above, so the value passed
                // to addStudent is exactly the one that enabled the button.
                addStudent(edtMobile.text!!.trim().toString())
            }
            internals.c(searchLayout, addButton)
            val addButtonParams = LinearLayout.LayoutParams(p0_2.b(), s0_2.c(searchLayout.context, 40))
            p0_2.c(addButtonParams, s0_2.c(searchLayout.context, 10))
            addButton.layoutParams = addButtonParams

            internals.c(toolbarLayout, searchLayout)
            val searchParams = LinearLayout.LayoutParams(toolbarWidth, s0_2.c(toolbarLayout.context, 56))
            searchParams.gravity = Gravity.CENTER_HORIZONTAL
            p0_2.e(searchParams, toolbarMargin)
            searchLayout.layoutParams = searchParams
        })
        //endregion

        //region [ lytRetry ]
        val retryLayout = d_2.a.g().invoke(internals.e(internals.d(rootLayout), 0)) as F0_2
        retryLayout.gravity = Gravity.CENTER
        retryLayout.visibility = View.GONE

        retryLayout.onClick {
            // The layout hides itself before calling onRetry, so it cannot be tapped again while
            // the retry is running. Code that later fails again must call setRetryVisible(true) to
            // bring it back.
            retryLayout.visibility = View.GONE
            onRetry()
        }

        val retryIcon = AppCompatImageView(internals.e(internals.d(retryLayout), 0), null, 0)
        v0_2.d(retryIcon, ImageResourceIds.ic_retry)
        retryIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        retryIcon.supportImageTintList = ColorStateList.valueOf(b_2.c(retryIcon.context, ColorIds.hint))
        internals.c(retryLayout, retryIcon)
        retryLayout.a(retryIcon, retryIconSize, retryIconSize)

        val retryText = AppCompatTextView(internals.e(internals.d(retryLayout), 0))
        v0_2.g(retryText, StringResourceIds.unexpected_error)
        q0_2.g(retryText, ColorIds.retry_text)
        internals.c(retryLayout, retryText)
        retryLayout.a(retryText, p0_2.b(), p0_2.b())

        internals.c(rootLayout, retryLayout)
        val retryParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // In a FrameLayout with CENTER gravity the bottom margin is subtracted from the centred
        // position. The retry block therefore sits a full 48 above true centre, not 24.
        retryParams.bottomMargin = s0_2.c(rootLayout.context, 48)
        retryParams.gravity = Gravity.CENTER
        retryLayout.layoutParams = retryParams
        lytRetry = retryLayout
        //endregion

        //region [ lytEmpty ]
        val emptyLayout = d_2.a.g().invoke(internals.e(internals.d(rootLayout), 0)) as F0_2
        emptyLayout.gravity = Gravity.CENTER
        emptyLayout.visibility = View.GONE

        val emptyText = AppCompatTextView(internals.e(internals.d(emptyLayout), 0))
        q0_2.g(emptyText, ColorIds.empty_text)
        v0_2.g(emptyText, StringResourceIds.empty_message)
        internals.c(emptyLayout, emptyText)
        emptyLayout.a(emptyText, p0_2.b(), p0_2.b())

        internals.c(rootLayout, emptyLayout)
        val emptyParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b())
        // Same offset as the retry block, so the empty message and the retry block appear at the
        // same height.
        emptyParams.bottomMargin = s0_2.c(rootLayout.context, 48)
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
        ).invoke(internals.e(internals.d(rootLayout), 0))
        bar.visibility = View.GONE
        internals.c(rootLayout, bar)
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
        val overlay = U.a.L0().invoke(internals.e(internals.d(rootLayout), 0)) as View
        // A clickable view consumes the touches that reach it, so taps while a student is being
        // added do not fall through to the list or the toolbar beneath.
        overlay.isClickable = true
        overlay.visibility = View.GONE
        addState.observe { _, visible ->
            overlay.visibility = if (visible) View.VISIBLE else View.GONE
        }
        internals.c(rootLayout, overlay)
        rootLayout.a(overlay, p0_2.a(), p0_2.a())
        //endregion

        internals.b(context, rootLayout)
        rootLayout.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.a())
        root = rootLayout
    }

    override fun onScrollEnded() {}

    override fun onScrollChanged(scrollY: Int) {
        // scrollY is 0 only at the top of the list, so the shadow shows once content has scrolled
        // under the toolbar.
        toolbarUI.showShadow(scrollY > 0)
    }

    override fun contentView(): View = root

    /**
     * Setting the text fires the text watcher again, so the submit state is re-evaluated for the
     * cleared field.
     */
    fun clearMobileInput() = edtMobile.setText(null)

    fun setProgressVisible(v: Boolean) {
        progressVisible = v
        progressBar.visibility = if (v) View.VISIBLE else View.GONE
    }

    fun setAddVisible(v: Boolean) {
        addVisible = v
        // addState drives the touch-blocking overlay, so true must be paired with a later false or
        // the screen stays blocked.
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
     * A (Context) -> MaterialProgressBar function object, so it can be invoked like the other view
     * factories. Its four values are passed to the indeterminate drawable in the same order.
     */
    class MaterialProgressBarFactory(
        private val thickness: Float,
        private val rounded: Boolean,
        private val inset: Float,
        private val reverse: Boolean
    ) : (Context) -> MaterialProgressBar {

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
