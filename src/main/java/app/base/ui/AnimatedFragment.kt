/*
 * Fragment base class that plays the same configured enter and exit animation on every transition.
 */
package app.base.ui

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import app.config.AttrIds

abstract class AnimatedFragment : Fragment() {

    /**
     * Ignores transit and nextAnim, so only the enter flag picks the animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? =
        AnimationUtils.loadAnimation(requireContext(), if (enter) AttrIds.enterAnim else AttrIds.exitAnim)

    companion object {
        const val ANIMATION_FLAGS: Int = 0x8
    }
}
