/*
 * Builds the country picker's bottom-sheet layout in code with Anko: a full-screen view that
 * dismisses on tap, with a sheet on top that holds a search field and a RecyclerView and is driven
 * by a BottomSheetBehavior. Sheet events that reach the base class overrides are passed on to
 * Callback, and onTopChanged also swaps the sheet background between a rounded-top drawable and a
 * flat surface colour. The init block creates behaviour before the layout, because the sheet's
 * layout params take it. The host attaches its adapter to countryListView and writes isLoading and
 * isEmpty.
 */
package com.norletor.mahak.view.user

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.base.ui.ThemeResIds
import design.rippleDrawable
import helper.closeScreen
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.px2dip
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import drawable.roundDrawable
import app.config.ResourceIds

class SheetPickCountryUI(
    context: Context,
    val callback: Callback
) : BottomSheetUI(context) {

    /**
     * Rounded-top background used while the sheet is not expanded. The radius passed to topRadius
     * is px2dip(16).
     */
    private val roundRectBg: Drawable = context.roundDrawable {
        val radius = context.px2dip(16)
        topRadius(radius)
        colorRes(ThemeResIds.surfaceColor)
    }

    /**
     * Assigned in init; the host activity sets its adapter on it.
     */
    lateinit var countryListView: RecyclerView

    private val root: View

    private lateinit var lytSheet: ViewGroup

    /**
     * Assigned once in init and returned from sheetBehavior.
     */
    private var behaviour: BottomSheetBehavior<View>

    /**
     * Plain properties with no setter logic, written by the host from the adapter's load state.
     */
    var isLoading: Boolean = false

    var isEmpty: Boolean = false

    override fun sheetBehavior(): BottomSheetBehavior<View>
        = behaviour

    override fun onSlide(bottomSheet: View, offset: Float) {
        callback.onSlide(bottomSheet, offset)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        callback.onStateChanged(bottomSheet, newState)
    }

    /**
     * When expanded, the sheet switches to a flat colour with square corners. Otherwise it goes
     * back to the shared roundRectBg instance.
     */
    override fun onTopChanged(isExpanded: Boolean) {
        callback.onExpandedChanged(isExpanded)
        if (isExpanded) {
            lytSheet.backgroundColorResource = ThemeResIds.surfaceColor
        } else {
            lytSheet.background = roundRectBg
        }
    }

    fun onBackPressed() {
        closeScreen(context)
    }

    /**
     * Implemented by the host activity. The first three methods follow sheet events, and
     * onQueryChanged comes from the search field.
     */
    interface Callback {
        fun onSlide(bottomSheet: View, offset: Float)
        fun onStateChanged(bottomSheet: View, newState: Int)
        fun onExpandedChanged(isExpanded: Boolean)
        fun onQueryChanged(query: String)
    }

    /**
     * Takes a View so it can be passed as a method reference to setOnClickListener; the view is
     * not used.
     */
    private fun dismissOnClick(view: View) {
        dismiss()
    }

    /**
     * Moves the sheet from its starting hidden state to peek height.
     */
    private fun collapseSheet() {
        behaviour.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun getRootView(): View
        = root

    init {

        val sheetEdgePadding = context.dip(16)

        // The peek height is the screen height divided by 2.5 and truncated; for example, 2000 px
        // gives 800 px.
        val peekHeight = (context.resources.displayMetrics.heightPixels / 2.5f).toInt()

        // The sheet is hideable and starts hidden, so the collapse posted after layout is what
        // first shows it at peek height.
        behaviour = BottomSheetBehavior<View>().apply {
            this.peekHeight = peekHeight
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(SheetCallback())
        }

        root = context.coordinatorLayout {

            view {

                // dimmed area above the sheet; a tap on it dismisses the sheet

                isSoundEffectsEnabled = false

                // Passed as a method reference, so any tap outside the sheet dismisses it.
                setOnClickListener(::dismissOnClick)

            }.lparams(width = matchParent, height = matchParent)

            // the sheet starts hidden and is collapsed once the layout is attached
            post { collapseSheet() }

            // Kept in a field so onTopChanged can swap its background.
            lytSheet = verticalLayout {

                background = roundRectBg
                // Elevation and translationZ together raise the sheet 44f above the dimmed view.
                elevation = 16f
                translationZ = 28f

                // search bar

                ankoView({ AppCompatEditText(it) }, theme = 0) {

                    background = context.rippleDrawable()
                    minHeight = dip(52)
                    horizontalPadding = sheetEdgePadding

                    hintResource = ResourceIds.searchHint

                    // Only afterTextChanged acts, and every edit sends the whole current query;
                    // nothing here delays or merges calls between keystrokes.
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // The query is trimmed before it is sent. Empty or blank text sends
                            // an empty query.
                            callback.onQueryChanged(s?.trim()?.toString() ?: "")
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) = Unit

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) = Unit
                    })

                }.lparams(
                    width = matchParent,
                    height = wrapContent
                ) {
                    margin = sheetEdgePadding
                }

                // country list recycler view

                countryListView = ankoView({ RecyclerView(it) }, theme = 0) {

                    layoutManager = LinearLayoutManager(context)
                    itemAnimator = DefaultItemAnimator()

                    // With nested scrolling off, list scrolls are not sent as nested scrolls to
                    // the coordinator, so scrolling the list does not drag the sheet.
                    isNestedScrollingEnabled = false

                }.lparams(
                    width = matchParent,
                    height = wrapContent
                )
            }.lparams(
                width = matchParent,
                height = matchParent
            ) {
                // Attaching the behaviour here is what lets the CoordinatorLayout treat this
                // layout as the bottom sheet.
                behavior = behaviour
            }

        }.apply {
            // The root fills its parent in both dimensions.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }

    }

}
