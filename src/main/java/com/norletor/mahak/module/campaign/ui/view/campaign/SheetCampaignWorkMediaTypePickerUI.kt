/*
 * Builds the picker's bottom sheet in code: a full-screen coordinator holds a transparent scrim
 * and a centered card with a close icon and four media-type cells, laid out three in one row and
 * one in the next. The sheet starts hidden and is switched to expanded after the first layout
 * pass. Tapping a cell passes its type, 0 to 3, to the pick callback. Tapping the scrim only moves
 * the sheet to hidden, the close icon calls close(), and onHidden finishes the hosting activity.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.resources.ids.DrawableIds
import org.jetbrains.anko.*
import org.jetbrains.anko.design._CoordinatorLayout
import org.jetbrains.anko.internals.AnkoInternals
import viewdsl.dipFloat
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import design.rippleDrawable
import kotlin.math.min
import app.resources.ids.StringIds
import extensions.onClick
import extensions.onTap

internal class SheetCampaignWorkMediaTypePickerUI(context: Context, private val pickCallback: (Int) -> Unit) : BottomSheetUI(context) {
    private val root: View
    private var layout: ViewGroup
    /**
     * Both the sheet layout and the base class, through bottomSheetBehavior(), use this behavior;
     * state 3 is expanded and 5 is hidden, as in BottomSheetBehavior.
     */
    private var behavior: LockableBottomSheetBehavior<View>

    init {
        val sheetBehavior = LockableBottomSheetBehavior<View>()
        sheetBehavior.isHideable = true
        sheetBehavior.isFitToContents = true
        sheetBehavior.skipCollapsed = false
        sheetBehavior.isDraggable = true
        // starts hidden (5), expanded once the layout is posted
        sheetBehavior.state = 5
        sheetBehavior.addBottomSheetCallback(SheetCallback())
        behavior = sheetBehavior

        context.dip(4)
        val thirdCell = context.dip(96)
        val rowHeight = context.dip(80)
        val displayMetrics = context.resources.displayMetrics
        // Caps the card at 342dp but keeps an 8dp gap on each side on narrow screens; at density 2
        // on a 720px-wide screen, 720 - 32 = 688 and 342dp = 684, so the card is 684px wide.
        val sheetWidth = min(
            displayMetrics.widthPixels - context.dip(16),
            context.dip(342)
        )

        val internals = AnkoInternals
        val sheet = _CoordinatorLayout(internals.wrapContextIfNeeded(context, 0))
        // Posted so the switch to expanded runs after the views are attached and laid out, once
        // the behavior has a measured sheet to move up from hidden.
        sheet.post { expandSheet() }

        // The scrim fills the screen behind the sheet; a tap on it sets the sheet to hidden rather
        // than closing it directly.
        val scrim = View(internals.wrapContextIfNeeded(internals.getContext(sheet), 0))
        scrim.isSoundEffectsEnabled = false
        scrim.onClick { v -> hideSheet(v) }
        internals.addView(sheet, scrim)
        scrim.layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)

        val sheetLayout = _LinearLayout(internals.wrapContextIfNeeded(internals.getContext(sheet), 0)).apply { orientation = LinearLayout.VERTICAL }
        sheetLayout.isSoundEffectsEnabled = false
        // Clickable so that taps on empty parts of the sheet are consumed here and do not fall
        // through to the scrim, which would hide the sheet.
        sheetLayout.isClickable = true
        sheetLayout.gravity = Gravity.CENTER_HORIZONTAL

        val card = _LinearLayout(internals.wrapContextIfNeeded(internals.getContext(sheetLayout), 0)).apply { orientation = LinearLayout.VERTICAL }
        card.backgroundResource = DrawableIds.sheetBackground
        card.gravity = Gravity.CENTER_HORIZONTAL

        val closeIcon = ImageView(internals.wrapContextIfNeeded(internals.getContext(card), 0))
        closeIcon.imageResource = DrawableIds.closeIcon
        closeIcon.onClick { v -> dismissSheet(v) }
        internals.addView(card, closeIcon)
        val closeParams = LinearLayout.LayoutParams(card.context.dip(32), card.context.dip(32))
        closeParams.gravity = Gravity.END
        closeParams.horizontalMargin = card.context.dip(8)
        closeParams.topMargin = card.context.dip(12)
        closeIcon.layoutParams = closeParams

        val firstRow = _LinearLayout(internals.wrapContextIfNeeded(internals.getContext(card), 0))
        firstRow.gravity = Gravity.CENTER_VERTICAL
        firstRow.horizontalPadding = firstRow.context.dip(6)
        // These type numbers are what the activity returns as its result, so they must stay in
        // step with what callers expect.
        firstRow.addMediaTypeItem(thirdCell, rowHeight, 0, DrawableIds.firstTypeIcon, StringIds.firstTypeLabel)
        firstRow.addMediaTypeItem(thirdCell, rowHeight, 1, DrawableIds.secondTypeIcon, StringIds.secondTypeLabel)
        firstRow.addMediaTypeItem(thirdCell, rowHeight, 2, DrawableIds.thirdTypeIcon, StringIds.thirdTypeLabel)
        internals.addView(card, firstRow)
        val firstRowParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        firstRowParams.bottomMargin = card.context.dip(8)
        firstRow.layoutParams = firstRowParams

        val secondRow = _LinearLayout(internals.wrapContextIfNeeded(internals.getContext(card), 0))
        secondRow.gravity = Gravity.CENTER_VERTICAL
        secondRow.horizontalPadding = secondRow.context.dip(6)
        secondRow.addMediaTypeItem(thirdCell, rowHeight, 3, DrawableIds.fourthTypeIcon, StringIds.fourthTypeLabel)
        internals.addView(card, secondRow)
        val secondRowParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        // The larger bottom margin leaves empty space under the last row, at the bottom edge of
        // the card.
        secondRowParams.bottomMargin = card.context.dip(50)
        secondRow.layoutParams = secondRowParams

        internals.addView(sheetLayout, card)
        with(sheetLayout) { card.lparams(sheetWidth, wrapContent) }

        internals.addView(sheet, sheetLayout)
        val sheetParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent)
        // Attaching the behavior through the coordinator's layout params is what lets it drag,
        // hide and expand the sheet layout.
        sheetParams.behavior = behavior
        sheetLayout.layoutParams = sheetParams
        layout = sheetLayout

        internals.addView(context, sheet)
        sheet.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        // The activity takes root through contentView() and sets it as its content.
        root = sheet
    }

    // one tappable cell: icon above its label, reporting the given type when tapped
    private fun _LinearLayout.addMediaTypeItem(iconWidth: Int, iconHeight: Int, type: Int, imageResId: Int, textResId: Int) {
        val internals = AnkoInternals
        val item = _LinearLayout(internals.wrapContextIfNeeded(internals.getContext(this), 0)).apply { orientation = LinearLayout.VERTICAL }
        item.background = item.context.rippleDrawable {
            cornerRadius(item.context.dipFloat(15.0f))
        }
        item.gravity = Gravity.CENTER_HORIZONTAL
        item.onTap { v -> notifyPicked(type, v) }

        val icon = ImageView(internals.wrapContextIfNeeded(internals.getContext(item), 0))
        icon.imageResource = imageResId
        internals.addView(item, icon)
        with(item) { icon.lparams(iconWidth, iconHeight) }

        val label = AppCompatTextView(internals.wrapContextIfNeeded(internals.getContext(item), 0))
        label.textResource = textResId
        label.includeFontPadding = false
        internals.addView(item, label)
        val labelParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        labelParams.topMargin = item.context.dip(4)
        label.layoutParams = labelParams

        internals.addView(this, item)
        // Zero width with weight 1 makes the cells in the same row split the row's width evenly.
        val itemParams = LinearLayout.LayoutParams(0, wrapContent, 1.0f)
        itemParams.horizontalMargin = this.context.dip(6)
        item.layoutParams = itemParams
    }

    private fun notifyPicked(type: Int, @Suppress("UNUSED_PARAMETER") view: View) {
        pickCallback(type)
    }

    private fun expandSheet() {
        // Runs from the post in init; 3 is the expanded state.
        behavior.state = 3
    }

    private fun dismissSheet(@Suppress("UNUSED_PARAMETER") view: View) {
        close()
    }

    private fun hideSheet(@Suppress("UNUSED_PARAMETER") view: View) {
        // Only moves the sheet to hidden (5); finishing the activity is left to onHidden rather
        // than done here.
        behavior.state = 5
    }

    override fun contentView(): View = root
    override fun bottomSheetBehavior(): BottomSheetBehavior<*> = behavior
    /**
     * Finishes the host with its exit transition when the context is an Activity; otherwise
     * nothing happens.
     */
    override fun onHidden() { (context as? Activity)?.finishAfterTransition() }

    /**
     * The activity's finishWithTransition routes here, so it goes through the same close() as the
     * close icon.
     */
    override fun dismiss() = close()
}
