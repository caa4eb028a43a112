/*
 * Builds the bounce animation from resources, fixes its duration at 300 ms and attaches an
 * AnimListener for the given tile. It serves as a lazy initializer, so it runs once per tile.
 */
package com.norletor.mahak.view.other.fenrania

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.norletor.mahak.R

class BounceAnimFactory(val context: Context, val ui: ItemServerFenraNiaUI) : () -> Animation {
    override fun invoke(): Animation {
        val bounce = AnimationUtils.loadAnimation(context, R.anim.bounce)
        // Overrides whatever duration the animation resource declares.
        bounce.duration = 300L

        bounce.setAnimationListener(AnimListener(ui))

        return bounce
    }
}
