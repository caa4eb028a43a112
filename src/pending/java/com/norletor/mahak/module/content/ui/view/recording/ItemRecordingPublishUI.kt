package com.norletor.mahak.module.content.ui.view.recording

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import b2.c_2
import app.base.ui.ColorResourceIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import cl.F0_2
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import core.AppConfig
import app.base.ui.StringResourceIds
import drawable.DrawableHelper
import drawable.ShapeBuilder
import el.a_2
import helpers.ViewHelper
import app.log.AppLogger
import app.content.model2.Metadata
import recording.RecordingPublishCallback
import base.BaseItemView
import ui.WidgetHelper

/**
 * Two side-by-side columns: a filled retake button under a title and message, and an outlined save
 * button under its own message. Both clicks go only to callback.
 */
class ItemRecordingPublishUI(
    context: Context,
    private val callback: RecordingPublishCallback
) : BaseItemView(context) {

    override val rootView: View
    private var metadata: Metadata? = null
    private lateinit var titleText: TextView
    private lateinit var subtitleText: TextView
    private lateinit var retakeButton: LinearLayout
    private lateinit var txtSaveMessage: TextView
    private lateinit var btnSave: LinearLayout


    init {
        val margin = s0_2.c(context, 16)
        val largeMargin = s0_2.c(context, 32)
        val buttonWidth = s0_2.c(context, 200)
        val buttonHeight = s0_2.c(context, 56)

        val root = d_2.a.g().invoke(a_2.a.e(context, 0))

        val publishColumn = d_2.a.g().invoke(a_2.a.e(a_2.a.d(root), 0))
        publishColumn.gravity = Gravity.CENTER_HORIZONTAL

        val title = AppCompatTextView(a_2.a.e(a_2.a.d(publishColumn), 0))
        q0_2.f(title, ThemeResIds.titleStyle)
        title.textSize = 32f
        v0_2.f(title, themeColorPrimary())
        v0_2.g(title, StringResourceIds.recordingTitle)
        a_2.a.c(publishColumn, title)
        titleText = publishColumn.a(title, p0_2.b(), p0_2.b())

        val subtitle = AppCompatTextView(a_2.a.e(a_2.a.d(publishColumn), 0))
        subtitle.gravity = Gravity.CENTER
        WidgetHelper.setTextColorRes(subtitle, ColorResourceIds.colorPrimary)
        subtitle.textSize = 16f
        v0_2.g(subtitle, StringResourceIds.recordingMessage)
        a_2.a.c(publishColumn, subtitle)
        val subtitleParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b())
        subtitleParams.topMargin = margin
        p0_2.c(subtitleParams, largeMargin)
        subtitle.layoutParams = subtitleParams
        subtitleText = subtitle

        val retakeLayout = l0_2.a.I().invoke(a_2.a.e(a_2.a.d(publishColumn), 0))
        retakeLayout.background = DrawableHelper.roundDrawable(retakeLayout) {
            roundFilledBackground(retakeLayout, this)
        }
        retakeLayout.gravity = Gravity.CENTER
        val retakeIcon = AppCompatImageView(a_2.a.e(a_2.a.d(retakeLayout), 0), null, 0)
        v0_2.d(retakeIcon, ImageResourceIds.icRetake)
        // White tint matches the white label, which sits on the colorSecondary fill from
        // roundFilledBackground.
        retakeIcon.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE))
        a_2.a.c(retakeLayout, retakeIcon)
        val retakeLabel = AppCompatTextView(a_2.a.e(a_2.a.d(retakeLayout), 0))
        v0_2.f(retakeLabel, Color.WHITE)
        retakeLabel.textSize = 18f
        v0_2.g(retakeLabel, StringResourceIds.retakeLabel)
        a_2.a.c(retakeLayout, retakeLabel)
        val retakeLabelParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b())
        retakeLabelParams.marginStart = margin
        retakeLabel.layoutParams = retakeLabelParams
        // The handler lives in the companion, so the instance is passed in explicitly. The clicked
        // view is ignored.
        ViewHelper.onClick(retakeLayout) { onRetakeClick(this@ItemRecordingPublishUI, it) }
        a_2.a.c(publishColumn, retakeLayout)
        // Retake and save use the same fixed width and height, so the two buttons line up across
        // the columns.
        val retakeParams = LinearLayout.LayoutParams(buttonWidth, buttonHeight)
        retakeParams.topMargin = largeMargin
        retakeLayout.layoutParams = retakeParams
        retakeButton = retakeLayout

        a_2.a.c(root, publishColumn)
        // The save column is added with the same arguments (0 and 1f), so the two columns are
        // sized alike.
        root.b(publishColumn, p0_2.a(), 0, 1f)

        // Divider between the two sections, left out for one app brand
        if (AppConfig.instance.appName != AppConfig.AppBrand.YARESTAN.label) {
            val divider = AppCompatImageView(a_2.a.e(a_2.a.d(root), 0), null, 0)
            v0_2.b(divider, ImageResourceIds.dividerBackground)
            // The divider image takes the theme's primary color at runtime rather than a fixed
            // color.
            divider.setSupportBackgroundTintList(ColorStateList.valueOf(themeColorPrimary()))
            a_2.a.c(root, divider)
            val dividerParams = LinearLayout.LayoutParams(p0_2.a(), s0_2.c(root.context, 5))
            p0_2.e(dividerParams, margin)
            divider.layoutParams = dividerParams
        }

        val saveColumn = d_2.a.g().invoke(a_2.a.e(a_2.a.d(root), 0))
        saveColumn.gravity = Gravity.CENTER_HORIZONTAL

        val saveMessage = AppCompatTextView(a_2.a.e(a_2.a.d(saveColumn), 0))
        saveMessage.gravity = Gravity.CENTER
        WidgetHelper.setTextColorRes(saveMessage, ColorResourceIds.colorPrimary)
        saveMessage.textSize = 16f
        v0_2.g(saveMessage, StringResourceIds.saveMessage)
        a_2.a.c(saveColumn, saveMessage)
        val saveMessageParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b())
        saveMessageParams.topMargin = margin
        p0_2.c(saveMessageParams, largeMargin)
        saveMessage.layoutParams = saveMessageParams
        txtSaveMessage = saveMessage

        val saveLayout = l0_2.a.I().invoke(a_2.a.e(a_2.a.d(saveColumn), 0))
        saveLayout.background = DrawableHelper.roundDrawable(saveLayout) {
            strokeBackground(saveLayout, this)
        }
        saveLayout.gravity = Gravity.CENTER
        val saveIcon = AppCompatImageView(a_2.a.e(a_2.a.d(saveLayout), 0), null, 0)
        v0_2.d(saveIcon, ImageResourceIds.icSave)
        // The save button has no fill, so the icon uses colorSecondary to match its label instead
        // of white.
        saveIcon.setSupportImageTintList(
            c_2.d(saveIcon.resources, ColorResourceIds.colorSecondary, null)
        )
        a_2.a.c(saveLayout, saveIcon)
        val saveLabel = AppCompatTextView(a_2.a.e(a_2.a.d(saveLayout), 0))
        WidgetHelper.setTextColorRes(saveLabel, ColorResourceIds.colorSecondary)
        saveLabel.textSize = 18f
        v0_2.g(saveLabel, StringResourceIds.saveLabel)
        a_2.a.c(saveLayout, saveLabel)
        val saveLabelParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b())
        saveLabelParams.marginStart = margin
        saveLabel.layoutParams = saveLabelParams
        ViewHelper.onClick(saveLayout) { onSaveClick(this@ItemRecordingPublishUI, it) }
        a_2.a.c(saveColumn, saveLayout)
        val saveParams = LinearLayout.LayoutParams(buttonWidth, buttonHeight)
        saveParams.topMargin = largeMargin
        saveLayout.layoutParams = saveParams
        btnSave = saveLayout

        a_2.a.c(root, saveColumn)
        root.b(saveColumn, p0_2.a(), 0, 1f)

        a_2.a.b(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.a())
        rootView = root
    }

    // Saving stays enabled only while there is no metadata or its state is -1
    private fun applyMetadata(metadata: Metadata?) {
        // The safe calls let a null metadata still log, with both fields shown as null.
        AppLogger.log("on load metadata with user id:${metadata?.userId} and state:${metadata?.state}")
        if (metadata == null || metadata.state == -1) {
            // The message and the button are always switched together, so the text never looks
            // active while saving is off.
            txtSaveMessage.isEnabled = true
            WidgetHelper.setViewEnabled(btnSave, true)
        } else {
            txtSaveMessage.isEnabled = false
            WidgetHelper.setViewEnabled(btnSave, false)
        }
    }

    /**
     * The field is stored before it is applied. Passing null clears it and turns saving back on.
     */
    fun setMetadata(value: Metadata?) {
        metadata = value
        applyMetadata(metadata)
    }

    companion object {
        private fun roundFilledBackground(actionsColumn: F0_2, shapeBuilder: ShapeBuilder) {
            // Same 30f corner radius as strokeBackground, so both buttons share one shape. This
            // one is filled, the other outlined.
            shapeBuilder.cornerRadius(s0_2.d(actionsColumn.context, 30f))
            shapeBuilder.solidColor(ColorResourceIds.colorSecondary)
        }

        private fun onRetakeClick(itemRecordingPublishUI: ItemRecordingPublishUI, it: View) {
            itemRecordingPublishUI.callback.onRetake()
        }

        /**
         * Outline only, with no solid color, so the save button shows whatever is behind it.
         */
        private fun strokeBackground(actionsColumn: F0_2, shapeBuilder: ShapeBuilder) {
            shapeBuilder.cornerRadius(s0_2.d(actionsColumn.context, 30f))
            shapeBuilder.strokeWidth(s0_2.d(actionsColumn.context, 3f))
            shapeBuilder.strokeColor(ColorResourceIds.colorPrimary)
        }

        private fun onSaveClick(itemRecordingPublishUI: ItemRecordingPublishUI, it: View) {
            itemRecordingPublishUI.callback.onSave()
        }
    }
}
