package app.campaign4;

import androidx.lifecycle.L_2;

import vi.l_2;

import wi.n_2;
import wi.t_2;

// Forwards observed values to a function callback.
final class FunctionObserver implements L_2, n_2 {

    private final l_2 function;

    FunctionObserver(l_2 function) {
        t_2.i(function, "function");
        this.function = function;
    }

    @Override
    public final void a(Object obj) {
        this.function.b(obj);
    }

    @Override
    public final gi.i_2 b() {
        return this.function;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal to any object that implements both interfaces and wraps an equal function.
        // hashCode uses the same function, so the two stay consistent.
        if ((obj instanceof L_2) && (obj instanceof n_2)) {
            return t_2.d(b(), ((n_2) obj).b());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return b().hashCode();
    }
}
