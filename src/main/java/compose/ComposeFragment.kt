/*
 * Hosts a Compose screen inside an AnimatedFragment. onCreateView returns a new ComposeView whose
 * content is the categories screen lambda held by ShopCategoriesComposables.
 */
package compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.base.ui.AnimatedFragment

class ComposeFragment : AnimatedFragment() {
    companion object{
        /**
         * Exposed to Java callers as a static field. It holds the same value as
         * AnimatedFragment.ANIMATION_FLAGS.
         */
        @JvmField
        val containerId = AnimatedFragment.ANIMATION_FLAGS
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            @Suppress("UNCHECKED_CAST")
            setContent(ShopCategoriesComposables.INSTANCE.categoriesScreenLambda as @androidx.compose.runtime.Composable () -> Unit)
        }
    }
}
