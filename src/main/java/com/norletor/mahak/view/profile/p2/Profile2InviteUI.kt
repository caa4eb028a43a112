/*
 * Builds an invitation card that shows the user's presenter code and shares it when tapped. The
 * card starts hidden and holds on to its code label. onUserChanged then rewrites that label and
 * decides whether the card is shown, based on the app brand and the user's guest, parent and
 * mobile fields.
 */
package com.norletor.mahak.view.profile.p2

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.view.profile.ProfileShare
import app.config.AppConfig2
import extensions.onClick
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import ui.R
import widget.RoundedFrameLayout
import brand.R as BrandR
import constants.R as ConstantsR

/**
 * Builds its view in init, and getView returns that same root.
 */
class Profile2InviteUI(context: Context) : Profile2BaseUI(context) {
    private val rootView: View
    /**
     * This reference is filled in while the view is built, so onUserChanged can rewrite the code
     * label later. onUserChanged skips the label update while the reference is still null.
     */
    private var inviteCodeView: AppCompatTextView? = null
    override fun getView(): View = rootView

    init {
        val padding = context.dip(16)
        val imgSize = context.dip(64)
        val radios = context.dip(20f)
        // Invitation card, hidden until the user qualifies for it
        rootView = context.ankoView({ RoundedFrameLayout(it) }, theme = 0) {
            borderSize = 1f
            radius = radios
            visibility = View.GONE
            linearLayout {
                // The pressed-state background uses the same 20dp radius as the rounded frame, so
                // the touch feedback fits the card's corners.
                background = createPressedDrawable(R.drawable.bg_button_c_60, radios.toFloat())
                gravity = Gravity.CENTER_VERTICAL
                setPadding(padding, padding, padding, padding)
                // Sharing needs three things: a FragmentActivity context, a current user and a
                // non-null presenter code. If any of them is missing, the tap does nothing.
                onClick {
                    val activity = context as? FragmentActivity
                    if (activity != null) {
                        val user = user
                        if (user != null) {
                            val presenterCode = user.getPresenterCode()
                            if (presenterCode != null) {
                                ProfileShare.shareCode(activity, presenterCode)
                            }
                        }
                    }
                }

                // The app icon sits on a rounded background tinted with the brand colour, at a
                // fixed 64dp square.
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    backgroundResource = R.drawable.corner10_shape
                    supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, BrandR.color.tintColor))
                    imageResource = BrandR.drawable.icon
                }.lparams(imgSize, imgSize) {
                    marginEnd = padding
                }

                verticalLayout {
                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = R.style.infoTextStyle
                        textSize = 14f
                        singleLine = true
                        // The value shown starts as the default_invite_code string. onUserChanged
                        // replaces it with the user's presenterCode.
                        inviteCodeView = this
                        setLabelValueText(this, iconsColor, context.getString(ConstantsR.string.invite_code), context.getString(ConstantsR.string.default_invite_code))
                    }
                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = R.style.infoTextStyle
                        textSize = 11f
                        singleLine = true
                        textColorResource = R.color.greyTextColor
                        // The subtitle fills the app title into the invitation message string.
                        text = context.getString(ConstantsR.string.invitation_msg, context.getString(
                            ConstantsR.string.app_title))
                    }
                }.lparams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)
        }.also {
            it.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun onUserChanged(user: UserData?) {
        // The label falls back to the default invite code whenever the user is null or has no
        // presenter code.
        inviteCodeView?.let {
            setLabelValueText(it, iconsColor, it.context.getString(ConstantsR.string.invite_code),
                user?.getPresenterCode() ?: it.context.getString(ConstantsR.string.default_invite_code))
        }
        // The card is always hidden for the MAHENOO brand. For any other brand it appears only for
        // a non-null user who is not a guest, is a parent and has a non-empty mobile number. For
        // example, a parent account with an empty mobile stays hidden.
        rootView.visibility = if(AppConfig2.instance.appName == AppConfig2.AppBrand.MAHENOO.label) {
                View.GONE
            }else if(user == null
                || user.isGuest()
                || !user.isParent()
                || user.mobile.isNullOrEmpty()
            ) {
                View.GONE
            }else {
                View.VISIBLE
            }
    }

}
