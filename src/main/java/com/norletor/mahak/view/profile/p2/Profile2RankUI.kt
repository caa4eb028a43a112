/*
 * Builds a white rounded row that shows the signed-in user's score at its start and rank at its
 * end, refreshing both from onUserChanged. The row starts hidden, so it takes no space until a
 * signed-in user arrives. Its two text views are assigned while init builds the layout and are
 * written only in onUserChanged.
 */
package com.norletor.mahak.view.profile.p2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.core.data.model.UserData
import drawable.roundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.wrapContent
import ui.R
import constants.R as ConstantsR

// Used by view/profile/ActivityProfile2UI: the profile card with the user's rank
// and score, as wide as the width the screen gives it.

/**
 * Rank card, shown to signed-in users only: the user's score and rank.
 */
class Profile2RankUI(context: Context, width: Int) : Profile2BaseUI(context) {
    private lateinit var scoreText: TextView
    private lateinit var rankText: TextView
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
            // A width of 0 with weight 1 gives the score text all the space left after the rank
            // text, which pushes the rank to the end of the row.
            scoreText = ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = R.style.infoTextStyle
                textSize = 14f
            }.lparams(0, wrapContent, 1f)
            rankText = ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = R.style.infoTextStyle
                textSize = 18f
            }.lparams(wrapContent, wrapContent)
        }.also {
            // The width comes from the constructor rather than match_parent, so the host decides
            // how wide the card is.
            it.layoutParams = ViewGroup.LayoutParams(width, wrapContent)
        }
    }

    override fun onUserChanged(user: UserData?) {
        // For a null user or a guest the card is hidden and the method returns before touching
        // either text.
        if (user == null || user.isGuest()) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        // The label and the score, turned to text, go to setLabelValueText together with
        // iconsColor.
        setLabelValueText(scoreText, iconsColor, context.getString(ConstantsR.string.rate_score_label), user.score.toString())
        // The rank gets a leading '#', so a rank of 12 shows as "#12".
        rankText.text = "#${user.rank}"
    }
}
