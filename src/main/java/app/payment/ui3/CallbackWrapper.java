/*
 * Adapts a Kotlin one-argument function to an ActivityResultCallback: each result is passed
 * straight to the function, and equality and hash code come from that wrapped function, so two
 * wrappers around the same function compare equal.
 */
package app.payment.ui3;

import androidx.activity.result.ActivityResultCallback;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class CallbackWrapper implements ActivityResultCallback, FunctionAdapter {

    private final Function1 function;

    CallbackWrapper(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final void onActivityResult(Object result) {
        function.invoke(result);
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    public final boolean equals(Object other) {
        // Both interfaces are required; any other object, including null, is unequal.
        if (!(other instanceof ActivityResultCallback) || !(other instanceof FunctionAdapter)) {
            return false;
        }
        return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    }

    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
