/*
 * Builds the screen shown when a voice recording is ready to publish. It is a full-screen frame
 * with a background image cropped to its bottom centre, and a centred column holding a large title
 * and a CampaignItemRecordingPublishUI built from the given file and callback. A top bar holds a
 * close button that calls Navigator.close. The whole tree is built eagerly in init and handed to
 * the host through getRootView. Frame children stack in the order they are added, so the top bar,
 * added last, draws above the column and receives touches on the close button first.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign.voice

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.config.ResourceIds
import app.base.ui.ThemeResIds
import app.base.ui.StringResourceIds
import base.BaseItemView
import uikit.addComponent as addUI
import util.Navigator
import extensions.setOnClick
import extensions.statusBarHeight
import campaign.voice.VoiceRecordingCallback
import java.io.File
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import com.cesards.cropimageview.CropImageView as ScaledImageView

class FragmentCampaignPublishPageUI(
    context: Context,
    voiceFile: File,
    callback: VoiceRecordingCallback,
) : BaseItemView(context) {
    /**
     * Root frame built in init; it is the only view that getRootView exposes.
     */
    private val root: View
    private lateinit var container: ViewGroup
    private lateinit var recordingUi: CampaignItemRecordingPublishUI

    init {
        // Computed once and used for both the bar padding and the button padding, so the close
        // icon sits 8 + 8 = 16dp in from the bar's edge.
        val pad8 = context.dip(8)
        root = context.frameLayout {
            backgroundColorResource = ResourceIds.background

            ankoView({ ScaledImageView(it) }, 0) {
                imageResource = ImageResourceIds.voiceBackground
                // MATRIX lets the cropping view place the image itself; with CENTER_BOTTOM the
                // bottom centre of the image stays in view when the image is cropped.
                scaleType = ImageView.ScaleType.MATRIX
                setCropType(ScaledImageView.CropType.CENTER_BOTTOM)
            }.lparams(matchParent, wrapContent)

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                ankoView({ AppCompatTextView(it) }, 0) {
                    textAppearance = ThemeResIds.titleLarge
                    // Set after textAppearance, which would otherwise supply the size; this float
                    // overload is in sp.
                    textSize = 48f
                    textColor = primaryTextColor()
                    textResource = StringResourceIds.publishTitle
                }.lparams(wrapContent, wrapContent) {}
                recordingUi = addUI(CampaignItemRecordingPublishUI(context, voiceFile, callback))
            }.lparams(matchParent, matchParent) {
                // Equals the 56dp height of the top bar added below.
                topMargin = dip(56)
                bottomMargin = dip(32)
            }

            // Top bar with the close button, placed below the status bar
            container = linearLayout {
                padding = pad8
                gravity = Gravity.CENTER_VERTICAL
                ankoView({ AppCompatImageView(it, null, ThemeResIds.imageButton) }, ThemeResIds.imageButton) {
                    imageResource = ImageResourceIds.icClose
                    setPadding(pad8, pad8, pad8, pad8)
                    setOnClick {
                        Navigator.close(context)
                    }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, dip(56)) {
                topMargin = statusBarHeight(context)
            }
        }.apply {
            // Gives the root match-parent params, so the container it is added to sizes it to fill
            // the space.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    override fun getRootView(): View {
        return root
    }
}
