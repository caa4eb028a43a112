/*
 * Plays looping background music in an Android service, driven by intents that the companion's
 * helpers send with one of four action strings. A play request or a change to the "play_bg_music"
 * preference goes through startPlayback, which checks the enable flag, looks for the configured
 * music file in the audio directory, downloads it when absent and then loads it into the player. A
 * foreground callback toggles playWhenReady, so music pauses when the app leaves the foreground
 * and resumes on return if enabled. onCreate builds the player and registers both listeners, and
 * every other method relies on that player existing until onDestroy unregisters the listeners and
 * releases it.
 */
package com.norletor.mahak.component.player.ui.service

import app.util.FileNames
import download.FileDownloader
import app.log.AppLogger
import app.config.AppConfig2
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.storage4.AppDirectories
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import media.player.VoicePlayer
import java.io.File

class ServiceBgMusic : Service(), SharedPreferences.OnSharedPreferenceChangeListener {
    private val binder: IBinder = LocalBinder()
    /**
     * Assigned in onCreate; the system calls onCreate before onStartCommand, so intent handling
     * always finds it set.
     */
    private lateinit var player: VoicePlayer
    private lateinit var preferences: SharedPreferences

    /**
     * It declares no members, so a bound client gets no reference to the service through it.
     */
    internal inner class LocalBinder : Binder()

    private fun startPlayback() {
        if (!AppPrefs.isPlayBgMusic) {
            player.stop()
            return
        }
        // Playback stops when no music is set or the download call yields nothing
        AppPrefs.getBgMusic()?.let { url ->
            val file = File(AppDirectories.INSTANCE.getAudioDir(), FileNames.fromUrl(url))
            if (file.exists()) {
                playFile(file)
            } else {
                // The callback plays the file only on success; a failed download stops the player.
                FileDownloader.download(url, file) { success: Boolean ->
                    if (success) playFile(file) else player.stop()
                }
            }
        } ?: player.stop()
    }

    private val foregroundListener: (Boolean) -> Unit = { isForeground: Boolean ->
        AppLogger.debug("app is Foreground: $isForeground")
        if (isForeground) {
            // This only flips playWhenReady and never loads a file, so loading stays with
            // startPlayback.
            if (AppPrefs.isPlayBgMusic && !player.isPlaying) player.playWhenReady = true
        } else {
            player.playWhenReady = false
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        player = VoicePlayer(this) {
            // The false argument turns off automatic audio focus handling for this player.
            setAudioAttributes(AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(), false)
        }.apply {
            // A single item repeats forever, and 0.4f plays it at 40% of the player's full volume.
            repeatMode = Player.REPEAT_MODE_ALL
            volume = 0.4f
        }

        preferences = getSharedPreferences(AppConfig2.appName, MODE_PRIVATE)
        // Changes to this preferences file reach onSharedPreferenceChanged.
        preferences.registerOnSharedPreferenceChangeListener(this)

        AppConfig2.instance.addCallback(foregroundListener)
    }

    override fun onDestroy() {
        AppLogger.info("on destroy service")

        // Both listeners are removed before release, so neither can touch a released player.
        preferences.unregisterOnSharedPreferenceChangeListener(this)
        AppConfig2.instance.removeCallback(foregroundListener)

        player.release()

        super.onDestroy()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Only this key is handled: switching it off stops playback, and switching it on reloads
        // and plays the file.
        when (key){
            "play_bg_music" -> startPlayback()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.info("on start command. intent: $intent")

        // Play, pause and resume return START_STICKY, so the system restarts a killed service.
        // That restart delivers a null intent, which falls to the else branch and returns
        // START_NOT_STICKY without starting playback.
        return when (intent?.action) {
            "mahak.action.play" -> {
                startPlayback()
                START_STICKY
            }

            "mahak.action.pause" -> {
                pause()
                START_STICKY
            }

            "mahak.action.resume" -> {
                resume()
                START_STICKY
            }

            "mahak.action.stop" -> stopAndExit()

            else -> START_NOT_STICKY
        }
    }

    /**
     * Stops playback and the service itself.
     */
    private fun stopAndExit(): Int {
        player.stop()
        stopSelf()
        return START_NOT_STICKY
    }

    /**
     * Loads the given file and starts playing it
     */
    private fun playFile(file: File) {
        // Replacing the item restarts the track from its beginning, even if it was already
        // playing.
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
        player.prepare()
        player.play()
    }

    /**
     * Resumes audio playback if background music is enabled
     */
    fun resume() {
        // Resuming is refused while background music is disabled, matching the foreground
        // listener.
        if (AppPrefs.isPlayBgMusic) player.playWhenReady = true
    }

    /**
     * Pauses audio playback
     */
    fun pause() {
        player.playWhenReady = false
    }

    /**
     * Each helper sends an explicit intent through startService, which creates the service if
     * needed and then delivers the action to onStartCommand.
     */
    companion object {
        fun sendPause(context: Context) {
            val intent = Intent(context, ServiceBgMusic::class.java)
            intent.action = "mahak.action.pause"
            context.startService(intent)
        }

        fun sendResume(context: Context) {
            val intent = Intent(context, ServiceBgMusic::class.java)
            intent.action = "mahak.action.resume"
            context.startService(intent)
        }

        fun sendPlay(context: Context) {
            val intent = Intent(context, ServiceBgMusic::class.java)
            intent.action = "mahak.action.play"
            context.startService(intent)
        }

        fun sendStop(context: Context) {
            val intent = Intent(context, ServiceBgMusic::class.java)
            intent.action = "mahak.action.stop"
            context.startService(intent)
        }

        // The names the screens call these by.
        fun start(context: Context) = sendPlay(context)
        /**
         * Aliases: the play ones also run startPlayback, so the file is reloaded on each call.
         */
        fun ensureRunning(context: Context) = sendPlay(context)
        fun resume(context: Context) = sendResume(context)
        fun onActivityResumed(context: Context) = sendResume(context)
        fun pause(context: Context) = sendPause(context)
        fun stop(context: Context) = sendStop(context)
        fun stopPlayback(context: Context) = sendStop(context)
        fun stopBackground(context: Context) = sendStop(context)
        fun stopBackgroundService(context: Context) = sendStop(context)
    }
}
