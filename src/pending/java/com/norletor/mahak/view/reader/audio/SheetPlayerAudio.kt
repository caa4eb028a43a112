/*
 * Hosts the audio sheet as its own activity. start passes the audio path as an extra with
 * CLEAR_TOP, and onCreate sets SheetPlayerAudioUI as the content and launches openAudio in the
 * lifecycle scope. Close requests hide the sheet instead of finishing directly; the UI finishes
 * the activity once the sheet is hidden.
 */
package com.norletor.mahak.view.reader.audio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import kotlinx.coroutines.launch
import app.log.AppLogger
import player.PlayerService

class SheetPlayerAudio : BaseActivity() {

    companion object {
        fun start(context: Context, audioPath: String) {
            val intent = Intent(context, SheetPlayerAudio::class.java)
            intent.putExtra("extra.AUDIO_PATH", audioPath)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    private lateinit var ui: SheetPlayerAudioUI
    /**
     * It is released in onDestroy when it is non-null.
     */
    var playerService: PlayerService? = null

    override fun onCloseRequest() {
        ui.hideSheet()
    }

    override fun themeFor(ageGroup: Int): Int {
        return if (AgeGroup.isChild(ageGroup))
            R.style.DialogActivityThemeWithShadow
        else R.style.DialogActivityAdaultTheme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(false)

        ui = SheetPlayerAudioUI(this)
        setContentView(ui.root)
        // Without the extra, the sheet still shows, but no audio is opened.
        val audioPath = intent.getStringExtra("extra.AUDIO_PATH") ?: return
        lifecycleScope.launch { openAudio(this@SheetPlayerAudio, audioPath) }
    }

    override fun onDestroy() {
        // Errors from release are swallowed, so super.onDestroy always runs.
        runCatching {
            playerService?.release()
        }
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        // Set on every resume. The UI's U override may later overwrite this flag based on the
        // player.
        ui.root.keepScreenOn = true
    }

    override fun onStop() {
        AppLogger.log("onStop")
        super.onStop()
    }
}
