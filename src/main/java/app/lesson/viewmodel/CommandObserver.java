/*
 * Adapts a Kotlin one-argument function to a LiveData Observer, forwarding every changed value to
 * it. It reports that function as its delegate, so identity follows the function rather than the
 * wrapper.
 */
package app.lesson.viewmodel;

import androidx.lifecycle.Observer;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class CommandObserver implements Observer, FunctionAdapter {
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

        /**
         * This is equal to any object that is both an Observer and a FunctionAdapter with an equal
         * delegate. Two wrappers built around the same function f therefore match and, through
         * hashCode, hash alike.
         */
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
