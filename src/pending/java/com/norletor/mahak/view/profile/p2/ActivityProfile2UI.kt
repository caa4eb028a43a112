/*
 * Builds a profile screen as a scrollable vertical stack of section views, with a toolbar drawn
 * over it, and sends user data to each section. The root FrameLayout holds an ObservableScrollView
 * that reports scrolling back to this class, and onScrollChanged uses that to show or hide the
 * toolbar. bindUserData fills the header fields directly and passes the same UserData, which may
 * be null, to every other section. All lateinit section fields are assigned while rootLayout is
 * built during construction.
 */
package com.norletor.mahak.view.profile.p2

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import callbacks.ProfileCallback

import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.UserData

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import scroll.ScrollCallbacks

import timber.log.Timber

import uiutils.Measures
import extensions.includeUI

import scroll.ObservableScrollView

import viewutils.createSpacer

import kotlin.math.min

class ActivityProfile2UI(context: Context, val callback: ProfileCallback):Profile2BaseUI(context), ScrollCallbacks {

    lateinit var headerUI:Profile2HeaderUI
    lateinit var loginUI:Profile2LoginUI
    lateinit var rankUI:Profile2RankUI
    lateinit var membersUI:Profile2MembersUI
    lateinit var activitiesUi:Profile2ActivitiesUI
    lateinit var mahakihaUI:Profile2MahakihaUI
    lateinit var inviteUI:Profile2InviteUI
    lateinit var presenterUI:Profile2PresenterUI
    lateinit var completionUI:Profile2CompletionUI
    lateinit var extraUI:Profile2ExtraUI
    lateinit var toolbar:ToolbarProfile2UI

    /**
     * Default top gap between most sections.
     */
    private val _margin = context.dip(24)
    private val _contentWidth : Int
        get() {
            // Worked out again on every read: screen width minus 48dp, capped at 312dp. At density
            // 2 on a 720px screen, 720-96=624 and the cap is 624, so the result is 624px. At
            // density 2 on a 600px screen, the result is 504px.
            val maxWidthOffset = context.dip(48)
            val maxWidth = context.dip(312)
            val myWidth = context.resources.displayMetrics.widthPixels
            return min(myWidth-maxWidthOffset, maxWidth)
        }

    @SuppressLint("RtlHardcoded")
    val rootLayout = context.frameLayout {
        backgroundResource = R.color.profile2_bg
        ankoView({ ObservableScrollView(it) }, theme = 0) {
            setFillViewport(true)
            overScrollMode = View.OVER_SCROLL_NEVER
            // Sends scroll changes to onScrollChanged below.
            setScrollViewCallbacks(this@ActivityProfile2UI)
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                // Animates sections that appear, and the moves caused by a section disappearing,
                // over 800 ms each, such as when the members row is hidden.
                layoutTransition = LayoutTransition().apply {
                    setDuration(LayoutTransition.APPEARING, 800L)
                    setDuration(LayoutTransition.CHANGE_DISAPPEARING, 800L)
                }

                // Leaves space above the header of Measures.Ad.height plus 56dp, because the
                // toolbar sits over the scroll view in the same FrameLayout.
                createSpacer().lparams(
                    matchParent,
                    Measures.Ad.height(context) + dip(56)
                )

                headerUI = includeUI(Profile2HeaderUI(context)) {
                    width=_contentWidth
                }

                loginUI = includeUI(Profile2LoginUI(context)) {
                    width=_contentWidth
                    topMargin=_margin
                }

                // Gets the content width through its constructor, not through its layout width.
                // Its -20dp bottom margin cancels the members section's 20dp top margin, so the
                // two sections touch.
                rankUI = includeUI(Profile2RankUI(context,_contentWidth)) {
                    topMargin=dip(18)
                    bottomMargin= - dip(20)
                }

                // A member chosen in this section is passed on to callback.changeMember.
                membersUI = includeUI(Profile2MembersUI(context){
                    callback.changeMember(it)
                }) {
                    width=_contentWidth
                    topMargin=dip(20)
                }

                activitiesUi = includeUI(Profile2ActivitiesUI(context)) {
                    width=_contentWidth
                    topMargin=dip(20)
                }

                // Shared by the invite and completion cards. For example, 312px × 0.32 = 99.84,
                // which toInt truncates to 99px.
                val inviteHeight = _contentWidth * .32f
                mahakihaUI = includeUI(Profile2MahakihaUI(context)) {
                    width=_contentWidth
                    topMargin=_margin
                }

                inviteUI = includeUI(Profile2InviteUI(context)) {
                    width=_contentWidth
                    height=inviteHeight.toInt()
                    topMargin=_margin
                }

                presenterUI = includeUI(Profile2PresenterUI(context, callback)) {
                    width=_contentWidth
                    topMargin=_margin
                }
                completionUI = includeUI(Profile2CompletionUI(context)){
                    width=_contentWidth
                    height=inviteHeight.toInt()
                    topMargin=_margin
                }
                extraUI = includeUI(Profile2ExtraUI(context)) {
                    width=_contentWidth
                    topMargin=_margin
                    bottomMargin=dip(42)
                }
            }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        }.lparams(matchParent, matchParent)
        // Added last, so it is drawn above the scroll view.
        toolbar = includeUI(ToolbarProfile2UI(context))
    }.apply {
        // The root has no parent when it is built, so it is given match-parent params here.
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    override fun getRootView() = rootLayout

    /**
     * Null is shown as a guest with zero wallet, stars, reminder and progress, and no name or
     * avatar.
     */
    override fun bindUserData(y: UserData?) {
        headerUI.userData = y
        if (y==null) {
            headerUI.apply {
                guestState.update(true)
                walletAmount.update(0)
                starCount.update(0)
                fullName.update(null)
                avatar.update(null)
                subscribeReminder.update(0)
                subscribeProgress.update(0f)
            }
        } else {
            Timber.e("user:${y.firstName} is guest?: ${y.isGuest}")
            headerUI.apply {
                guestState.update(y.isGuest)
                walletAmount.update(y.walletAmountFinal)
                starCount.update(y.starCount)
                // Guests see the profile_guest_user string instead of their fullName.
                fullName.update(if(y.isGuest) context.getString(R.string.profile_guest_user) else y.fullName)
                avatar.update(y.avatar)
                subscribeReminder.update(y.subscribeReminde)
                subscribeProgress.update(y.subscribeRemindeProgress)
            }
        }
        loginUI.updateUserData(y)
        rankUI.updateUserData(y)
        activitiesUi.updateUserData(y)
        mahakihaUI.updateUserData(y)
        inviteUI.updateUserData(y)
        presenterUI.updateUserData(y)
        completionUI.updateUserData(y)
        extraUI.updateUserData(y)
        // With no user the members row is removed entirely (GONE). Otherwise it is visible and
        // only its enabled state changes.
        if(y==null){
            membersUI.setMembersVisibility(View.GONE)
        }else {
            membersUI.setMembersVisibility(View.VISIBLE)
            Timber.e("user:${y.firstName} is guest?: ${y.isGuest}")
            // Member switching is off for these variants and for guest users
            membersUI.setMembersEnabled(
                "Mahak" != "Ayeh" && "Mahak" != "Sanjabak" && "Mahak" != "Mahenoo" && !y.isGuest
            )
        }

    }

    override fun onScrollChanged(scrollY: Int) {
        // Any downward scroll shows the toolbar, and returning to scrollY 0 hides it again.
        toolbar.setShown(scrollY > 0)
    }
}
