/*
 * Builds a profile screen as a full-size frame. The frame holds a scroll view with a centred
 * column of fixed-width cards and a recycler list of user elements, with a toolbar attached on
 * top. The init block builds every view once and assigns each lateinit section, so all public
 * methods rely on construction having finished. create makes the frame the activity's content and
 * needs the context to be an Activity. onUserChanged passes the user to each section and refills
 * the element list shared with the adapter. Scroll offsets arrive through onScrollChanged, which
 * sets the toolbar's scrolled state.
 */
package com.norletor.mahak.view.profile

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ThemeResIds
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.UserAccount
import com.norletor.mahak.view.profile.p2.Profile2ActivitiesUI
import com.norletor.mahak.view.profile.p2.Profile2BaseUI
import com.norletor.mahak.view.profile.p2.Profile2CompletionUI
import com.norletor.mahak.view.profile.p2.Profile2ExtraUI
import com.norletor.mahak.view.profile.p2.Profile2HeaderUI
import com.norletor.mahak.view.profile.p2.Profile2InviteUI
import com.norletor.mahak.view.profile.p2.Profile2LoginUI
import com.norletor.mahak.view.profile.p2.Profile2MahakihaUI
import com.norletor.mahak.view.profile.p2.Profile2MembersUI
import com.norletor.mahak.view.profile.p2.Profile2PresenterUI
import com.norletor.mahak.view.profile.p2.Profile2RankUI
import com.norletor.mahak.view.profile.p2.ToolbarProfile2UI
import app.config.AppConfig2
import layout.DimenUtils
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import layoutdsl.ViewPaddingHelper
import layout.ViewStyler as ViewStyles
import internals.ContextHelper
import app.log.AppLogger
import scroll.ObservableScrollView
import scroll.ScrollCallbacks
import app.profile2.ProfileElementAdapter
import app.profile2.ProfileListener
import helpers.ViewHelper
import extensions.attachUI
import extensions.includeUI

class ActivityProfile2UI(
    context: Context,
    private val callback: ProfileListener
) : Profile2BaseUI(context), ScrollCallbacks {

    /**
     * The adapter is given this list. onUserChanged clears and refills it in place, then notifies
     * the adapter.
     */
    private val elements = ArrayList<UserData.Element>()
    private val adapter = ProfileElementAdapter(elements)

    private lateinit var headerUI: Profile2HeaderUI
    private lateinit var loginUI: Profile2LoginUI
    private lateinit var rankUI: Profile2RankUI
    private lateinit var membersUI: Profile2MembersUI
    private lateinit var activitiesUi: Profile2ActivitiesUI
    private lateinit var mahakihaUI: Profile2MahakihaUI
    private lateinit var inviteUI: Profile2InviteUI
    private lateinit var presenterUI: Profile2PresenterUI
    private lateinit var completionUI: Profile2CompletionUI
    private lateinit var extraUI: Profile2ExtraUI
    private lateinit var toolbar: ToolbarProfile2UI
    private val frameLayout: View

    fun updateExtra(downloaded: Int) {
        extraUI.setDownloadCount(downloaded)
    }


    override fun getRootView(): View {
        return frameLayout
    }

    /** Makes this screen's view the content of the activity it is built on; returns this. */
    fun create(): ActivityProfile2UI = apply { (context as Activity).setContentView(frameLayout) }

    override fun onScrollChanged(scrollY: Int) {
        // Any offset above zero marks the toolbar as scrolled. Returning to the top (0) clears the
        // state.
        toolbar.setScrolled(scrollY > 0)
    }

    /**
     * The member list and edit rights arrive separately: this fills the list, while onUserChanged
     * sets editable.
     */
    fun setMembers(members: List<UserAccount>, currentUserIsParent: Boolean) {
        AppLogger.log("loaded members")
        membersUI.showMembers(members, currentUserIsParent)
    }

    override fun onUserChanged(user: UserData?) {

        headerUI.setUser(user)
        loginUI.setUser(user)
        rankUI.setUser(user)
        activitiesUi.setUser(user)
        mahakihaUI.setUser(user)
        inviteUI.setUser(user)
        presenterUI.setUser(user)
        completionUI.setUser(user)
        extraUI.setUser(user)

        // A null user hides the members card. Every other section receives the null itself above.
        if (user == null) {
            membersUI.visibility = View.GONE
        } else {
            AppLogger.log("user:${user.firstName} is guest?: ${user.isGuest()}")

            val brandName = AppConfig2.appName
            // Members are editable only when the brand is neither SANJABAK nor MAHENOO and the
            // user is not a guest. For example, a signed-in non-guest on another brand gets true,
            // while a guest on any brand gets false.
            val membersAccessible = brandName != AppConfig2.AppBrand.SANJABAK.label &&
                    brandName != AppConfig2.AppBrand.MAHENOO.label &&
                    !user.isGuest()

            membersUI.editable = membersAccessible
        }

        // Elements are replaced as a whole. A null user, or a user with null elements, leaves the
        // list empty.
        elements.clear()
        user?.elements?.let { elements.addAll(it) }
        // The whole list may have changed, so the adapter refreshes every item rather than single
        // positions.
        adapter.notifyDataSetChanged()
    }


    init {

        val scrollPad = DimenUtils.dp(context, 24)
        val displayMetrics = context.resources.displayMetrics
        // Card width is the screen width minus 48dp, capped at 312dp. A 400dp screen gives 352dp,
        // capped to 312dp; a 320dp screen gives 272dp.
        val cardWidth = minOf(displayMetrics.widthPixels - DimenUtils.dp(context, 48), DimenUtils.dp(context, 312))

        val frame = ViewFactory.FRAME_LAYOUT(ContextHelper.wrapContext(context, 0))
        ViewStyles.applyBackground(frame, ThemeResIds.profileBackground)

        val scrollView = ObservableScrollView(ContextHelper.wrapContext(ContextHelper.getContext(frame), 0))
        // Fill viewport stretches the column to the screen height when its content is shorter.
        scrollView.setFillViewport(true)
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER)
        scrollView.setScrollViewCallbacks(this)

        val column = LayoutFactory2.VERTICAL_LAYOUT(ContextHelper.wrapContext(ContextHelper.getContext(scrollView), 0))
        column.setGravity(Gravity.CENTER_HORIZONTAL)
        val transition = LayoutTransition()
        // Sections that appear, and siblings closing the gap when one is hidden or removed,
        // animate over 800 ms. Other transition types keep their defaults.
        transition.setDuration(LayoutTransition.APPEARING, 800L)
        transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 800L)
        column.setLayoutTransition(transition)
        // leaves room for the toolbar and the status bar
        column.lparams(
            ViewPaddingHelper.space(column),
            LayoutParamsHelper.matchParent(),
            DimenUtils.dp(column.context, 56) + ViewHelper.statusBarHeight(context)
        )

        headerUI = column.includeUI(Profile2HeaderUI(context)) {
            width = cardWidth
        }
        loginUI = column.includeUI(Profile2LoginUI(context)) {
            width = cardWidth
            topMargin = scrollPad
        }
        // The rank card takes cardWidth through its constructor, so no width is set here. Its
        // -20dp bottom margin cancels the members card's 20dp top margin, leaving no gap between
        // them.
        rankUI = column.includeUI(Profile2RankUI(context, cardWidth)) {
            topMargin = DimenUtils.dp(column.context, 18)
            bottomMargin = -DimenUtils.dp(column.context, 20)
        }
        // Taps on member items go to callback.onItemClick.
        membersUI = column.includeUI(Profile2MembersUI(context, callback::onItemClick)) {
            width = cardWidth
            topMargin = DimenUtils.dp(column.context, 20)
        }
        activitiesUi = column.includeUI(Profile2ActivitiesUI(context)) {
            width = cardWidth
            topMargin = DimenUtils.dp(column.context, 20)
        }

        // The element list sits between the activities card and the Mahakiha card, at card width
        // with its height wrapping its items.
        val recyclerView = RecyclerView(ContextHelper.wrapContext(ContextHelper.getContext(column), 0))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        ContextHelper.addView(column, recyclerView)
        val listParams = LinearLayout.LayoutParams(cardWidth, LayoutParamsHelper.wrapContent())
        listParams.topMargin = DimenUtils.dp(column.context, 20)
        recyclerView.layoutParams = listParams

        // banner cards keep a fixed ratio to the card width
        val bannerHeight = (cardWidth * 0.32f).toInt()
        mahakihaUI = column.includeUI(Profile2MahakihaUI(context)) {
            width = cardWidth
            topMargin = scrollPad
        }
        inviteUI = column.includeUI(Profile2InviteUI(context)) {
            width = cardWidth
            // Only the invite and completion cards use bannerHeight. toInt truncates, so a 936px
            // card gives 299px (from 299.52).
            height = bannerHeight
            topMargin = scrollPad
        }
        presenterUI = column.includeUI(Profile2PresenterUI(context, callback)) {
            width = cardWidth
            topMargin = scrollPad
        }
        completionUI = column.includeUI(Profile2CompletionUI(context)) {
            width = cardWidth
            height = bannerHeight
            topMargin = scrollPad
        }
        extraUI = column.includeUI(Profile2ExtraUI(context)) {
            width = cardWidth
            topMargin = scrollPad
            // A 42dp bottom margin leaves space below the last card at the end of the scroll.
            bottomMargin = DimenUtils.dp(column.context, 42)
        }

        ContextHelper.addView(scrollView, column)
        // The column wraps its content, and fill viewport stretches it to at least the visible
        // height.
        column.layoutParams = FrameLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
        ContextHelper.addView(frame, scrollView)
        frame.lparams(scrollView, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        toolbar = frame.attachUI(ToolbarProfile2UI(context))

        ContextHelper.bindContext(context, frame)
        // The frame fills its parent, so the scroll view and toolbar inside it span the whole
        // content area.
        frame.layoutParams = ViewGroup.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
        frameLayout = frame
    }

}
