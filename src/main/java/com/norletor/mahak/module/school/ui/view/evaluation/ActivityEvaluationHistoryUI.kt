/*
 * Builds a scrollable screen showing one evaluation's title and value above a table of its history
 * entries, with a toolbar laid over the top. renderEvaluations pushes the title and value into two
 * ObservableState holders, which the text views observe, and rebuilds the table from a header row
 * plus one row per history entry. Each row and the toolbar's submit action report back through the
 * shared EvaluationActions callback. The lateinit views are all assigned while rootView is being
 * built, so renderEvaluations can only run once construction has finished.
 */
package com.norletor.mahak.module.school.ui.view.evaluation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TableLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import base.BaseItemView
import calendar.PersianDate
import design.R
import drawables.rippleDrawable
import school.model.Evaluation
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import scroll.ObservableScrollView
import state.ObservableState
import uikit.addComponent as appendUI
import extensions.includeUI
import extensions.onClick
import ext.resolveColor
import widget.RoundedFrameLayout
import localization.R as LocalizationR

class ActivityEvaluationHistoryUI(
    context: Context,
    private val callback: EvaluationActions,
) : BaseItemView(context) {

    /**
     * Points at the content column below the toolbar, not at the scroll view or the toolbar, so it
     * spans the whole evaluation content. It is assigned while rootView is built.
     */
    lateinit var screenShotView: View

    /**
     * Feeds the single-line title text at the top of the content; null leaves that text empty.
     */
    private val primaryState = ObservableState<String?>()
    /**
     * Feeds the text shown next to the col_index label in the tinted row under the table.
     */
    private val secondaryState = ObservableState<String?>()

    /**
     * Assigned inside the rootView builder; renderEvaluations clears and refills it on every call.
     */
    private lateinit var historyTable: TableLayout
    /**
     * Assigned only after the scroll view is built, which is why the scroll callback reads it
     * lazily inside its lambda rather than capturing it up front.
     */
    private lateinit var toolbarUI: ToolbarEvaluationHistoryUI

    /**
     * The scroll view is added before the toolbar, so the FrameLayout draws the toolbar on top of
     * the scrolling content.
     */
    private val rootView: View = context.frameLayout {
        ankoView({ ObservableScrollView(it) }, theme = 0) {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            // The toolbar changes its look once the content is scrolled away from the top
            setScrollViewCallbacks { y -> toolbarUI.setShadowVisible(y > 0) }
            verticalLayout {
                val outerColumn = verticalLayout {
                    backgroundColorResource = R.color.surface
                    verticalPadding = dip(28)

                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = R.style.TextRegular
                        setIncludeFontPadding(false)
                        setTextSize(15f)
                        textColorResource = R.color.text_primary
                        singleLine = true
                        primaryState.observe { _, value -> text = value }
                    }.lparams(wrapContent, wrapContent) {
                        margin = dip(10)
                        bottomMargin = dip(14)
                    }

                    ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                        setRadius(dip(10f))
                        setBorderSize(dip(2f))
                        setBorderColor(Color.parseColor("#bcffdd"))

                        verticalLayout {
                            // The table comes first so the summary row below it always sits under
                            // the last history row.
                            historyTable = tableLayout {}.lparams(matchParent, wrapContent)

                            linearLayout {
                                backgroundColor = Color.parseColor("#e0fff0")
                                setGravity(Gravity.CENTER_VERTICAL)
                                horizontalPadding = dip(10)
                                verticalPadding = dip(10)

                                ankoView({ AppCompatTextView(it) }, theme = 0) {
                                    textAppearance = R.style.TextMedium
                                    setTextSize(13f)
                                    singleLine = true
                                    horizontalPadding = dip(8)
                                    textColorResource = R.color.text_secondary
                                    setIncludeFontPadding(false)
                                    textResource = LocalizationR.string.col_index
                                }.lparams(wrapContent, wrapContent)

                                ankoView({ AppCompatTextView(it) }, theme = 0) {
                                    textAppearance = R.style.TextRegular
                                    setTextSize(14f)
                                    singleLine = true
                                    horizontalPadding = dip(2)
                                    textColorResource = R.color.text_secondary
                                    setIncludeFontPadding(false)
                                    secondaryState.observe { _, value -> text = value }
                                }.lparams(wrapContent, wrapContent)
                            }.lparams(matchParent, wrapContent)
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        margin = dip(10)
                    }
                }.lparams(matchParent, wrapContent)

                // Set after the column's children exist, so it holds the fully built column.
                screenShotView = outerColumn
            }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        }.lparams(matchParent, matchParent) {
            // Offsets the scroll content by the toolbar's 56dp so the first row is not hidden
            // under the overlaid toolbar.
            topMargin = dip(56)
        }

        // The toolbar's submit action goes straight to callback.onSubmit.
        toolbarUI = includeUI(ToolbarEvaluationHistoryUI(context, callback::onSubmit))
    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    override fun getView(): View = rootView

    /**
     * Public entry point; it only forwards to renderEvaluations.
     */
    fun setEvaluations(evaluations: Evaluation?) {
        renderEvaluations(evaluations)
    }

    /**
     * A null evaluation sets both texts to null and leaves the table with only its header.
     */
    fun renderEvaluations(evaluations: Evaluation?) {
        primaryState.update(evaluations?.title)
        secondaryState.update(evaluations?.value)

        // Clearing before re-adding the header keeps repeated calls from stacking duplicate
        // headers or rows.
        historyTable.removeAllViews()
        historyTable.appendUI(HistoryHeaderUI(historyTable.context))

        // A null history list stops here, after the header has been added.
        val history = evaluations?.history ?: return
        // For an empty list lastIndex is -1, so takeIf skips the loop. For three items, rows 0, 1
        // and 2 are added and the method returns after index 2, which is the last pass anyway.
        history.lastIndex.takeIf { it >= 0 }?.let { lastIndex ->
            history.forEachIndexed { index, item ->
                historyTable.appendUI(HistoryItemUI(historyTable.context, index, item, callback))
                // Returning exits renderEvaluations itself, not just the lambda, so nothing after
                // the loop would run.
                if (index == lastIndex) return
            }
        }
    }

    /**
     * Label row built once per render, with four captions in this order: col_price, col_type,
     * col_title, col_date.
     */
    private class HistoryHeaderUI(context: Context) : BaseItemView(context) {
        private val root: View = context.tableRow {
            backgroundColor = Color.parseColor("#e0fff0")
            setGravity(Gravity.CENTER_VERTICAL)
            horizontalPadding = dip(10)
            verticalPadding = dip(10)

            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = R.style.TextRegular
                setTextSize(14f)
                singleLine = true
                horizontalPadding = dip(8)
                textColorResource = R.color.text_secondary
                setIncludeFontPadding(false)
                textResource = LocalizationR.string.col_price
            }.lparams(wrapContent, wrapContent)

            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = R.style.TextRegular
                setTextSize(14f)
                singleLine = true
                horizontalPadding = dip(8)
                textColorResource = R.color.text_secondary
                setIncludeFontPadding(false)
                textResource = LocalizationR.string.col_type
            }.lparams(wrapContent, wrapContent) {
                marginEnd = dip(10)
            }

            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = R.style.TextRegular
                setTextSize(14f)
                singleLine = true
                horizontalPadding = dip(8)
                textColorResource = R.color.text_secondary
                setIncludeFontPadding(false)
                textResource = LocalizationR.string.col_title
            }.lparams(wrapContent, wrapContent) {
                marginEnd = dip(10)
            }

            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = R.style.TextRegular
                setTextSize(14f)
                singleLine = true
                horizontalPadding = dip(8)
                textColorResource = R.color.text_secondary
                setIncludeFontPadding(false)
                textResource = LocalizationR.string.col_date
            }.lparams(0, wrapContent, 1f) {
                marginEnd = dip(10)
            }
        }.apply {
            // Layout params are set here so the row already has them when appendUI adds it to the
            // table.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }

        override fun getView(): View = root
    }

    /**
     * One history entry as a table row. The index sets both the shown number and the stripe
     * colour, and the whole row is clickable.
     */
    private class HistoryItemUI(
        context: Context,
        index: Int,
        history: Evaluation.History,
        callback: EvaluationActions,
    ) : BaseItemView(context) {
        private val root: View

        init {
            // Computed once outside the builder and used for both the width and height of the
            // chevron.
            val iconSize = context.dip(16)
            root = context.tableRow {
                // Alternating row colours
                background = rippleDrawable {
                    // Even indexes use the surface colour and odd ones a pale tint, so index 0
                    // gets surface and index 1 gets the tint.
                    if (index % 2 == 0) setColor(this@tableRow.resolveColor(R.color.surface))
                    else setColor(Color.parseColor("#f4fffa"))
                }
                setGravity(Gravity.CENTER_VERTICAL)
                horizontalPadding = dip(10)
                verticalPadding = dip(10)
                // The click handler captures this row's own history object, so each row reports
                // its own entry.
                onClick { callback.onEvaluationSelected(history) }

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textAppearance = R.style.TextRegular
                    setTextSize(12f)
                    singleLine = true
                    horizontalPadding = dip(8)
                    textColorResource = R.color.text_secondary
                    setIncludeFontPadding(false)
                    // The number shown is 1-based, so index 0 displays "1".
                    text = (index + 1).toString()
                }.lparams(wrapContent, wrapContent)

                // createdAt is multiplied by 1000 before conversion, so a value of 5 is passed as
                // 5000. The date is joined with slashes and no zero padding. A null createdAt
                // leaves the date cell empty.
                val dateText = history.createdAt?.let { date ->
                    PersianDate.fromTimestamp(date * 1000).let { "${it.year}/${it.month}/${it.day}" }
                }

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textAppearance = R.style.TextRegular
                    setTextSize(12f)
                    singleLine = true
                    horizontalPadding = dip(8)
                    textColorResource = R.color.text_secondary
                    setIncludeFontPadding(false)
                    text = dateText
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = dip(10)
                }

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textAppearance = R.style.TextRegular
                    setTextSize(13f)
                    singleLine = true
                    horizontalPadding = dip(8)
                    textColorResource = R.color.text_secondary
                    setIncludeFontPadding(false)
                    text = history.title
                }.lparams(wrapContent, wrapContent) {
                    marginEnd = dip(10)
                }

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textAppearance = R.style.TextRegular
                    setTextSize(13f)
                    singleLine = true
                    horizontalPadding = dip(8)
                    textColorResource = R.color.text_secondary
                    setIncludeFontPadding(false)
                    text = history.value
                }.lparams(0, wrapContent, 1f) {
                    marginEnd = dip(10)
                }

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = R.drawable.ic_chevron
                    // The tint matches the secondary text colour used by the row's labels.
                    supportImageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this.context, R.color.text_secondary)
                    )
                }.lparams(iconSize, iconSize) {
                    margin = dip(8)
                }
            }.apply {
                // The row gets its layout params before appendUI adds it to historyTable.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
            }
        }

        /**
         * Returns the row built in init, which appendUI places in the table.
         */
        override fun getView(): View = root
    }
}
