/*
 * Lets a one-argument Kotlin function act as a LiveData Observer; each value LiveData delivers is
 * forwarded to it without checks.
 */
package app.viewmodel2;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class HeaderCommandObserver implements Observer, FunctionAdapter {
    private final Function1 command;

    HeaderCommandObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.command = function;
    }

    public final void onChanged(Object value) {
        this.command.invoke(value);
    }

    public final Function<?> getFunctionDelegate() {
        return this.command;
    }

    /**
     * Compares by wrapped function rather than by wrapper, and hashCode matches, so a second
     * wrapper around the same function finds the first in LiveData's observer map.
     */
    public final boolean equals(Object other) {
        return other instanceof Observer && other instanceof FunctionAdapter ? Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate()) : false;
    }

    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }
}
