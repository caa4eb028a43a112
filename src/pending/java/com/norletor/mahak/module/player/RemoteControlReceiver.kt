package com.norletor.mahak.module.player

import android.content.Context
import android.content.Intent
import android.view.KeyEvent

import c5.PlayerHolder

import e2.a_2

class RemoteControlReceiver : a_2() {
    override fun onReceive(context: Context, intent: Intent?) {
      // Only media-button intents that carry a KeyEvent go on; anything else is logged and
      // dropped.
      if (intent == null || Intent.ACTION_MEDIA_BUTTON != intent.action || !intent.hasExtra(
            Intent.EXTRA_KEY_EVENT)
        ) {
            zp.a_2.a.a("Ignore unsupported intent: $intent")
            return
        };

        // This can still be null, and then nothing happens.
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT);

        event?.keyCode?.let {
            // Key codes not listed here are ignored, and each case looks up PlayerHolder afresh.
            when (it){
                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    PlayerHolder.get(context).s0(true)
                }
                KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                    PlayerHolder.get(context).s0(false)
                }
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    // Toggle the current playback state
                    val player = PlayerHolder.get(context)
                    player.s0(!player.B())
                }
                KeyEvent.KEYCODE_MEDIA_STOP -> {
                    PlayerHolder.get(context).stop()
                }
                KeyEvent.KEYCODE_MEDIA_NEXT -> {
                    PlayerHolder.get(context).M1()
                }
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    PlayerHolder.get(context).O1()
                }
            }
        }
    }


}
