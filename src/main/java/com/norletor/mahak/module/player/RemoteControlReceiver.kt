/*
 * Turns media-button broadcasts into commands on the shared player returned by PlayerHolder. Only
 * ACTION_MEDIA_BUTTON intents that carry a KeyEvent extra are handled, and anything else is logged
 * and dropped. Only play, pause, play-pause, stop, next and previous key codes act, and all other
 * keys are ignored.
 */
package com.norletor.mahak.module.player

import android.content.Context
import android.content.Intent
import android.view.KeyEvent

import media.player.PlayerHolder

import android.content.BroadcastReceiver

class RemoteControlReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
      if (intent == null || Intent.ACTION_MEDIA_BUTTON != intent.action || !intent.hasExtra(
            Intent.EXTRA_KEY_EVENT)
        ) {
            timber.log.Timber.d("Ignore unsupported intent: $intent")
            return
        };

        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT);

        // Acting only on ACTION_DOWN keeps the ACTION_UP of the same press from repeating the
        // command, which for play-pause would toggle twice and undo it.
        event?.takeIf { e -> e.action == KeyEvent.ACTION_DOWN }?.keyCode?.let {
            when (it){
                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    // Play and pause set playWhenReady outright, so repeated presses leave the
                    // same state.
                    PlayerHolder.get(context).playWhenReady = true
                }
                KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                    PlayerHolder.get(context).playWhenReady = false
                }
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                    // Toggle the current playback state
                    val player = PlayerHolder.get(context)
                    player.playWhenReady = !player.playWhenReady
                }
                KeyEvent.KEYCODE_MEDIA_STOP -> {
                    PlayerHolder.get(context).stop()
                }
                KeyEvent.KEYCODE_MEDIA_NEXT -> {
                    PlayerHolder.get(context).seekToNext()
                }
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    PlayerHolder.get(context).seekToPrevious()
                }
            }
        }
    }


}
