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
    public static int enterOffsetLambda(int i) {
        return enterOffset(i);
    }

    public static Unit recomposePageLambda(boolean visible, Modifier modifier, String label, Function3 content, int i, int i1, Composer composer, int i2) {
        return recomposePage(visible, modifier, label, content, i, i1, composer, i2);
    }

    public static Unit recomposeFadeLambda(boolean visible, Modifier modifier, String label, Function3 content, int i, int i1, Composer composer, int i2) {
        return recomposeFade(visible, modifier, label, content, i, i1, composer, i2);
    }

    public static int exitOffsetLambda(int i) {
        return exitOffset(i);
    }

    /**
     * In i1, bit 1 marks modifier omitted and bit 2 marks label omitted. Those parameters get
     * static bits (0x30, 0x180) instead of a comparison.
     */
    public static final void AnimatedFadeVisibility(boolean visible, Modifier modifier, String label, Function3 content, Composer composer, int i, int i1) {
        int i2 = i;
        Intrinsics.checkNotNullParameter(content, "content");
        Composer group = composer.startRestartGroup(2131351671);
        if ((i & 6) == 0) {
            i2 = (group.changed(visible) ? 4 : 2) | i;
        }
        int i3 = i1 & 2;
        if (i3 != 0) {
            i2 |= 0x30;
        } else if ((i & 0x30) == 0) {
            i2 |= group.changed(modifier) ? 32 : 16;
        }
        int i4 = i1 & 4;
        if (i4 != 0) {
            i2 |= 0x180;
        } else if ((i & 0x180) == 0) {
            i2 |= group.changed(label) ? 256 : 128;
        }
        // content is compared by instance. A new lambda object counts as changed even if it
        // behaves the same.
        if ((i & 0xc00) == 0) {
            i2 |= group.changedInstance(content) ? 2048 : 1024;
        }
        Modifier resolvedModifier;
        String resolvedLabel;
        // 0x493 masks the force bit and the four "unchanged" bits. 1170 = 2 | 16 | 128 | 1024
        // means all four are unchanged, so the body may be skipped.
        if (group.shouldExecute((i2 & 0x493) != 1170, i2 & 1)) {
            if (i3 != 0) {
                resolvedModifier = Modifier.Companion;
            } else {
                resolvedModifier = modifier;
            }
            if (i4 != 0) {
                // An omitted label falls back to the function's own name.
                resolvedLabel = "AnimatedFadeVisibility";
            } else {
                resolvedLabel = label;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2131351671, i2, -1,
                        "com.example.app.module.payment.ui.view.general.AnimatedFadeVisibility (Animation.kt:23)");
            }
            EnterTransition enter = EnterExitTransitionKt.fadeIn(AnimationSpecKt.spring(1.0F, 400.0F, null), 0.0F);
            ExitTransition exit = EnterExitTransitionKt.fadeOut(AnimationSpecKt.spring(1.0F, 400.0F, null), 0.0F);
            // Shifting by 6 moves label from 0x380 to 0xe000 and content from 0x1c00 to 0x70000.
            // That matches their slots after enter and exit. 0xd80 marks enter and exit as static.
            int i5 = i2 << 6;
            AnimatedVisibilityKt.AnimatedVisibility(visible, resolvedModifier, enter, exit, resolvedLabel, content, group, i2 & 0xe | 0xd80 | i2 & 0x70 | 0xe000 & i5 | i5 & 0x70000, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            group.skipToGroupEnd();
            // When skipped, the raw arguments are kept, so a later rerun still applies the
            // defaults itself.
            resolvedModifier = modifier;
            resolvedLabel = label;
        }
        ScopeUpdateScope scope = group.endRestartGroup();
        if (scope != null) {
            Modifier finalModifier = resolvedModifier;
            String finalLabel = resolvedLabel;
            scope.updateScope((given0, given1) -> recomposeFadeLambda(visible, finalModifier, finalLabel, content, i, i1, (Composer) given0, (Integer) given1));
        }
    }

    private static final Unit recomposeFade(boolean visible, Modifier modifier, String label, Function3 content, int i, int i1, Composer composer, int i2) {
        AnimatedFadeVisibility(visible, modifier, label, content, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i1);
        return Unit.INSTANCE;
    }

    /**
     * Uses the same flag layout and default handling as AnimatedFadeVisibility. Only the enter and
     * exit transitions differ.
     */
    public static final void AnimatedPageVisibility(boolean visible, Modifier modifier, String label, Function3 content, Composer composer, int i, int i1) {
        int i2 = i;
        Intrinsics.checkNotNullParameter(content, "content");
        Composer group = composer.startRestartGroup(-1478780342);
        if ((i & 6) == 0) {
            i2 = (group.changed(visible) ? 4 : 2) | i;
        }
        int i3 = i1 & 2;
        Modifier resolvedModifier;
        if (i3 != 0) {
            i2 |= 0x30;
            resolvedModifier = modifier;
        } else if ((i & 0x30) == 0) {
            resolvedModifier = modifier;
            i2 |= group.changed(modifier) ? 32 : 16;
        } else {
            resolvedModifier = modifier;
        }
        int i4 = i1 & 4;
        String resolvedLabel;
        if (i4 != 0) {
            i2 |= 0x180;
            resolvedLabel = label;
        } else if ((i & 0x180) == 0) {
            resolvedLabel = label;
            i2 |= group.changed(label) ? 256 : 128;
        } else {
            resolvedLabel = label;
        }
        if ((i & 0xc00) == 0) {
            i2 |= group.changedInstance(content) ? 2048 : 1024;
        }
        if (group.shouldExecute((i2 & 0x493) != 1170, i2 & 1)) {
            // The defaults are applied only when the body runs. A skipped pass keeps the raw
            // arguments for the rerun.
            resolvedModifier = i3 != 0 ? Modifier.Companion : resolvedModifier;
            if (i4 != 0) {
                resolvedLabel = "AnimatedPageVisibility";
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1478780342, i2, -1,
                        "com.example.app.module.payment.ui.view.general.AnimatedPageVisibility (Animation.kt:40)");
            }
            // Fades and slides in from 98% of the height; fades and slides out by 4% of the height.
            EnterTransition fadeIn = EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(600, 0, EasingKt.getFastOutSlowInEasing()), 0.0F);
            // These lambdas capture nothing, so each is remembered once with no key and never
            // rebuilt.
            Object offsetIn = group.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (offsetIn == companion.getEmpty()) {
                offsetIn = (Function1) given0 -> enterOffsetLambda((Integer) given0);
                group.updateRememberedValue(offsetIn);
            }
            // The fade lasts 600 ms on the way in. The way out uses 250 ms, so leaving is faster
            // than entering.
            EnterTransition enter = fadeIn.plus(EnterExitTransitionKt.slideInVertically(AnimationSpecKt.spring(1.0F, 400.0F, null), (Function1) offsetIn));
            ExitTransition fadeOut = EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(250, 0, EasingKt.getFastOutSlowInEasing()), 0.0F);
            Object offsetOut = group.rememberedValue();
            if (offsetOut == companion.getEmpty()) {
                offsetOut = (Function1) given0 -> exitOffsetLambda((Integer) given0);
                group.updateRememberedValue(offsetOut);
            }
            ExitTransition exit = fadeOut.plus(EnterExitTransitionKt.slideOutVertically(AnimationSpecKt.spring(1.0F, 400.0F, null), (Function1) offsetOut));
            int i5 = i2 << 6;
            AnimatedVisibilityKt.AnimatedVisibility(visible, resolvedModifier, enter, exit, resolvedLabel, content, group, i2 & 0xe | 0xd80 | i2 & 0x70 | 0xe000 & i5 | i5 & 0x70000, 0);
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
            scope.updateScope((given0, given1) -> recomposePageLambda(visible, finalModifier, finalLabel, content, i, i1, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * For example, height 1000 gives 980. The int cast truncates toward zero.
     */
    private static final int enterOffset(int i) {
        return (int) (i * 0.98F);
    }

    /**
     * For example, height 1000 gives 40, while a height of 20 gives 0, so there is no slide.
     */
    private static final int exitOffset(int i) {
        return (int) (i * 0.04F);
    }

    private static final Unit recomposePage(boolean visible, Modifier modifier, String label, Function3 content, int i, int i1, Composer composer, int i2) {
        // OR-ing 1 forces the body to run on rerun. i1 is passed unchanged, so omitted parameters
        // are defaulted again.
        AnimatedPageVisibility(visible, modifier, label, content, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i1);
        return Unit.INSTANCE;
    }
}
