/*
 * Builds a toolbar in code: a status-bar spacer, then a 56dp row, then a 6dp shadow strip, all
 * stacked in a vertical root. The row holds a back button, a single-line title, a flexible spacer
 * and two size buttons. The size buttons report Work.Size2.BIG or SMALL to the WorkSetListener
 * passed in, and the back button asks Navigator to go back. The whole tree is built in init, so
 * rootView() and shadowView() hand finished views to the base ToolbarUI from construction on.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.ViewFactory
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import dsl.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import dsl.wrapContent
import util.Navigator
import extensions.onClick
import extensions.statusBarHeight
import internals.ContextHelper
import app.campaign3.WorkSetListener
import app.campaign.model.Work
import res.ColorIds
import res.DimenIds
import app.base.ui.ImageResourceIds

class ToolbarWorksUI(context: Context, private val title: String?, private val callback: WorkSetListener) :
    ToolbarUI(context) {

    private var currentSize: Work.Size2 = Work.Size2.SMALL

    /**
     * Hold the two size buttons built in init. Both start GONE, so they take no room in the row
     * until something makes them visible.
     */
    private lateinit var bigSizeButton: AppCompatImageView
    private lateinit var smallSizeButton: AppCompatImageView

    private lateinit var shadow: View

    private val rootView: View
    /**
     * Assigned as the last step of init, after the tree is attached and given its layout params.
     */
    override fun rootView(): View = rootView

    init {

        // 8dp in pixels, used for every padding here and for the margin between the size buttons;
        // at density 2.0 it is 16px.
        val p = context.dip(8)

        val root = LayoutFactory.verticalLayout(ContextHelper.wrapContext(context, 0))
        // Space under the status bar
        root.lparams(root.space(), matchParent, context.statusBarHeight())

        val toolbarRow = LayoutFactory2.linearLayout(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        toolbarRow.backgroundColorResource = ColorIds.toolbarBackground
        toolbarRow.horizontalPadding = p
        toolbarRow.gravity = Gravity.CENTER_VERTICAL

        // Back
        val backStyle = DimenIds.backButton
        val backButton = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(toolbarRow), backStyle), null, backStyle
        )
        backButton.imageResource = ImageResourceIds.back
        backButton.setPadding(p, p, p, p)
        // Navigates with the constructor's context, not with the wrapped context created for the
        // button.
        backButton.onClick {
            Navigator.navigateBack(context)
        }
        ContextHelper.addView(toolbarRow, backButton)
        toolbarRow.lparams(backButton, wrapContent, wrapContent)

        // Title
        val titleView: TextView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(toolbarRow), 0))
        titleView.textAppearance = DimenIds.toolbarTitle
        titleView.singleLine = true
        titleView.ellipsize = TextUtils.TruncateAt.END
        // A null title leaves the TextView empty. With singleLine and END ellipsize, a long title
        // is cut with an ellipsis instead of wrapping.
        titleView.text = title
        titleView.textColor = primaryTextColor()
        titleView.horizontalPadding = p
        ContextHelper.addView(toolbarRow, titleView)
        toolbarRow.lparams(titleView, wrapContent, wrapContent)

        // Spacer pushing the size buttons to the end
        toolbarRow.lparams(toolbarRow.space(), 0, 1, 1f)

        val bigStyle = DimenIds.sizeButton
        val bigButton = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(toolbarRow), bigStyle), null, bigStyle
        )
        bigButton.imageResource = ImageResourceIds.sizeBig
        bigButton.setPadding(p, p, p, p)
        bigButton.visibility = View.GONE
        // The tint is a color state list, so the icon color can follow the button's state.
        bigButton.supportImageTintList = ResourcesCompat.getColorStateList(bigButton.resources, ColorIds.iconTint, null)
        // Only reports the chosen size to the listener; nothing in this class changes the buttons
        // in response.
        bigButton.onClick {
            callback.onWorkStatusChanged(Work.Size2.BIG)
        }
        ContextHelper.addView(toolbarRow, bigButton)
        val bigParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        // marginEnd separates the big button from the small one that follows it; the small button
        // gets plain wrapContent params.
        bigParams.marginEnd = p
        bigButton.layoutParams = bigParams
        bigSizeButton = bigButton

        val smallStyle = DimenIds.sizeButton
        val smallButton = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(toolbarRow), smallStyle), null, smallStyle
        )
        smallButton.imageResource = ImageResourceIds.sizeSmall
        smallButton.setPadding(p, p, p, p)
        smallButton.visibility = View.GONE
        smallButton.supportImageTintList = ResourcesCompat.getColorStateList(smallButton.resources, ColorIds.iconTint, null)
        smallButton.onClick {
            callback.onWorkStatusChanged(Work.Size2.SMALL)
        }
        ContextHelper.addView(toolbarRow, smallButton)
        smallSizeButton = toolbarRow.lparams(smallButton, wrapContent, wrapContent)

        ContextHelper.addView(root, toolbarRow)
        // Fixed heights: at density 2.0 the row is 112px and the shadow below it is 12px, stacked
        // under the status-bar spacer.
        root.lparams(toolbarRow, matchParent, root.context.dip(56))

        val shadowLine = ViewFactory.view(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        shadowLine.backgroundResource = ImageResourceIds.toolbarShadow
        // Starts fully transparent and is handed to the base class through shadowView().
        shadowLine.alpha = 0f
        ContextHelper.addView(root, shadowLine)
        shadow = root.lparams(shadowLine, matchParent, root.context.dip(6))

        ContextHelper.addRootView(context, root)
        // The root spans the full width and takes its height from its three children: spacer, row
        // and shadow.
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        rootView = root
    }

    override fun shadowView(): View = shadow

}
