/*
 * Builds the city picker's content as a vertical column: a header with a label and a loading
 * spinner, then a rounded single-line search field, then a scrolling list. Each edit of the field
 * runs the search callback with the trimmed text through SearchTextWatcher. Callers show progress
 * by setting isLoading, whose state listener toggles the spinner. Results go into listSearch,
 * which this class configures but leaves without an adapter. All views are created in init, so
 * listSearch and getRoot can be used as soon as the constructor returns.
 */
package com.norletor.mahak.module.picker.ui.city.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView
import app.markdown.TextStyler
import internals.ContextHelper
import drawable.DrawableHelper
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import layouts.ColumnLayout
import layouts.ContainerView
import layout.DimenUtils as DpUtils
import dsl.LayoutFactory2
import layout.LayoutParamsHelper as LayoutSizes
import layout.ViewFactory
import layout.ViewStyler as ViewStyles
import state.getValue
import state.setValue
import state.BooleanState
import app.resources.ids.StringIds
import app.base.ui.ThemeResIds

/**
 * search receives each change to the field's text, including an empty string when the field is
 * cleared.
 */
class CityPickerUI(context: Context, search: (String) -> Unit) : BaseItemView(context) {

    private val loadingState: BooleanState = BooleanState()

    private val rootView: View

    override fun getRoot(): View = rootView
    /**
     * Delegates to loadingState. The listener registered in init maps each value it receives to
     * the spinner's visibility.
     */
    var isLoading by loadingState
    lateinit var listSearch: RecyclerView

    init {
        val rootLayout = LayoutFactory2.defaultFactory()
            .invoke(ContextHelper.themedContext(context, 0)) as ColumnLayout

        val headerLayout = ViewFactory.containerFactory()
            .invoke(ContextHelper.themedContext(ContextHelper.viewContext(rootLayout), 0)) as ContainerView

        // With 8dp of padding on every side, the 52dp minimum leaves 36dp of inner height, more
        // than the 28dp spinner needs.
        headerLayout.minimumHeight = DpUtils.dpToPx(headerLayout.context, 52)

        val padding: Int = DpUtils.dpToPx(headerLayout.context, 8)
        headerLayout.setPadding(padding, padding, padding, padding)

        val infoTextView: AppCompatTextView =
            AppCompatTextView(ContextHelper.themedContext(ContextHelper.viewContext(headerLayout), 0))

        androidx.core.widget.TextViewCompat.setTextAppearance(infoTextView, StringIds.pickerHeader)
        ViewStyles.setTextColor(infoTextView, ThemeResIds.secondaryText)

        ContextHelper.addChild(headerLayout, infoTextView)

        val infoTextViewParams = FrameLayout.LayoutParams(
            LayoutSizes.matchParent(),
            LayoutSizes.matchParent()
        )

        infoTextViewParams.gravity = Gravity.START or Gravity.CENTER
        // The end margin keeps the label clear of the spinner. With the 28dp spinner at the end,
        // 52dp leaves a 24dp gap.
        infoTextViewParams.marginEnd = DpUtils.dpToPx(headerLayout.context, 52)

        infoTextView.layoutParams = infoTextViewParams

        val progressBar: MaterialProgressBar =
            CityProgressBarFactory(2f, true, 0f, false)
                .invoke(ContextHelper.themedContext(ContextHelper.viewContext(headerLayout), 0))

        // The spinner starts hidden and appears only once loadingState delivers true.
        progressBar.visibility = View.GONE

        loadingState.addListener { oldValue, newValue -> progressBar.setProgressVisible(oldValue, newValue) }

        ContextHelper.addChild(headerLayout, progressBar)

        val progressBarParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            DpUtils.dpToPx(headerLayout.context, 28),
            DpUtils.dpToPx(headerLayout.context, 28)
        )

        progressBarParams.gravity = Gravity.END or Gravity.CENTER
        progressBar.layoutParams = progressBarParams

        ContextHelper.addChild(rootLayout, headerLayout)

        val headerLayoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LayoutSizes.matchParent(),
            LayoutSizes.wrapContent()
        )

        LayoutSizes.setTopMargin(headerLayoutParams, DpUtils.dpToPx(rootLayout.context, 24))
        headerLayout.layoutParams = headerLayoutParams

        val editContainer: AppCompatEditText =
            AppCompatEditText(ContextHelper.themedContext(ContextHelper.viewContext(rootLayout), 0))

        // The 36dp corner radius is more than half of the 42dp minimum height set below (21dp).
        // The 1dp stroke takes the theme's outline color.
        editContainer.background =
            DrawableHelper.roundDrawable(editContainer) {
                setCornerRadius(
                    DpUtils.dpToPxF(
                        editContainer.context,
                        36.0f
                    )
                )
                setStrokeWidth(
                    DpUtils.dpToPxF(
                        editContainer.context,
                        1.0f
                    )
                )
                setStrokeColor(ThemeResIds.outline)
            }

        editContainer.minHeight = DpUtils.dpToPx(editContainer.context, 42)
        ViewStyles.setHorizontalPadding(editContainer, DpUtils.dpToPx(editContainer.context, 16))
        ViewStyles.setVerticalPadding(editContainer, DpUtils.dpToPx(editContainer.context, 8))

        TextStyler.setHintColor(editContainer, ThemeResIds.hintText)
        // IME_ACTION_SEARCH shows a search action key on the keyboard. IME_FLAG_NO_FULLSCREEN
        // stops the keyboard's full-screen edit mode, for example in landscape.
        editContainer.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_SEARCH

        editContainer.setHint(StringIds.quickPageSearchHint)

        editContainer.isSingleLine = true

        // Every keystroke, paste or clear starts a search at once, with no delay or batching
        // between calls.
        editContainer.addTextChangedListener(SearchTextWatcher(search))
        ContextHelper.addChild(rootLayout, editContainer)

        val editContainerParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LayoutSizes.wrapContent(),
            LayoutSizes.matchParent()
        )

        // A 12dp gap separates the search field from the header above it.
        LayoutSizes.setTopMargin(editContainerParams, DpUtils.dpToPx(rootLayout.context, 12))
        editContainer.layoutParams = editContainerParams

        val recyclerView: RecyclerView =
            RecyclerView(ContextHelper.themedContext(ContextHelper.viewContext(rootLayout), 0))

        recyclerView.layoutManager = LinearLayoutManager(context);
        recyclerView.itemAnimator = DefaultItemAnimator()
        // With clipToPadding off, rows scroll through the 8dp padding band instead of being cut at
        // its inner edge.
        recyclerView.clipToPadding = false

        ViewStyles.setPadding(recyclerView, DpUtils.dpToPx(recyclerView.context, 8))

        ContextHelper.addChild(rootLayout, recyclerView)

        rootLayout.lparams(
            recyclerView,
            LayoutSizes.wrapContent(),
            LayoutSizes.wrapContent()
        )

        listSearch = recyclerView

        ContextHelper.attach(context, rootLayout)

        // This cast requires ColumnLayout to be a LinearLayout; any other type would throw
        // ClassCastException here.
        rootView = rootLayout as LinearLayout

        rootView.layoutParams = ViewGroup.MarginLayoutParams(
            LayoutSizes.wrapContent(),
            LayoutSizes.wrapContent()
        );
    }

    /**
     * Both false and null map to GONE, so only an explicit true shows the spinner.
     */
    private fun MaterialProgressBar.setProgressVisible(oldValue: Boolean?, newValue: Boolean?) {
        visibility = if (newValue == true) {
            View.VISIBLE
        } else {
            View.GONE
        };
    }


    /**
     * Implements the function type (Context) -> MaterialProgressBar, so an instance is called like
     * a lambda. It passes its four values to IndeterminateProgressDrawable in the same order.
     */
    class CityProgressBarFactory(
        private val strength: Float,
        private val clockwise: Boolean,
        private val padding: Float,
        private val showTrack: Boolean,
    ) : (Context) -> MaterialProgressBar {

        override fun invoke(context: Context): MaterialProgressBar {
            val progressBar = MaterialProgressBar(context)

            progressBar.setIndeterminateDrawable(
                IndeterminateProgressDrawable(
                    context,
                    strength,
                    clockwise,
                    padding,
                    showTrack
                )
            )

            progressBar.useIntrinsicPadding = false
            return progressBar
        }

    }

    /**
     * Adapts TextWatcher to the search callback. Only onTextChanged does anything; the before and
     * after hooks are empty.
     */
    private class SearchTextWatcher(
        private val search: (String) -> Unit,
    ) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Trimming turns "  ab " into a search for "ab", and a field holding only spaces
            // searches for an empty string. A null sequence would become the text "null" through
            // Kotlin's nullable toString.
            search(charSequence.toString().trim())
        }

        override fun afterTextChanged(editable: Editable?) {

        }

    }
}
