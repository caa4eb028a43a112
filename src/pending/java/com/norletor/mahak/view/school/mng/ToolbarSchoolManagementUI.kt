/*
 * Builds a school management header as one vertical stack, made once in the constructor. The stack
 * holds a 56dp title bar with a back button and title, a 40dp horizontally scrolling strip with
 * one tab per entry in tabs, a frame whose children callers replace through setCustomContent, and
 * a 6dp bottom shadow that starts transparent. The finished stack is handed out through getContent
 * and the shadow through getShadowView. Tab selection goes to TabSelectListener, which receives
 * this object and so can reach the public onItemSelected and tabs.
 */
package com.norletor.mahak.view.school.mng

import android.content.Context
import android.support.v4.media.session.e_2
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.activity.result.c_2
import backgrounds.ViewBackgrounds
import clicks.ViewAdder
import com.norletor.mahak.R
import com.norletor.mahak.model.DimenHelper
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import dimens.DpConverter
import schooltabs.BackButtonListener
import schooltabs.SchoolTab
import schooltabs.ScrollAfterDelay
import schooltabs.TabBackgroundStyle
import schooltabs.TabSelectListener
import strings.StringFormatter
import tabs.ScrollableTabs
import uibase.TextColors
import builders.UriStringBuilder
import viewcreation.ViewCreators
import hierarchy.ViewHierarchy
import viewres.ViewResources
import layouts.ContainerView
import layouts.ContentView
import views.LayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories

class ToolbarSchoolManagementUI(context: Context, onItemSelected: ((SchoolTab) -> Unit)) : ToolbarUI(context) {

    /**
     * Set once in init to the frame below the tabs; setCustomContent clears and refills it.
     */
    lateinit var lytCustom: ViewGroup
    val onItemSelected: ((SchoolTab) -> Unit)
    /**
     * Assigned only on the last line of init, after every child has been added, so getContent
     * always returns the complete stack.
     */
    private var root: LinearLayout
    lateinit var shadow: View
    /**
     * Declared above init so the array already exists when the tab loop in init reads it; its
     * order is the order the tabs appear in, and only the Tab1 entry is selected when added.
     */
    val tabs = arrayOf(
        SchoolTab.Tab1(context),
        SchoolTab.Tab2(context),
        SchoolTab.Tab3(context),
        SchoolTab.Tab4(context),
        SchoolTab.Tab5(context),
        SchoolTab.Tab6(context)
    )

    override fun getContent(): View {
        return root
    }

    override fun getShadowView(): View {
        return shadow
    }

    /**
     * Each call removes everything previously placed in lytCustom before running the builder, so
     * calls replace content rather than add to it; the cast relies on lytCustom being the
     * ContainerView created in init.
     */
    fun setCustomContent(view: ContainerView.() -> Unit) {
        lytCustom.removeAllViews()
        view.invoke(lytCustom as ContainerView)
    }

    init {
        this.onItemSelected = onItemSelected

        val spaceSmall = DpConverter.dp(context, 8)
        val lineHeightTabs = DpConverter.dp(context, 40)

        // This local root shadows the property until the end of init; in the layout params below,
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        val root = ViewFactories.verticalLayout.invoke(ViewHierarchy.wrapContext(context, 0)) as ContentView

        val titleBar = ViewCreators.createInLinear(root, 0, LayoutFactories.horizontalLayout) as ContentView

        // Background and padding
        o_2.V(titleBar, R.color.background)
        titleBar.gravity = Gravity.CENTER_VERTICAL
        o_2.X(titleBar, spaceSmall)

        // Back Button
        val btnBack = c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(titleBar), R.style.ButtonTheme),
            null,
            R.style.ButtonTheme,
            R.drawable.ic_vector_back
        )
        btnBack.setPadding(spaceSmall, spaceSmall, spaceSmall, spaceSmall)
        ViewAdder.setOnClick(btnBack, BackButtonListener(context))
        ViewHierarchy.addChild(titleBar, btnBack)
        ContentView.setLinearParams(btnBack, -2, -2)

        // Title
        val title = UriStringBuilder.newChild(titleBar, 0, WidgetFactories.textView) as TextView
        o_2.a0(title, R.style.TextViewAppearance_Toolbar)
        o_2.X(title, spaceSmall)
        title.includeFontPadding = false
        ViewResources.applyFont(title)
        title.ellipsize = TextUtils.TruncateAt.END
        ViewResources.setTextRes(title, R.string.school_management_title) // Set title
        ViewHierarchy.addChild(titleBar, title)
        ContentView.setLinearParams(title, -2, -2)

        ViewHierarchy.addChild(root, titleBar)
        // The title bar fills the width and has a fixed height of 56dp.
        ContentView.setLinearParams(titleBar, -1, DpConverter.dp(root.context, 56))


        // ScrollableTabs
        val tabLayout = ScrollableTabs(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(root), R.style.AppTabLayoutStyle)
        )
        // Horizontal fading edges 80dp long show that the strip continues when the tabs are wider
        // than the screen.
        tabLayout.isHorizontalFadingEdgeEnabled = true
        tabLayout.setFadingEdgeLength(DpConverter.dp(tabLayout.context, 80)) // Shadow length for x-axis

        // Padding
        o_2.X(tabLayout, spaceSmall)

        tabLayout.setOnTabSelected(TabSelectListener(this))

        // Cleared so the strip holds exactly the tabs added by the loop below.
        tabLayout.removeAllTabs()
        val minWidth = DpConverter.dp(ctx, 40)
        val horizontalMargin = DpConverter.dp(ctx, 4)
        // Adding tabs
        for (data in tabs) {
            val tab = tabLayout.newTab()
            val container = LayoutFactories.frameLayout.invoke(ViewHierarchy.wrapContext(ctx, 0)) as ContainerView

            val tv = ViewCreators.createInFrame(container, 0, WidgetFactories.textView) as TextView
            tv.background = ViewBackgrounds.stateBackground(tv, false, TabBackgroundStyle(tv), 3)
            o_2.a0(tv, R.style.TextViewAppearance_Medium)
            o_2.c0(tv, R.dimen.font_size_large)
            TextColors.setTextColorStates(tv, R.color.tab2_text_state_color)
            o_2.X(tv, DpConverter.dp(tv.context, 16))
            tv.includeFontPadding = false
            tv.gravity = Gravity.CENTER
            tv.text = data.getTitle()
            ViewHierarchy.addChild(container, tv)

            // Each label wraps its text in width but is fixed at minWidth (40dp) in height, which
            // matches the 40dp strip, with a 4dp margin on each side so neighbouring labels sit
            // 8dp apart.
            val tvParams = FrameLayout.LayoutParams(-2, minWidth)
            tvParams.leftMargin = horizontalMargin
            tvParams.rightMargin = horizontalMargin
            tv.layoutParams = tvParams

            ViewHierarchy.finishView(ctx, container)
            e_2.b(-2, minWidth, container)
            tab.view = container

            tab.indicator?.refresh()
            // The second argument is true only for the Tab1 entry, so the first tab starts
            // selected.
            tabLayout.addTab(tab, data is SchoolTab.Tab1)
        }
        // Post the delayed scroll
        tabLayout.postDelayed(ScrollAfterDelay(tabLayout), 100L)

        ViewHierarchy.addChild(root, tabLayout)
        val tabsParams = LinearLayout.LayoutParams(-1, lineHeightTabs)
        // The strip gets 16dp above and below it, on top of its fixed 40dp height.
        val margin = DimenHelper.viewDp(root, "context", 16)
        tabsParams.topMargin = margin
        tabsParams.bottomMargin = margin
        tabLayout.layoutParams = tabsParams


        val customContainer = c_2.b(root, 0, LayoutFactories.frameLayout) as ContainerView
        o_2.V(customContainer, R.color.background)
        ViewHierarchy.addChild(root, customContainer)
        // Full width with wrap height, so this frame takes no height while setCustomContent has
        // added nothing.
        ContentView.setLinearParams(customContainer, -1, -2)
        lytCustom = customContainer


        val shadowView = UriStringBuilder.newView(root, 0, WidgetFactories.view) as View
        ViewResources.setBackgroundRes(shadowView, R.drawable.bg_shadow_bottom)
        // Starts fully transparent and only shows if something changes the alpha of the view
        // returned by getShadowView.
        shadowView.alpha = 0f
        ViewHierarchy.addChild(root, shadowView)
        ContentView.setLinearParams(shadowView, -1, DpConverter.dp(root.context, 6))
        shadow = shadowView

        ViewHierarchy.finishView(context, root)
        StringFormatter.setSize(-1, -2, root)

        this.root = root
    }

}
