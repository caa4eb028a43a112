/*
 * Builds the advice screen in code with Anko: a sky image behind everything, a title over four
 * icon-and-text advice items in a wrapping flexbox, an OK button at the bottom, and a back button
 * in a top bar. The OK button calls RecordingCallbacks.showRecordingPage, which in the recording
 * activity adds the recording page fragment, while the back button routes to the activity's
 * onBackPressed. Children are added to one FrameLayout in drawing order, so the background sits
 * beneath later views and the top bar sits above them.
 */
package com.norletor.mahak.view.recording

import a4.e_2
import dimens.dp
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.o_2
import androidx.fragment.app.FragmentActivity
import c8.RecordingCallbacks
import ce.createButtonBackgroundDrawable
import com.norletor.mahak.R
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import dj.getStatusBarHeight
import dj.onBackClick
import extensions.onClick
import base.MembersView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class FragmentRecordingAdviceUI(context: FragmentActivity, callback: RecordingCallbacks): MembersView(context) {
    override val root =
        (context.frameLayout {
            // Spacing is converted from dp once here and reused by the flexbox items and the top
            // bar.
            val smallSpace = context.dp(8)
            val mediumSpace = context.dp(16)
            val adviceItemWidth = context.dp(130)

            // Added first, so the frame draws it beneath every later child; it spans the full
            // width at its natural height.
            ankoView({ c6.b_2(it) }, 0) {
                imageResource = R.drawable.pic_bg_sky
                scaleType = ImageView.ScaleType.MATRIX
                setCropType(c6.b_2.a_2.CENTER_BOTTOM)
            }.lparams(matchParent, wrapContent)

            // The explicit frame receiver makes this column a child of the root frame, placed
            // 100dp below its top.
            this@frameLayout.verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                textView(R.string.image_book_recording_advice_title) {
                    o_2.a0(this, R.style.TextViewAppearance_Title_Bold)
                    textSize = 32f
                    textColor = titleColor
                    gravity = Gravity.CENTER
                }.lparams(wrapContent, wrapContent)

                // Items are a fixed 130dp wide and wrap, so the next item moves to a new row once
                // it no longer fits in the available width.
                val flex = FlexboxLayout(context).apply {
                    flexWrap = FlexWrap.WRAP
                    alignItems = AlignItems.CENTER
                    // i selects the icon and the text together; the else branches cover i = 4.
                    for (i in 1..4) {
                        val item = LinearLayout(context).apply {
                            orientation = LinearLayout.VERTICAL
                            gravity = Gravity.CENTER_HORIZONTAL
                            imageView {
                                imageResource = when (i) {
                                    1 -> R.drawable.ic_note
                                    2 -> R.drawable.ic_bell
                                    3 -> R.drawable.ic_mask
                                    else -> R.drawable.ic_health
                                }
                            }
                            textView {
                                textSize = 16f
                                o_2.b0(this, R.color.blueGray4)
                                gravity = Gravity.CENTER
                                textResource = when (i) {
                                    1 -> R.string.image_book_recording_advice_1
                                    2 -> R.string.image_book_recording_advice_2
                                    3 -> R.string.image_book_recording_advice_3
                                    else -> R.string.image_book_recording_advice_4
                                }
                            }
                        }
                        addView(item, FlexboxLayout.LayoutParams(adviceItemWidth, wrapContent).apply {
                            e_2.j(this, mediumSpace)
                        })
                    }
                }

                // The flexbox sits 16dp below the title and sizes to its content.
                addView(flex, LinearLayout.LayoutParams(wrapContent, wrapContent).also { it.topMargin = mediumSpace })
            }.lparams(matchParent, wrapContent) {
                topMargin = context.dp(100)
            }

            // Pinned to the bottom centre 48dp up, with a minimum touch size of 168 by 56dp;
            // clicking it shows the recording page.
            textView {
                background = createButtonBackgroundDrawable(this) {
                }
                gravity = Gravity.CENTER
                minHeight = context.dp(56)
                minWidth = context.dp(168)
                textSize = 18f
                textColor = titleColor
                textResource = R.string.image_book_recording_intro_ok
                onClick { callback.showRecordingPage() }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = context.dp(48)
            }

            // The 56dp top bar is pushed down by the status bar height so its back button stays
            // below the status bar.
            linearLayout {
                o_2.X(this, smallSpace)
                gravity = Gravity.CENTER_VERTICAL
                ankoView({ androidx.activity.result.c_2.a(it, null, R.style.ButtonTheme, R.drawable.ic_vector_back) }, R.style.ButtonTheme) {
                    setPadding(smallSpace, smallSpace, smallSpace, smallSpace)
                    // Back clicks go through the activity's normal back handling.
                    onBackClick { context.onBackPressed() }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, context.dp(56)) {
                topMargin = getStatusBarHeight(context)
            }

        } as FrameLayout).also { android.support.v4.media.session.e_2.b(-1, -1, it) }
}
