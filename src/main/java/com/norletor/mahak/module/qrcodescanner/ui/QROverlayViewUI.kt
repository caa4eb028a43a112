/*
 * Builds the scanner overlay in code on a full-screen frame with three parts: a title with a
 * scanner icon at the top centre, a round torch button in the top end corner, and a centred column
 * holding a spinner and a progress message. All three start GONE. Callers reach them through
 * titleTextView, torchImageView and progressView and switch their visibility as the scan state
 * changes. Each child is added to its parent before its layout params are set, so the params match
 * the parent's layout type. The frame is then attached and returned by getRoot.
 */
package com.norletor.mahak.module.qrcodescanner.ui

import app.config.ResourceIds
import util.Navigator
import base.BaseItemView
import drawable.circleDrawable
import helpers.ColorHelper
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import layouts.ColumnLayout
import layouts.ContainerView
import layout.LayoutFactory
import layout.ViewFactory
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import qrscanner.iconSize
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import internals.ContextHelper
import widget.ItemContentCallback

class QROverlayViewUI(context: Context) : BaseItemView(context) {
    private val rootView: View

    lateinit var titleTextView: TextView
    lateinit var torchImageView: ImageView
    lateinit var progressView: ViewGroup

    init {
        // The 48dp size is shared by the torch button and the progress spinner, so the two
        // controls match in size.
        val buttonSize = context.dip(48)
        val root = ViewFactory.frameLayout(ContextHelper.wrapContextIfNeeded(context, 0)) as ContainerView

        // The child context comes from the root, so the title is built with the same wrapped
        // context as its parent frame.
        val title = AppCompatTextView(ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(root), 0))
        title.ellipsize = TextUtils.TruncateAt.END
        title.gravity = Gravity.CENTER
        title.compoundDrawablePadding = title.context.dip(16)
        title.iconSize = title.context.dip(24)
        title.horizontalPadding = title.context.dip(8)
        // With maxLines of 2 and END ellipsizing, a longer title is cut after the second line and
        // ends with an ellipsis.
        title.maxLines = 2
        title.visibility = View.GONE
        title.textAppearance = ItemContentCallback.customLabelSmall
        title.setTextColor(ColorHelper.getColorStateList(context, ThemeResIds.overlayText))
        // The icon is tinted white whatever the text colour state is, so it stays visible over the
        // camera image.
        title.supportCompoundDrawablesTintList = ColorStateList.valueOf(Color.WHITE)
        // The scanner icon sits in the top slot, so it is drawn above the text, 16dp from it by
        // the padding set above.
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            Navigator.getDrawable(context, ImageResourceIds.ic_qr_code_scanner_24px),
            null,
            null
        )
        ContextHelper.addView(root, title)
        title.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        }
        titleTextView = title

        // Round torch toggle in the top end corner
        val torch = AppCompatImageView(ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(root), 0), null, 0)
        // The circular background is filled with the theme accent colour, which makes the torch a
        // solid round button.
        torch.background = torch.circleDrawable {
            setSolidColor(ThemeResIds.accent)
        }
        torch.visibility = View.GONE
        ContextHelper.addView(root, torch)
        // The button is a 48dp square with a 12dp margin. END places it on the right in
        // left-to-right layouts and on the left in right-to-left layouts.
        torch.layoutParams = FrameLayout.LayoutParams(buttonSize, buttonSize).apply {
            gravity = Gravity.TOP or Gravity.END
            margin = root.context.dip(12)
        }
        torchImageView = torch

        val column = LayoutFactory.verticalLayout(
            ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(root), 0)
        ) as ColumnLayout
        // progressView exposes the whole column, so one visibility change shows or hides the
        // spinner and the message together.
        column.visibility = View.GONE
        column.gravity = Gravity.CENTER
        val progressBar = ProgressBar(
            ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(column), 0)
        )
        progressBar.indeterminateTintList = ColorHelper.getColorStateList(context, ThemeResIds.accent)
        ContextHelper.addView(column, progressBar)
        progressBar.layoutParams = LinearLayout.LayoutParams(buttonSize, buttonSize).apply {
            gravity = Gravity.CENTER
        }
        val message = AppCompatTextView(ContextHelper.wrapContextIfNeeded(ContextHelper.getContext(column), 0))
        message.textAppearance = ItemContentCallback.customLabelMedium
        message.gravity = Gravity.CENTER
        message.ellipsize = TextUtils.TruncateAt.END
        // The message is limited to one line and ellipsized at the end, so it never grows the
        // column's height.
        message.maxLines = 1
        message.iconSize = message.context.dip(24)
        message.verticalPadding = message.context.dip(4)
        message.textResource = ResourceIds.progressMessage
        message.setTextColor(ColorHelper.getColorStateList(context, ThemeResIds.accent))
        ContextHelper.addView(column, message)
        // lparams is called within the column's scope so the column's layout helper applies. It
        // gives the message full width, letting its centred gravity centre the text.
        with(column) {
            message.lparams(matchParent, wrapContent)
        }
        ContextHelper.addView(root, column)
        // The column spans the full width and wraps its height, and CENTER places it in the
        // vertical middle of the frame.
        column.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
            gravity = Gravity.CENTER
        }
        progressView = column

        // The root is attached only after all its children are built, and is then given
        // full-screen layout params.
        ContextHelper.addViewToContext(context, root)
        root.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        rootView = root
    }

    override fun getRoot(): View = rootView
}
