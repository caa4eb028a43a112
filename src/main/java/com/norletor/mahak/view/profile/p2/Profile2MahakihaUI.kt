package com.norletor.mahak.view.profile.p2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.config.AppConfig2
import com.norletor.mahak.core.data.model.UserData
import drawable.roundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.wrapContent
import ui.R

// Used by view/profile/ActivityProfile2UI: the profile card with the user's
// Mahak stars (UserData.mahakStarCount). The header hides its star counter for the Mahak brand;
// this card shows the brand's own count there instead.

/**
 * Mahak-stars card, shown for the Mahak brand to signed-in users who have a star count.
 */
class Profile2MahakihaUI(context: Context) : Profile2BaseUI(context) {
    private lateinit var countText: TextView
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
            imageView {
                imageResource = ImageResourceIds.star
            }.lparams(dip(24), dip(24)) {
                marginEnd = padding
            }
            countText = ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = R.style.infoTextStyle
                textSize = 18f
            }.lparams(wrapContent, wrapContent)
        }.also {
            it.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun onUserChanged(user: UserData?) {
        val count = user?.mahakStarCount
        root.visibility = if (AppConfig2.instance.getAppName() == AppConfig2.AppBrand.MAHAK.label
            && user != null && !user.isGuest() && !count.isNullOrEmpty()
        ) View.VISIBLE else View.GONE
        countText.text = count
    }
}
