/*
 * Builds a full-screen frame in code with a hidden, centered text from a fixed string resource, a
 * hidden, centered indeterminate progress bar, and a full-size container frame added on top of
 * both under the shared container id. The message layout and the bar are kept in lateinit fields
 * that are assigned while root is built. Nothing in this class changes their visibility
 * afterwards.
 */
package com.norletor.mahak.module.school.ui.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import core.R as CoreR
import designsystem.R
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import base.BaseItemView

class FragmentMainSchoolUI(context: Context) : BaseItemView(context) {

    private val root: View = context.frameLayout {
        backgroundResource = R.color.background

        // Assigning a lateinit field that is declared further down is allowed here, because a
        // lateinit field has no initializer of its own to overwrite it.
        layout = verticalLayout {
            visibility = View.GONE
            ankoView(::AppCompatTextView, theme = 0) {
                textResource = CoreR.string.school_message
            }.lparams(wrapContent, wrapContent)
        }.lparams(
                wrapContent,
                wrapContent
        ) {
            gravity = Gravity.CENTER
            bottomMargin = dip(42)
        }

        // The four arguments are handed unchanged to IndeterminateProgressDrawable as speed 2f,
        // reverse true, progress 0f and fill false.
        progressBar = ankoView(MainSchoolProgressBarFactory(
                2f,
                true,
                0f,
                false
        ), theme = 0) {
            visibility = View.GONE
        }.lparams(
                wrapContent,
                wrapContent
        ) {
            gravity = Gravity.CENTER
            bottomMargin = dip(42)
        }

        // The container is added last, so views placed into it by its id draw over the text and
        // the bar.
        frameLayout {
            id = CoreR.id.container
        }.lparams(matchParent, matchParent)
    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    override fun getRootView(): View {
        return root
    }

    private lateinit var layout: ViewGroup
    private lateinit var progressBar: View
    /**
     * It is a function from Context to MaterialProgressBar so that ankoView can use it to create
     * the bar view.
     */
    private class MainSchoolProgressBarFactory(
            private val speed: Float,
            private val reverse: Boolean,
            private val progress: Float,
            private val fill: Boolean,
    ) : (Context) -> MaterialProgressBar {

        override fun invoke(it: Context): MaterialProgressBar {
            val bar = MaterialProgressBar(it)
            bar.indeterminateDrawable = IndeterminateProgressDrawable(
                    it,
                    speed,
                    reverse,
                    progress,
                    fill
            )
            // Turns off the bar's intrinsic padding so the wrap-content size is not padded.
            bar.useIntrinsicPadding = false
            return bar
        }
    }
}
