/*
 * Builds a toolbar view tree in code with Anko. The tree is a column holding a status-bar spacer,
 * then a 56dp row, then a 6dp shadow strip that starts fully transparent. The row holds a back
 * icon, a weighted centre slot and an invisible placeholder. Everything is built once in init.
 * getRoot returns the finished column and shadowView returns the shadow strip, both overriding
 * ToolbarUI. Tapping the back icon calls goBack with the context.
 */
package com.norletor.mahak.module.school.ui.view.page.mng

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import base.R

import com.norletor.mahak.core.ui.core.anko.ToolbarUI

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

import util.Navigator.goBack
import extensions.onClick
import extensions.statusBarHeight

import layoutdsl.ViewPaddingHelper.spaceView

class ToolbarPageEdit(context: Context) : ToolbarUI(context) {

    /**
     * Assigned inside the init builder, so shadowView is usable on any constructed instance.
     */
    private lateinit var shadow: View
    private val root: View; override fun getRoot(): View = root

    init {
        // 8dp is converted to pixels once and reused for the row's side padding and each icon's
        // padding, for example 16 px at density 2.
        val padding = context.dip(8)
        root = context.verticalLayout {

            verticalLayout {

                // spacer below the status bar
                spaceView(this).lparams(matchParent, context.statusBarHeight())

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    horizontalPadding = padding
                    // The ToolbarIcon style is given both to the AppCompatImageView constructor
                    // and to ankoView's theme argument.
                    ankoView({ AppCompatImageView(it, null, R.style.ToolbarIcon) }, R.style.ToolbarIcon) {
                        imageResource = R.drawable.ic_back
                        setPadding(padding, padding, padding, padding)
                        onClick { goBack(context) }
                    }.lparams(wrapContent, wrapContent)

                    // Width 0 with weight 1 makes this frame take all width left between the two
                    // side icons. Its child is centred in it at 42dp high.
                    frameLayout {
                        ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        }.lparams(wrapContent, dip(42)) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(0, wrapContent, 1f)

                    // Same drawable and padding as the back icon, but INVISIBLE still takes layout
                    // space, so the weighted slot keeps equal widths on both sides and stays
                    // centred in the row.
                    imageView {
                        imageResource = R.drawable.ic_back
                        setPadding(padding, padding, padding, padding)
                        visibility = View.INVISIBLE
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, dip(56))

                addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                }

            }.lparams(matchParent, wrapContent)

            shadow = view {
                backgroundResource = R.drawable.toolbar_shadow
                alpha = 0f
            }.lparams(matchParent, dip(6))

        }.apply {
            // The root is built with no parent, so lparams cannot apply here. These params give it
            // full width and wrapped height in whatever parent receives it.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }

    override fun shadowView(): View
        = shadow
}
