package com.norletor.mahak.module.player

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat

import androidx.media.MediaBrowserServiceCompat

import c5.PlayerHolder

class MediaPlayService : MediaBrowserServiceCompat() {

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        zp.a_2.a.e("on get root for client: $clientPackageName with uid: $clientUid")
        rootHints?.keySet()?.let {
            for (key in it) {
                zp.a_2.a.e("key:$key value:${rootHints[key]}")
            }
        }
        // Every client gets a root whose id is its own package name, with no extras.
        return BrowserRoot(clientPackageName, null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        zp.a_2.a.e("onLoadChildren= parent id: $parentId")

        // Nothing is browsable; every parent id gets an empty list.
        result.sendResult(emptyList())
    }

    override fun onCreate() {
        super.onCreate()

        zp.a_2.a.e("onCreate")

        // Set before any client connects, so browsers attach to the shared player session.
        sessionToken = PlayerHolder.get(this).mediaSession.sessionToken
    }
}
