/*
 * Shows an audio player's controls inside a bottom sheet that starts hidden and expands once its
 * content is laid out. The root view hosts a PlayerControlView. attachPlayer binds a VoicePlayer
 * to that view and registers this class as the player's listener. After that, playback callbacks
 * toggle keepScreenOn and track changes log each format's metadata entries. Hiding the sheet
 * closes the screen through Navigator. The behavior field must be initialised before the root
 * view, because the layout builder attaches it as the sheet's layout behavior.
 */
package com.norletor.mahak.component.player.ui.view.audio

import androidx.media3.extractor.metadata.id3.ApicFrame

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.ui.PlayerControlView

import org.jetbrains.anko.verticalMargin

import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior

import coreui.R
import app.base.ui.RippleDrawables.roundStrokeDrawable

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import app.log.AppLogger

import media.player.VoicePlayer

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import playerui.R as PlayerR

import helpers.ColorHelper
import util.Navigator

import scroll.ObservableScrollView

@SuppressLint("UnsafeOptInUsageError")
class SheetPlayerAudioUI(context: Context): BottomSheetUI(context), Player.Listener {

    //**********************************************************************************************
    // view
    //**********************************************************************************************

    private var sheetBehavior = LockableBottomSheetBehavior<View>().apply {
        isHideable = true
        // Together with isHideable, skipping the collapsed state means a downward drag goes
        // straight from expanded to hidden.
        skipCollapsed = true
        isFitToContents = true
        // Starting hidden lets the posted state change in the root view move the sheet to expanded
        // only after layout.
        state = BottomSheetBehavior.STATE_HIDDEN
        addBottomSheetCallback(SheetCallback())
    }

    /**
     * Assigned while the root view is built, so it is set by the end of construction and before
     * attachPlayer can run.
     */
    private lateinit var playerView : PlayerControlView

    //**********************************************************************************************
    // init
    //**********************************************************************************************

    private val rootView: View = context.coordinatorLayout {
        frameLayout {
            // open the sheet once it is laid out
            post { sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }

            ankoView({ ObservableScrollView(it) }, theme = 0) {
                background = roundStrokeDrawable(context) {
                    fillColor = ColorHelper.resId(this@ankoView, R.color.colorAppThemeLowA)
                    strokeWidth = dip(5f)
                    strokeColor = ColorHelper.resId(this@ankoView, R.color.colorPrimary)
                    cornerRadius = dip(40f)
                }

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    padding = dip(40)

                    // include inflates the shared control layout and casts it to
                    // PlayerControlView, so that layout's root must be of that type.
                    playerView = include<PlayerControlView>(PlayerR.layout.component_sheet_audio_player_layout) {}.lparams(matchParent, wrapContent) {
                        verticalMargin = context.dip(24)
                    }

                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)

            }.lparams(matchParent, matchParent) {
                // hide the bottom stroke below the screen edge
                bottomMargin = -context.dip(5)
            }

        }.lparams(matchParent, wrapContent) {
            // Makes this frame the coordinator's bottom sheet; sheetBehavior is read here, which
            // is why it is declared above rootView.
            behavior = sheetBehavior
        }
    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    //**********************************************************************************************
    // override methods
    //**********************************************************************************************

    override fun rootView(): View = rootView

    override fun getBehavior(): BottomSheetBehavior<*> = sheetBehavior

    @SuppressLint("SwitchIntDef")
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // Takes the current playbackState from the player, so playWhenReady true while BUFFERING
        // gives false until READY arrives through onPlaybackStateChanged.
        with(playerView){
            player?.apply {
                rootView().keepScreenOn = playWhenReady && playbackState == Player.STATE_READY
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // The new state comes as the argument and playWhenReady from the player, so both callbacks
        // compute the same flag from opposite sides.
        playerView.player?.let { rootView().keepScreenOn = it.playWhenReady && playbackState == Player.STATE_READY }
    }

    override fun onHidden() {
        AppLogger.log("on dissmis player sheet")
        Navigator.close(context)
    }

    fun attachPlayer(player: VoicePlayer?){
        // A null player clears the view and registers no listener.
        playerView.player = player
        player?.addListener(this)
    }

    override fun onTracksChanged(tracks: Tracks) {
        // Logging runs in a coroutine on the default dispatcher, so the callback returns at once
        // and these logs may appear after later events.
        GlobalScope.launch {
            tracks.groups.forEach { tgroup ->
                (0 until tgroup.length).forEach { i ->
                    tgroup.mediaTrackGroup.getFormat(i).metadata?.apply {
                        // Entries are indexed from 0 to length minus 1; formats without metadata
                        // are skipped by the null-safe call above.
                        repeat(this.length()){
                            val entry = this[it]
                            // Entries of type ApicFrame are logged by index only, all others with their
                            // class name and contents.
                            if(entry is ApicFrame){
                                AppLogger.log("detect image in entry: ${it}")

                            }else{
                                AppLogger.log("${entry.javaClass.simpleName}: ${entry}")
                            }
                        }
                    }
                }
            }
        }
    }

}
