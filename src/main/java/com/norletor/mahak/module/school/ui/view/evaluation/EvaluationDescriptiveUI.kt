/*
 * Builds the descriptive-evaluation card in code as a vertical column: a title, then a table with
 * one row per evaluation, then a total-value line. bindReport is the only way data gets in. It
 * sets the total through an observable state and rebuilds the table rows from scratch on every
 * call. Each row forwards its tap to EvaluationScreen.onEvaluationLoaded, so navigation stays with
 * the screen. Children are added in order, and that order fixes their vertical position.
 */
package com.norletor.mahak.module.school.ui.view.evaluation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import base.R
import org.jetbrains.anko._TableRow
import layout.ViewFactory
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.margin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding
import state.getValue
import state.setValue
import school.model.Evaluation
import com.norletor.mahak.module.school.model.EvaluationReport
import base.BaseItemView
import drawables.rippleDrawable
import org.jetbrains.anko.internals.AnkoInternals
import state.ObservableState
import uikit.addComponent
import ext.resolveColor
import viewext.setClickListener
import common.R as CommonR

class EvaluationDescriptiveUI(context: Context, private val callback: EvaluationScreen) : BaseItemView(context) {

    /**
     * The column built in init, returned by getRootView.
     */
    private val root: View

    // table
    private lateinit var table: TableLayout

    /**
     * The total-value line. It is kept so bindReport can push the total into it.
     */
    private lateinit var totalValueUI: EvaluationFunctionUI

    init {
        val column = ViewFactory.VERTICAL_LAYOUT.invoke(AnkoInternals.wrapContextIfNeeded(context, 0))
        column.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)

        // Title TextView
        val titleView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(column), 0))
        titleView.setTextAppearance(R.style.text_regular)
        titleView.includeFontPadding = false
        titleView.textSize = 15f
        titleView.setTextColor(ContextCompat.getColor(titleView.context, R.color.text_title))
        titleView.isSingleLine = true
        titleView.setText(CommonR.string.descriptive_evaluation)
        AnkoInternals.addView(column, titleView)
        // Layout params are assigned after the view is added. margin sets all four sides to 10dp.
        titleView.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            margin = column.context.dip(10)
        }

        // table
        val tableView = TableLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(column), 0))
        AnkoInternals.addView(column, tableView)
        tableView.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
            topMargin = column.context.dip(20)
        }
        // Kept so bindReport can clear and refill the rows.
        table = tableView

        // functions
        totalValueUI = column.addComponent(EvaluationFunctionUI(context))

        AnkoInternals.addView(context, column)
        root = column
    }

    override fun getRootView(): View {
        return root
    }

    /**
     * A null report assigns a null total and leaves the table empty. A non-null report replaces
     * every row, so calling it twice shows only the second report.
     */
    fun bindReport(value: EvaluationReport?) {

        // total value
        totalValueUI.totalValue = value?.totalValue

        // clear
        table.removeAllViews()

        // add evaluations
        value?.evaluations?.apply {

            // last position
            val last = size - 1

            for (i in 0..last) {

                // evaluation
                val evaluation = this[i]

                // The index is passed only for row striping. The callback is shared by all rows.
                table.addComponent(EvaluationItemUI(table.context, i, evaluation, callback))
            }
        }
    }

    /**
     * One table row: title, value and arrow icon. The whole row is clickable and reports its own
     * evaluation.
     */
    private class EvaluationItemUI(context: Context, index: Int, evaluation: Evaluation, callback: EvaluationScreen) : BaseItemView(context) {
        private val root: View

        init {

            // the size of the icon
            val iconSize = context.dip(16)

            val row = _TableRow(AnkoInternals.wrapContextIfNeeded(context, 0))

            // Set the background with ripple effect, alternating by row
            row.background = row.rippleDrawable {
                // Even indices get a fixed literal color and odd ones the themed row_background.
                // Rows 0 and 2 share one color while row 1 takes the other, giving alternating
                // stripes.
                setColor(
                    if (index % 2 == 0) Color.parseColor("#fff7f9")
                    else row.resolveColor(R.color.row_background)
                )
            }

            // center vertical
            row.gravity = Gravity.CENTER_VERTICAL

            // paddings
            row.horizontalPadding = row.context.dip(10)
            row.verticalPadding = row.context.dip(10)

            // listener
            row.setClickListener {
                // The lambda captures this row's evaluation, so each tap reports the item that
                // built the row.
                callback.onEvaluationLoaded(evaluation)
            }

            // evaluation title
            val titleView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(row), 0))
            titleView.setTextAppearance(R.style.text_regular)
            titleView.textSize = 14f
            titleView.isSingleLine = true
            titleView.horizontalPadding = titleView.context.dip(8)
            titleView.setTextColor(ContextCompat.getColor(titleView.context, R.color.text_body))
            titleView.includeFontPadding = false
            titleView.text = evaluation.title
            AnkoInternals.addView(row, titleView)
            // The title takes only the width its text needs.
            titleView.layoutParams = TableRow.LayoutParams(wrapContent, wrapContent)

            // evaluation value
            val valueView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(row), 0))
            valueView.setTextAppearance(R.style.text_regular)
            valueView.textSize = 14f
            valueView.isSingleLine = true
            valueView.gravity = Gravity.RIGHT
            valueView.horizontalPadding = valueView.context.dip(8)
            valueView.setTextColor(ContextCompat.getColor(valueView.context, R.color.text_body))
            valueView.includeFontPadding = false
            valueView.text = evaluation.value
            AnkoInternals.addView(row, valueView)
            // Width 0 with weight 1 gives the value column all remaining row width. Right gravity
            // then pushes the text toward the icon.
            valueView.layoutParams = TableRow.LayoutParams(0, wrapContent, 1f).apply {
                marginStart = row.context.dip(8)
            }

            // icon
            val iconView = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(row), 0), null, 0)
            iconView.setImageResource(R.drawable.ic_arrow)
            // The arrow drawable is turned a quarter turn clockwise.
            iconView.rotation = 90f

            val color = ContextCompat.getColor(iconView.context, R.color.text_body)
            // Tinted with the same text_body color as the row text.
            iconView.supportImageTintList = ColorStateList.valueOf(color)
            AnkoInternals.addView(row, iconView)
            // The icon is a fixed 16dp square with 8dp margins on every side.
            iconView.layoutParams = TableRow.LayoutParams(iconSize, iconSize).apply {
                margin = row.context.dip(8)
            }

            AnkoInternals.addView(context, row)

            // set layout param
            row.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)

            root = row
        }

        override fun getRootView(): View {
            return root
        }
    }



    /**
     * The label-and-value line for the report total. The value text changes only through the
     * totalValue property.
     */
    private class EvaluationFunctionUI(context: Context) : BaseItemView(context) {

        private val root: View

        // total value holder
        private val totalValueHolder = ObservableState<String?>()

        /**
         * Reads and writes are delegated to totalValueHolder. Assignment goes through the holder,
         * which is what notifies the observer that updates the text.
         */
        var totalValue: String? by totalValueHolder

        init {
            val line = ViewFactory.LINEAR_LAYOUT.invoke(AnkoInternals.wrapContextIfNeeded(context, 0))

            line.gravity = Gravity.CENTER_VERTICAL

            line.horizontalPadding = line.context.dip(10)
            line.verticalPadding = line.context.dip(10)

            // label
            val labelView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(line), 0))
            labelView.setTextAppearance(R.style.text_label)
            labelView.textSize = 13f
            labelView.isSingleLine = true
            labelView.horizontalPadding = labelView.context.dip(8)
            labelView.setTextColor(ContextCompat.getColor(labelView.context, R.color.text_body))
            labelView.includeFontPadding = false
            labelView.setText(CommonR.string.total_value)
            AnkoInternals.addView(line, labelView)
            line.lparams(labelView, wrapContent, wrapContent)

            // value, updated when the total value changes
            val valueView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(line), 0))
            valueView.setTextAppearance(R.style.text_regular)
            valueView.textSize = 14f
            valueView.isSingleLine = true
            valueView.horizontalPadding = valueView.context.dip(2)
            valueView.setTextColor(ContextCompat.getColor(valueView.context, R.color.text_body))
            valueView.includeFontPadding = false
            // The observer is registered in init, before bindReport can assign a total. It
            // receives both the old and the new value.
            totalValueHolder.observe { old, value -> setTotalText(valueView, old, value) }
            AnkoInternals.addView(line, valueView)
            line.lparams(valueView, wrapContent, wrapContent)

            AnkoInternals.addView(context, line)
            line.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
            root = line
        }

        override fun getRootView(): View {
            return root
        }

        /**
         * Only the new value is used, so the old value is ignored. Passing null to a TextView
         * shows empty text, which clears the total when the report is null.
         */
        private fun setTotalText(view: AppCompatTextView, oldTitle: String?, value: String?) {
            view.text = value
        }

    }
}
