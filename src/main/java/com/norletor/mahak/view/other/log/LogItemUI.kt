/*
 * Renders one log entry as a list row: a header with a colored title tag and a detail label, and a
 * message below it that can collapse and expand. Observable bindings feed the text views. A single
 * color property sets both the title's background and the message's text color. Tapping the row
 * opens a dialog with copy and share actions for the current item's message. The dialog opens only
 * when item is non-null.
 */
package com.norletor.mahak.view.other.log

import app.config.ResourceIds
import helpers.ViewHelper
import state.IntProperty
import state.ObservableState
import base.BaseItemView
import helpers.ColorHelper
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import util.Navigator as FontHelper
import res.ColorIds
import app.base.ui.ImageResourceIds
import app.base.ui.RippleDrawables
import layout.DimenUtils
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import dsl.SystemServices
import layout.ViewFactory
import layout.ViewStyler as ViewProperties
import layout.ViewStyler
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.core.ui.dialog.DialogAlert
import com.norletor.mahak.model.LogItem
import internals.ContextHelper
import app.ids.resources.FontIds

class LogItemUI(
    context: Context
) : BaseItemView(context) {
    /**
     * The entry the actions dialog works on; while it is null, tapping the row does nothing.
     */
    private var item: LogItem? = null
    private val titleBinding = ObservableState<String?>()
    private val detailBinding = ObservableState<String?>()
    private val messageBinding = ObservableState<String?>()
    /**
     * One color drives two views, the title background and the message text, and it starts at 0
     * until a value is set.
     */
    private val colorBinding = IntProperty(0)
    private val rootView: View
    override fun getRootView(): View = rootView

    init {
        val root = LayoutFactory2.verticalLayout(ContextHelper.wrapContext(context, 0))
        root.background = RippleDrawables.itemBackground(root) {
            colorRes(ColorIds.logItemBackground)
        }
        // Forces left-to-right layout whatever the locale, so the title tag always comes before
        // the detail on the left.
        root.layoutDirection = View.LAYOUT_DIRECTION_LTR
        ViewStyler.setHorizontalPadding(root, DimenUtils.dip(root.context, 8))
        ViewStyler.setVerticalPadding(root, DimenUtils.dip(root.context, 4))
        ViewHelper.onClick(root) { showActionsDialog() }

        // header row: title and details side by side
        val header = ViewFactory.linearLayout(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        header.gravity = Gravity.CENTER_VERTICAL

        val title = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(header), 0))
        // The title text is fixed black on its colored background, while the detail text is fixed
        // white.
        ViewProperties.setTextColor(title, Color.BLACK)
        title.typeface = FontHelper.getFont(title.context, FontIds.primary)
        title.includeFontPadding = false
        ViewStyler.setHorizontalPadding(title, DimenUtils.dip(title.context, 8))
        ViewStyler.setVerticalPadding(title, DimenUtils.dip(title.context, 2))
        titleBinding.subscribe { _, text -> title.text = text }
        // A second subscriber on the same property; the message view adds a third, so one change
        // recolors both views.
        colorBinding.subscribe { _, color -> ViewProperties.setBackgroundColor(title, color) }
        ContextHelper.addView(header, title)
        val titleParams = LinearLayout.LayoutParams(
            LayoutParamsHelper.wrapContent(),
            LayoutParamsHelper.wrapContent()
        )
        titleParams.marginEnd = DimenUtils.dip(header.context, 8)
        title.layoutParams = titleParams

        val detail = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(header), 0))
        ViewProperties.setTextColor(detail, Color.WHITE)
        // Turning off font padding removes the extra space above and below the glyphs, keeping the
        // header compact.
        detail.includeFontPadding = false
        detail.typeface = FontHelper.getFont(detail.context, FontIds.secondary)
        detailBinding.subscribe { _, text -> detail.text = text }
        ContextHelper.addView(header, detail)
        header.lparams(detail, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        ContextHelper.addView(root, header)
        root.lparams(header, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        val message = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        messageBinding.subscribe { _, text -> message.text = text }
        colorBinding.subscribe { _, color -> ViewProperties.setTextColor(message, color) }
        message.typeface = FontHelper.getFont(message.context, FontIds.secondary)
        // A collapsed message shows at most 4 lines and ends in an ellipsis.
        message.ellipsize = TextUtils.TruncateAt.END
        message.maxLines = 4
        // tapping the message toggles between collapsed and expanded
        ViewHelper.onClick(message) {
            // The toggle checks for exactly 4: 4 becomes 200 and any other value returns to 4. An
            // expanded message is still cut off after 200 lines.
            if (message.maxLines == 4) message.maxLines = 200 else message.maxLines = 4
        }
        ContextHelper.addView(root, message)
        root.lparams(message, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        ContextHelper.addRootView(context, root)
        root.layoutParams = ViewGroup.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        )
        rootView = root
    }

    /**
     * Puts the message on the clipboard as a single plain-text item labeled "log", then shows a
     * short confirmation toast.
     */
    private fun copyMessage(message: String?) {
        SystemServices.getClipboardManager(context).setPrimaryClip(
            ClipData("log", arrayOf("text/plain"), ClipData.Item(message))
        )
        Toast.makeText(context, ResourceIds.copiedToClipboard, Toast.LENGTH_SHORT).apply { show() }
    }

    /**
     * Opens a system chooser to send the message as plain text with the subject "log"; every
     * Throwable, such as having no app able to handle the intent, is swallowed without any
     * feedback.
     */
    private fun shareMessage(message: String?) {
        try {
            context.startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, "log")
                        putExtra(Intent.EXTRA_TEXT, message)
                    },
                    "share log"
                )
            )
        } catch (e: Throwable) {
            // failures are ignored
        }
    }

    private fun showActionsDialog() {
        // The dialog's actions are bound to the entry that is current when the row is tapped.
        item?.let { item ->
            val context = context
            alert(context) {
                // Inside the alert block, this is the dialog builder, which is passed on so the
                // actions can be added to it.
                buildActionsDialog(context, this@LogItemUI, item, this)
            }
        }
    }

    /**
     * Builds a vertical list of action rows, each with an icon and a label, and installs it as the
     * dialog's custom view.
     */
    private fun buildActionsDialog(
        context: Context,
        ui: LogItemUI,
        item: LogItem,
        alert: DialogAlert.Builder
    ) {
        val list = LayoutFactory2.verticalLayout(ContextHelper.wrapContext(context, 0))
        // action 1 copies the message, action 2 shares it
        for (action in 1 until 3) {
            val row = ViewFactory.linearLayout(ContextHelper.wrapContext(ContextHelper.contextOf(list), 0))
            row.background = RippleDrawables.ripple(row)
            ViewStyler.setVerticalPadding(row, DimenUtils.dip(row.context, 4))
            row.gravity = Gravity.CENTER_VERTICAL
            ViewHelper.onClick(row) {
                // With no else branch, any action number other than 1 or 2 would do nothing when
                // tapped.
                when (action) {
                    1 -> ui.copyMessage(item.message)
                    2 -> ui.shareMessage(item.message)
                }
            }

            val icon = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(row), 0), null, 0)
            // Every action icon is tinted with the same theme color, whatever colors its drawable
            // has.
            icon.supportImageTintList =
                ColorStateList.valueOf(ColorHelper.getColor(icon.context, ColorIds.actionIconTint))
            ViewProperties.setImageResource(
                icon,
                if (action == 1) ImageResourceIds.icCopy else ImageResourceIds.icShare
            )
            ContextHelper.addView(row, icon)
            val iconParams = LinearLayout.LayoutParams(
                LayoutParamsHelper.wrapContent(),
                LayoutParamsHelper.wrapContent()
            )
            iconParams.marginEnd = DimenUtils.dip(row.context, 8)
            icon.layoutParams = iconParams

            val label = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(row), 0))
            ViewProperties.setTextResource(label, if (action == 1) ResourceIds.copy else ResourceIds.share)
            ContextHelper.addView(row, label)
            row.lparams(label, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

            ContextHelper.addView(list, row)
            val rowParams = LinearLayout.LayoutParams(
                LayoutParamsHelper.matchParent(),
                LayoutParamsHelper.wrapContent()
            )
            // Each row gets 4dp of margin above and below in addition to its own 4dp vertical
            // padding.
            LayoutParamsHelper.setVerticalMargin(rowParams, DimenUtils.dip(list.context, 4))
            row.layoutParams = rowParams
        }
        list.layoutParams = ViewGroup.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        )
        ContextHelper.addRootView(context, list)
        alert.setCustomView(list)

        // Both dialog buttons are set with null text and no listener.
        alert.setPositiveButton(null as String?, null)
        alert.setNegativeButton(null as String?, 0, null)
    }
}
