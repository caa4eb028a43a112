/*
 * Builds a full-screen frame in code that stacks three children: a hidden, centered message
 * layout, a hidden, centered indeterminate progress bar, and a full-size container frame. The
 * container is added last, so anything placed in it draws over the message and the bar.
 * setLoading, showMessage and hideMessage only switch the visibility of the first two. All three
 * of them work on views that are assigned while root is built, so they are usable as soon as the
 * constructor returns.
 */
package com.norletor.mahak.module.school.ui.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import core.R as CoreR
import designsystem.R
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import base.BaseItemView

class ActivitySchoolUI(context: Context) : BaseItemView(context) {
    /**
     * These three are lateinit because they are assigned from inside the root builder lambda, not
     * where they are declared.
     */
    private lateinit var lytMessage: ViewGroup
    private lateinit var txtMessage: TextView
    private lateinit var progressbar: View

    // Root holding the message layout, the progress bar and the fragment container.
    private val root = context.frameLayout {
        backgroundResource = R.color.background

        // Centered container for the message and centered progress bar.
        lytMessage = verticalLayout {
            visibility = View.GONE
            // With theme = 0, Anko builds the text view with the surrounding context and no themed
            // wrapper; its text is set later by showMessage.
            txtMessage = ankoView(::AppCompatTextView, theme = 0) {}.lparams(wrapContent, wrapContent)
        }.lparams(
                wrapContent,
                wrapContent
        ) {
            gravity = Gravity.CENTER
            bottomMargin = dip(42)
            horizontalMargin = dip(24)
        }

        // The four arguments are handed unchanged to IndeterminateProgressDrawable as speed 2f,
        // reverse true, progress 0f and fill false.
        progressbar = ankoView(SchoolProgressBarFactory(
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

        // The container is added last, so it sits on top in z-order, and it carries the shared
        // container id so content can be attached to it by id.
        frameLayout {
            id = CoreR.id.container
        }.lparams(matchParent, matchParent)
    }.apply {
        // Margin layout params that match the parent in both directions let the root fill whatever
        // parent it is added to.
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    override fun getRootView(): View {
        return root
    }

    /**
     * Turning loading on also hides the message. Turning it off hides only the bar and leaves the
     * message as it was.
     */
    fun setLoading(value: Boolean) {
        loading = value
        if (value) {
            lytMessage.visibility = View.GONE
        }
        progressbar.visibility = if (value) View.VISIBLE else View.GONE
    }

    private var loading = false
    fun showMessage(message: String) {
        txtMessage.text = message
        lytMessage.visibility = View.VISIBLE
    }

    fun hideMessage() {
        lytMessage.visibility = View.GONE
    }

    /**
     * It implements (Context) -> MaterialProgressBar so that ankoView can call it as the factory
     * for the bar view.
     */
    private class SchoolProgressBarFactory(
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
