package ui.base;

import android.content.Context;

import androidx.compose.ui.platform.R1_2;
import androidx.compose.ui.platform.y0_2;
import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function2;

public abstract class ComposeViews {
    public static final y0_2 createComposeView(Fragment fragment, R1_2 compositionStrategy, Context context, Function2 content) {
        // The composition strategy is set before the content.
        y0_2 composeView = new y0_2(context, null, 0, 6, null);
        composeView.setViewCompositionStrategy(compositionStrategy);
        composeView.setContent(content);
        return composeView;
    }

    // Bit 1 of the mask selects the default strategy, bit 2 the fragment's context.
    public static y0_2 createComposeView$default(Fragment fragment, R1_2 compositionStrategy, Context context, Function2 content, int mask, Object marker) {
        if ((mask & 1) != 0) {
            compositionStrategy = R1_2.b_2.b;
        }
        if ((mask & 2) != 0) {
            // requireContext throws when the fragment is not attached, so this default only works
            // after attachment.
            context = fragment.requireContext();
        }
        return createComposeView(fragment, compositionStrategy, context, content);
    }
}
