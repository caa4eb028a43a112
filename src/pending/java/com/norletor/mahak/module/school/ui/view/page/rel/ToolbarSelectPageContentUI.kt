/*
 * Builds a view-based toolbar screen in code. It has a back button and a title row, an optional
 * horizontal strip of selectable tabs, a content container and a bottom shadow, stacked in that
 * order. Everything is created in init from the nullable array of action type ids. A null array
 * gives no tabs, one id is selected at once without a strip, and several ids become tabs with the
 * first one selected. Selection is reported through onSelectTab, both during construction and when
 * the user presses a tab other than the current one. getRootView and getShadow hand the built
 * views to ToolbarUI.
 */
package com.norletor.mahak.module.school.ui.view.page.rel

import actions.navigateBack
import extensions.onClick
import actions.onPress
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cl.A0_2
import cl.D0_2
import cl.F0_2
import cl.U
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import drawables.rippleCircleDrawable
import drawables.rippleDrawable
import el.a_2
import res.Colors
import util.Dimens
import res.Drawables
import resources.Styles
import strings.Strings
import styling.setTextColorRes

class ToolbarSelectPageContentUI(
    context: Context,
    private val itemTypes: IntArray?,
    private val onSelectTab: (Int) -> Unit
) : ToolbarUI(context) {

    /**
     * Holds the currently selected tab. It stays null when there is no tab strip, which happens
     * with a null array, a single id or an empty array.
     */
    private var selectedTab: View? = null

    /**
     * Assigned near the end of init, after any onSelectTab call made during construction has
     * already run.
     */
    private lateinit var contentContainer: FrameLayout

    /**
     * Assigned last in init, from the view returned when the shadow is added to the root.
     */
    private lateinit var shadow: View

    private val root: View

    override fun getRootView(): View {
        return root
    }

    override fun getShadow(): View {
        return shadow
    }

    /**
     * Resolves the title from the type ids. Null gives "", and a single known id gives its plural
     * name, so an array holding only the LESSON id gives Strings.lessons. A single unknown id
     * gives "". An empty array or two or more ids fall through to Strings.contents, so an array
     * with the SLIDE and LESSON ids shows the contents title.
     */
    private fun getTitle(): String {
        val list = itemTypes ?: return ""

        if (list.size == 1) {
            val actionId = list[0]

            return when (actionId) {
                Action.SLIDE.id.toInt() -> {
                    getUiContext().getString(Strings.slides)
                }
                Action.CAMPAIGN.id.toInt() -> {
                    getUiContext().getString(Strings.campaigns)
                }
                Action.CONTENT.id.toInt() -> {
                    getUiContext().getString(Strings.contents)
                }
                Action.LESSON.id.toInt() -> {
                    getUiContext().getString(Strings.lessons)
                }
                else -> {
                    ""
                }
            }
        }

        return getUiContext().getString(Strings.contents)
    }

    init {

        val margin4Dp = s0_2.c(context, 4)

        val padding8Dp = s0_2.c(context, 8)

        val size40Dp = s0_2.c(context, 40)
        val size56Dp = s0_2.c(context, 56)

        // The root container receives, in order, the toolbar row, the optional tab strip, the
        // content container and the shadow view.
        val rootLayout = d_2.a.g().invoke(a_2.a.e(context, 0)) as F0_2

        val toolbarLayout = l0_2.a.I().invoke(a_2.a.e(a_2.a.d(rootLayout), 0)) as F0_2
        q0_2.a(toolbarLayout, Colors.toolbarBackground)
        q0_2.c(toolbarLayout, padding8Dp)
        toolbarLayout.gravity = Gravity.CENTER_VERTICAL

        val backButton = AppCompatImageView(a_2.a.e(a_2.a.d(toolbarLayout), 0), null, 0)
        backButton.background = backButton.rippleCircleDrawable {
            backgroundColor(Colors.toolbarBackground)
        }
        v0_2.d(backButton, Drawables.back)
        backButton.setPadding(padding8Dp, padding8Dp, padding8Dp, padding8Dp)
        backButton.onClick {
            context.navigateBack()
        }
        a_2.a.c(toolbarLayout, backButton)
        toolbarLayout.a(backButton, p0_2.b(), p0_2.b())

        // The text is set once here from getTitle and is not updated when the selected tab
        // changes.
        val titleView: TextView = AppCompatTextView(a_2.a.e(a_2.a.d(toolbarLayout), 0))
        q0_2.f(titleView, Styles.toolbarTitle)
        q0_2.c(titleView, padding8Dp)
        titleView.includeFontPadding = false
        v0_2.e(titleView, true)
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.text = getTitle()
        a_2.a.c(toolbarLayout, titleView)
        toolbarLayout.a(titleView, p0_2.b(), p0_2.b())

        a_2.a.c(rootLayout, toolbarLayout)
        // The toolbar row height uses the same s0_2.c value of 56 as size56Dp below.
        rootLayout.a(toolbarLayout, p0_2.a(), s0_2.c(rootLayout.context, 56))

        // With a null array, no tab is built and onSelectTab is never called.
        if (itemTypes != null) {

            // An empty array takes the else branch. It builds an empty scroll strip and never
            // calls onSelectTab, because no tab is marked first.
            if (itemTypes.size == 1) {
                // A single type needs no tab strip, it is selected right away
                onSelectTab(itemTypes[0])
            } else {

                val scrollView = l0_2.a.H().invoke(a_2.a.e(a_2.a.d(rootLayout), 0)) as D0_2
                scrollView.isFillViewport = true
                scrollView.clipToPadding = false
                q0_2.c(scrollView, s0_2.c(scrollView.context, 12))
                scrollView.isHorizontalScrollBarEnabled = false
                scrollView.isVerticalScrollBarEnabled = false

                val tabsLayout = l0_2.a.I().invoke(a_2.a.e(a_2.a.d(scrollView), 0)) as F0_2
                tabsLayout.gravity = Gravity.CENTER_VERTICAL

                // Only the first tab built gets isFirst true. onSelectTab therefore fires once
                // here with the first type, inside init, before contentContainer, shadow and root
                // are assigned.
                var isFirst = true

                itemTypes.forEach { type ->

                    val tab = AppCompatTextView(a_2.a.e(a_2.a.d(tabsLayout), 0))
                    tab.background = tab.rippleDrawable {
                        cornerRadius(s0_2.d(tab.context, 30F))

                        rippleRadius(s0_2.d(tab.context, 3F))

                        rippleColor(Colors.tabRipple)

                        pressedColor(Colors.tabPressed)
                    }

                    q0_2.f(tab, Styles.tabText)
                    q0_2.h(tab, Dimens.tabTextSize)
                    tab.setTextColorRes(Colors.tabText)
                    q0_2.c(tab, s0_2.c(tab.context, 16))
                    tab.includeFontPadding = false
                    tab.gravity = Gravity.CENTER

                    // Unknown ids fall back to the contents tab label. getTitle instead falls back
                    // to "" for a single unknown id.
                    v0_2.g(
                        tab,
                        when (type) {
                            Action.SLIDE.id.toInt() -> {
                                Strings.slidesTab
                            }
                            Action.CAMPAIGN.id.toInt() -> {
                                Strings.campaignsTab
                            }
                            Action.CONTENT.id.toInt() -> {
                                Strings.contentsTab
                            }
                            Action.LESSON.id.toInt() -> {
                                Strings.lessonsTab
                            }
                            else -> {
                                Strings.contentsTab
                            }
                        }
                    )

                    tab.isSelected = isFirst

                    if (tab.isSelected) {
                        selectedTab = tab

                        onSelectTab(type)
                    }

                    // Pressing the already selected tab does nothing, so the same tab never
                    // triggers onSelectTab twice in a row. Duplicate ids in the array still
                    // produce separate tabs, and moving between two of them calls onSelectTab
                    // again with the same type.
                    tab.onPress {
                        // Only react when a different tab is picked
                        if (selectedTab != tab) {
                            // The previous tab is cleared before the new one is marked, which
                            // keeps exactly one tab selected.
                            selectedTab?.isSelected = false

                            tab.isSelected = true

                            selectedTab = tab

                            onSelectTab(type)
                        }
                    }

                    a_2.a.c(tabsLayout, tab)
                    // Each tab is size40Dp tall with a margin4Dp margin, inside a strip that is
                    // size56Dp tall.
                    val params = LinearLayout.LayoutParams(p0_2.b(), size40Dp)
                    p0_2.c(params, margin4Dp)
                    tab.layoutParams = params

                    // Cleared after the first pass, so every later tab starts unselected.
                    isFirst = false
                }

                a_2.a.c(scrollView, tabsLayout)
                scrollView.a(tabsLayout, p0_2.b(), size56Dp)
                a_2.a.c(rootLayout, scrollView)
                rootLayout.a(scrollView, p0_2.a(), size56Dp)
            }
        }

        // Added after the tab strip, so the container sits below the tabs, or directly below the
        // toolbar when there is no strip.
        val container = l0_2.a.G().invoke(a_2.a.e(a_2.a.d(rootLayout), 0)) as A0_2
        q0_2.a(container, Colors.toolbarBackground)
        a_2.a.c(rootLayout, container)
        contentContainer = rootLayout.a(container, p0_2.a(), p0_2.b())

        val shadowView = U.a.L0().invoke(a_2.a.e(a_2.a.d(rootLayout), 0)) as View
        v0_2.b(shadowView, Drawables.toolbarShadow)
        shadowView.alpha = 1F
        a_2.a.c(rootLayout, shadowView)
        // The shadow is the last child, added below the content container with a height from
        // s0_2.c of 6.
        shadow = rootLayout.a(shadowView, p0_2.a(), s0_2.c(rootLayout.context, 6))

        a_2.a.b(context, rootLayout)
        rootLayout.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.b())
        root = rootLayout
    }
}
