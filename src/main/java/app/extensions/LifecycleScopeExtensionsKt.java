/*
 * Starts coroutines in a ViewModel's own scope, so they are cancelled when that ViewModel is
 * cleared. The two methods differ only in the dispatcher: the main thread or the IO pool. Each
 * returns the launched Job so that callers can cancel or join it.
 */
package app.extensions;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineStart;

/**
 * Simple wrappers for launching coroutines in a ViewModel's scope.
 */
public abstract class LifecycleScopeExtensionsKt {

    public static final Job launchInLifecycleScope(ViewModel viewModel, Function2 block) {
        Intrinsics.checkNotNullParameter(viewModel, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        // CoroutineStart.DEFAULT schedules the block on the main dispatcher at once, rather than
        // starting it lazily.
        return BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
    }

    public static final Job launchIoInLifecycleScope(ViewModel viewModel, Function2 block) {
        Intrinsics.checkNotNullParameter(viewModel, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        // Dispatchers.IO suits blocking work such as disk or network calls, which must stay off
        // the main thread.
        return BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, block);
    }
}
