package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.ui2.formatByteSizeLocalized
import base.BaseItemView
import com.norletor.mahak.core.data.model.AgeGroup
import app.content.model2.Content
import com.norletor.mahak.module.content.ui.view.component.ButtonActionAdaultUI
import com.norletor.mahak.module.content.ui.view.component.ButtonActionChildUI
import com.norletor.mahak.module.content.ui.view.component.ButtonActionUI
import internals.ContextHelper
import app.log.AppLogger
import helpers.ColorHelper
import extensions.includeUI
import layouts.ColumnLayout
import layouts.ContainerView
import layout.DimenUtils
import layout.LayoutParamsHelper
import layout.ViewFactory
import layoutdsl.ViewPaddingHelper
import layout.ViewStyler

/**
 * Builds a header with a bottom row showing download count and file size, and a square action
 * button centred horizontally above it in the same frame. The button type follows ageGroup, and
 * setContent, animateIn and animateOut drive it after construction.
 */
class ContentHeaderUI(context: Context, private val setId: Long, private val ageGroup: Int, private val callback: ContentCallback) : BaseItemView(context) {

    private var content: Content? = null
    private var actionEnabled: Boolean = true
    private lateinit var downloadCountText: TextView
    private lateinit var fileSizeText: TextView
    private lateinit var actionButton: ButtonActionUI
    /**
     * Assigned once, at the end of init, to the outer frame container; getView returns this same
     * instance.
     */
    @JvmField val view: View
    override fun getView() = view

    init {

        // spacing108 sets both the width and height of the action button and is also passed to its
        // constructor; spacing8 is a float and goes only to the button constructor.
        val spacing4 = DimenUtils.dpToPx(context, 4)
        val spacing12 = DimenUtils.dpToPx(context, 12)
        val spacing108 = DimenUtils.dpToPx(context, 108)
        val spacing8 = DimenUtils.dpToPxFloat(context, 8f)

        // A frame container lets the row and the action button overlap, each positioned by its own
        // gravity.
        val container: ContainerView = ViewFactory.frameLayout(ContextHelper.wrapContextIfNeeded(context, 0))

        val row: ColumnLayout = ViewFactory.linearLayout(ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(container), 0))
        row.gravity = Gravity.CENTER_VERTICAL
        ViewStyler.setVerticalPadding(row, DimenUtils.dpToPx(row.context, 8))

        val downloadCount = AppCompatTextView(ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(row), 0))
        ViewStyler.setHorizontalPadding(downloadCount, spacing12)
        ViewStyler.setTextColorRes(downloadCount, ThemeResIds.metaTextColor)
        downloadCount.textSize = 12f
        downloadCount.gravity = Gravity.CENTER_VERTICAL
        downloadCount.setSupportCompoundDrawablesTintList(ColorStateList.valueOf(ColorHelper.getColor(downloadCount.context, ThemeResIds.metaTextColor)))
        downloadCount.compoundDrawablePadding = spacing4
        downloadCount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                ImageResourceIds.downloadCountIcon, 0)
        // Preferences decide the initial visibility. updateUi later sets visibility from the
        // content and the preferences.
        downloadCount.visibility = if (AppPrefs.isShowDownloadCount) View.VISIBLE else View.GONE
        ContextHelper.addView(row, downloadCount)
        downloadCountText = downloadCount

        // stretches between the two texts
        val spacer = ViewPaddingHelper.space(row)
        row.lparams(spacer, 0, DimenUtils.dpToPx(row.context, 1), 1f)

        val fileSize = AppCompatTextView(ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(row), 0))
        ViewStyler.setHorizontalPadding(fileSize, spacing12)
        fileSize.textSize = 12f
        ViewStyler.setTextColorRes(fileSize, ThemeResIds.metaTextColor)
        fileSize.visibility = if (AppPrefs.isShowFileSize) View.VISIBLE else View.GONE
        ContextHelper.addView(row, fileSize)
        fileSizeText = fileSize

        ContextHelper.addView(container, row)
        val rowParams = FrameLayout.LayoutParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent)
        // Bottom gravity pins the row to the foot of the frame, while the button keeps
        // centre-horizontal gravity at the top.
        rowParams.gravity = Gravity.BOTTOM
        row.layoutParams = rowParams

        // Both variants get the same callback and the same two sizes; only
        // AgeGroup.isChild(ageGroup) picks between them, once, at construction.
        actionButton = if (AgeGroup.isChild(ageGroup)) {
            ButtonActionChildUI(context, callback::onButtonAction, spacing108, spacing8)
        } else {
            ButtonActionAdaultUI(context, callback::onButtonAction, spacing108, spacing8)
        }

        container.includeUI(actionButton) {
            width = spacing108
            height = spacing108
            (this as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
        }

        // The button starts at zero scale, so it is invisible until animateIn runs; animateOut
        // treats scaleX == 0 as already hidden.
        actionButton.view.scaleX = 0f
        actionButton.view.scaleY = 0f

        ContextHelper.addView(context, container)
        container.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent)
        view = container
    }


    /**
     * Binds or resets the button first, then sets visibility and text for the two labels. With
     * null content the button is reset, both labels become GONE, the count text is empty and the
     * size text is the formatted value of 0.
     */
    private fun updateUi(content: Content?) {


        AppLogger.Log2.log("on update ui")

        val hasContent = content != null

        if (hasContent) {
            // hasContent guarantees content is non-null here, and the !! lets the smart cast cover
            // the rest of the call.
            actionButton.bindAttachment(content!!, content.type, setId, content.firstAttachment, content.hasMultipleAttachments())
        } else {
            actionButton.reset()
        }

        // content types 8 and 9 show neither download count nor file size
        downloadCountText.visibility = if (AppPrefs.isShowDownloadCount && hasContent && content!!.type != 8 && content.type != 9) View.VISIBLE else View.GONE
        fileSizeText.visibility =if (AppPrefs.isShowFileSize && hasContent && content!!.type != 8 && content.type != 9) View.VISIBLE else View.GONE

        // For example, a downloadCount of 1520 gives "1520"; null content or a null count gives an
        // empty string.
        downloadCountText.text = content?.downloadCount?.toString() ?: ""
        // Size falls back to 0 when there is no content or no first attachment, so the size label
        // always gets text, even while hidden.
        val size = content?.firstAttachment?.size ?: 0
        fileSizeText.text = size.formatByteSizeLocalized(context)
    }

    /**
     * If the button is already at scale 0, endAction runs at once, synchronously; otherwise it
     * runs only when the shrink animation finishes. Only scaleX is checked, so a button partway
     * through an animation counts as shown.
     */
    fun animateOut(endAction: () -> Unit) {

        if (actionButton.view.scaleX == 0f) {
            endAction()
        } else {

            actionButton.view.animate().scaleX(0f).scaleY(0f).withEndAction { endAction() }
        }
    }

    /**
     * updateUi reads the parameter, not the field, so the field still holds the previous content
     * while the UI is being rebuilt.
     */
    fun setContent(content: Content?) {
        updateUi(content)
        this.content = content
    }

    /**
     * Stores the flag and forwards it to the button's setActive.
     */
    fun setActionEnabled(enabled: Boolean) {
        actionEnabled = enabled
        actionButton.setActive(enabled)
    }

    /**
     * Scales the button to full size over 200 ms. The current scale is not checked, so calling
     * this when the button is already shown produces no visible change.
     */
    fun animateIn() {

        actionButton.view.animate().setDuration(200)
                .scaleX(1f).scaleY(1f)
    }
}
