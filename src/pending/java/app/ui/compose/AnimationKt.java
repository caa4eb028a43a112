/*
 * Two composables show or hide content through Z.AnimatedVisibilityKt.e and differ only in the
 * enter and exit transitions they build from EnterExitTransitionKt. Each follows Compose's
 * changed/defaults parameter protocol. The changed and defaults bitmasks are folded into a dirty
 * mask that decides whether the body runs or is skipped. Default arguments are then filled in, and
 * a restart lambda is registered that calls the same function again with the captured arguments.
 * The rebuild helpers serve only as those restart targets.
 */
package app.ui.compose;

import E0.Composer;
import E0.ComposerKt;
import E0.RecomposeScopeImplKt;
import E0.ScopeUpdateScope;

import androidx.compose.animation.EnterExitTransitionKt;

import gi.Unit;

import vi.Function3;

import S0.Modifier;

public abstract class AnimationKt {

    public static final void AnimatedFadeScaleVisibility(
        final boolean visible,
        Modifier modifier,
        String label,
        final Function3 content,
        Composer composer,
        final int changed,
        final int defaults) {
        int dirty = changed;
        Composer restartGroup = composer.i(318928806);
        // dirty gives each parameter a three-bit slot: visible in 6, modifier in 48, label in 384
        // and content in 3072. A slot left at zero in changed is filled with its upper bit (4, 32,
        // 256, 2048) when the check on restartGroup returns true, and with its lower bit (2, 16,
        // 128, 1024) when it returns false.
        if ((changed & 6) == 0) {
            dirty = (restartGroup.a(visible) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier actualModifier;
        // A defaulted argument sets both bits of its slot (48 here), so the placeholder the caller
        // passed is never compared.
        if (modifierDefault != 0) {
            dirty |= 48;
            actualModifier = modifier;
        } else if ((changed & 48) == 0) {
            actualModifier = modifier;
            dirty |= restartGroup.U(actualModifier) ? 32 : 16;
        } else {
            actualModifier = modifier;
        }
        int labelDefault = defaults & 4;
        String actualLabel;
        if (labelDefault != 0) {
            dirty |= 384;
            actualLabel = label;
        } else if ((changed & 384) == 0) {
            actualLabel = label;
            dirty |= restartGroup.U(actualLabel) ? 256 : 128;
        } else {
            actualLabel = label;
        }
        if ((changed & 3072) == 0) {
            dirty |= restartGroup.G(content) ? 2048 : 1024;
        }
        // 1171 is the lower bit of all four slots plus bit 0, and 1170 is the same without bit 0.
        // The first argument to o is false only when every slot holds exactly its lower bit, e.g.
        // 1170 = 2 + 16 + 128 + 1024. Any upper bit, such as 4 for visible, makes it true. When o
        // returns false, L runs instead of the body.
        if (restartGroup.o((dirty & 1171) != 1170, dirty & 1)) {
            // Defaults are resolved only inside the running branch, so a skip keeps the values
            // that were passed.
            if (modifierDefault != 0) {
                actualModifier = Modifier.a_5;
            }
            if (labelDefault != 0) {
                actualLabel = "AnimatedFadeScaleVisibility";
            }
            if (ComposerKt.H()) {
                ComposerKt.P(318928806, dirty, -1, "com.example.app.core.ui.core.compose.AnimatedFadeScaleVisibility (Animation.kt:42)");
            }
            // The callee's flags keep visible (dirty & 14) and modifier (dirty & 112) in place and
            // set the constant 3456 for the two transition slots. Label and content are shifted
            // six bits up: label bit 256 becomes 16384 within mask 57344, and content bit 2048
            // becomes 131072 within 458752. Enter chains m with q through c, and exit chains o
            // with s.
            Z.AnimatedVisibilityKt.e(visible, actualModifier, EnterExitTransitionKt.m(null, 0.0f, 3, null).c(EnterExitTransitionKt.q(null, 0.0f, 0L, 7, null)), EnterExitTransitionKt.o(null, 0.0f, 3, null).c(EnterExitTransitionKt.s(null, 0.0f, 0L, 7, null)), actualLabel, content, restartGroup, (dirty & 14) | 3456 | (dirty & 112) | ((dirty << 6) & 57344) | ((dirty << 6) & 458752), 0);
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            restartGroup.L();
        }
        // A non-null scope from m receives a lambda that calls rebuildFadeScaleVisibility with the
        // resolved modifier and label. defaults is passed unchanged, so defaulted slots are filled
        // again on that call.
        ScopeUpdateScope scope = restartGroup.m();
        if (scope != null) {
            final Modifier finalModifier = actualModifier;
            final String finalLabel = actualLabel;
            scope.a((nextComposer, force) -> AnimationKt.rebuildFadeScaleVisibility(visible, finalModifier, finalLabel, content, changed, defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    private static final Unit rebuildFadeScaleVisibility(boolean visible, Modifier modifier, String label, Function3 content, int changed, int defaults, Composer composer, int force) {
        // Bit 0 is set in changed before it goes through RecomposeScopeImplKt.a. defaults is
        // forwarded as is.
        AnimatedFadeScaleVisibility(visible, modifier, label, content, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.a;
    }

    public static final void AnimatedFadeVisibility(final boolean visible, Modifier modifier, String label, final Function3 content, Composer composer, final int changed, final int defaults) {
        int dirty = changed;
        Composer restartGroup = composer.i(-1646795978);
        if ((changed & 6) == 0) {
            dirty = (restartGroup.a(visible) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartGroup.U(modifier) ? 32 : 16;
        }
        int labelDefault = defaults & 4;
        if (labelDefault != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= restartGroup.U(label) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= restartGroup.G(content) ? 2048 : 1024;
        }
        Modifier actualModifier;
        String actualLabel;
        // Uses the same slot layout and skip test as AnimatedFadeScaleVisibility. Here the actual
        // values are assigned on both branches, so a skip keeps the passed modifier and label for
        // the restart lambda.
        if (restartGroup.o((dirty & 1171) != 1170, dirty & 1)) {
            actualModifier = modifierDefault != 0 ? Modifier.a_5 : modifier;
            actualLabel = labelDefault != 0 ? "AnimatedFadeVisibility" : label;
            if (ComposerKt.H()) {
                ComposerKt.P(-1646795978, dirty, -1, "com.example.app.core.ui.core.compose.AnimatedFadeVisibility (Animation.kt:25)");
            }
            // Unlike AnimatedFadeScaleVisibility, enter and exit are the bare m and o results,
            // with no c combination.
            Z.AnimatedVisibilityKt.e(visible, actualModifier, EnterExitTransitionKt.m(null, 0.0f, 3, null), EnterExitTransitionKt.o(null, 0.0f, 3, null), actualLabel, content, restartGroup, (dirty & 14) | 3456 | (dirty & 112) | ((dirty << 6) & 57344) | ((dirty << 6) & 458752), 0);
            if (ComposerKt.H()) {
                ComposerKt.O();
            }
        } else {
            restartGroup.L();
            actualModifier = modifier;
            actualLabel = label;
        }
        ScopeUpdateScope scope = restartGroup.m();
        if (scope != null) {
            final Modifier finalModifier = actualModifier;
            final String finalLabel = actualLabel;
            scope.a((nextComposer, force) -> AnimationKt.rebuildFadeVisibility(visible, finalModifier, finalLabel, content, changed, defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    private static final Unit rebuildFadeVisibility(boolean visible, Modifier modifier, String label, Function3 content, int changed, int defaults, Composer composer, int force) {
        // Same restart forwarding as rebuildFadeScaleVisibility: bit 0 is set in changed, and
        // defaults is unchanged.
        AnimatedFadeVisibility(visible, modifier, label, content, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.a;
    }
}
