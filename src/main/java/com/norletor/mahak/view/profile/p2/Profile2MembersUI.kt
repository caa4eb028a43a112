package com.norletor.mahak.view.profile.p2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko._LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import com.norletor.mahak.model.UserAccount
import drawable.roundDrawable
import extensions.onClick
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.wrapContent
import ui.R

// Used by view/profile/ActivityProfile2UI: the row of the account's members;
// a tap on a member hands its user id to [onMemberClick] while the row is editable.

/**
 * Members row: one chip per member of the account, hidden while there are none.
 */
class Profile2MembersUI(context: Context, private val onMemberClick: (Long) -> Unit) : BaseItemView(context) {
    /** Whether a tap on a member switches to it. */
    var editable: Boolean = false

    var visibility: Int
        get() = root.visibility
        set(value) {
            root.visibility = value
        }

    private lateinit var row: _LinearLayout
    private val root: View
    override fun getView(): View = root

    init {
        root = context.frameLayout {
            visibility = View.GONE
            horizontalScrollView {
                isHorizontalScrollBarEnabled = false
                row = ankoView(::_LinearLayout, theme = 0) {
                    gravity = Gravity.CENTER_VERTICAL
                }
            }.lparams(matchParent, wrapContent)
        }.also {
            it.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    /** Shows [members]; the screen decides on its own whether a switch needs the parent check. */
    fun showMembers(members: List<UserAccount>, currentUserIsParent: Boolean) {
        row.removeAllViews()
        for (member in members) with(row) {
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = R.style.infoTextStyle
                textSize = 14f
                val padding = dip(12)
                setPadding(padding, padding / 2, padding, padding / 2)
                background = roundDrawable {
                    radius(dip(16f))
                    body(Color.WHITE)
                }
                text = member.fullName
                onClick {
                    if (editable) onMemberClick(member.userId)
                }
            }.lparams(wrapContent, wrapContent) {
                marginEnd = dip(8)
            }
        }
        visibility = if (members.isEmpty()) View.GONE else View.VISIBLE
    }
}
