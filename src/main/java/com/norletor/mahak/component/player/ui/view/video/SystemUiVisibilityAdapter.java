/*
 * Wraps a FullScreenPlayerDialog as a one-argument Kotlin function, so the full-screen UI can
 * toggle the dialog's system bars by calling it with a Boolean.
 */
package com.norletor.mahak.component.player.ui.view.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Function reference to FullScreenPlayerDialog.changeSystemUiVisibility, bound to a dialog instance.
final class SystemUiVisibilityAdapter extends FunctionReferenceImpl implements Function1 {
        SystemUiVisibilityAdapter(Object dialog) {
            // Passes arity 1, the bound dialog, the owner class, the method name, and its JVM
            // signature (takes a boolean, returns void).
            super(1, dialog, FullScreenPlayerDialog.class, "changeSystemUiVisibility", "changeSystemUiVisibility(Z)V", 0);
        }

        @Override
        public Object invoke(Object show) {
            // The argument must be a non-null Boolean; anything else fails at the cast or the
            // unboxing.
            invokeChangeSystemUiVisibility(((Boolean) show).booleanValue());
            return Unit.INSTANCE;
        }

        public final void invokeChangeSystemUiVisibility(boolean show) {
            ((FullScreenPlayerDialog) this.receiver).changeSystemUiVisibility(show);
        }
    }
