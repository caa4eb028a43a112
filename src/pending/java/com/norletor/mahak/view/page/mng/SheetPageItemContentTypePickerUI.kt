/*
 * Builds a bottom sheet that offers one row per entry of Element.ItemType.list and reports the
 * tapped row's type id through onTypeSelected. A full-screen coordinator container holds a
 * tap-catching area behind the sheet and a panel whose layout params carry sheetBehavior, so the
 * coordinator drives the panel. The base BottomSheetUI reads the sheet through the behavior and
 * contentView overrides. Expansion is posted to run after init, and a hidden sheet finishes the
 * hosting activity.
 */
package com.norletor.mahak.view.page.mng

import dimens.DpConverter
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import c7.ItemBackgroundStyle
import c7.SheetBackgroundStyle
import c7.SheetDismissClick
import ce.Drawables
import com.norletor.mahak.R
import com.norletor.mahak.model.Action
import com.norletor.mahak.model.DimensionUtils
import com.norletor.mahak.model.Element
import com.norletor.mahak.view.content.BuilderAppender
import com.norletor.mahak.view.content.ContentDimens
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import builders.UriStringBuilder
import clicks.ViewAdder
import e6.CoordinatorContainer
import g2.StringFormatter
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import hierarchy.ViewHierarchy
import p2.ChildViews
import w1.ViewProps
import kotlin.math.min

class SheetPageItemContentTypePickerUI(
    context: Context,
    val onTypeSelected: (Long) -> Unit
) : BottomSheetUI(context) {

    /**
     * Returned by the behavior override and attached to the panel's CoordinatorLayout params, so
     * the state set through behavior moves the panel.
     */
    var sheetBehavior: LockableBottomSheetBehavior<View>
    val rootView: CoordinatorContainer

    override val behavior: BottomSheetBehavior<*>
        get() = sheetBehavior

    override val contentView: View
        get() = rootView

    /**
     * If the context is not an Activity, hiding the sheet does nothing here.
     */
    override fun onHidden() {
        (context as? Activity)?.finishAfterTransition()
    }

    init {
        val dp8 = DpConverter.dpToPx(context, 8)
        val dp24 = DpConverter.dpToPx(context, 24)
        val itemViewHeight = DpConverter.dpToPx(context, 56)
        val iconSize = DpConverter.dpToPx(context, 40)
        sheetBehavior = LockableBottomSheetBehavior<View>().apply {
            J(true)
            I = false
            H = false
            I(true)
            L(5)
            z(BottomSheetUI.Callback())
        }
        val sheetContainer = CoordinatorContainer(ViewHierarchy.wrapContext(context, 0))
        // Posting defers the expand to a later main-thread message, after the rest of init has
        // built and attached the views below.
        sheetContainer.post { behavior.state = BottomSheetBehavior.STATE_EXPANDED }

        // Area behind the sheet that reacts to taps outside of it
        val dismissArea = WidgetFactories.view.invoke(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(sheetContainer), 0)
        ) as View
        dismissArea.isSoundEffectsEnabled = false
        // Taps that land outside the panel reach this area and pass this UI to SheetDismissClick.
        ViewAdder.onClick(dismissArea, SheetDismissClick(this))
        ViewHierarchy.addView(sheetContainer, dismissArea)
        CoordinatorContainer.applyLayoutParams(dismissArea)

        val verticalLayoutFactory = LinearLayoutFactories.verticalLayout
        val panelView = verticalLayoutFactory.invoke(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(sheetContainer), 0)
        ) as View
        val panel = panelView as ContentView
        panel.background = Drawables.panel(panel, SheetBackgroundStyle(panel))
        panel.isSoundEffectsEnabled = false
        // A clickable panel consumes its own touches, so taps on the panel's padding are not
        // delivered to the dismiss area underneath.
        panel.isClickable = true
        panel.setPadding(dp24, dp24, dp24, dp24)
        panel.gravity = Gravity.CENTER_HORIZONTAL
        val maxItemWidth = DpConverter.dpToPx(panel.context, 296)
        val screenWidth = ContentDimens.displayMetrics(context, "resources.displayMetrics").widthPixels
        // Rows are capped at 296dp but leave 64dp of screen width free; on a 360dp screen the
        // width is min(296, 296) = 296dp, and on a 320dp screen it is min(296, 256) = 256dp.
        val itemWidth = min(maxItemWidth, screenWidth - DpConverter.dpToPx(panel.context, 64))

        val itemListView = BuilderAppender.append(panel, 0, verticalLayoutFactory) as View
        val itemList = itemListView as ContentView
        itemList.gravity = Gravity.CENTER_HORIZONTAL
        // Rows follow the list order; an empty list leaves the item list with no rows.
        for (itemType in Element.ItemType.list) {
            // The lesson check is tested first, so any type matching neither lesson nor campaign
            // falls through to the book icon and the content label.
            val isLessonType = itemType == Action.LESSON.id
            val isCampaignType = itemType == Action.CAMPAIGN.id
            val itemRowView = ChildViews.create(itemList, 0, ViewFactories.linearLayout) as View
            val itemRow = itemRowView as ContentView
            itemRow.background = Drawables.selectable(itemRow, false, ItemBackgroundStyle(itemRow), 3)
            itemRow.gravity = Gravity.CENTER_VERTICAL
            o_2.X(itemRow, dp24)
            // The lambda captures this iteration's itemType, so each row reports its own id.
            ViewAdder.onTap(itemRow) { onTypeSelected(itemType) }

            val iconView = StringFormatter.addChild(itemRow, 0, WidgetFactories.imageView) as View
            val icon = iconView as ImageView
            ViewProps.setImage(
                icon,
                if (isLessonType) R.drawable.ic_vector_users_40
                else if (isCampaignType) R.drawable.ic_vector_pen_40
                else R.drawable.ic_vector_book2_40
            )
            ViewHierarchy.addView(itemRow, iconView)
            // The icon is fixed at 40dp square inside the 56dp-high row.
            ContentView.lparams(iconView as ImageView, iconSize, iconSize)

            val labelView = UriStringBuilder.inflate(itemRow, 0, WidgetFactories.textView) as View
            val label = labelView as TextView
            o_2.a0(label, R.style.TextViewAppearance_Medium)
            o_2.c0(label, R.dimen.font_size_large)
            ViewProps.setTextRes(
                label,
                if (isLessonType) R.string.page_element_item_type_lesson
                else if (isCampaignType) R.string.page_element_item_type_campaign
                else R.string.page_element_item_type_content
            )
            ViewHierarchy.addView(itemRow, labelView)
            // -2 is WRAP_CONTENT for both label dimensions; the 24dp start margin separates the
            // label from the icon.
            val labelParams = LinearLayout.LayoutParams(-2, -2)
            labelParams.marginStart = dp24
            (labelView as TextView).layoutParams = labelParams

            ViewHierarchy.addView(itemList, itemRowView)
            // LinearLayout margins do not collapse, so consecutive rows sit 16dp apart (8dp bottom
            // plus 8dp top).
            val itemParams = LinearLayout.LayoutParams(itemWidth, itemViewHeight)
            itemParams.topMargin = dp8
            itemParams.bottomMargin = dp8
            (itemRowView as LinearLayout).layoutParams = itemParams
        }
        ViewHierarchy.addView(panel, itemListView)
        // -1 is MATCH_PARENT, so the list spans the panel and its centre gravity centres the
        // narrower rows.
        val listParams = LinearLayout.LayoutParams(-1, -2)
        listParams.topMargin = DimensionUtils.dp(panel, "context", 40)
        listParams.bottomMargin = DimensionUtils.dp(panel, "context", 18)
        (itemListView as LinearLayout).layoutParams = listParams

        ViewHierarchy.addView(sheetContainer, panelView)
        val panelParams = CoordinatorLayout.LayoutParams(-1, -2)
        // Attaching the behavior here is what makes the panel the sheet that the coordinator
        // slides.
        panelParams.behavior = sheetBehavior
        (panelView as LinearLayout).layoutParams = panelParams

        ViewHierarchy.addToContext(context, sheetContainer)
        sheetContainer.layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
        // contentView returns this container, so it is only usable after init completes.
        rootView = sheetContainer
    }
}
