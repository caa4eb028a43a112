/*
 * Full-screen player screen that reads a file name or URI string from its launching intent, passes
 * it to FetchViewModel.obtain and binds that view model's mediaPlayer to an
 * ActivityPlayerLiveVideoUI. The player is paused when the screen pauses. Pressing back in
 * landscape leaves full screen instead of finishing.
 */
package com.norletor.mahak.component.player.ui.view.video

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import app.fetch.FetchViewModel
import app.log.AppLogger

@SuppressLint("UnsafeOptInUsageError")
class ActivityPlayerHls : BaseFullScreenPlayerActivity() {

    companion object

    private lateinit var viewModel: FetchViewModel

    private lateinit var ui: ActivityPlayerLiveVideoUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uriOrName= intent.getStringExtra("com.norletor.mahak.extra.FILE_NAME")
        ui= ActivityPlayerLiveVideoUI(this,this)
        setContentView(ui.getRootView())
        viewModel=FetchViewModel.obtain(this, uriOrName)
        AppLogger.info("video uri: $uriOrName")
        ui.setPlayer(viewModel.mediaPlayer)
    }

    override fun onPause() {
        AppLogger.debug("onPause")
        // Any exception from pausing is caught, including one from a viewModel that was never
        // assigned, so super.onPause always runs.
        runCatching {
            viewModel.mediaPlayer.pause()
        }
        super.onPause()
    }

    override fun finishWithTransition() {
        if (requestedOrientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ui.toggleFullScreen()
        } else super.finishWithTransition()
    }
}
