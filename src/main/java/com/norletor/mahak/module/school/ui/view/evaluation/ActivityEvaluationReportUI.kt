package com.norletor.mahak.module.school.ui.view.evaluation

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.norletor.mahak.R
import com.norletor.mahak.module.school.model.EvaluationReport

/**
 * Layout of the evaluation report screen (used only by ActivityEvaluationReport):
 * a bar with the class title, share, chat and submit buttons, then one row per evaluated field.
 * A row opens that field's history; the buttons go back to the screen through EvaluationScreen.
 */
class ActivityEvaluationReportUI(
    private val activity: Activity,
    private val title: String,
    private val evalActions: EvaluationScreen
) {

    /** The part of the screen that is shared as a picture. */
    lateinit var contentView: View
        private set

    private lateinit var rows: LinearLayout
    private lateinit var totalView: TextView
    private var user: EvaluationReport.User? = null

    private fun dp(value: Int) = (value * activity.resources.displayMetrics.density).toInt()

    private fun button(text: Int, onClick: () -> Unit) = TextView(activity).apply {
        setText(text)
        setPadding(dp(8), dp(8), dp(8), dp(8))
        setOnClickListener { onClick() }
    }

    fun create(): Any {
        val bar = LinearLayout(activity).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(8), dp(8), dp(8), dp(8))
            addView(TextView(activity).apply { text = title; textSize = 18f }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(button(R.string.share) { evalActions.onLoadFailed() })
            addView(button(R.string.chat) { user?.let { evalActions.onItemClick(it) } })
            addView(button(R.string.submit) { evalActions.onRetry() })
        }
        rows = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        totalView = TextView(activity).apply { setPadding(dp(16), dp(10), dp(16), dp(10)) }
        contentView = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.color.background)
            addView(TextView(activity).apply { setText(R.string.evaluation_report); setPadding(dp(16), dp(10), dp(16), dp(10)) })
            addView(rows)
            addView(totalView)
        }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
            addView(ScrollView(activity).apply { addView(contentView) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        return this
    }

    /** Rebuilds the rows from the report; null leaves the list empty. */
    fun bindReport(report: EvaluationReport?) {
        user = report?.user
        rows.removeAllViews()
        report?.evaluations?.forEach { evaluation ->
            rows.addView(LinearLayout(activity).apply {
                setPadding(dp(16), dp(10), dp(16), dp(10))
                addView(TextView(activity).apply { text = evaluation.title }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(activity).apply { text = evaluation.value ?: "" })
                setOnClickListener { evalActions.onEvaluationLoaded(evaluation) }
            })
        }
        totalView.text = report?.totalValue ?: ""
    }
}
