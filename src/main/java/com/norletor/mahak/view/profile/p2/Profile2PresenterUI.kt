package com.norletor.mahak.view.profile.p2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.profile2.ProfileListener
import com.norletor.mahak.core.data.model.UserData
import drawable.roundDrawable
import extensions.onClick
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent
import ui.R
import constants.R as ConstantsR

// Used by view/profile/ActivityProfile2UI: the profile card that offers to enter
// a presenter code; a tap goes to the screen's listener (ActivityProfile2.onRefresh opens the
// presenter-code sheet, or the sign-in alert for a guest).

/**
 * Presenter-code card, shown while the user has set no presenter code.
 */
class Profile2PresenterUI(context: Context, private val callback: ProfileListener) : Profile2BaseUI(context) {
    private val root: View
    override fun getView(): View = root

    init {
        val padding = context.dip(16)
        root = context.linearLayout {
            background = roundDrawable {
                radius(dip(20f))
                body(Color.WHITE)
            }
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            visibility = View.GONE
            onClick {
                callback.onRefresh()
            }
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = R.style.infoTextStyle
                textSize = 14f
                textColor = iconsColor
                textResource = ConstantsR.string.auth_input_representer_hint
            }.lparams(wrapContent, wrapContent)
        }.also {
            it.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun onUserChanged(user: UserData?) {
        root.visibility = if (user != null && user.setPCode == 0) View.VISIBLE else View.GONE
    }
}
