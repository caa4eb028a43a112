/*
 * Plays a live stream through a LivePlayer built from a video URI, an iv string and a key URI,
 * which start passes as intent extras. The player is created, attached to the UI's PlayerView,
 * prepared and started inside a lifecycle coroutine. Only then is it stored in the player field
 * that onPause and onDestroy use. Controller visibility reported by ActivityPlayerLiveVideoUI
 * toggles between a visible status bar and immersive full screen.
 */
package com.norletor.mahak.view.reader.video

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import extensions.launchTask
import app.log.AppLogger
import player.LivePlayer
import scopes.lifecycleScope

class ActivityPlayerLiveVideo : BaseActivity() {
    companion object {
        fun start(
                context: Context,
                videoUri: String,
                iv: String,
                key: String) {

            // With FLAG_ACTIVITY_CLEAR_TOP, if an instance of this activity is already in the
            // task, the activities above it are closed rather than another copy being stacked over
            // them.
            val intent : Intent = Intent(context, ActivityPlayerLiveVideo::class.java)
                    .putExtra("extra.VIDEO_URI", videoUri)
                    .putExtra("extra.IV", iv)
                    .putExtra("extra.KEY", key)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    private var player: LivePlayer? = null
    private lateinit var ui: ActivityPlayerLiveVideoUI

    override fun getThemeResId(age: Int): Int {
        return if (AgeGroup.isChild(age))
            R.style.AppTheme_NoActionBar
        else
            R.style.AppTheme_Adault_NoActionBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(Color.BLACK and 0x30FFFFFF)
        window.navigationBarColor = Color.BLACK and 0x30FFFFFF
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE
        // Missing extras become empty strings and are still passed to LivePlayer.
        val videoUri = intent.getStringExtra("extra.VIDEO_URI") ?: ""
        val iv = intent.getStringExtra("extra.IV") ?: ""
        val keyUri = intent.getStringExtra("extra.KEY") ?: ""
        ui = ActivityPlayerLiveVideoUI(this) {
            // True means the controller is visible, so only the layout flags stay and the status
            // bar shows. False restores the immersive flags set above.
            if (it) {
                window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_IMMERSIVE
            }
        }
        setContentView(ui.root)
        AppLogger.e("video uri: $videoUri\niv uri: $iv")
        lifecycleScope.launchTask {
            val livePlayer = LivePlayer(this@ActivityPlayerLiveVideo, videoUri, iv, keyUri)
            ui.playerView.player = livePlayer
            livePlayer.prepare()
            livePlayer.setPlayWhenReady(true)
            // Until this line runs, player is null and the lifecycle overrides skip it.
            player = livePlayer
        }
    }

    override fun onDestroy() {
        player?.release()
        super.onDestroy()
    }

    override fun onPause() {
        AppLogger.v("onPause")
        player?.setPlayWhenReady(false)
        super.onPause()
    }

    /**
     * Only logs, so the playWhenReady value that onPause set to false is not set back here.
     */
    override fun onResume() {
        AppLogger.v("onResume")
        super.onResume()
    }

    override fun onStop() {
        AppLogger.v("onStop")
        super.onStop()
    }
}
