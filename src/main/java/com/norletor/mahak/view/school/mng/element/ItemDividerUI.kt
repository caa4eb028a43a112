/*
 * Builds a thin horizontal divider: a 5dp-high image view with a blue-gray tinted drawable
 * background, wrapped in a frame that becomes this view's content.
 */
package com.norletor.mahak.view.school.mng.element

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import base.MembersView

import com.norletor.mahak.R

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class ItemDividerUI(context: Context) : MembersView(context) {

    override fun getContent(): View
        = root

    val root: FrameLayout = context.frameLayout {
        ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
            // Design
            backgroundResource = R.drawable.bg_divider
            // The support background tint keeps the shape of bg_divider but draws it in blueGray1.
            supportBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray1))
        }.lparams(matchParent, dip(5))
    }.apply {
        // Layout
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(5)).apply {
            // verticalMargin sets the top and bottom margins together, so each divider takes 8 + 5
            // + 8 = 21dp of vertical space.
            verticalMargin = dip(8)
        }
    }

}
