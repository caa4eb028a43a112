/*
 * Shows a video chat message in a list row. On each bind it attaches a player for the attachment
 * URL, or releases the current player, then pushes the player, user data, position and message
 * into the row view. One listener object is registered on the player both as playback listener and
 * as event listener. It shows or hides the play button and, when this row's player becomes ready
 * or starts playing, pauses the player held by livePlayer and passes this player to livePlayer.q.
 * The play button forces landscape, opens a fullscreen dialog that uses this holder's player, and
 * on dismiss restores the requested orientation and rebinds the inline player view.
 */
package app.messenger

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import androidx.lifecycle.K_2
import app.action.CrashReporter
import app.ids.ViewIds
import app.media3.playInFullScreenDialog
import app.messenger2.MessageViewHolder
import com.norletor.mahak.component.player.ui.view.PlayerItemUI
import com.norletor.mahak.component.player.ui.view.video.FullScreenPlayerDialog
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.messenger.ui.view.ItemMessageUI
import M2.PlaybackException
import M2.Player
import app.log.AppLogger
import media.player.PlayerHolder
import media.player.PlayerWrapper
import messenger.model.Message2

class VideoMessagePresenter(messageUI: ItemMessageUI, livePlayer: K_2) : MessageViewHolder(messageUI) {

    /**
     * Starts hidden, and the playback listener shows it once the player leaves the idle state. It
     * is null when the row has no player view or no play button, and then every visibility update
     * is skipped.
     */
    private var playView: View? =
        messageUI.playerView?.findViewById<View?>(ViewIds.playButton)?.apply {
            visibility = View.GONE
            setOnClickListener { view ->
                onPlayButtonClick(this@VideoMessagePresenter, messageUI, view)
            }
        }
    /**
     * The player is replaced only through attachPlayer, so listener registration and the row's
     * player binding change together.
     */
    var player: PlayerWrapper? = null
        private set

    override fun bind(message: Message2?, position: Int, userData: UserData?) {

        // Only an attachment whose type is exactly "video" gets a player. Any other message,
        // including a null one, takes the null path, which releases the current player.
        if(message?.attachment?.type == "video"){
            loadMediaUrl(message.attachment?.url)
        }
        else
            loadMediaUrl(null)

        // The view receives the player after loadMediaUrl has run, so it gets the player just
        // attached, or null.
        val item = (getItemView() as ItemMessageUI)
        item.setPlayer(player)
        item.setUserData(userData)
        item.setPosition(position)
        item.setMessage(message)

    }

    private fun loadMediaUrl(url: String?) {

        // A null URL tears the player down. The uri argument is not used on this path, because
        // attachPlayer ignores it when the player is null.
        if (url == null) {
            attachPlayer(null, Uri.EMPTY)
            return
        }

        val player = player

        // An existing PlayerHolder is reused for the new URL. Otherwise a fresh PlayerHolder is
        // built on the row view's context.
        if (player is PlayerHolder)
            parseUriAndAttach(player, url)
        else {
            val player = PlayerHolder(getItemView().uiContext)
            parseUriAndAttach(player, url)
        }

    }

    private fun attachPlayer(player: PlayerWrapper?, uri: Uri) {

        // The old player is released before the field is cleared, so its resources are freed and
        // not merely dropped.
        if (player == null) {
            this.player?.release()
            this.player = null
        } else {
            // The same object is registered twice, as playback listener and as event listener, so
            // both sets of callbacks reach playerListener.
            player.addListener(playerListener)
            player.addEventListener(playerListener)
            player.uri = uri
            this.player = player
        }

        (getItemView() as? PlayerItemUI)?.bindPlayer(player)


    }

    private val playerListener = object : Player.Listener {

        override fun onPlaybackStateChanged(playbackState: Int) {

            // The idle state hides the play button and every other state shows it. The READY state
            // also updates livePlayer.
            if (playbackState == Player.STATE_IDLE)
                playView?.visibility = View.GONE
            else if (playbackState == Player.STATE_READY) {

                playView?.visibility = View.VISIBLE

                // The comparison is by reference. If livePlayer.f() holds a different player, that
                // player is paused, with any exception swallowed by runCatching, before this row's
                // player is passed to q.
                if (livePlayer.f() != player) {
                    (livePlayer.f() as PlayerWrapper?)?.apply {
                        runCatching {
                            pause()
                        }
                    }
                    livePlayer.q(player)
                }

            } else
                playView?.visibility = View.VISIBLE

        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // This acts only while this player is playing, and it returns early if livePlayer.f()
            // is null. Unlike the READY branch, players are compared by currentUri here, so a
            // player on the same URI is not paused.
            if (player?.isPlaying == true) {
                val activePlayer = (livePlayer.f() as PlayerWrapper?) ?: return
                if (activePlayer.currentUri != player!!.currentUri) {
                    activePlayer.runCatching {
                        pause()
                    }
                    livePlayer.q(player)
                }
            }
        }

        // Errors are logged and reported to CrashReporter, and they are never rethrown.
        override fun onPlayerError(error: PlaybackException) {
            AppLogger.i(error)
            CrashReporter.reportException(error)
        }

        // The error can be null when an error clears. Only non-null errors are logged and
        // reported.
        override fun onPlayerErrorChanged(error: PlaybackException?) {
            if (error != null) {
                AppLogger.i(error)
                CrashReporter.reportException(error)
            }
        }
    }

    private fun parseUriAndAttach(player: PlayerWrapper?, urlString: String) {

        // A parse failure falls back to Uri.EMPTY. The player is still attached and the listeners
        // are still registered, even for a malformed URL.
        val uri = runCatching { Uri.parse(urlString) }.getOrDefault(Uri.EMPTY)
        attachPlayer(player, uri)

    }


    companion object {
        private fun onPlayButtonClick(
            messageHolder: VideoMessagePresenter,
            messageUI: ItemMessageUI,
            view: View
        ) {
            // Portrait is kept when the view's context is not an Activity. In that case no
            // orientation is changed on opening or on dismiss.
            var originalOrientation = Configuration.ORIENTATION_PORTRAIT
            val activity = view.context as? Activity
            if (activity != null) {
                val config = activity.resources.configuration
                originalOrientation = activity.requestedOrientation
                // Landscape is requested only when the current configuration reports a defined
                // orientation.
                if (config.orientation != Configuration.ORIENTATION_UNDEFINED) {
                    // Set screen orientation to landscape
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            view.context.playInFullScreenDialog {
                openFullScreenPlayer(messageHolder, view, messageUI, originalOrientation, this)
            }
        }

        private fun openFullScreenPlayer(
            messageHolder: VideoMessagePresenter,
            view: View,
            messageUI: ItemMessageUI,
            originalOrientation: Int,
            options: FullScreenPlayerDialog.DialogOptions
        ) {
            // This runs inside the dialog's option builder. The dialog's callback is set to this
            // holder's current player itself.
            options.dialogCallback = messageHolder.player
            options.dismissAction = {
                restoreOrientation(view, messageUI, originalOrientation, messageHolder)
            }
        }

        private fun restoreOrientation(
            view: View,
            messageUI: ItemMessageUI,
            originalOrientation: Int,
            messageHolder: VideoMessagePresenter
        ) {
            val activity = view.context as? Activity
            if (activity != null) {
                val config = activity.resources.configuration
                // The orientation is written back only when it differs from the saved value.
                if (activity.requestedOrientation != originalOrientation)
                // Restore previous screen orientation
                    activity.requestedOrientation = originalOrientation
            }
            val playerView = messageUI.playerView
            if (playerView != null) {
                // Clearing the player first makes the next assignment take effect. PlayerView
                // ignores a setPlayer call that passes the player it already holds.
                playerView.player = null
                playerView.player = messageHolder.player
            }
        }
    }
}
