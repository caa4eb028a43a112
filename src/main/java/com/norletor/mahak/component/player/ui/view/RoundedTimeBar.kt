package com.norletor.mahak.component.player.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.media3.ui.DefaultTimeBar

/**
 * The time bar of the night story player (looked up by id in layout_fenrania_player_view; callers
 * set its played colour).
 */
@SuppressLint("UnsafeOptInUsageError")
class RoundedTimeBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DefaultTimeBar(context, attrs)
