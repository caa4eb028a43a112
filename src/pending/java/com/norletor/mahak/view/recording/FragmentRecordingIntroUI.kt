/*
 * Builds the full-screen introduction shown before recording starts, entirely in code with Anko
 * builders. A sky image cropped to its bottom edge sits behind everything else. A centred column
 * holds the balloon picture, a title, two explanatory texts and a theme-tinted divider. A rounded
 * start button is pinned to the bottom, and a back bar sits just below the status bar. The root
 * FrameLayout is built once in init and returned by getView. User actions leave through two paths:
 * the button calls startRecording on the RecordingCallback, and the back icon forwards to the
 * activity's onBackPressed.
 */
package com.norletor.mahak.view.recording

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import base.MembersView
import c6.b_2
import com.norletor.mahak.R
import org.jetbrains.anko.dip
import drawable.roundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import recorder.RecordingCallback
import extensions.onClick
import extensions.onTap
import extensions.statusBarHeight

class FragmentRecordingIntroUI(activity: FragmentActivity, callback: RecordingCallback) : MembersView(activity) {
    /**
     * Assigned exactly once in init, so every getView call returns this same tree.
     */
    val rootLayout: FrameLayout

    init {
        // The 8dp value is reused as the title's top margin, the divider's bottom margin and the
        // back bar's padding; the 32dp value goes to o_2.X for both body texts.
        val padding = activity.dip(8)
        val textPadding = activity.dip(32)
        // Built on the plain Context so the activity's content view is left alone
        rootLayout = (activity as Context).frameLayout {
            // Added first to the FrameLayout, so it is drawn beneath every later child.
            ankoView({ b_2(it) }, 0) {
                imageResource = R.drawable.pic_bg_sky
                scaleType = ImageView.ScaleType.MATRIX
                setCropType(b_2.a_2.CENTER_BOTTOM)
            }.lparams(MATCH_PARENT, WRAP_CONTENT)
            // The column's CENTER_HORIZONTAL centres each child, except the balloon image, whose
            // own START gravity and 76dp start margin push it off-centre.
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                imageView {
                    imageResource = R.drawable.pic_ballons
                }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                    marginStart = context.dip(76)
                    gravity = Gravity.START
                }
                textView {
                    o_2.a0(this, R.style.TextViewAppearance_Title_Bold)
                    textSize = 32f
                    // The title, divider tint, button stroke and button text all read themeColor
                    // from MembersView, so they change together.
                    textColor = themeColor
                    gravity = Gravity.CENTER
                    textResource = R.string.image_book_recording_intro_1
                }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                    topMargin = padding
                    leftMargin = context.dip(16)
                    // This reads the 16dp leftMargin set on the line before, so the order of the
                    // two assignments keeps the margins symmetric.
                    rightMargin = leftMargin
                }
                textView {
                    gravity = Gravity.CENTER
                    o_2.X(this, textPadding)
                    o_2.b0(this, R.color.blueGray4)
                    textResource = R.string.image_book_recording_intro_2
                }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                    topMargin = context.dip(16)
                    leftMargin = context.dip(16)
                    rightMargin = leftMargin
                }
                // The divider is shown in every flavor but one
                if ("Orchid" != "Lantern") {
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        setBackgroundResource(R.drawable.bg_divider)
                        setSupportBackgroundTintList(ColorStateList.valueOf(themeColor))
                    }.lparams(context.dip(58), context.dip(5)) {
                        topMargin = context.dip(16)
                        bottomMargin = padding
                    }
                }
                textView {
                    gravity = Gravity.CENTER
                    o_2.X(this, textPadding)
                    o_2.b0(this, R.color.blueGray4)
                    textResource = R.string.image_book_recording_intro_3
                }.lparams(WRAP_CONTENT, WRAP_CONTENT)
            }.lparams(MATCH_PARENT, WRAP_CONTENT)
            // The button is a sibling of the column in the FrameLayout, so BOTTOM gravity with a
            // 48dp margin pins it to the screen bottom however tall the column grows, and it draws
            // over the column where they overlap.
            textView {
                background = roundDrawable {
                    cornerRadius(context.dip(28f))
                    strokeColor = themeColor
                }
                o_2.a0(this, R.style.TextViewAppearance_Title)
                gravity = Gravity.CENTER
                minHeight = context.dip(56)
                minWidth = context.dip(168)
                textColor = themeColor
                textResource = R.string.image_book_recording_intro_go
                // This is the only path from this screen into recording.
                onClick { callback.startRecording() }
            }.lparams(WRAP_CONTENT, WRAP_CONTENT) {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = context.dip(48)
            }
            // The back bar is added last, so it draws above the background and column in the top
            // area.
            linearLayout {
                o_2.X(this, padding)
                gravity = Gravity.CENTER_VERTICAL
                ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                    imageResource = R.drawable.ic_vector_back
                    setPadding(padding, padding, padding, padding)
                    onTap { activity.onBackPressed() }
                }.lparams(WRAP_CONTENT, WRAP_CONTENT)
            }.lparams(MATCH_PARENT, context.dip(56)) {
                // Offsetting by the status bar height places the 56dp bar directly under the
                // status bar instead of behind it.
                topMargin = activity.statusBarHeight()
            }
        }.apply {
            // The frame is built without a parent, so it gets MATCH_PARENT params here to fill
            // whatever container later receives getView.
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun getView(): View {
        return rootLayout
    }
}
