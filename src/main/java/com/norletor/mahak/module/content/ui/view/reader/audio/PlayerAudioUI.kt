/*
 * Shows a collapsible audio bar that follows the shared PlayerManager instance and lets the user
 * stop playback. The root stays hidden until playback callbacks arrive. Attaching the view
 * registers this object as a player listener and binds the control view; detaching undoes both, so
 * callbacks only run while the bar is on screen. onPlaybackStateChanged decides visibility, and on
 * READY it refreshes the title and artist observables, which push text into the included control
 * layout.
 */
package com.norletor.mahak.module.content.ui.view.reader.audio

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.ui.PlayerControlView
import media.player.PlayerManager
import base.BaseItemView
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.topPadding
import contentres.ContentLayouts
import contentres.ContentViewIds
import coreui.CoreColors
import coreui.CoreDrawables
import state.ObservableState
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import playerres.PlayerViewIds
import drawable.roundDrawable
import extensions.colorOf
import extensions.onClick

/**
 * Media3 UI classes need an opt-in annotation; this suppresses the lint check for the whole class.
 */
@SuppressLint("UnsafeOptInUsageError")
class PlayerAudioUI(context: Context) : BaseItemView(context), Player.Listener {
	private var mediaId : String? = null
	private val titleObs = ObservableState<String>()
	private val artistObs = ObservableState<String>()
	private var playerControlView: PlayerControlView? = null
	private val root: View
	init {
		val innerHeight= context.dip(26)
		val player = PlayerManager.getInstance()
		root=context.verticalLayout {
			visibility = View.GONE
			// Listener registration is tied to window attachment, so a detached bar holds no
			// reference in the player's listener list.
			addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
				override fun onViewAttachedToWindow(v: View) {
					player.addListener(this@PlayerAudioUI)
					playerControlView?.player = player
					// The bar shows the state playback is already in, not only later changes.
					onPlaybackStateChanged(player.playbackState)
				}

				override fun onViewDetachedFromWindow(v: View) {
					player.removeListener(this@PlayerAudioUI)
					// Clearing the player lets the control view drop its own listener on the
					// shared player.
					playerControlView?.player = null
				}
			})
			verticalLayout {
				background=roundDrawable{
					color(colorOf(CoreColors.playerBackground))
					corner(dip(25f))
					shadowOffsetX = dip(10f)
					shadowRadius(0F)
					shadowOffsetY = -dip(10f)
				}
				topPadding = dip(30)
				// A clickable panel consumes touches, so taps on empty parts of the bar do not
				// fall through to the content behind it.
				isClickable = true
				isSoundEffectsEnabled = false
				ankoView({ AppCompatImageView(it, null, 0) }, 0) {
					imageResource=CoreDrawables.iconStop
					supportImageTintList=ColorStateList.valueOf(ContextCompat.getColor(context, CoreColors.iconTint))
					val iconPadding = dip(5)
					setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
					onClick {
						// Stops playback and releases it in one step; the resulting IDLE callback
						// hides the whole bar.
						player.stopAndRelease()
					}
				}.lparams(innerHeight, innerHeight) {
					gravity = Gravity.END
					horizontalMargin = dip(16)
					// The negative margin pulls the control layout 12dp up so it overlaps the stop
					// icon's row.
					bottomMargin = dip(-12)
				}
				playerControlView=include<PlayerControlView>(ContentLayouts.playerAudioControls){
					val titleView = findViewById<TextView>(PlayerViewIds.titleText)
					// Each observer writes straight into its TextView, so updateMetadata only has
					// to set the observables.
					titleObs.observe { _, value ->
						titleView.text = value
					}
					val artistView = findViewById<TextView>(ContentViewIds.artistText)
					artistObs.observe { _, value ->
						artistView.text = value
					}
					updateMetadata()
					// The binding is queued on the view's message queue, so it runs after
					// construction finishes. The attach listener binds the same player again, so
					// the order of the two does not matter.
					post {
						setPlayer(player)
					}
				}
			}.lparams(matchParent, wrapContent) {
				// A negative margin of 10dp makes the panel reach past the parent's left and right
				// edges.
				horizontalMargin = dip(-10)
			}
		}
		root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
	}

	private fun updateMetadata() {
		// If there is no current item, nothing is set and the previous text stays on screen.
		PlayerManager.getInstance().currentMediaItem?.mediaMetadata?.let {
			// A missing title becomes an empty string, so text from the previous track is cleared,
			// not kept.
			titleObs.set(it.title?.toString() ?: "")
			artistObs.set(it.artist?.toString() ?: "")
		}
	}

	override fun onPlaybackStateChanged(state: Int) {
		if(state== Player.STATE_IDLE){
			getView().visibility = View.GONE
		}else{
			if(state== Player.STATE_READY){
				updateMetadata()
			}
			// hidden while another media than the tracked one is playing
			val newId=mediaId != null && PlayerManager.getInstance().mediaId != mediaId
			getView().visibility=if(newId) View.GONE else View.VISIBLE
		}
	}
	override fun getView(): View {
		return root
	}
}
