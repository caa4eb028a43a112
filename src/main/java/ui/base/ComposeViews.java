/*
 * Builds a ComposeView from a given composition strategy, context and content. A defaults variant
 * fills in any omitted argument from a bitmask.
 */
package ui.base;

import android.content.Context;

import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;

public abstract class ComposeViews {
    public static final ComposeView createComposeView(Fragment fragment, ViewCompositionStrategy compositionStrategy, Context context, Function2 content) {
        ComposeView composeView = new ComposeView(context, null, 0);
        composeView.setViewCompositionStrategy(compositionStrategy);
        composeView.setContent(content);
        return composeView;
    }

    // Bit 1 of the mask selects the default strategy, bit 2 the fragment's context.
    public static ComposeView createComposeView$default(Fragment fragment, ViewCompositionStrategy compositionStrategy, Context context, Function2 content, int mask, Object marker) {
        if ((mask & 1) != 0) {
            // Disposes the composition when the view tree's lifecycle owner is destroyed; mask 3
            // applies both this strategy and the fragment's context.
            compositionStrategy = ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE;
        }
        if ((mask & 2) != 0) {
            // requireContext throws IllegalStateException when the fragment is not attached.
            context = fragment.requireContext();
        }
        return createComposeView(fragment, compositionStrategy, context, content);
    }
}
