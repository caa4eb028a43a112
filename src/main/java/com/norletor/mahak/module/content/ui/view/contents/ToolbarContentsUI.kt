/*
 * Builds a content screen's toolbar: a 56dp bar holding a back chevron that closes the activity,
 * an ellipsized title and a pill of two tabs, with a 6dp shadow strip below it. The shadow starts
 * fully transparent and is handed to ToolbarUI through getShadowView. Tab clicks go through
 * TabsUI, which keeps exactly one tab selected and reports changes to the callback's
 * onTabSelected. setTitle only stores and shows the text.
 */
package com.norletor.mahak.module.content.ui.view.contents

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import extensions.closeActivity
import dimens.dp
import dimens.dpFloat
import extensions.includeUI
import extensions.onClick
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import theme.R
import backgrounds.itemBackground
import widget.RoundedFrameLayout

class ToolbarContentsUI(
    context: Context,
    private val callback: ContentsCallback
): ToolbarUI(context) {
    private var title: String? = null
    private lateinit var txtTitle: TextView
    lateinit var shadow: View
    override fun getShadowView(): View = shadow
    /**
     * Declared last so the lateinit title and shadow fields get assigned while this runs during
     * construction.
     */
    private val rootView: View = contents(context)

    override fun getView(): View = rootView

    fun setTitle(value: String?) {
        title = value
        txtTitle.text = value
    }

    private fun contents(context: Context): View {
        val padding = context.dip(8)
        return context.verticalLayout {
            linearLayout {
                backgroundColorResource = R.color.stroke
                gravity = Gravity.CENTER_VERTICAL
                this.padding = padding

                ankoView({ AppCompatImageView(it, null, R.style.icon) }, R.style.icon) {
                    imageResource = R.drawable.ic_chevron_right_white_small
                    setPadding(padding, padding, padding, padding)
                    onClick {
                        context.closeActivity()
                    }
                }.lparams(wrapContent, wrapContent)
                // Width 0 with weight 1 gives the title the space between chevron and tabs; one
                // line with an end ellipsis stops long titles from wrapping.
                txtTitle = ankoView({ AppCompatTextView(it) }, 0) {
                    textAppearance = R.style.title
                    this.padding = padding
                    includeFontPadding = false
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(0, wrapContent, 1f)
                includeUI(TabsUI(context, callback::onTabSelected))
            }.lparams(matchParent, dip(56))
            // Alpha 0 means no shadow shows until something changes it through getShadowView.
            shadow = view {
                backgroundResource = R.drawable.toolbar_shadow
                alpha = 0f
            }.lparams(matchParent, dip(6))
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * One tab button: a frame whose background color comes from the tab's labelRes, with its icon
     * tinted white and centered at 24dp. A click passes the frame itself and the tab, so the
     * parent can compare views to track selection.
     */
    private class TabItemUI(
        context: Context,
        tab: ContentsTab,
        onClickTab: (view: View, type: ContentsTab) -> Unit
    ) : BaseItemView(context) {
        @JvmField val view: View
        override fun getView() = view

        init {
            val dpIcon = context.dp(24)
            view = context.frameLayout {
                background = itemBackground { color(tab.labelRes) }
                onClick {
                    onClickTab(this, tab)
                }
                ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                    imageResource = tab.iconRes
                }.lparams(dpIcon, dpIcon) {
                    gravity = Gravity.CENTER
                }
            }
        }
    }

    /**
     * Pill-shaped group of two 60 by 40dp tabs, DOWNLOADED then NEWS; a 50dp radius on a 40dp
     * height rounds both ends fully.
     */
    private class TabsUI(
        context: Context,
        selectType: (ContentsTab) -> Unit
    ) : BaseItemView(context) {
        @JvmField val view: View
        override fun getView() = view

        init {
            val width = context.dp(60)
            val height = context.dp(40)
            view = context.ankoView({ RoundedFrameLayout(it) }, 0) {
                setRadius(context.dpFloat(50))
                linearLayout {
                    // Local to this block and captured by the click lambda, so the current
                    // selection lives only here.
                    var selectedView: View? = null
                    val onClickTab: (View, ContentsTab) -> Unit = { v, t ->
                        if (selectedView != v) {
                            selectedView?.isSelected = false
                            v.isSelected = true
                            selectedView = v

                            selectType(t)
                        }
                    }
                    includeUI(TabItemUI(context, ContentsTab.DOWNLOADED, onClickTab)) {
                        this.width = width
                        this.height = height
                    }
                    includeUI(TabItemUI(context, ContentsTab.NEWS, onClickTab)) {
                        this.width = width
                        this.height = height
                    }.view.also {
                        // NEWS starts selected by setting the state directly, so selectType is not
                        // called for the initial tab.
                        selectedView = it
                        it.isSelected = true
                    }
                }
            }
        }
    }
}
