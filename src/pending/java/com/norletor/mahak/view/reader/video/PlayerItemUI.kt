/*
 * Abstract base for item UIs that must assign a StyledPlayerView.
 */
package com.norletor.mahak.view.reader.video

import android.content.Context

import com.google.android.exoplayer2.ui.StyledPlayerView

import ui.BaseUI

abstract class PlayerItemUI(context: Context) : BaseUI(context) {
    lateinit var playerView: StyledPlayerView
}
