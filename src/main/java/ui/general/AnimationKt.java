/*
 * Wraps AnimatedVisibility in two composables with fixed transitions. One fades content in and out
 * on a spring. The other pairs a fade tween with a vertical slide whose offsets come from
 * enterOffset and exitOffset. Both work the same way: build per-parameter change bits into dirty,
 * skip the body when nothing changed, resolve an omitted modifier and label, call
 * AnimatedVisibility with remapped flags, and then register a restart lambda that re-enters
 * through recomposeFade or recomposePage with the original arguments.
 */
package ui.general;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public abstract class AnimationKt {
    /**
     * Public bridge that lets the remembered slide lambda in AnimatedPageVisibility reach the
     * private enterOffset; the other three bridges forward to their private counterparts in the
     * same way.
     */
    public static int enterOffsetLambda(int height) {
        return enterOffset(height);
    }

    /**
     * Called from the restart scope registered in AnimatedPageVisibility; recomposePage does not
     * use the trailing force argument.
     */
    public static Unit recomposePageLambda(boolean visible, Modifier modifier, String label, Function3 content, int changed, int defaults, Composer composer, int force) {
        return recomposePage(visible, modifier, label, content, changed, defaults, composer, force);
    }

    public static Unit recomposeFadeLambda(boolean visible, Modifier modifier, String label, Function3 content, int changed, int defaults, Composer composer, int force) {
        return recomposeFade(visible, modifier, label, content, changed, defaults, composer, force);
    }

    public static int exitOffsetLambda(int height) {
        return exitOffset(height);
    }

    /**
     * In defaults, bit 1 marks modifier omitted and bit 2 marks label omitted. Those parameters get
     * static bits (0x30, 0x180) instead of a comparison.
     */
    public static final void AnimatedFadeVisibility(boolean visible, Modifier modifier, String label, Function3 content, Composer composer, int changed, int defaults) {
        // dirty starts from the caller's flags, which hold three bits per parameter slot (0xe,
        // 0x70, 0x380, 0x1c00), with 4, 32, 256 or 2048 meaning changed and 2, 16, 128 or 1024
        // meaning unchanged. A slot is only compared when the caller left it zero.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(content, "content");
        Composer group = composer.startRestartGroup(2131351671);
        if ((changed & 6) == 0) {
            dirty = (group.changed(visible) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        if (modifierDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            // modifier is compared with equals, while content below is compared by instance
            // through changedInstance.
            dirty |= group.changed(modifier) ? 32 : 16;
        }
        int labelDefault = defaults & 4;
        if (labelDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= group.changed(label) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= group.changedInstance(content) ? 2048 : 1024;
        }
        Modifier resolvedModifier;
        String resolvedLabel;
        // 0x493 keeps bit 0 plus the unchanged bit of all four slots. It equals 1170 (0x492) only
        // when visible, modifier, label and content all read unchanged and no forced run was asked
        // for, and only then is the body skipped.
        if (group.shouldExecute((dirty & 0x493) != 1170, dirty & 1)) {
            if (modifierDefault != 0) {
                resolvedModifier = Modifier.Companion;
            } else {
                resolvedModifier = modifier;
            }
            if (labelDefault != 0) {
                resolvedLabel = "AnimatedFadeVisibility";
            } else {
                resolvedLabel = label;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2131351671, dirty, -1,
                        "com.example.app.module.payment.ui.view.general.AnimatedFadeVisibility (Animation.kt:23)");
            }
            // Both springs use damping ratio 1 and stiffness 400, so the fade does not overshoot;
            // the 0 is the starting alpha for fadeIn and the target alpha for fadeOut.
            EnterTransition enter = EnterExitTransitionKt.fadeIn(AnimationSpecKt.spring(1.0F, 400.0F, null), 0.0F);
            ExitTransition exit = EnterExitTransitionKt.fadeOut(AnimationSpecKt.spring(1.0F, 400.0F, null), 0.0F);
            // Shifting by 6 moves label's bits from slot 2 (0x380) to slot 4 (0xe000) and
            // content's bits from slot 3 (0x1c00) to slot 5 (0x70000), matching their positions in
            // AnimatedVisibility's parameter list.
            int shifted = dirty << 6;
            // visible and modifier keep their own slots, and 0xd80 gives enter and exit (slots 2
            // and 3) the same static pattern that an omitted parameter gets.
            AnimatedVisibilityKt.AnimatedVisibility(visible, resolvedModifier, enter, exit, resolvedLabel, content, group, dirty & 0xe | 0xd80 | dirty & 0x70 | 0xe000 & shifted | shifted & 0x70000, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // On a skip, modifier and label stay exactly as passed, even if omitted, so the
            // restart lambda resolves them again from the same defaults.
            group.skipToGroupEnd();
            resolvedModifier = modifier;
            resolvedLabel = label;
        }
        // When endRestartGroup returns null, no restart lambda is registered.
        ScopeUpdateScope scope = group.endRestartGroup();
        if (scope != null) {
            Modifier finalModifier = resolvedModifier;
            String finalLabel = resolvedLabel;
            // The lambda captures the original changed and defaults rather than dirty, so a rerun
            // recomputes every comparison from scratch.
            scope.updateScope((given0, given1) -> recomposeFadeLambda(visible, finalModifier, finalLabel, content, changed, defaults, (Composer) given0, (Integer) given1));
        }
    }

    private static final Unit recomposeFade(boolean visible, Modifier modifier, String label, Function3 content, int changed, int defaults, Composer composer, int force) {
        AnimatedFadeVisibility(visible, modifier, label, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Uses the same flag handling as AnimatedFadeVisibility; only the transitions differ, with a
     * 600 ms fade-in plus a spring slide on entry and a 250 ms fade-out plus a spring slide on
     * exit.
     */
    public static final void AnimatedPageVisibility(boolean visible, Modifier modifier, String label, Function3 content, Composer composer, int changed, int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(content, "content");
        Composer group = composer.startRestartGroup(-1478780342);
        if ((changed & 6) == 0) {
            dirty = (group.changed(visible) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier resolvedModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            resolvedModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            resolvedModifier = modifier;
            dirty |= group.changed(modifier) ? 32 : 16;
        } else {
            resolvedModifier = modifier;
        }
        int labelDefault = defaults & 4;
        String resolvedLabel;
        if (labelDefault != 0) {
            dirty |= 0x180;
            resolvedLabel = label;
        } else if ((changed & 0x180) == 0) {
            resolvedLabel = label;
            dirty |= group.changed(label) ? 256 : 128;
        } else {
            resolvedLabel = label;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= group.changedInstance(content) ? 2048 : 1024;
        }
        if (group.shouldExecute((dirty & 0x493) != 1170, dirty & 1)) {
            resolvedModifier = modifierDefault != 0 ? Modifier.Companion : resolvedModifier;
            if (labelDefault != 0) {
                resolvedLabel = "AnimatedPageVisibility";
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1478780342, dirty, -1,
                        "com.example.app.module.payment.ui.view.general.AnimatedPageVisibility (Animation.kt:40)");
            }
            // Fades and slides in from 98% of the height; fades and slides out by 4% of the height.
            EnterTransition fadeIn = EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(600, 0, EasingKt.getFastOutSlowInEasing()), 0.0F);
            // Each offset lambda is remembered in its own slot, so it is built only once and the
            // slide transitions receive the same instance on every recomposition. The two
            // rememberedValue reads consume consecutive slots and must stay in this order.
            Object offsetIn = group.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (offsetIn == companion.getEmpty()) {
                offsetIn = (Function1) given0 -> enterOffsetLambda((Integer) given0);
                group.updateRememberedValue(offsetIn);
            }
            EnterTransition enter = fadeIn.plus(EnterExitTransitionKt.slideInVertically(AnimationSpecKt.spring(1.0F, 400.0F, null), (Function1) offsetIn));
            ExitTransition fadeOut = EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(250, 0, EasingKt.getFastOutSlowInEasing()), 0.0F);
            Object offsetOut = group.rememberedValue();
            if (offsetOut == companion.getEmpty()) {
                offsetOut = (Function1) given0 -> exitOffsetLambda((Integer) given0);
                group.updateRememberedValue(offsetOut);
            }
            ExitTransition exit = fadeOut.plus(EnterExitTransitionKt.slideOutVertically(AnimationSpecKt.spring(1.0F, 400.0F, null), (Function1) offsetOut));
            // Same flag remapping as in AnimatedFadeVisibility, because the AnimatedVisibility
            // call has the same parameter layout.
            int shifted = dirty << 6;
            AnimatedVisibilityKt.AnimatedVisibility(visible, resolvedModifier, enter, exit, resolvedLabel, content, group, dirty & 0xe | 0xd80 | dirty & 0x70 | 0xe000 & shifted | shifted & 0x70000, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            group.skipToGroupEnd();
        }
        ScopeUpdateScope scope = group.endRestartGroup();
        if (scope != null) {
            Modifier finalModifier = resolvedModifier;
            String finalLabel = resolvedLabel;
            scope.updateScope((given0, given1) -> recomposePageLambda(visible, finalModifier, finalLabel, content, changed, defaults, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Receives the content's full height in pixels: 1000 px gives 980.00002, which is truncated to
     * 980, so the content starts almost a full height away from its final position.
     */
    private static final int enterOffset(int height) {
        return (int) (height * 0.98F);
    }

    /**
     * Same truncation applies here: 1000 px gives 40, and any height of 24 px or less gives 0, so
     * such content only fades out.
     */
    private static final int exitOffset(int height) {
        return (int) (height * 0.04F);
    }

    private static final Unit recomposePage(boolean visible, Modifier modifier, String label, Function3 content, int changed, int defaults, Composer composer, int force) {
        // OR-ing 1 forces the body to run on rerun. defaults is passed unchanged, so omitted parameters
        // are defaulted again.
        AnimatedPageVisibility(visible, modifier, label, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
