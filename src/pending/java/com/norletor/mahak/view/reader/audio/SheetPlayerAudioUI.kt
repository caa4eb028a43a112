/*
 * Lays out the audio sheet: a coordinator layout whose child frame uses a lockable bottom-sheet
 * behavior and holds a rounded, stroked panel that wraps a PlayerControlView. The behavior starts
 * in state 5 and is moved to state 3 on the first post, so the sheet opens after layout. When the
 * base class calls onHidden, the hosting activity is finished. The U override keeps the screen on
 * only while playWhenReady is true and the player's e() returns 3. The w0 override logs the
 * metadata of every track on a GlobalScope coroutine.
 */
package com.norletor.mahak.view.reader.audio

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import base.SheetCoordinatorLayout
import base.SheetFrameLayout
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import extensions.colorResource
import extensions.finishActivity
import graphics.roundStrokeDrawable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.log.AppLogger
import n9.g1_2
import n9.v1_2
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

internal class SheetPlayerAudioUI(context: Context) : BottomSheetUI(context), g1_2.c_2 {

    /**
     * One instance is shared by getBehavior and the frame's layout params, so the base class
     * drives the same behavior the view uses.
     */
    var sheetBehavior: LockableBottomSheetBehavior<View>

    override fun getBehavior(): BottomSheetBehavior<*> = sheetBehavior

    lateinit var playerView: PlayerControlView

    override val root: SheetCoordinatorLayout

    init {
        val sheetOffset = context.dip(5)
        val playerMargin = context.dip(24)
        sheetBehavior = LockableBottomSheetBehavior<View>().apply {
            J(true)
            H = true
            I(true)
            // 5: hidden
            L(5)
            z(BottomSheetUI.SheetCallback())
        }
        root = context.ankoView({ SheetCoordinatorLayout(it) }, theme = 0) {
            frameLayout {
                // 3: expanded
                post { sheetBehavior.L(3) }

                ankoView({ SheetFrameLayout(it) }, theme = 0) {
                    background = context.roundStrokeDrawable {
                        color = colorResource(R.color.background)
                        strokeWidth = dip(5f)
                        strokeColor = borderColor
                        cornerRadius(dip(40f).toFloat())
                    }
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        padding = dip(40)
                        playerView = include<PlayerControlView>(R.layout.player_audio_controller_view).lparams(matchParent, wrapContent) {
                            topMargin = playerMargin
                            bottomMargin = playerMargin
                        }
                    }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                }.lparams(matchParent, matchParent) {
                    // The 5dp offset equals the 5dp stroke width, so the panel's bottom border
                    // lies below the frame's lower edge.
                    bottomMargin = -sheetOffset
                }
            }.layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                behavior = sheetBehavior
            }
        }
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    /**
     * This ties the activity's lifetime to the sheet: hiding the sheet by any means closes the
     * activity.
     */
    override fun onHidden() {
        finishActivity(context)
    }

    /**
     * For each group in tracks.f, it reads group.g.s at each index below group.f and skips indices
     * whose y is null. ApicFrame entries are logged only by index; other entries are logged with
     * their class name and text. GlobalScope is not bound to the activity, so the loop can outlive
     * it.
     */
    override fun w0(tracks: v1_2) {
        GlobalScope.launch {
            for (group: v1_2.a_2 in tracks.f) {
                for (index in 0 until group.f) {
                    val trackMetadata: Metadata = group.g.s[index].y ?: continue
                    for (entryIndex in trackMetadata.f.indices) {
                        val entry = trackMetadata.f[entryIndex]
                        if (entry is ApicFrame) {
                            AppLogger.e("detect image in entry: $entryIndex")
                        } else {
                            AppLogger.e(entry.javaClass.simpleName + ": " + entry)
                        }
                    }
                }
            }
        }
    }

    override fun U(state: Int, playWhenReady: Boolean) {
        // With no player attached, the flag is left unchanged. For example, if playWhenReady is
        // true but e() returns 2, the screen is allowed to turn off.
        playerView.player?.let {
            // 3: ready
            root.keepScreenOn = playWhenReady && it.e() == 3
        }
    }
}
