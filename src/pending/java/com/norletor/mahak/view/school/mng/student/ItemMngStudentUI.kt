/*
 * Builds one row of the student list: a rounded avatar, a name, an optional second line and a
 * delete button. Each visible value is bound to a private observable holder, so changing a holder
 * updates the matching view. The delete button reports the row's selectedUser to the callback
 * passed in, which means the owner must assign selectedUser when it binds the row.
 */
package com.norletor.mahak.view.school.mng.student

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import backgrounds.itemBackground
import extensions.onClick
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.UserData
import dimens.dpToPx
import dimens.dpToPxFloat
import drawable.roundDrawable
import widget.RoundedImageView
import observable.ObservableStringProperty
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import base.MembersView

class ItemMngStudentUI(c: Context, private val callback: (UserData) -> Unit) :
    MembersView(c) {

    /**
     * Each holder's observer is registered in init and rewrites its view whenever the value
     * changes.
     */
    private val nameHolder = ObservableStringProperty()
    private val subtitleHolder = ObservableStringProperty()
    private val avatarHolder = ObservableStringProperty()

    private val root: LinearLayout

    /**
     * Stays null until the owner assigns it; while it is null, delete taps are ignored.
     */
    var selectedUser: UserData? = null

    override val content: View
        get() = root

    init {
        val space10Dp = c.dpToPx(8)
        val space32Dp = c.dpToPx(32)
        // Despite its name, space44Dp is 40dp and sets the avatar's width and height.
        val space44Dp = c.dpToPx(40)
        root = c.linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            horizontalPadding = space10Dp
            ankoView({ RoundedImageView(it) }, 0) {
                // The rounded grey background fills the slot until an image loads, or whenever
                // loading fails.
                background = roundDrawable {
                    roundCorner(context.dpToPxFloat(5f))
                    colorResource(R.color.blueGray4)
                }
                radius = context.dpToPxFloat(5f)
                scaleType = ImageView.ScaleType.CENTER_CROP

                // Coil loads each new URL into the view, which crops it to fill the square.
                avatarHolder.observe { _, url ->
                    load(url)
                }

            }.lparams(
                width = space44Dp,
                height = space44Dp
            ) {
                leftMargin = space10Dp
                rightMargin = space10Dp
            }
            // Zero width with weight 1 makes this column take all the space left between the
            // avatar and the delete button, so long single-line text cannot push the button off
            // the row.
            verticalLayout {
                textView {
                    textAppearance = R.style.TextViewAppearance_Medium
                    textSize = 14f
                    isSingleLine = true
                    includeFontPadding = false
                    nameHolder.observe { _, name ->
                        text = name
                    }
                }.lparams(-2, -2)
                textView {
                    textAppearance = R.style.TextViewAppearance_Regular
                    textSize = 14f
                    isSingleLine = true
                    includeFontPadding = false
                    visibility = View.GONE
                    textColorResource = R.color.blueGray4

                    subtitleHolder.observe { _, subtitle ->
                        text = subtitle
                        // A null or empty subtitle collapses the line, leaving the name as the
                        // only text line; the line also starts hidden.
                        visibility = if (!subtitle.isNullOrEmpty()) View.VISIBLE else View.GONE
                    }
                }.lparams(-2, -2)
            }.lparams(width = 0, height = -2, weight = 1f) {
                leftMargin = space10Dp
                rightMargin = space10Dp
            }


            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                background = itemBackground {
                    ripple = true
                }
                imageResource = R.drawable.ic_vector_delete
                supportImageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blueGray4))
                // 8dp of padding on every side of the 32dp button leaves a 16dp icon inside a
                // larger touch area.
                padding = space10Dp
                onClick {
                    selectedUser?.let {
                        callback(it)
                    }
                }
            }.lparams(width = space32Dp, height = space32Dp)
        }.apply {
            // Each row is 46dp tall with 10dp margins above and below, so one row takes 66dp of
            // list height.
            layoutParams = ViewGroup.MarginLayoutParams(-1, context.dpToPx(46)).apply {
                topMargin = context.dpToPx(10)
                bottomMargin = topMargin
            }
        }
    }
}
