/*
 * Builds a toolbar view tree in code and exposes it through the ToolbarUI content and shadow
 * getters. The constructor reads the action ids once. It picks a title from them, then either
 * reports a single action straight to onItemSelected or lays out one selectable tab per action in
 * a horizontal strip. Tab state lives in selectedItem, which every click swaps before passing the
 * tapped action to onItemSelected. All layout and the first callback happen inside init, so the
 * callback can run before the constructor returns.
 */
package com.norletor.mahak.view.page.rel

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import drawable.DrawableHelper as Backgrounds
import extensions.onClick
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * With actions null, only the back button and an empty title are shown and onItemSelected is never
 * called. An empty array gives the generic title and an empty tab strip, again with no callback.
 */
class ToolbarSelectPageContentUI(
    context: Context,
    actions: IntArray?,
    private val onItemSelected : (Int) -> Unit
) : ToolbarUI(context) {
    private val contentView : LinearLayout
    private lateinit var shadow: View
    /**
     * The tab currently marked selected. It is assigned only when two or more actions are given,
     * so reading it in any other case throws the lateinit exception.
     */
    lateinit var selectedItem: View

    init {
        val space4 = context.dip(4)
        val space8 = context.dip(8)
        val heightItemTab = context.dip(40)
        val heightTabRoot = context.dip(56)

        contentView = context.verticalLayout {
            linearLayout {
                backgroundColorResource = R.color.background
                // Add padding all edges
                padding = space8
                // Center elements
                gravity = Gravity.CENTER_VERTICAL

                // Back button with a circular ripple background. When the context is not an
                // Activity, the as? cast yields null and the click does nothing.
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    background = Backgrounds.rippleCircleDrawable(this) {}
                    imageResource = R.drawable.ic_vector_back
                    // Add padding all edges
                    setPadding(space8, space8, space8, space8)
                    onClick { (context as? Activity)?.onBackPressed() }
                }.lparams(wrapContent, wrapContent) {
                }

                textView {
                    textAppearance = R.style.TextViewAppearance_Toolbar
                    padding = space8
                    includeFontPadding = false
                    singleLine = true

                    ellipsize = TextUtils.TruncateAt.END

                    // Title choice: null gives an empty title, and any count other than one
                    // (including zero) gives the generic content-select text. A single id picks
                    // its own text, and an unknown single id is left blank. Example: [LESSON]
                    // shows the lesson-select text, while [SLIDE, LESSON] shows the content-select
                    // text.
                    this.text = when {
                        actions == null -> ""
                        actions.size != 1 -> context.getString(R.string.page_element_item_content_select)
                        actions[0] == Action.SLIDE.id.toInt() -> context.getString(R.string.page_element_banner_slide_select)
                        actions[0] == Action.CAMPAIGN.id.toInt() -> context.getString(R.string.page_element_item_campaign_select)
                        actions[0] == Action.CONTENT.id.toInt() -> context.getString(R.string.page_element_item_content_select)
                        actions[0] == Action.LESSON.id.toInt() -> context.getString(R.string.page_element_item_lesson_select)
                        else -> ""
                    }
                }.lparams(wrapContent, wrapContent) {
                }
            }.lparams(matchParent, dip(56)) {
            }

            // A single action needs no tabs, so it is reported to onItemSelected right here,
            // during construction.
            if (actions != null && actions.size == 1) {
                onItemSelected.invoke(actions[0])
            } else if (actions != null) {
                horizontalScrollView {
                    // Fill viewport stretches the row to the full width when the tabs are
                    // narrower, and unclipped padding lets tabs scroll under the 12dp inset.
                    isFillViewport = true
                    clipToPadding = false
                    padding = dip(12)
                    isHorizontalScrollBarEnabled = false
                    isVerticalScrollBarEnabled = false

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        // One selectable tab per action
                        var iterator = 0
                        for (action in actions) {
                            textView {
                                // set background selector
                                background = Backgrounds.selectableBackground(this, false)
                                textAppearance = R.style.TextViewAppearance_Medium
                                textSizeDimen = R.dimen.font_size_large
                                setTextColor(ContextCompat.getColorStateList(context, R.color.tab2_text_state_color))
                                padding = dip(16)
                                includeFontPadding = false
                                gravity = Gravity.CENTER
                                // Unknown ids fall back to the content label. The title differs:
                                // it leaves an unknown single id blank.
                                textResource = when {
                                    action == Action.SLIDE.id.toInt() -> {
                                        R.string.page_element_item_type_slide
                                    }
                                    action == Action.CAMPAIGN.id.toInt() -> {
                                        R.string.page_element_item_type_campaign
                                    }
                                    action == Action.CONTENT.id.toInt() -> {
                                        R.string.page_element_item_type_content
                                    }
                                    action == Action.LESSON.id.toInt() -> {
                                        R.string.page_element_item_type_lesson
                                    }
                                    else -> {
                                        R.string.page_element_item_type_content
                                    }
                                }

                                // set selected
                                isSelected = iterator == 0
                                // The first tab is preselected and its action reported at once, so
                                // with [SLIDE, LESSON] onItemSelected receives SLIDE before any
                                // tap.
                                if (isSelected) {
                                    selectedItem = this
                                    onItemSelected.invoke(action)
                                }

                                // set on click listener
                                onClick {
                                    // The old tab is deselected before the swap, so only one tab
                                    // carries the selected state. Tapping the already selected tab
                                    // still calls onItemSelected again with the same action.
                                    selectedItem.isSelected = false
                                    selectedItem = this
                                    selectedItem.isSelected = true
                                    onItemSelected.invoke(action)
                                }
                            }.lparams(wrapContent, heightItemTab) {
                                leftMargin = space4
                                rightMargin = space4

                                // Counted here, after the textView body has run, so only the first
                                // tab saw iterator == 0 and became selected.
                                iterator++
                            }
                        }
                    }.lparams(wrapContent, heightTabRoot) {}
                }.lparams(matchParent, heightTabRoot) {}
            }

            frameLayout {
                backgroundColorResource = R.color.background
            }.lparams(matchParent, wrapContent) {}

            // Kept in shadow for getShadowView, as a 6dp strip at the bottom of the bar.
            shadow = view {
                backgroundResource = R.drawable.bg_shadow_bottom
                alpha = 1f
            }.lparams(matchParent, dip(6)) {
            }
        }.apply {
            // Lets the root fill its parent's width and wrap its height.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun getContentView(): View = contentView
    override fun getShadowView(): View = shadow
}
