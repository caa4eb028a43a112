/*
 * Builds, in code, a full-screen vertical layout with two equal halves. The upper half holds a
 * title, a message and a filled retake button, and the lower half holds a message and an outlined
 * save button, with an optional divider between them. Clicks on the two buttons pass through
 * companion functions to the RecordingPublishCallback given at construction. After construction,
 * setMetadata decides whether the save message and button are enabled. Every view it touches is
 * created in init, so it can be called any time after that.
 */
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
import androidx.core.content.res.ResourcesCompat
import app.base.ui.ColorResourceIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import org.jetbrains.anko.*
import app.config.AppConfig2
import app.base.ui.StringResourceIds
import drawable.DrawableHelper
import drawable.ShapeBuilder
import org.jetbrains.anko.internals.AnkoInternals
import helpers.ViewHelper
import app.log.AppLogger
import app.content.model2.Metadata
import recording.RecordingPublishCallback
import base.BaseItemView

/**
 * The callback is kept for the object's whole life. The companion click handlers reach it through
 * the instance passed to them, which a companion may do even though the field is private.
 */
class ItemRecordingPublishUI(
    context: Context,
    private val callback: RecordingPublishCallback
) : BaseItemView(context) {

    /**
     * Assigned once, as the last step of init, to the outer LinearLayout, and handed out by
     * rootView() to BaseItemView callers.
     */
    private val rootView: View
    override fun rootView(): View = rootView
    /**
     * Holds the last value given to setMetadata and stays null until then.
     */
    private var metadata: Metadata? = null
    private lateinit var titleText: TextView
    private lateinit var subtitleText: TextView
    private lateinit var retakeButton: LinearLayout
    /**
     * Set in init, then enabled or disabled by applyMetadata together with btnSave.
     */
    private lateinit var txtSaveMessage: TextView
    private lateinit var btnSave: LinearLayout


    init {
        // Anko's dip turns density-independent pixels into whole pixels for this context's screen,
        // e.g. dip(16) is 32 px at density 2 and 48 px at density 3.
        val margin = context.dip(16)
        val largeMargin = context.dip(32)
        val buttonWidth = context.dip(200)
        val buttonHeight = context.dip(56)

        // This is the outer vertical column: its two child columns split its height, and the
        // optional divider sits between them.
        val root = _LinearLayout(AnkoInternals.wrapContextIfNeeded(context, 0)).apply { orientation = LinearLayout.VERTICAL }

        val publishColumn = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0)).apply { orientation = LinearLayout.VERTICAL }
        publishColumn.gravity = Gravity.CENTER_HORIZONTAL

        val title = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(publishColumn), 0))
        // The text appearance is applied first because it can set size and color itself, and the
        // two lines after it then override those values.
        title.textAppearance = ThemeResIds.titleStyle
        title.textSize = 32f
        title.textColor = themeColor()
        title.textResource = StringResourceIds.recordingTitle
        AnkoInternals.addView(publishColumn, title)
        // Parameters are set after addView, which replaces whatever defaults the parent gave the
        // view when it was added.
        titleText = title.also { it.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent) }

        val subtitle = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(publishColumn), 0))
        subtitle.gravity = Gravity.CENTER
        subtitle.textColorResource = ColorResourceIds.colorPrimary
        subtitle.textSize = 16f
        subtitle.textResource = StringResourceIds.recordingMessage
        AnkoInternals.addView(publishColumn, subtitle)
        val subtitleParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        subtitleParams.topMargin = margin
        // horizontalMargin is Anko's property for both left and right margins, here 32 dp each, so
        // the message wraps inside the column instead of touching its edges.
        subtitleParams.horizontalMargin = largeMargin
        subtitle.layoutParams = subtitleParams
        subtitleText = subtitle

        val retakeLayout = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(publishColumn), 0))
        // The lambda runs with a ShapeBuilder as receiver, which is passed as this to the
        // companion helper that sets the corner radius and the secondary-color fill.
        retakeLayout.background = DrawableHelper.roundDrawable(retakeLayout) {
            roundFilledBackground(retakeLayout, this)
        }
        retakeLayout.gravity = Gravity.CENTER
        val retakeIcon = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(retakeLayout), 0), null, 0)
        retakeIcon.imageResource = ImageResourceIds.icRetake
        // The white icon tint and white label text are set to stand against the filled
        // secondary-color background.
        retakeIcon.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE))
        AnkoInternals.addView(retakeLayout, retakeIcon)
        val retakeLabel = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(retakeLayout), 0))
        retakeLabel.textColor = Color.WHITE
        retakeLabel.textSize = 18f
        retakeLabel.textResource = StringResourceIds.retakeLabel
        AnkoInternals.addView(retakeLayout, retakeLabel)
        val retakeLabelParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        retakeLabelParams.marginStart = margin
        retakeLabel.layoutParams = retakeLabelParams
        // The whole row, not just the icon or label, takes the click, which goes to onRetakeClick
        // and so to callback.onRetake().
        ViewHelper.onClick(retakeLayout) { onRetakeClick(this@ItemRecordingPublishUI, it) }
        AnkoInternals.addView(publishColumn, retakeLayout)
        // The button is a fixed 200 by 56 dp; a 30 dp corner radius is more than half of 56 dp, so
        // the ends come out fully rounded.
        val retakeParams = LinearLayout.LayoutParams(buttonWidth, buttonHeight)
        retakeParams.topMargin = largeMargin
        retakeLayout.layoutParams = retakeParams
        retakeButton = retakeLayout

        AnkoInternals.addView(root, publishColumn)
        // Height 0 with weight 1, matched by saveColumn below, makes the two columns share the
        // root's leftover height equally. For example, a 1000 px root at density 2 minus the
        // divider (10 px plus 32 px margins above and below) leaves 926 px, which is 463 px per
        // column.
        publishColumn.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1f)

        // Divider between the two sections, left out for one app brand
        if (AppConfig2.instance.appName != AppConfig2.AppBrand.YARESTAN.label) {
            val divider = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0), null, 0)
            divider.backgroundResource = ImageResourceIds.dividerBackground
            // The divider is tinted with the same themeColor() used for the title text.
            divider.setSupportBackgroundTintList(ColorStateList.valueOf(themeColor()))
            AnkoInternals.addView(root, divider)
            val dividerParams = LinearLayout.LayoutParams(matchParent, root.context.dip(5))
            // verticalMargin sets 16 dp top and bottom margins, and that space is taken from what
            // the two weighted columns share.
            dividerParams.verticalMargin = margin
            divider.layoutParams = dividerParams
        }

        val saveColumn = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0)).apply { orientation = LinearLayout.VERTICAL }
        saveColumn.gravity = Gravity.CENTER_HORIZONTAL

        val saveMessage = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(saveColumn), 0))
        saveMessage.gravity = Gravity.CENTER
        saveMessage.textColorResource = ColorResourceIds.colorPrimary
        saveMessage.textSize = 16f
        saveMessage.textResource = StringResourceIds.saveMessage
        AnkoInternals.addView(saveColumn, saveMessage)
        val saveMessageParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        saveMessageParams.topMargin = margin
        saveMessageParams.horizontalMargin = largeMargin
        saveMessage.layoutParams = saveMessageParams
        txtSaveMessage = saveMessage

        val saveLayout = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(saveColumn), 0))
        saveLayout.background = DrawableHelper.roundDrawable(saveLayout) {
            // Unlike the retake button, the save button gets only a 3 dp primary-color outline on
            // the same 30 dp corners, with no fill set.
            strokeBackground(saveLayout, this)
        }
        saveLayout.gravity = Gravity.CENTER
        val saveIcon = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(saveLayout), 0), null, 0)
        saveIcon.imageResource = ImageResourceIds.icSave
        // The icon tint uses the secondary color list, the same color the label is given below.
        saveIcon.setSupportImageTintList(
            ResourcesCompat.getColorStateList(saveIcon.resources, ColorResourceIds.colorSecondary, null)
        )
        AnkoInternals.addView(saveLayout, saveIcon)
        val saveLabel = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(saveLayout), 0))
        saveLabel.textColorResource = ColorResourceIds.colorSecondary
        saveLabel.textSize = 18f
        saveLabel.textResource = StringResourceIds.saveLabel
        AnkoInternals.addView(saveLayout, saveLabel)
        val saveLabelParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        saveLabelParams.marginStart = margin
        saveLabel.layoutParams = saveLabelParams
        // The whole row forwards its clicks to onSaveClick and so to callback.onSave().
        ViewHelper.onClick(saveLayout) { onSaveClick(this@ItemRecordingPublishUI, it) }
        AnkoInternals.addView(saveColumn, saveLayout)
        val saveParams = LinearLayout.LayoutParams(buttonWidth, buttonHeight)
        saveParams.topMargin = largeMargin
        saveLayout.layoutParams = saveParams
        btnSave = saveLayout

        AnkoInternals.addView(root, saveColumn)
        saveColumn.layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1f)

        // The finished tree is attached through Anko's addView for a context, then given
        // match-parent size in both directions.
        AnkoInternals.addView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        // All five lateinit fields have been assigned by this point, so every method of the class
        // can use them.
        rootView = root
    }

    // Saving stays enabled only while there is no metadata or its state is -1
    private fun applyMetadata(metadata: Metadata?) {
        // The line is logged even when metadata is null, in which case both the id and the state
        // print as null.
        AppLogger.log("on load metadata with user id:${metadata?.userId} and state:${metadata?.state}")
        // Example: setMetadata(null), or metadata with state -1, enables both the message and the
        // button, while state 0 or 2 disables both.
        if (metadata == null || metadata.state == -1) {
            txtSaveMessage.isEnabled = true
            // The same flag goes to the message text directly and to the save button through
            // BaseItemView.setTreeEnabled.
            BaseItemView.setTreeEnabled(btnSave, true)
        } else {
            txtSaveMessage.isEnabled = false
            BaseItemView.setTreeEnabled(btnSave, false)
        }
    }

    /**
     * The value is stored and the enabled state is reapplied at once, so a later call with a new
     * value overrides the earlier result.
     */
    fun setMetadata(value: Metadata?) {
        metadata = value
        applyMetadata(metadata)
    }

    companion object {
        private fun roundFilledBackground(actionsColumn: _LinearLayout, shapeBuilder: ShapeBuilder) {
            // The radius is computed from the view's own context so it matches that screen's
            // density, and the fill takes the secondary color resource id.
            shapeBuilder.cornerRadius(actionsColumn.context.dip(30f))
            shapeBuilder.solidColor(ColorResourceIds.colorSecondary)
        }

        /**
         * The View argument is not read; the call goes straight to the callback of the instance
         * that registered the click.
         */
        private fun onRetakeClick(itemRecordingPublishUI: ItemRecordingPublishUI, it: View) {
            itemRecordingPublishUI.callback.onRetake()
        }

        private fun strokeBackground(actionsColumn: _LinearLayout, shapeBuilder: ShapeBuilder) {
            shapeBuilder.cornerRadius(actionsColumn.context.dip(30f))
            // The stroke is 3 dp wide in the primary color, the same color used for the subtitle
            // and the save message.
            shapeBuilder.strokeWidth(actionsColumn.context.dip(3f))
            shapeBuilder.strokeColor(ColorResourceIds.colorPrimary)
        }

        /**
         * Works like onRetakeClick, but for the save row and callback.onSave().
         */
        private fun onSaveClick(itemRecordingPublishUI: ItemRecordingPublishUI, it: View) {
            itemRecordingPublishUI.callback.onSave()
        }
    }
}
