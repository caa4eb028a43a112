/*
 * Builds a three-column profile header: a star counter at the start, an avatar in the middle with
 * an optional subscription ring and reminder pill above the name, and a wallet balance at the end.
 * The view tree is built once in rootView. Each changing widget observes one of the state fields,
 * so setUser only pushes values into those states through bindUser and the views update
 * themselves. currentUser is kept beside the states because the click handlers, the avatar
 * placeholder, the wallet label and the reminder text read it directly. The three click handlers
 * share one rule: a missing or guest user gets a login alert instead of a screen.
 */
package com.norletor.mahak.view.profile.p2

import app.config.AppConfig2
import app.base.ui.StringResourceIds
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import widget.RoundImageView
import extensions.onClick
import app.action.AppNavigator
import state.BooleanState
import state.FloatState
import state.IntState
import state.ObservableState
import base.BaseItemView
import drawable.circleDrawable
import drawable.roundDrawable
import coil3.SingletonImageLoader
import app.log.AppLogger
import app.config.ResourceIds
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.FontResIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import viewdsl.dipFloat
import base.font
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import dsl.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import dsl.wrapContent
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.dialog.alert
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.module.payment.ui.view.subscribe.ActivitySubscribe
import com.norletor.mahak.module.payment.ui.view.wallet.ActivityWallet
import com.norletor.mahak.module.user.profile.view.ActivityProfileForm
import progress.rainbowCircleProgress
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import app.ui2.AgeGroupTitles

class Profile2HeaderUI(context: Context) : BaseItemView(context) {

    /**
     * Read by observers and click handlers at the moment they run, so it must hold the new user
     * before any state field changes; setUser keeps that order.
     */
    private var currentUser: UserData? = null
    private val guestState = BooleanState(true)
    private val avatarUrl = ObservableState("-")
    private val walletAmount = IntState()
    private val starCount = IntState()
    private val fullName = ObservableState<String>()
    /**
     * Starts at -1, which buildReminderText treats as below 5. Before any user is bound, the pill
     * therefore shows the status text, and with no currentUser that is the inactive string.
     */
    private val subscribeReminder = FloatState(-1f)
    private val subscribeProgress = FloatState()
    /**
     * Built once at construction. size (112dp) is the avatar frame, and padding (24dp) is reused
     * as the icon width and height in both side columns.
     */
    private val rootView: View = run {
        val padding = context.dip(24)
        val size = context.dip(112)

        context.linearLayout {
            gravity = Gravity.CENTER_VERTICAL

            // Width 0 with weight 1 on both side columns makes them split the leftover space
            // equally, which keeps the middle column centred whatever the text widths.
            frameLayout {
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    // Hidden for the Mahak brand
                    visibility = if (AppConfig2.instance.getAppName() != AppConfig2.AppBrand.MAHAK.label) View.VISIBLE else View.GONE
                    imageView {
                        imageResource = ImageResourceIds.star
                    }.lparams(padding, padding)
                    ankoView(::AppCompatTextView, 0) {
                        font = FontResIds.valueFont
                        textSize = 18f
                        textColorResource = ThemeResIds.headerText
                        // The text is seeded from the current value, and the observer applies
                        // every later change.
                        text = starCount.get().toString()
                        starCount.observe { _, value ->
                            text = value.toString()
                        }
                    }.lparams(wrapContent, wrapContent) { topMargin = dip(5) }
                    ankoView(::AppCompatTextView, 0) {
                        font = FontResIds.labelFont
                        textSize = 12f
                        textColorResource = ThemeResIds.headerText
                        alpha = 0.7f
                        textResource = StringResourceIds.starsLabel
                    }.lparams(wrapContent, wrapContent)
                }.lparams(wrapContent, wrapContent) { gravity = Gravity.START }
            }.lparams(0, wrapContent, 1f)

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                // Read once while the tree is built. If this preference changes later, the ring
                // and pill are neither added nor removed, because rootView is never rebuilt.
                val isAhSub = AppPrefs.isAhSubscribed()
                frameLayout {
                    background = circleDrawable {
                        setColor(Color.WHITE)
                        setRadius(dip(10f))
                        setStrokeWidth(dip(3f))
                        setElevation(0f)
                    }
                    if (isAhSub) {
                        // Fills the whole frame behind the avatar. The avatar's 10dp margin leaves
                        // a 10dp band, matching the 10dp stroke, where the ring shows.
                        rainbowCircleProgress {
                            setProgress(0f)
                            setStroke(this@frameLayout.dip(10f))
                            subscribeProgress.observe { _, value -> setProgress(value) }
                        }.lparams(matchParent, matchParent)
                    }
                    ankoView(::RoundImageView, 0) {
                        setRadius(dipFloat(size))
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        // Every avatarUrl change enqueues a new image request for this same view.
                        avatarUrl.observe { _, url -> loadAvatar(this, url) }
                        // The avatar and the name both route to onProfileClick, so they share the
                        // same guest check.
                        onClick { onProfileClick(context) }
                    }.lparams(matchParent, matchParent) { margin = dip(10) }
                }.lparams(size, size)

                if (isAhSub) {
                    // The -32dp top margin pulls the pill up so it overlaps the bottom edge of the
                    // avatar frame.
                    frameLayout {
                        background = roundDrawable {
                            setCornerRadius(dip(40f))
                            setColor(Color.WHITE)
                            setRadius(dip(10f))
                            setStrokeWidth(dip(3f))
                            setElevation(0f)
                        }
                        onClick { onSubscribeClick(context) }

                        ankoView(::AppCompatTextView, 0) {
                            font = FontResIds.valueFont
                            includeFontPadding = false
                            textColor = primaryColor()
                            textSize = 14f
                            horizontalPadding = dip(26)
                            verticalPadding = dip(8)
                            // toInt truncates the float state, so 12.9 is shown as 12 days.
                            text = buildReminderText(subscribeReminder.get().toInt())
                            // Any bound user's reminder value passes through this observer, even
                            // when the pill's text would not change.
                            subscribeReminder.observe { _, value ->
                                text = buildReminderText(value.toInt())
                            }
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(wrapContent, wrapContent) { topMargin = -dip(32) }
                }

                ankoView(::AppCompatTextView, 0) {
                    font = FontResIds.nameFont
                    textSize = 14f
                    textColor = Color.WHITE
                    fullName.observe { _, value -> text = value }
                    onClick { onProfileClick(context) }
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent)

            frameLayout {
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    // Hidden for the Mahak brand
                    visibility = if (AppConfig2.instance.getAppName() != AppConfig2.AppBrand.MAHAK.label) View.VISIBLE else View.GONE
                    onClick { onWalletClick(context) }
                    imageView {
                        imageResource = ImageResourceIds.wallet
                    }.lparams(padding, padding)
                    ankoView(::AppCompatTextView, 0) {
                        font = FontResIds.valueFont
                        textSize = 18f
                        textColorResource = ThemeResIds.headerText
                        text = Pricing.FORMATTER.format(walletAmount.get())
                        walletAmount.observe { _, value ->
                            text = Pricing.FORMATTER.format(value)
                        }
                    }.lparams(wrapContent, wrapContent) { topMargin = dip(5) }
                    ankoView(::AppCompatTextView, 0) {
                        font = FontResIds.labelFont
                        textSize = 12f
                        textColorResource = ThemeResIds.headerText
                        alpha = 0.7f
                        textResource = StringResourceIds.walletLabel
                        // A second observer on the same state swaps the caption. A balance above 0
                        // shows currentUser's currency unit, while 0 or below restores the wallet
                        // label. The caption relies on currentUser already being set when
                        // walletAmount changes.
                        walletAmount.observe { _, value ->
                            text = if (value > 0) currentUser?.currencyUnit else context.getString(StringResourceIds.walletLabel)
                        }
                    }.lparams(wrapContent, wrapContent)
                }.lparams(wrapContent, wrapContent) { gravity = Gravity.END }
            }.lparams(0, wrapContent, 1f)
        }.apply {
            // Full width and content height, so the parent list or container can size the header
            // by its content.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * currentUser must be assigned before bindUser. Otherwise the observers fired by bindUser
     * would read the previous user for the currency caption, the avatar placeholder and the
     * subscription status.
     */
    fun setUser(userData: UserData?) {
        currentUser = userData
        bindUser(userData)
    }

    override fun getView(): View = rootView

    private fun bindUser(userData: UserData?) {
        // With no user every state goes to a neutral value. Wallet 0 brings back the wallet label,
        // reminder 0 (below 5) shows the inactive status because currentUser is now null, and the
        // ring drops to 0.
        if (userData == null) {
            guestState.set(true)
            walletAmount.set(0)
            starCount.set(0)
            fullName.set(null)
            avatarUrl.set(null)
            subscribeReminder.set(0f)
            subscribeProgress.set(0f)
            return
        }
        // Logs the first name and guest flag on every bind with a user.
        AppLogger.log("user:${userData.firstName} is guest?: ${userData.isGuest()}")
        guestState.set(userData.isGuest())
        walletAmount.set(userData.getWalletAmountFinal())
        starCount.set(userData.starCount)
        // A guest gets the localized guest name instead of the stored full name.
        fullName.set(if (userData.isGuest()) context.getString(StringResourceIds.guestName) else userData.fullName)
        avatarUrl.set(userData.avatar)
        // The reminder is stored as a float state and turned back into an Int by the pill's
        // observer.
        subscribeReminder.set(userData.subscribeReminde.toFloat())
        subscribeProgress.set(userData.subscribeRemindeProgress)
    }

    private fun isSubscriptionActive(): Boolean {
        // The expiry is scaled by 1000 before it is compared with System.currentTimeMillis(), so
        // it is treated as seconds. A missing user or a missing expiry counts as inactive.
        return currentUser?.subscribeExpiryTime?.let { it * 1000 > System.currentTimeMillis() } ?: false
    }

    /**
     * Values below 5, negatives included, show the active or inactive status string. For example,
     * 3 gives the status string, and 12 gives "12 " followed by the remaining-days string.
     */
    protected fun buildReminderText(subscribeReminde: Int): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            when {
                subscribeReminde < 5 -> {
                    append(
                        if (isSubscriptionActive()) context.getString(StringResourceIds.subscriptionActive)
                        else context.getString(StringResourceIds.subscriptionInactive)
                    )
                }
                else -> {
                    append(subscribeReminde.toString()).append(" ")
                        .append(context.getString(StringResourceIds.remainingDays))
                }
            }
        }
    }

    private fun loadAvatar(imageView: RoundImageView, url: String?) {
        val imageLoader = SingletonImageLoader.get(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
            .data(url)
            .target(imageView)
        // The placeholder and the error image are the same resource: the user's age-group image
        // when a user is bound, otherwise the default avatar. When no user is bound, the default
        // avatar is what shows while loading or on failure.
        request.placeholder(currentUser?.let { AgeGroupTitles.INSTANCE.getTitleResForUser(it) } ?: ResourceIds.defaultAvatar)
        request.error(currentUser?.let { AgeGroupTitles.INSTANCE.getTitleResForUser(it) } ?: ResourceIds.defaultAvatar)
        // The request is queued on the app-wide singleton loader rather than run inline. The image
        // arrives later on the target view.
        imageLoader.enqueue(request.build())
    }

    private fun onProfileClick(context: Context) {
        val user = currentUser
        // A missing user and a guest are handled alike, and only a signed-in user reaches the
        // profile form.
        if (user == null || user.isGuest()) {
            context.alert {
                setTitle(StringResourceIds.guestAlertTitle)
                setMessage(StringResourceIds.guestAlertMessage)
                // The login action sits on the negative button, which opens the auth flow. The
                // cancel text is set separately.
                setNegativeButton(StringResourceIds.guestAlertLogin) {
                    AppNavigator.INSTANCE.openAuth(context)
                }
                setNegativeText(StringResourceIds.cancel)
            }
            return
        }
        ActivityProfileForm.start(context)
    }

    private fun onSubscribeClick(context: Context) {
        val user = currentUser
        // The same guest check as onProfileClick, here guarding the subscription screen behind the
        // reminder pill.
        if (user == null || user.isGuest()) {
            context.alert {
                setTitle(StringResourceIds.guestAlertTitle)
                setMessage(StringResourceIds.guestAlertMessage)
                setNegativeButton(StringResourceIds.guestAlertLogin) {
                    AppNavigator.INSTANCE.openAuth(context)
                }
                setNegativeText(StringResourceIds.cancel)
            }
            return
        }
        ActivitySubscribe.start(context)
    }

    private fun onWalletClick(context: Context) {
        val user = currentUser
        // The same guest check again, guarding the wallet screen opened from the end column.
        if (user == null || user.isGuest()) {
            context.alert {
                setTitle(StringResourceIds.guestAlertTitle)
                setMessage(StringResourceIds.guestAlertMessage)
                setNegativeButton(StringResourceIds.guestAlertLogin) {
                    AppNavigator.INSTANCE.openAuth(context)
                }
                setNegativeText(StringResourceIds.cancel)
            }
            return
        }
        ActivityWallet.start(context)
    }
}
