/*
 * Builds a full-screen black frame that stacks several layers, drawn in this order from bottom to
 * top. At the bottom is a controller-less PlayerView, centred at its natural size. Above it is an
 * InteractiveVideoView covering the whole frame, then a hidden error block with an icon and
 * message. On top is a hidden thin horizontal progress bar. The interactive, error and progress
 * views are lateinit properties set while the root view is built, so callers can show or fill them
 * as soon as the object is constructed.
 */
package com.norletor.mahak.component.player.ui.view.interactive

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.media3.ui.PlayerView

import base.BaseItemView

import org.jetbrains.anko.textColorResource

import coreui.R

import ir.afraapps.widget.progressbar.IndeterminateHorizontalProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import ir.afraapps.widget.progressbar.ProgressBarStyles

import media.player.PlayerHolder

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import playerui.R as PlayerR

import ui.interactive.InteractiveVideoView

import util.Dimens

class InteractiveVideoUI(context: Context, player: PlayerHolder): BaseItemView(context) {

    //**********************************************************************************************
    // views
    //**********************************************************************************************

    lateinit var  interactiveVideoView: InteractiveVideoView
    lateinit var  progressBar: MaterialProgressBar
    lateinit var  txtError: TextView
    lateinit var lytError: View


    //**********************************************************************************************
    // create
    //**********************************************************************************************

    private val rootView: View = context.frameLayout {
        backgroundColor = Color.BLACK
        // add base player
        include<PlayerView>(PlayerR.layout.component_video_ui_player_base) {
            // Hides the PlayerView's built-in controls, so only the video itself is drawn by this
            // layer.
            useController = false
            // Here unqualified player means the constructor's PlayerHolder, because a parameter
            // shadows the PlayerView property of the same name. post defers the binding until the
            // view's queue runs it, after this layout is built.
            post { this.player = player }
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
        }

        // action interactive view
        interactiveVideoView = ankoView({ InteractiveVideoView(context) }, theme = 0) {}.lparams(matchParent, matchParent)

        // helper views
        lytError = verticalLayout {
            // Starts gone; the frame centres it over the video once a caller makes it visible and
            // sets txtError.
            visibility = View.GONE
            gravity = Gravity.CENTER_HORIZONTAL
            val iconSize = dip(72)

            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                imageResource = R.drawable.ic_broken_image
                supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.colorForegroundLowP))
            }.lparams(iconSize, iconSize)

            txtError = ankoView({ AppCompatTextView(it) }, theme = 0) {
                textColorResource = R.color.colorForegroundLowP
                gravity = Gravity.CENTER
                // Long error messages wrap at 220dp and stay centred line by line.
                maxWidth = dip(220)
            }.lparams(wrapContent, wrapContent) {
                topMargin = Dimens.dp(8)
            }

        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
        }

        progressBar = ankoView({
            MaterialProgressBar(it, null, ProgressBarStyles.HORIZONTAL).apply {
                indeterminateDrawable = IndeterminateHorizontalProgressDrawable(it)
                useIntrinsicPadding = false
            }
        }, theme = ProgressBarStyles.HORIZONTAL) {
            visibility = View.GONE
            // Determinate progress values are read on a 0 to 100 scale.
            max = 100
        }.lparams(Dimens.dp(180), Dimens.dp(3)) {
            gravity = Gravity.CENTER
        }

    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    //**********************************************************************************************
    // override
    //**********************************************************************************************

    override fun rootView(): View  = rootView

}
