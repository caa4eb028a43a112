/*
 * Builds one titled section that holds a horizontal carousel. A header row contains the title, a
 * weighted spacer and a "show all" button with a count, and a RecyclerView using the supplied
 * adapter sits below it. totalCount is delegated to a SizeWatcher. Observers registered while the
 * views are built react to each new count by toggling the button and rewriting its number. The
 * whole tree is built once in init and handed out unchanged by getRootView.
 */
package com.norletor.mahak.view.profile

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.StringResourceIds
import base.BaseItemView
import adapter.BaseListAdapter
import app.config.ResourceIds
import internals.ContextHelper
import layout.DimenUtils
import app.layout.ImageUtils.setIcon
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import app.layout.LayoutParamsHelper.setMargin
import layout.ViewFactory
import layoutdsl.ViewPaddingHelper
import app.layout.ViewStyler.applyStylePadding
import app.layout.ViewStyler.setTextStyle
import app.observe.SizeWatcher
import themeattrs.ThemeAttrs
import helpers.ViewHelper

class ProfileSetUI(
    context: Context,
    private val title: String,
    private val itemHeight: Int,
    private val profileAdapter: BaseListAdapter,
    private val onClickAll: () -> Unit
) : BaseItemView(context) {
    /**
     * This is declared above init, and Kotlin runs initializers in textual order, so the watcher
     * exists before init registers observers on it.
     */
    private val sizeWatcher = SizeWatcher()

    /**
     * Assigning this notifies every observer registered in init. For example, totalCount = 7 shows
     * the button and sets its text to "7", while totalCount = 4 keeps it hidden.
     */
    var totalCount: Int by sizeWatcher

    /**
     * This is assigned once, at the end of init.
     */
    private val contentView: View

    init {
        // Spacing is converted from dp to pixels once and reused for padding and margins
        // throughout the tree.
        val space4dp = DimenUtils.toPx(context, 4)
        val space8dp = DimenUtils.toPx(context, 8)

        // 1. ریشه اصلی (ColumnLayout)
        val rootLayout = LayoutFactory2.columnFactory()(ContextHelper.wrapContext(context, 0)).apply {

            // 2. هدر
            val headerView = ViewFactory.linearLayout()(
                ContextHelper.wrapContext(ContextHelper.contextOf(this), 0)
            ).apply {
                // پس‌زمینه از ویژگی تم خوانده می‌شود
                val attributes = this.context.obtainStyledAttributes(intArrayOf(ThemeAttrs.background))
                // getResourceId falls back to 0 when the theme does not define the attribute.
                // setBackgroundResource(0) then leaves the header with no background.
                val resourceId = attributes.getResourceId(0, 0)
                // The id has already been copied out, so the typed array can be recycled before it
                // is applied.
                attributes.recycle()
                setBackgroundResource(resourceId)
                applyStylePadding(space8dp)
                gravity = Gravity.CENTER_VERTICAL

                val titleView: TextView = AppCompatTextView(
                    ContextHelper.wrapContext(ContextHelper.contextOf(this), 0)
                ).apply {
                    setTextStyle(StringResourceIds.textStyle)
                    applyStylePadding(space8dp)
                    textSize = 20f
                    text = title
                }
                ContextHelper.addView(this, titleView)
                addChild(
                    titleView,
                    LayoutParamsHelper.matchParent(),
                    LayoutParamsHelper.matchParent()
                )

                ViewPaddingHelper.createSpacer(this).let {
                    // The spacer has zero size and a weight of 1, so it takes up the free space in
                    // the row and pushes the button to the far end.
                    addWeightedChild(
                        it,
                        0,
                        DimenUtils.toPx(this.context, 1),
                        1f
                    )
                }

                val btnAll = ViewFactory.linearLayout()(
                    ContextHelper.wrapContext(ContextHelper.contextOf(this), 0)
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    applyStylePadding(DimenUtils.toPx(this.context, 6))
                    // The button stays hidden until the first count above 4 arrives, for example
                    // 5. It also hides again if the count later drops to 4 or below.
                    visibility = View.GONE
                    // A click only forwards to onClickAll. What "all" means is left to the caller.
                    ViewHelper.setOnClick(this) {
                        onClickAll()
                    }
                    // دکمه فقط وقتی تعداد بیشتر از ۴ باشد نمایش داده می‌شود
                    sizeWatcher.observe { oldCount, newCount ->
                        visibility = if (newCount > 4) View.VISIBLE else View.GONE
                    }

                    val iconView: TextView = AppCompatTextView(
                        ContextHelper.wrapContext(ContextHelper.contextOf(this), 0)
                    ).apply {
                        setTextStyle(StringResourceIds.textStyle)
                        setIcon(ResourceIds.showAllLabel)
                        textSize = 18f
                    }
                    ContextHelper.addView(this, iconView)
                    addChild(
                        iconView,
                        LayoutParamsHelper.matchParent(),
                        LayoutParamsHelper.matchParent()
                    )

                    // This view shows the latest totalCount as plain text next to the icon,
                    // updated by its own observer.
                    val countView = AppCompatTextView(
                        ContextHelper.wrapContext(ContextHelper.contextOf(this), 0)
                    ).apply {
                        setTextStyle(StringResourceIds.textStyle)
                        textSize = 13f
                        applyStylePadding(DimenUtils.toPx(this.context, 2))
                        sizeWatcher.observe { oldCount, newCount ->
                            text = "$newCount"
                        }
                    }
                    ContextHelper.addView(this, countView)
                    val countParams = LinearLayout.LayoutParams(
                        LayoutParamsHelper.matchParent(),
                        LayoutParamsHelper.matchParent()
                    )
                    // The bottom margin raises the count slightly above the icon's baseline.
                    countParams.bottomMargin = DimenUtils.toPx(this.context, 6)
                    countView.layoutParams = countParams
                }

                ContextHelper.addView(this, btnAll)
                addChild(btnAll, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
            }

            // 3. اضافه کردن هدر به ColumnLayout
            ContextHelper.addView(this, headerView)
            headerView.layoutParams = LinearLayout.LayoutParams(
                LayoutParamsHelper.wrapContent(),
                LayoutParamsHelper.matchParent()
            ).apply {
                // The 4dp top margin separates this section's header from whatever sits above it.
                topMargin = space4dp
            }

            // 4. RecyclerView
            val carouselList = RecyclerView(
                ContextHelper.wrapContext(ContextHelper.contextOf(this), 0)
            ).apply {
                // The list scrolls horizontally in normal, non-reversed item order.
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                itemAnimator = DefaultItemAnimator()
                adapter = profileAdapter
                applyStylePadding(space8dp)
                // With clipping turned off, items scroll through the 8dp padding instead of being
                // cut at its edge.
                clipToPadding = false
                // The list keeps at least one item's height even while the adapter is empty, so
                // the section does not collapse.
                minimumHeight = itemHeight
            }

            // اضافه کردن RecyclerView به ColumnLayout
            ContextHelper.addView(this, carouselList)
            addChild(
                carouselList,
                LayoutParamsHelper.wrapContent(),
                LayoutParamsHelper.matchParent()
            )
        }
        ContextHelper.addToContext(context, rootLayout)

        // تنظیم عرض و مارجین کل کامپوننت
        rootLayout.layoutParams = ViewGroup.MarginLayoutParams(
            LayoutParamsHelper.wrapContent(),
            LayoutParamsHelper.matchParent()
        ).apply {
            // An 8dp margin on every side spaces this section from its neighbours.
            setMargin(DimenUtils.toPx(rootLayout.context, 8))
        }

        contentView = rootLayout
    }

    /**
     * This returns the same tree built in init on every call, never a new one.
     */
    override fun getRootView(): View {
        return contentView
    }

}
