/*
 * Builds, in code, the screen shown once a recording is done. The screen has two sections: a title
 * and message with a filled publish button, then a message with an outlined save-personal button.
 * A themed divider is added between them. Clicks on each button go straight to the matching method
 * of the supplied RecordingPublishCallback. The whole view tree is built once in init and stored
 * in rootLayout. Only the save section's message and button are also kept as fields.
 */
package com.norletor.mahak.view.recording

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import base.MembersView
import base.textColorResource
import callback.RecordingPublishCallback
import com.norletor.mahak.R
import drawable.roundDrawable
import extensions.onClick
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The callback is stored as a property so the click lambdas below can reach it after construction.
 */
class ItemRecordingPublishUI (ctx: Context, val callback: RecordingPublishCallback): MembersView(ctx) {
    override val rootLayout: View

    /**
     * Assigned during init while the tree is built. Any read from code run before that point
     * throws UninitializedPropertyAccessException.
     */
    lateinit var savePersonalButton: LinearLayout
    lateinit var savePersonalMessage: TextView

    init {
        // dip converts dp to pixels using the display density. At density 2.0, padding16 becomes
        // 32 px and padding32 becomes 64 px. Both are computed once and reused for every margin
        // below.
        val padding16 = ctx.dip(16)
        val padding32 = ctx.dip(32)

        // run makes ctx the receiver, so the Anko builders (verticalLayout, textView, dip) can be
        // called directly inside.
        rootLayout = ctx.run {
            verticalLayout {
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        TextViewCompat.setTextAppearance(this, R.style.TextViewAppearance_Title_Bold)
                        textSize = 32f
                        textColor = themeColor
                        text = context.getText(R.string.image_book_recording_congratulations)
                    }.lparams(wrapContent, wrapContent)
                    textView {
                        gravity = Gravity.CENTER
                        textColorResource = R.color.button_action9_state_color
                        textSize = 16f
                        text = context.getText(R.string.image_book_recording_publish_message)
                    }.lparams(wrapContent, wrapContent){
                        topMargin = padding16
                        leftMargin = padding32
                        rightMargin = padding32
                    }
                    linearLayout {
                        // The corner radius of 30dp is more than half of the button's 56dp height.
                        background = roundDrawable {
                            radius = dip(30f)
                            setColor(R.color.button_action4_state_color)
                        }
                        gravity = Gravity.CENTER
                        // An AppCompatImageView is built through ankoView so that
                        // supportImageTintList is available on it.
                        ankoView({ AppCompatImageView(it, null, 0).apply { setImageResource(R.drawable.ic_vector_upload) } }, 0) {
                            // The white tint matches the white label that sits on the filled
                            // background.
                            supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                        }
                        textView {
                            textColor = Color.WHITE
                            textSize = 18f
                            text = context.getText(R.string.image_book_recording_publish)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = padding16
                        }
                        // The listener is on the whole row, so a tap on either the icon or the
                        // label calls onPublish.
                        onClick {
                            callback.onPublish()
                        }
                    }.lparams(ctx.dip(200), ctx.dip(56)) {
                        topMargin = padding32
                    }

                }.lparams(matchParent, wrapContent)

                // The divider is left out of the Yarestan build
                if ("Mahak" != "Yarestan") {
                    // The divider is tinted with themeColor, is 5dp tall and has 16dp of space
                    // above and below.
                    ankoView({ AppCompatImageView(it, null, 0).apply { setImageResource(R.drawable.bg_divider) } }, 0) {
                        supportImageTintList = ColorStateList.valueOf(themeColor)
                    }.lparams(matchParent, dip(5)) {
                        topMargin = padding16
                        bottomMargin = padding16
                    }
                }

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    // Anko's lparams returns the view it was called on, so this field receives the
                    // TextView itself.
                    savePersonalMessage = textView {
                        gravity = Gravity.CENTER
                        textColorResource = R.color.button_action9_state_color
                        textSize = 16f
                        text = context.getText(R.string.image_book_recording_save_personal_message)
                    }.lparams(wrapContent, wrapContent){
                        topMargin = padding16
                        leftMargin = padding32
                        rightMargin = padding32
                    }

                    savePersonalButton = linearLayout {
                        // Only a 3dp stroke is set and no fill colour, which makes this button an
                        // outline, unlike the filled publish button.
                        background = roundDrawable {
                            radius = dip(30f)
                            strokeColorResource = R.color.button_action9_state_color
                            strokeWidth = dip(3f)
                        }
                        gravity = Gravity.CENTER
                        ankoView({ AppCompatImageView(it, null, 0).apply { setImageResource(R.drawable.ic_vector_download) } }, 0) {
                            // A colour state list with a null theme is used, so the icon tint can
                            // change with the view's state like the label's colour does.
                            supportImageTintList = ResourcesCompat.getColorStateList(resources, R.color.button_action4_state_color, null)
                        }
                        textView {
                            textColorResource = R.color.button_action4_state_color
                            textSize = 18f
                            text = context.getText(R.string.image_book_recording_save_personal)
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = padding16
                        }
                        // The listener is on the whole row, so any tap on it calls onSavePersonal.
                        onClick {
                            callback.onSavePersonal()
                        }
                    }.lparams(ctx.dip(200), ctx.dip(56)) {
                        topMargin = padding32
                    }

                }.lparams(matchParent, wrapContent)

            }.apply { layoutParams = ViewGroup.LayoutParams(matchParent, matchParent) }
        }
    }
}
