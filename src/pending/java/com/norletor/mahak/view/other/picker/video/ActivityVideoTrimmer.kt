/*
 * Hosts a video trimming screen. VideoTrimContract launches it with MediaOptions under
 * "extra.TRIM_OPTIONS" and reads a VideoPickResult back from "extra.TRIM_RESULT". onCreate builds
 * ActivityVideoTrimmerUI only when the options carry a uri. Each save request from the UI starts a
 * TrimVideoCoroutine in this activity's lifecycle scope. Back press, pause and destroy all work
 * through the UI's player and transformer.
 */
package com.norletor.mahak.view.other.picker.video

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import app.base.BaseActivity
import com.norletor.mahak.R
import com.norletor.mahak.model.MediaOptions
import com.norletor.mahak.model.VideoPickResult
import contract.ResultContract
import coroutines.Coroutines
import interaction.Actions
import logging.Logger
import scope.LifecycleScopes

class ActivityVideoTrimmer : BaseActivity() {
    companion object {
        const val initialValue = 0
    }

    class VideoTrimContract : ResultContract<MediaOptions, VideoPickResult?>() {
        override fun createIntent(context: ComponentActivity, options: MediaOptions): Intent {
            return Intent(context, ActivityVideoTrimmer::class.java).putExtra("extra.TRIM_OPTIONS", options)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): VideoPickResult? {
            // resultCode is not checked. A null intent and a missing extra both give null, so the
            // caller cannot tell a cancel from an empty result.
            return intent?.getParcelableExtra("extra.TRIM_RESULT")
        }
    }

    override fun getThemeRes(type: Int): Int {
        return R.style.AppThemeDark_NoActionBar
    }

    /**
     * Back presses are ignored while this flag or ui.isSaving is true.
     */
    var released = false

    lateinit var ui: ActivityVideoTrimmerUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.debug("on create video trim activity")
        val options = intent.getParcelableExtra<MediaOptions>("extra.TRIM_OPTIONS")

        // Both a missing options extra and options without a uri take this path. The activity
        // returns with no content view and no ui assigned.
        if (options?.uri == null)
        {
            Logger.info("option is null")
            return
        } else
            Logger.info("input uri: ${options.uri}")

        ui = ActivityVideoTrimmerUI(this, options) { uri ->
            Coroutines.launch(LifecycleScopes.of(this), TrimVideoCoroutine(uri, this, null))
        }
        setContentView(ui.rootView)
    }

    override fun handleBackPressed() {
        if (!released && !ui.isSaving)
            Actions.onFinish(ui.onFinish)
    }

    override fun onDestroy() {
        // Failures while releasing the player and the transformer are ignored
        with(ui) {
            // All three steps share one runCatching, so an exception in player.release() skips
            // releasing the engine and shutting down the executor.
            runCatching {
                player.release()
                player.engine.release()
                transformer.executor.shutdownNow()
            }
        }
        super.onDestroy()
    }

    override fun onPause() {
        // Stops playback whenever the activity leaves the foreground.
        ui.player.setPlayWhenReady(false)
        super.onPause()
    }
}
