/*
 * Stacks one page's recording screen top to bottom: a large title, a scrollable text area of fixed
 * height, a thin divider, then the recording panel and the playback panel, both given the same
 * callback. The owner fills titleView and contentView and works with the two panels through the
 * exposed properties.
 */
package com.norletor.mahak.module.content.ui.view.recording

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.backgroundColor
import recording.RecordingCallback
import com.norletor.mahak.R
import org.jetbrains.anko.view as dividerView
import base.MembersView
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ItemRecordingPageUI(
    context: Context,
    val pageId: Long,
    val callback: RecordingCallback
 ): MembersView(context) {

    lateinit var titleView: TextView
    lateinit var contentView: TextView
    lateinit var recordingView: ImageBookRecordingUI
    lateinit var playingView: ImageBookPlayingUI

    private val rootView: LinearLayout
    override fun rootView(): android.view.View = rootView

    init {
        val margin = context.dip(8)
        // The text area is 44% of the display height in pixels; for example, a 2000 px display
        // gives 880 px.
        val imageHeight = (context.resources.displayMetrics.heightPixels * 0.44f).toInt()

        rootView = context.verticalLayout { gravity = Gravity.CENTER_HORIZONTAL

                // textSize and textColor are set after the appearance, so they override its size
                // and colour.
                titleView = textView { textAppearance = R.style.TextViewAppearance_Title_Bold
                    textSize = 48f
                    textColor = Color.BLACK
                }.lparams(width = wrapContent, height = wrapContent)

                include<ScrollView>(R.layout.scrollview_with_scrollbar) {
                    // This expects the included layout's first child to be a TextView; the cast
                    // throws otherwise.
                    contentView = getChildAt(0) as TextView
                }.lparams(matchParent, imageHeight) {
                    leftMargin = dip(24)
                    rightMargin = leftMargin
                    topMargin = margin
                }

                // A 1dp light grey line that separates the text from the controls below.
                dividerView { backgroundColor = Color.LTGRAY }.lparams(matchParent, dip(1))


                recordingView = ImageBookRecordingUI(context, callback)
                // The recording panel's root is added here but stays hidden until its
                // setRecordingFile makes it visible.
                addView(recordingView.rootView)

                playingView = ImageBookPlayingUI(context, callback)
                // The playback panel is added after the recording panel, so it sits below it.
                addView(playingView.rootView)

            }.apply {
                // Fills its parent in both directions.
                layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            }
    }


}
