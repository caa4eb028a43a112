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
import cl.F0_2
import cl.K0_2
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import school.model.Evaluation
import com.norletor.mahak.module.school.model.EvaluationReport
import base.BaseItemView
import drawables.rippleDrawable
import el.a_2
import state.ObservableState
import views.addComponent
import views.resolveColor
import views.setClickListener
import common.R as CommonR

/**
 * Card with a title, a table with one row per evaluation and a total value line below it; row taps
 * go to callback.
 */
class EvaluationDescriptiveUI(context: Context, private val callback: EvaluationScreen) : BaseItemView(context) {

    private val root: View

    // table
    private lateinit var table: TableLayout

    private lateinit var totalValueUI: EvaluationFunctionUI

    init {
        val column = d_2.a.g().invoke(a_2.a.e(context, 0)) as F0_2
        column.layoutParams = ViewGroup.LayoutParams(p0_2.a(), p0_2.b())

        // Title TextView
        val titleView = AppCompatTextView(a_2.a.e(a_2.a.d(column), 0))
        q0_2.f(titleView, R.style.text_regular)
        titleView.includeFontPadding = false
        titleView.textSize = 15f
        q0_2.g(titleView, R.color.text_title)
        v0_2.e(titleView, true)
        v0_2.g(titleView, CommonR.string.descriptive_evaluation)
        a_2.a.c(column, titleView)
        titleView.layoutParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            p0_2.c(this, s0_2.c(column.context, 10))
        }

        // table
        val tableView = l0_2.a.K().invoke(a_2.a.e(a_2.a.d(column), 0))
        a_2.a.c(column, tableView)
        tableView.layoutParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b()).apply {
            topMargin = s0_2.c(column.context, 20)
        }
        // Kept so bindReport can rebuild the rows on every bind.
        table = tableView

        // functions
        totalValueUI = column.addComponent(EvaluationFunctionUI(context))

        a_2.a.b(context, column)
        root = column
    }

    override fun getRootView(): View {
        return root
    }

    /**
     * Every call rebuilds the table from scratch, so binding again never duplicates rows; a null
     * report leaves the table empty and clears the total.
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

            // An empty list gives 0..-1, so no rows are added.
            for (i in 0..last) {

                // evaluation
                val evaluation = this[i]

                // The index is passed so each row can pick its stripe colour.
                table.addComponent(EvaluationItemUI(table.context, i, evaluation, callback))
            }
        }
    }

    private class EvaluationItemUI(context: Context, index: Int, evaluation: Evaluation, callback: EvaluationScreen) : BaseItemView(context) {
        private val root: View

        init {

            // the size of the icon
            val iconSize = s0_2.c(context, 16)

            val row = l0_2.a.L().invoke(a_2.a.e(context, 0)) as K0_2

            // Set the background with ripple effect, alternating by row
            row.background = row.rippleDrawable {
                // Even rows (0, 2, 4...) get the fixed pink tint; odd rows get the theme's
                // row_background colour.
                setColor(
                    if (index % 2 == 0) Color.parseColor("#fff7f9")
                    else row.resolveColor(R.color.row_background)
                )
            }

            // center vertical
            row.gravity = Gravity.CENTER_VERTICAL

            // paddings
            q0_2.c(row, s0_2.c(row.context, 10))
            q0_2.j(row, s0_2.c(row.context, 10))

            // listener
            row.setClickListener {
                // Each row captures its own evaluation, so a tap reports exactly that item.
                callback.onEvaluationLoaded(evaluation)
            }

            // evaluation title
            val titleView = AppCompatTextView(a_2.a.e(a_2.a.d(row), 0))
            q0_2.f(titleView, R.style.text_regular)
            titleView.textSize = 14f
            v0_2.e(titleView, true)
            q0_2.c(titleView, s0_2.c(titleView.context, 8))
            q0_2.g(titleView, R.color.text_body)
            titleView.includeFontPadding = false
            titleView.text = evaluation.title
            a_2.a.c(row, titleView)
            row.a(titleView, p0_2.b(), p0_2.b())

            // evaluation value
            val valueView = AppCompatTextView(a_2.a.e(a_2.a.d(row), 0))
            q0_2.f(valueView, R.style.text_regular)
            valueView.textSize = 14f
            v0_2.e(valueView, true)
            valueView.gravity = Gravity.RIGHT
            q0_2.c(valueView, s0_2.c(valueView.context, 8))
            q0_2.g(valueView, R.color.text_body)
            valueView.includeFontPadding = false
            valueView.text = evaluation.value4
            a_2.a.c(row, valueView)
            // Width 0 with weight 1 lets the value take all leftover row width, which pushes the
            // arrow icon to the row's end.
            valueView.layoutParams = TableRow.LayoutParams(0, p0_2.b(), 1f).apply {
                marginStart = s0_2.c(row.context, 8)
            }

            // icon
            val iconView = AppCompatImageView(a_2.a.e(a_2.a.d(row), 0), null, 0)
            v0_2.d(iconView, R.drawable.ic_arrow)
            // The arrow drawable is turned 90 degrees so it points the other way than its asset.
            iconView.rotation = 90f

            val color = ContextCompat.getColor(iconView.context, R.color.text_body)
            iconView.supportImageTintList = ColorStateList.valueOf(color)
            a_2.a.c(row, iconView)
            // The icon is a fixed 16dp square, so long titles or values never resize it.
            iconView.layoutParams = TableRow.LayoutParams(iconSize, iconSize).apply {
                p0_2.c(this, s0_2.c(row.context, 8))
            }

            a_2.a.b(context, row)

            // set layout param
            row.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.b())

            root = row
        }

        override fun getRootView(): View {
            return root
        }
    }



    private class EvaluationFunctionUI(context: Context) : BaseItemView(context) {

        private val root: View

        // total value holder
        private val totalValueHolder = ObservableState<String?>()

        /**
         * Setting this notifies totalValueHolder, which rewrites the value text.
         */
        var totalValue: String? by totalValueHolder

        init {
            val line = l0_2.a.I().invoke(a_2.a.e(context, 0)) as F0_2

            line.gravity = Gravity.CENTER_VERTICAL

            q0_2.c(line, s0_2.c(line.context, 10))
            q0_2.j(line, s0_2.c(line.context, 10))

            // label
            val labelView = AppCompatTextView(a_2.a.e(a_2.a.d(line), 0))
            q0_2.f(labelView, R.style.text_label)
            labelView.textSize = 13f
            v0_2.e(labelView, true)
            q0_2.c(labelView, s0_2.c(labelView.context, 8))
            q0_2.g(labelView, R.color.text_body)
            labelView.includeFontPadding = false
            v0_2.g(labelView, CommonR.string.total_value)
            a_2.a.c(line, labelView)
            line.a(labelView, p0_2.b(), p0_2.b())

            // value, updated when the total value changes
            val valueView = AppCompatTextView(a_2.a.e(a_2.a.d(line), 0))
            q0_2.f(valueView, R.style.text_regular)
            valueView.textSize = 14f
            v0_2.e(valueView, true)
            q0_2.c(valueView, s0_2.c(valueView.context, 2))
            q0_2.g(valueView, R.color.text_body)
            valueView.includeFontPadding = false
            // The text is driven only by this observer, so every assignment to totalValue shows up
            // here.
            totalValueHolder.observe { old, value -> setTotalText(valueView, old, value) }
            a_2.a.c(line, valueView)
            line.a(valueView, p0_2.b(), p0_2.b())

            a_2.a.b(context, line)
            line.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.b())
            root = line
        }

        override fun getRootView(): View {
            return root
        }

        /**
         * Shows the raw value; a null value leaves the text empty.
         */
        private fun setTotalText(view: AppCompatTextView, oldTitle: String?, value: String?) {
            view.text = value
        }

    }
}
