/*
 * Exposes the player session held by PlayerManager to media browser clients without offering any
 * browsable content. onCreate sets this service's session token from that session, so controllers
 * reach the same player, and onLoadChildren answers every parent id with an empty list.
 */
package com.norletor.mahak.component.player.ui.service

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat

import androidx.media.MediaBrowserServiceCompat

import media.player.PlayerManager
import app.log.AppLogger

class MediaPlayService : MediaBrowserServiceCompat() {

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        AppLogger.e("on get root for client: $clientPackageName with uid: $clientUid")
        rootHints?.keySet()?.let {
            for (key in it) {
                AppLogger.e("key:$key value:${rootHints[key]}")
            }
        }
        // Returning a non-null root admits every client, and the caller's package name becomes the
        // root id.
        return BrowserRoot(clientPackageName, null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        AppLogger.e("onLoadChildren= parent id: $parentId")

        result.sendResult(emptyList())
    }

    override fun onCreate() {
        super.onCreate()

        AppLogger.e("onCreate")

        sessionToken = MediaSessionCompat.Token.fromToken(PlayerManager.get().mediaSession.platformToken)
    }
}
