/*
 * Builds the wallet bottom sheet in code: a balance header, a list of charge amounts, a gift-code
 * row and a pay button pinned to the bottom, under an overlaid toolbar. The displayed state lives
 * in observable properties, and views subscribe to them once in init. After that, bindUserData,
 * bindCharges, showUserDataLoading and showWalletLoading only write state or rebuild rows, and the
 * views follow. Tapping a charge row sets selectedCharge and selectedChargeState together. The
 * state enables the pay button, and the button's click hands selectedCharge to
 * callback.onChargeSelected.
 */
package com.norletor.mahak.module.payment.ui.view.wallet

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import state.getValue
import state.setValue
import base.setTextColorStateList

import com.norletor.mahak.R
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.model.WalletCharge

import scroll.ObservableScrollView

import drawable.roundDrawable

import helpers.ViewHelper.addUI
import extensions.onClick
import extensions.setOnClick

import layoutdsl.ViewPaddingHelper.spaceView

import observable.ObservableBooleanProperty
import observable.ObservableIntProperty
import observable.ObservableStringProperty
import observable.ObservableValue

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView


import com.norletor.mahak.module.content.ui.view.notation.ProgressBarFactory

/**
 * callback gets the charge from the pay button and the gift-code tap. It is also handed to
 * ToolbarWalletUI.
 */
class ActivityWalletUI(context: Context, callback: WalletChargeListener) : BottomSheetUI(context) {

    /**
     * Kept in step with selectedChargeState: a row tap sets both, and bindCharges clears both. The
     * pay button reads this field on click, while the state drives its enabled flag.
     */
    var selectedCharge: WalletCharge? = null
    /**
     * Holds the list last passed to bindCharges. It is null before the first call.
     */
    var charges: List<WalletCharge>? = null

    /**
     * Balance shown in the header through Pricing.FORMATTER. It is 0 when bindUserData receives
     * null or the user has no amount.
     */
    val priceState = ObservableIntProperty(0)
    val labelState = ObservableStringProperty()
    val selectedChargeState = ObservableValue<WalletCharge?>(null)
    val fetchingUserDataFlag = ObservableBooleanProperty(false)
    val fetchingWalletFlag = ObservableBooleanProperty(false)

    /**
     * Delegating to the flags makes each assignment fire the observers that swap the balance row
     * and its spinner.
     */
    var isFetchingUserData: Boolean by fetchingUserDataFlag
    var isFetchingWallet: Boolean by fetchingWalletFlag

    lateinit var contentLayout: LinearLayout
    lateinit var toolbar: ToolbarWalletUI

    /**
     * Assigned once in init, and getContentView returns it.
     */
    val rootView: FrameLayout

    init {

        val iconSize = context.dip(46)

        rootView = context.frameLayout {

            //create scroll view
            ankoView({ ObservableScrollView(it) }, 0) {
                isFillViewport = true
                // The toolbar shadow shows only once content is scrolled; at scrollY 0 it hides.
                // toolbar is lateinit and assigned later in this init, so this relies on no scroll
                // event arriving before that.
                setScrollViewCallbacks { scrollY -> toolbar.setShadowVisible(scrollY > 0) }

                //create main layout
                verticalLayout {
                    horizontalPadding = dip(30)
                    topPadding = dip(16)

                    // top spacer
                    spaceView(this).lparams(matchParent, dip(70))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        imageView {
                            imageResource = R.drawable.ic_vector_coin
                        }.lparams(iconSize, iconSize) {
                            marginEnd = dip(15)
                        }

                        verticalLayout {
                            textView {
                                textAppearance = R.style.TextViewAppearance_Medium
                                textColor = primaryTextColor()
                                textSize = 14f
                                includeFontPadding = false
                                textResource = R.string.wallet_credit_label
                            }.lparams(wrapContent, wrapContent)

                            linearLayout {
                                gravity = Gravity.BOTTOM
                                // hidden while the user data is being fetched
                                fetchingUserDataFlag.observe { _, fetching ->
                                    visibility = if (!fetching) View.VISIBLE else View.GONE
                                }

                                textView {
                                    textAppearance = R.style.TextViewAppearance_Bold
                                    textSize = 24f
                                    includeFontPadding = false
                                    // The text is set here from the current value, and the
                                    // observer keeps it in sync on later writes to priceState.
                                    text = Pricing.FORMATTER.format(priceState.value)
                                    priceState.observe { _, price ->
                                        text = Pricing.FORMATTER.format(price)
                                    }
                                }.lparams(wrapContent, wrapContent) {
                                    marginEnd = dip(10)
                                }

                                textView {
                                    textAppearance = R.style.TextViewAppearance_Medium
                                    textSize = 14f
                                    includeFontPadding = false
                                    text = labelState.value
                                    labelState.observe { _, label ->
                                        text = label
                                    }
                                }.lparams(wrapContent, wrapContent)

                            }.lparams(wrapContent, wrapContent)

                            // Loading spinner for user data. It starts GONE and shows only while
                            // fetchingUserDataFlag is true.
                            ankoView(ProgressBarFactory(0f, true, 0f, false), 0) {
                                visibility = View.GONE
                                fetchingUserDataFlag.observe { _, fetching ->
                                    visibility = if (fetching) View.VISIBLE else View.GONE
                                }
                            }.lparams(dip(24), dip(24))

                        }.lparams(wrapContent, wrapContent)

                    }.lparams(matchParent, wrapContent)

                    //divider
                    view {
                        backgroundColorResource = R.color.divider3
                    }.lparams(matchParent, dip(1)) {
                        topMargin = dip(22)
                        bottomMargin = dip(16)
                    }

                    textView {
                        textColor = primaryTextColor()
                        textResource = R.string.wallet_charge_label
                    }

                    // Holds the rows that bindCharges adds. The layout animation set here is what
                    // startLayoutAnimation replays after each rebind.
                    contentLayout = verticalLayout {
                        layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom_fast)
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dip(28)
                    }

                    // Spinner under the charge list, driven only by fetchingWalletFlag through
                    // showWalletLoading.
                    ankoView(ProgressBarFactory(0f, true, 0f, false), 0) {
                        visibility = View.GONE
                        fetchingWalletFlag.observe { _, fetching ->
                            visibility = if (fetching) View.VISIBLE else View.GONE
                        }
                    }.lparams(dip(24), dip(24)) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }

                    frameLayout {
                        background = roundDrawable {
                            cornerRadius(dip(32f))
                            solidColor(R.color.btn_pink_normal)
                        }

                        textView {
                            textAppearance = R.style.TextViewAppearance_Medium
                            textColor = primaryTextColor()
                            textSize = 14f
                            textResource = R.string.wallet_have_gift_code_label
                        }.lparams(wrapContent, wrapContent) {
                            horizontalMargin = dip(16)
                        }

                        textView {
                            background = roundDrawable {
                                cornerRadius(dip(32f))
                                solidColor(R.color.button_action2_state_color)
                            }
                            textAppearance = R.style.TextViewAppearance_Medium
                            horizontalPadding = dip(16)
                            verticalPadding = dip(6)
                            includeFontPadding = false
                            gravity = Gravity.CENTER
                            textColor = Color.WHITE
                            textSize = 14f
                            textResource = R.string.wallet_enter_gift_code_label
                            // The gift-code button reports through onPayClicked on the shared
                            // callback, not through onChargeSelected.
                            onClick {
                                callback.onPayClicked()
                            }
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.END
                        }

                    }.lparams(matchParent, wrapContent) {
                        topMargin = dip(24)
                    }

                }.lparams(matchParent, wrapContent) {}

            }.lparams(matchParent, matchParent)

            //toolbar
            val toolbarUI = ToolbarWalletUI(context, callback)
            // Added after the scroll view, so it draws above it within the frame.
            addUI(this, toolbarUI)
            toolbar = toolbarUI

            frameLayout {
                background = roundDrawable {
                    stateColor(R.color.button_action2_state_color)
                    radius(dip(28f))
                }

                // enabled once a charge is selected
                isEnabled = false
                selectedChargeState.observe { _, charge ->
                    isEnabled = charge != null
                }

                onClick {
                    // With no selection the click does nothing, so the callback never receives
                    // null.
                    selectedCharge?.let { charge ->
                        callback.onChargeSelected(charge)
                    }
                }

                textView {
                    setTextColorStateList(R.color.text_state_light_color)
                    textResource = R.string.payment_button_label
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                }

            }.lparams(matchParent, dip(64)) {
                // Bottom gravity pins the 64dp button over the lower edge of the scrolling
                // content.
                gravity = Gravity.BOTTOM
            }

        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    override fun getContentView(): View {
        return rootView
    }

    fun bindUserData(userData: UserData?) {
        // A null userData gives a balance of 0 and a null label. Both writes go through the
        // observers to the header text views.
        priceState.value = userData?.getWalletAmountFinal() ?: 0
        labelState.value = userData?.currencyUnit
    }

    /** Rows replace the last list; the tapped row is marked selected and its charge kept for the pay button. */
    fun bindCharges(charges: List<WalletCharge>) {
        this.charges = charges
        // Old rows are dropped before new ones are added, so repeated calls do not stack lists.
        contentLayout.removeAllViews()
        selectedCharge = null
        // Clearing the state disables the pay button until a row in the new list is tapped, so a
        // charge from the previous list cannot be paid.
        selectedChargeState.value = null
        // Each row closure captures this one variable, so every row in the call shares it. For
        // example, tapping row A then row B deselects A, selects B, and leaves selectedCharge
        // equal to B's charge.
        var selectedView: View? = null
        charges.forEach { charge ->
            addUI(contentLayout, ChargeUI(charge) { view ->
                selectedView?.isSelected = false
                view.isSelected = true
                selectedView = view
                selectedCharge = charge
                selectedChargeState.value = charge
            })
        }
        // Replays the bottom-up layout animation on the freshly added rows.
        contentLayout.startLayoutAnimation()
    }

    /**
     * Drives the balance row and its spinner through the delegated flag.
     */
    fun showUserDataLoading(show: Boolean) { isFetchingUserData = show }

    /**
     * Drives the spinner under the charge list.
     */
    fun showWalletLoading(show: Boolean) { isFetchingWallet = show }

    /**
     * One tappable row showing a charge's final price and currency. Its selected state colors the
     * background and both texts through the same state color list.
     */
    inner class ChargeUI(charge: WalletCharge, clickListener: (View) -> Unit) :
        base.MembersView(this@ActivityWalletUI.context) {

        val container: LinearLayout

        init {
            container = context.linearLayout {
                background = roundDrawable { stateColor(R.color.button_action6_state_color); radius(dip(12f)) }
                horizontalPadding = dip(18)
                verticalPadding = dip(18)
                // The click passes the row view itself, which bindCharges marks as selected.
                setOnClick(clickListener)
                gravity = Gravity.CENTER

                linearLayout {
                    gravity = Gravity.BOTTOM

                    textView {
                        textAppearance = R.style.TextViewAppearance_Medium
                        textSize = 24f
                        includeFontPadding = false
                        setTextColorStateList(R.color.button_action6_state_color)
                        text = charge.pricing.finalPriceFormatted
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = dip(6)
                    }

                    textView {
                        textAppearance = R.style.TextViewAppearance_Medium
                        textSize = 14f
                        setTextColorStateList(R.color.button_action6_state_color)
                        includeFontPadding = false
                        text = charge.pricing.currencyUnit
                    }.lparams(wrapContent, wrapContent)

                }.lparams(wrapContent, wrapContent)

            }.apply {
                // Margin params leave 4dp above and below each row inside contentLayout.
                layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                    verticalMargin = dip(4)
                }
            }
        }

        override fun getContentView(): View {
            return container
        }
    }

}
