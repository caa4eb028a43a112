package app.extensions;

import Tj.B0_2;
import Tj.e0_2;
import Tj.g_2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import vi.p_2;

import wi.t_2;

/**
 * Simple wrappers for launching coroutines in a ViewModel's scope.
 */
public abstract class LifecycleScopeExtensionsKt {

    /**
     * viewModelScope is cancelled when the ViewModel is cleared, which cancels this job too.
     */
    public static final B0_2 launchInLifecycleScope(ViewModel viewModel, p_2 block) {
        t_2.i(viewModel, "<this>");
        t_2.i(block, "block");
        return g_2.d(ViewModelKt.getViewModelScope(viewModel), e0_2.a(), null, block, 2, null);
    }

    /**
     * Same as above, but on the background dispatcher.
     */
    public static final B0_2 launchIoInLifecycleScope(ViewModel viewModel, p_2 block) {
        t_2.i(viewModel, "<this>");
        t_2.i(block, "block");
        return g_2.d(ViewModelKt.getViewModelScope(viewModel), e0_2.b(), null, block, 2, null);
    }
}
