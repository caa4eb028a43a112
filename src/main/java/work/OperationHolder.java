/*
 * Pairs a LiveData of operation state with a ListenableFuture and rejects null for either at
 * construction; it adds nothing beyond what Operation declares.
 */
package work;

import androidx.lifecycle.LiveData;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.jvm.internal.Intrinsics;

final class OperationHolder implements Operation {

    private final LiveData state;
    private final ListenableFuture future;

    public OperationHolder(LiveData state, ListenableFuture future) {
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(future, "future");
        this.state = state;
        this.future = future;
    }
}
