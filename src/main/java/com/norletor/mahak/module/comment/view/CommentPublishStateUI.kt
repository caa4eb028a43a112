/*
 * Shows a small rounded "pending" label for a comment's publish state. The label sits inside a
 * frame that starts hidden. updatePublishState is the only thing that changes it: it sets the text
 * and shows the frame for state 0 or 1, and hides the frame for any other value, including null.
 * The text view is assigned while the frame is being built, so it is ready before any update
 * arrives.
 */
package com.norletor.mahak.module.comment.view

import base.BaseItemView
import drawable.roundDrawable
import resources.R
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class CommentPublishStateUI(context: Context) : BaseItemView(context) {

    override fun getView(): View = containerView

    /**
     * The frame starts GONE, so nothing takes space until a state of 0 or 1 arrives.
     * txtPublishState is assigned inside this initializer.
     */
    private val containerView: View = context.frameLayout {
        visibility = View.GONE
        txtPublishState = ankoView({ AppCompatTextView(it) }, theme = 0) {
            background = roundDrawable {
                cornerRadius(dip(30F))
                solidColor(ThemeResIds.labelBackground)
            }
            textAppearance = StringResourceIds.labelTextAppearance
            textSize = 10F
            padding = dip(10)
            // This runs after padding, so it overrides only top and bottom: the label ends with
            // 10dp left and right and 2dp top and bottom.
            verticalPadding = dip(2)
            includeFontPadding = false
            textColor = Color.WHITE
            gravity = Gravity.CENTER
        }.lparams(wrapContent, wrapContent)
    }.apply {
        // The frame is built without a parent, so it gets its own wrap-content params for whatever
        // container adds it later.
        layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
    }

    /**
     * This lateinit declaration has no initializer. Kotlin runs property initializers in
     * declaration order, so the value assigned during containerView's construction above is kept
     * and not reset.
     */
    private lateinit var txtPublishState: TextView

    fun updatePublishState(publishState: Int?) {
        // Only the states 0 and 1 show the label; any other state hides the view
        when (publishState) {
            0, 1 -> {
                // Both states show the same pending string.
                txtPublishState.text = context.getString(R.string.label_pending)
                containerView.visibility = View.VISIBLE
            }
            else -> containerView.visibility = View.GONE
        }
    }
}
