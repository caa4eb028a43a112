/*
 * Builds in code a full-screen frame for a school screen, holding a centered message box, a
 * centered progress bar and an empty full-size container with the id frame_content_child. The init
 * block creates the whole tree once and stores the views it will change later. After that,
 * hideMessage, showMessage and setLoading only change text and visibility on those stored views.
 * The message and the spinner share the center of the screen, so setLoading(true) hides the
 * message to keep them from overlapping.
 */
package com.norletor.mahak.view.school

import android.content.Context
import android.support.v4.media.session.e_2
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.s0_2
import builders.UriStringBuilder
import com.norletor.mahak.R
import com.norletor.mahak.view.content.ContentDimens
import helpers.ParcelListHelper
import hierarchy.ViewHierarchy
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.TextViewFactories
import layouts.ViewFactories
import resources.ViewResources
import base.MembersView
import widgets.ProgressBarFactory

class ActivitySchoolUI(context: Context) : MembersView(context) {
    val rootLayout: FrameLayout

    lateinit var txtMessage: TextView
    lateinit var lytMessage: LinearLayout

    lateinit var progressbar: MaterialProgressBar

    override fun getContentView(): View {
        return rootLayout
    }

    fun hideMessage() {
        lytMessage.visibility = View.GONE
    }

    /**
     * Turning loading on hides the message, but turning it off does not bring the message back;
     * call showMessage afterwards if one should show.
     */
    fun setLoading(loading: Boolean) {
        if (loading)
            lytMessage.visibility = View.GONE

        progressbar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Does not touch the progress bar, so a spinner that is running stays on screen next to the
     * message.
     */
    fun showMessage(message: String) {
        txtMessage.text = message
        lytMessage.visibility = View.VISIBLE
    }

    /**
     * Children go into the root FrameLayout in this order: message box, spinner, content
     * container. A FrameLayout draws later children above earlier ones.
     */
    init {
        val frameFactory = ViewFactories.FRAME_LAYOUT
        val root = frameFactory.invoke(ViewHierarchy.wrapContextIfNeeded(context, 0)) as View
        val frame = root as ContainerView
        ViewResources.setBackgroundColorRes(frame, R.color.background)

        val messageView = UriStringBuilder.createView(frame, 0, LinearLayoutFactories.LINEAR_LAYOUT) as View
        val messageLayout = messageView as ContentView
        messageLayout.visibility = View.GONE
        val textView = UriStringBuilder.createTextView(messageLayout, 0, TextViewFactories.TEXT_VIEW) as View
        ViewHierarchy.addView(messageLayout, textView)
        // Throughout, -2 is ViewGroup.LayoutParams.WRAP_CONTENT and -1 is MATCH_PARENT.
        ContentView.lparams(textView as TextView, -2, -2)
        txtMessage = textView
        ViewHierarchy.addView(frame, messageView)
        val messageParams = FrameLayout.LayoutParams(-2, -2)
        messageParams.gravity = Gravity.CENTER
        // With center gravity, the 42dp bottom margin shifts the box up from true center, and the
        // 24dp side margins keep long text away from the screen edges.
        messageParams.bottomMargin = ContentDimens.dip(frame, "context", 42)
        val sideMargin = ContentDimens.dip(frame, "context", 24)
        messageParams.leftMargin = sideMargin
        messageParams.rightMargin = sideMargin
        messageLayout.layoutParams = messageParams
        lytMessage = messageLayout

        val progressView = ParcelListHelper.createView(frame, 0, ProgressBarFactory(0.0f, true, 0.0f, false)) as View
        (progressView as MaterialProgressBar).visibility = View.GONE
        ViewHierarchy.addView(frame, progressView)
        val progressParams = FrameLayout.LayoutParams(-2, -2)
        progressParams.gravity = Gravity.CENTER
        // Same 42dp offset as the message box, so the spinner and the message appear at the same
        // height.
        progressParams.bottomMargin = ContentDimens.dip(frame, "context", 42)
        progressView.layoutParams = progressParams
        progressbar = progressView

        // Added last, so anything placed in this container by its id draws above the message and
        // the spinner.
        val contentChild = s0_2.e(frame, 0, frameFactory) as View
        (contentChild as ContainerView).id = R.id.frame_content_child
        ViewHierarchy.addView(frame, contentChild)
        ContainerView.lparams(contentChild as FrameLayout, -1, -1)

        ViewHierarchy.attachToContext(context, root)
        val ui = root as FrameLayout
        e_2.b(-1, -1, ui)
        rootLayout = ui
    }

}
