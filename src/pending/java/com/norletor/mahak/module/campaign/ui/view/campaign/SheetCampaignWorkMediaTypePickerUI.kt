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
import cl.F0_2
import cl.U
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dl.l_2
import dl.p_2
import drawables.rippleDrawable
import el.a_2
import kotlin.math.min
import app.resources.ids.StringIds
import extensions.onClick
import extensions.onTap

/**
 * Bottom sheet offering four media types. Tapping a cell passes its type, 0 to 3, to pickCallback.
 */
internal class SheetCampaignWorkMediaTypePickerUI(context: Context, private val pickCallback: (Int) -> Unit) : BottomSheetUI(context) {
    private val root: View
    private var layout: ViewGroup
    private var behavior: LockableBottomSheetBehavior<View>

    init {
        val sheetBehavior = LockableBottomSheetBehavior<View>()
        sheetBehavior.O0(true)
        sheetBehavior.J0(false)
        sheetBehavior.V0(false)
        sheetBehavior.L0(true)
        // starts hidden (5), expanded once the layout is posted
        sheetBehavior.W0(5)
        sheetBehavior.c0(BottomSheetUI.SheetCallback())
        behavior = sheetBehavior

        s0_2.c(context, 4)
        val thirdCell = s0_2.c(context, 96)
        val rowHeight = s0_2.c(context, 80)
        val displayMetrics = context.resources.displayMetrics
        // The screen width less 16dp, capped at 342dp. A 360dp screen gives 342dp and a 320dp
        // screen gives 304dp.
        val sheetWidth = min(
            displayMetrics.widthPixels - s0_2.c(context, 16),
            s0_2.c(context, 342)
        )

        val internals = a_2.a
        val sheet = l_2.a.n()(internals.e(context, 0)) as p_2
        sheet.post { expandSheet() }

        val scrim = U.a.L0()(internals.e(internals.d(sheet), 0)) as View
        scrim.isSoundEffectsEnabled = false
        // Tapping outside the card hides the sheet rather than calling close().
        scrim.onClick { v -> hideSheet(v) }
        internals.c(sheet, scrim)
        scrim.layoutParams = CoordinatorLayout.LayoutParams(p0_2.a(), p0_2.a())

        val sheetLayout = d_2.a.g()(internals.e(internals.d(sheet), 0)) as F0_2
        sheetLayout.isSoundEffectsEnabled = false
        // Clickable so taps on empty parts of the sheet stop here instead of reaching the scrim
        // added beneath it.
        sheetLayout.isClickable = true
        sheetLayout.gravity = Gravity.CENTER_HORIZONTAL

        val card = d_2.a.g()(internals.e(internals.d(sheetLayout), 0)) as F0_2
        v0_2.b(card, DrawableIds.sheetBackground)
        card.gravity = Gravity.CENTER_HORIZONTAL

        val closeIcon = U.a.F0()(internals.e(internals.d(card), 0)) as ImageView
        v0_2.d(closeIcon, DrawableIds.closeIcon)
        closeIcon.onClick { v -> dismissSheet(v) }
        internals.c(card, closeIcon)
        val closeParams = LinearLayout.LayoutParams(s0_2.c(card.context, 32), s0_2.c(card.context, 32))
        closeParams.gravity = Gravity.END
        p0_2.c(closeParams, s0_2.c(card.context, 8))
        closeParams.topMargin = s0_2.c(card.context, 12)
        closeIcon.layoutParams = closeParams

        val firstRow = l0_2.a.I()(internals.e(internals.d(card), 0)) as F0_2
        firstRow.gravity = Gravity.CENTER_VERTICAL
        q0_2.c(firstRow, s0_2.c(firstRow.context, 6))
        // These type numbers are the values handed back to the caller, so each cell's number must
        // stay distinct.
        firstRow.addMediaTypeItem(thirdCell, rowHeight, 0, DrawableIds.firstTypeIcon, StringIds.firstTypeLabel)
        firstRow.addMediaTypeItem(thirdCell, rowHeight, 1, DrawableIds.secondTypeIcon, StringIds.secondTypeLabel)
        firstRow.addMediaTypeItem(thirdCell, rowHeight, 2, DrawableIds.thirdTypeIcon, StringIds.thirdTypeLabel)
        internals.c(card, firstRow)
        val firstRowParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b())
        firstRowParams.bottomMargin = s0_2.c(card.context, 8)
        firstRow.layoutParams = firstRowParams

        val secondRow = l0_2.a.I()(internals.e(internals.d(card), 0)) as F0_2
        secondRow.gravity = Gravity.CENTER_VERTICAL
        q0_2.c(secondRow, s0_2.c(secondRow.context, 6))
        // The fourth type sits alone in its own row. As that row's only weighted child, it takes
        // all the spare width rather than a third.
        secondRow.addMediaTypeItem(thirdCell, rowHeight, 3, DrawableIds.fourthTypeIcon, StringIds.fourthTypeLabel)
        internals.c(card, secondRow)
        val secondRowParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b())
        secondRowParams.bottomMargin = s0_2.c(card.context, 50)
        secondRow.layoutParams = secondRowParams

        internals.c(sheetLayout, card)
        sheetLayout.a(card, sheetWidth, p0_2.b())

        internals.c(sheet, sheetLayout)
        val sheetParams = CoordinatorLayout.LayoutParams(p0_2.a(), p0_2.b())
        // The behavior is attached to sheetLayout, the child it moves, so the scrim stays in
        // place.
        sheetParams.behavior = behavior
        sheetLayout.layoutParams = sheetParams
        layout = sheetLayout

        internals.b(context, sheet)
        sheet.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.a())
        root = sheet
    }

    // one tappable cell: icon above its label, reporting the given type when tapped
    private fun F0_2.addMediaTypeItem(iconWidth: Int, iconHeight: Int, type: Int, imageResId: Int, textResId: Int) {
        val internals = a_2.a
        val item = d_2.a.g()(internals.e(internals.d(this), 0)) as F0_2
        item.background = item.rippleDrawable {
            cornerRadius(s0_2.d(item.context, 15.0f))
        }
        item.gravity = Gravity.CENTER_HORIZONTAL
        item.onTap { v -> notifyPicked(type, v) }

        val icon = U.a.F0()(internals.e(internals.d(item), 0)) as ImageView
        v0_2.d(icon, imageResId)
        internals.c(item, icon)
        item.a(icon, iconWidth, iconHeight)

        val label = AppCompatTextView(internals.e(internals.d(item), 0))
        v0_2.g(label, textResId)
        label.includeFontPadding = false
        internals.c(item, label)
        val labelParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b())
        labelParams.topMargin = s0_2.c(item.context, 4)
        label.layoutParams = labelParams

        internals.c(this, item)
        // Zero width with weight 1 shares the row's width equally, so three cells each get a
        // third.
        val itemParams = LinearLayout.LayoutParams(0, p0_2.b(), 1.0f)
        p0_2.c(itemParams, s0_2.c(this.context, 6))
        item.layoutParams = itemParams
    }

    private fun notifyPicked(type: Int, @Suppress("UNUSED_PARAMETER") view: View) {
        pickCallback(type)
    }

    private fun expandSheet() {
        behavior.W0(3)
    }

    private fun dismissSheet(@Suppress("UNUSED_PARAMETER") view: View) {
        close()
    }

    /**
     * Hides rather than closes, so leaving runs through the sheet's hidden state and onHidden.
     */
    private fun hideSheet(@Suppress("UNUSED_PARAMETER") view: View) {
        behavior.W0(5)
    }

    override fun contentView(): View = root
    override fun bottomSheetBehavior(): BottomSheetBehavior<*> = behavior
    /**
     * The host finishes only here, after the sheet is hidden. A host that is not an Activity is
     * left as it is.
     */
    override fun onHidden() { (hostContext() as? Activity)?.finishAfterTransition() }

    /**
     * Called from the activity's finishWithTransition.
     */
    fun dismiss() = close()
}
