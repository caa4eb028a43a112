/*
 * Builds in code the screen shown after the questions: a cropped background picture, a title, a
 * hidden "published" message, exit and publish buttons, and a top bar with a back button. Tapping
 * publish disables that button and asks the callback to submit. On success, the publish button is
 * hidden and the message and exit button are revealed; on failure, a toast appears. In both cases
 * publishing is switched off again. The published flag changes what the back button does once
 * submission has succeeded.
 */
package com.norletor.mahak.module.competition.ui.view.question

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResIds
import app.base.ui.ThemeResIds
import app.config.ResourceIds
import app.question2.QuestionCallback
import com.cesards.cropimageview.CropImageView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import drawable.roundDrawable
import base.BaseItemView
import uikit.setEnabledState
import uikit.setTextColorRes
import viewext.setClickListener
import viewext.setImageClickListener
import extensions.statusBarHeight

class FragmentQuestionEndPageUI(context: Context, private val callback: QuestionCallback) : BaseItemView(context) {

    private var publishing: Boolean = false
    private var published: Boolean = false
    private lateinit var title: TextView
    private lateinit var lytPublishMessage: ViewGroup
    private lateinit var btnExit: TextView
    private lateinit var btnPublish: TextView
    private val root: View

    init {
        // dip converts density-independent units to pixels; for example, on a screen with density
        // 2, 16 becomes 32 px.
        val spaceSmall = context.dip(16)
        val spaceMed = context.dip(32)
        val buttonWidth = context.dip(128)
        val buttonHeight = context.dip(48)
        root = context.frameLayout {
            // The background picture spans the full width at its natural height. MATRIX scaling
            // lets the crop type decide which part of the image stays visible.
            ankoView(::CropImageView, 0) {
                imageResource = ImageResourceIds.imgEndBackground
                scaleType = ImageView.ScaleType.MATRIX
                setCropType(CropImageView.CropType.CENTER_BOTTOM)
            }.lparams(matchParent, wrapContent)
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                title = ankoView(::AppCompatTextView, 0) {
                    textAppearance = StyleResIds.textHeader
                    textSize = 40f
                    textColor = primaryTextColor()
                    textResource = ResourceIds.resPublishAlertTitle
                }.lparams(wrapContent, wrapContent)
                // The message stays GONE until a successful publish makes it visible.
                lytPublishMessage = verticalLayout {
                    gravity = Gravity.CENTER
                    visibility = View.GONE
                    imageView {
                        imageResource = ImageResourceIds.icPublished
                    }.lparams(wrapContent, wrapContent)
                    ankoView(::AppCompatTextView, 0) {
                        gravity = Gravity.CENTER
                        setTextColorRes(ThemeResIds.colorText)
                        textResource = ResourceIds.resPublishAlertPublishedMessage
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = spaceSmall
                    }
                }.lparams(wrapContent, wrapContent) {
                    topMargin = spaceSmall
                    horizontalMargin = spaceMed
                }
                // flexible gap pushing the buttons to the bottom
                space().lparams(1, 0, 1f)
                // The exit button starts hidden and only appears after a successful publish. Its
                // click hands off to callback.onContinue, which the activity answers by finishing.
                btnExit = ankoView(::AppCompatTextView, 0) {
                    background = roundDrawable {
                        setCornerRadius(dip(28f))
                        setStrokeWidth(dip(3f))
                        setFillColor(ThemeResIds.colorAccent)
                    }
                    textAppearance = StyleResIds.textButton
                    setTextColorRes(ThemeResIds.colorAccent)
                    gravity = Gravity.CENTER
                    textResource = ResourceIds.resPublishAlertExitBtn
                    visibility = View.GONE
                    setClickListener {
                        callback.onContinue()
                    }
                }.lparams(buttonWidth, buttonHeight) {
                    topMargin = dip(8)
                    bottomMargin = dip(48)
                }
                btnPublish = ankoView(::AppCompatTextView, 0) {
                    background = roundDrawable {
                        setCornerRadius(dip(28f))
                        setStrokeWidth(dip(3f))
                        setFillColor(ThemeResIds.colorAccent)
                    }
                    textAppearance = StyleResIds.textButton
                    setTextColorRes(ThemeResIds.colorAccent)
                    gravity = Gravity.CENTER
                    textResource = ResourceIds.resPublishAlertPublishBtn
                    setClickListener {
                        // The publishing flag is set and the publish button's enabled state is
                        // switched off before the submission is started.
                        setPublishing(true)
                        callback.setOnLoadListener {
                            if (it) {
                                published = true
                                // Inside this ankoView block the receiver is the publish button
                                // itself, so this line hides that button.
                                visibility = View.GONE
                                lytPublishMessage.visibility = View.VISIBLE
                                btnExit.visibility = View.VISIBLE
                            } else {
                                // On failure, the publish button stays visible, so the user can
                                // tap it again once it is re-enabled below.
                                Toast.makeText(context, ResourceIds.resPublishAlertPublishFailedMessage, Toast.LENGTH_SHORT).show()
                            }
                            // This runs on both outcomes and passes true back to setEnabledState
                            // for the publish button.
                            setPublishing(false)
                        }
                    }
                }.lparams(buttonWidth, buttonHeight) {
                    topMargin = dip(8)
                    bottomMargin = dip(48)
                }
            }.lparams(matchParent, matchParent) {
                // The column begins 83 dip from the top. The top bar is added to the frame after
                // it, so the bar is drawn over the column.
                topMargin = dip(83)
            }
            linearLayout {
                padding = dip(8)
                gravity = Gravity.CENTER_VERTICAL
                val imageStyle = StyleResIds.imageButton
                ankoView({ AppCompatImageView(it, null, imageStyle) }, imageStyle) {
                    imageResource = ImageResourceIds.icBack
                    val padding = dip(8)
                    setPadding(padding, padding, padding, padding)
                    setImageClickListener {
                        // The tap is ignored unless the context is an Activity. After a successful
                        // publish, it continues through the callback instead of the activity's
                        // back handling.
                        if (context is Activity) {
                            if (published)
                                callback.onContinue()
                            else
                                context.onBackPressed()
                        }
                    }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, dip(56)) {
                // The bar is pushed down by the status bar height, so its button sits below that
                // area.
                topMargin = statusBarHeight(context)
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * The publishing flag and the publish button's enabled state are always changed together, with
     * the button enabled exactly when publishing is false.
     */
    private fun setPublishing(value: Boolean) {
        publishing = value
        btnPublish.setEnabledState(!value)
    }

    override fun contentView(): View {
        return root
    }
}
