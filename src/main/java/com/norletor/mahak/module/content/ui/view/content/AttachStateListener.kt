/*
 * Keeps a media3 Player.Listener registered with PlayerManager only while a view is attached to a
 * window, adding it on attach and removing it on detach.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.view.View
import media.player.PlayerManager

class AttachStateListener internal constructor(private val listener: androidx.media3.common.Player.Listener) : View.OnAttachStateChangeListener {
	override fun onViewAttachedToWindow(v: View) {
		PlayerManager.getInstance().addListener(listener)
	}
	override fun onViewDetachedFromWindow(v: View) {
		PlayerManager.getInstance().removeListener(listener)
	}
}
