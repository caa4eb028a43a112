/*
 * View model base for paged lists tied to a source id and a source type, both fixed at
 * construction and exposed read-only. Subclasses supply the LiveData of pages through getPages.
 * Callers subscribe with observePages, which wraps a Kotlin callback in the nested CommandObserver
 * so each emitted value reaches the callback while the owner's lifecycle is active.
 */
package app.lesson.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LifecycleOwner;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public abstract class BasePageModel extends ViewModel {

    public final long getSourceType() {
        return this.sourceType;
    }

    public final long getSourceId() {
        return this.sourceId;
    }

    private final long sourceType;
    private final long sourceId;

    /**
     * This is read only by observePages. Subclasses assign their backing field in their own
     * constructor after this base constructor returns, so it is set before any caller can observe.
     */
    protected abstract LiveData getPages();

    public BasePageModel(long sourceId, long sourceType) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

    /**
     * Fails fast on a null owner or command, then attaches a new wrapper around command to the
     * pages LiveData under owner's lifecycle.
     */
    public final void observePages(LifecycleOwner owner, Function1 command) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(command, "command");
        this.getPages().observe(owner, new BasePageModel.CommandObserver(command));
    }

    /**
     * Equality and hash code follow the wrapped function, not the wrapper instance.
     */
    static final class CommandObserver implements Observer, FunctionAdapter {
        private final Function1 function;

        CommandObserver(Function1 function) {
            Intrinsics.checkNotNullParameter(function, "function");
            this.function = function;
        }

        @Override
        public final void onChanged(Object value) {
            this.function.invoke(value);
        }

        @Override
        public final Function getFunctionDelegate() {
            return (Function)this.function;
        }

        @Override
        public final boolean equals(Object other) {
            boolean result = false;
            if (other instanceof Observer && other instanceof FunctionAdapter) {
                result = Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
            }

            return result;
        }

        @Override
        public final int hashCode() {
            return this.getFunctionDelegate().hashCode();
        }
    }
}
