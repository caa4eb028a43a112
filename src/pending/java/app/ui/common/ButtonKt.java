/*
 * Builds a family of clickable button composables that turn their arguments into per-slot change
 * flags, resolve any omitted arguments, and call the next function down with the flags remapped to
 * the callee's argument positions. The two base functions open a box node whose modifier chain
 * carries background, clip, click handling and the caller's modifier. Inside the box they place
 * either a padded row of content or a progress indicator, chosen by loading. Each function runs
 * inside a restart group and, after closing it, registers a lambda holding the resolved values;
 * the composer later calls that lambda through a public lambda_ forwarder and a private restart
 * entry that sets bit 0. Every group start and end must stay paired and in the same order on every
 * path, since the composer matches groups by position and key.
 */
package app.ui.common;

import A0.Q0_2;
import A0.S_2;
import A0.o0_2;

import androidx.compose.animation.AnimationModifierKt;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.BorderKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextOverflow;
import androidx.compose.ui.unit.Dp;

import app.ui.theme.ColorsKt;
import app.ui.compose.ColorKt;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import p0.g_2;

/**
 * Shared button composables, all following the Compose calling convention. In a changed int,
 * argument i owns the 3-bit slot starting at bit 1 + 3*i. The slot's low bit alone means "same",
 * its middle bit alone means "different", both mean static, and 0 means uncertain. Bit 0 forces
 * the body to run. One int holds at most ten slots, so later arguments continue in changed1. In
 * defaults, bit i set means argument i takes its default; in button, for example, modifier is 2,
 * enabled 4, containerColor 8, loading 0x10, padding 0x20 and interactionSource 0x40. Each text
 * variant resolves its own defaults and delegates one level down: textButton to button,
 * textButtonSmall to buttonSmall, and outlinedTextButton to outlinedButton. Those delegate in turn
 * to buttonBase or outlinedButtonBase, which emit the nodes.
 */
public abstract class ButtonKt {
    /**
     * Row content for textButtonSmall. The leading icon, the text call and the trailing icon are
     * emitted in this order into the row. The icons get changed 0, so they compare their own
     * inputs.
     */
    private static final Unit textButtonSmallLabel(Function2 leadingIcon, String text, long contentColor,
            TextStyle textStyle, Function2 trailingIcon, RowScope ButtonSmall, Composer composer, int changed) {
        // Boxed once as an Integer and reused for both icon calls, because Function2.invoke takes
        // Object arguments.
        Integer iconChanged = 0;
        // Throws before the composer is touched, so a null receiver never leaves a group half
        // open; the string is the name reported in the exception message.
        Intrinsics.checkNotNullParameter(ButtonSmall, "$this$ButtonSmall");
        // Skips only when slot 1 of the incoming flags reports same (0x10) and bit 0 is clear. See
        // the shifts in buttonBase for how that bit arrives.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            // Start and end are called only while a trace is in progress, and both sit inside the
            // executing branch, so the skip path records no trace event.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1986751365, changed, -1,
                        "com.example.app.core.ui.common.TextButtonSmall.<anonymous> (Button.kt:329)");
            }
            // Runs first so the leading icon becomes the row's first child, followed by the text
            // and then the trailing icon; reordering these calls reorders the row's children.
            leadingIcon.invoke(composer, iconChanged);
            int textAlign = TextAlign.Companion.a();
            int overflow = TextOverflow.Companion.b();
            // Only text, contentColor and textStyle come from the caller; every other argument is
            // a literal or one of the two values read just above, so the three label functions
            // pass identical fixed options.
            Q0_2.b(text, null, contentColor, 0L, null, null, null, 0L, null, TextAlign.h(textAlign), 0L, overflow,
                    false, 1, 0, null, textStyle, composer, 0, 3120, 54778);
            trailingIcon.invoke(composer, iconChanged);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the icons and the text exactly as the last run emitted them, while
            // the composer still steps over their groups so the next sibling lines up.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry. changed gets bit 0 so the body runs and the defaults block is skipped.
     * changed1 goes through updateChangedFlags without that bit, since bit 0 only has meaning in
     * changed.
     */
    private static final Unit textButtonSmallComposable(String text, Modifier modifier, boolean enabled,
            long containerColor, TextStyle textStyle, long contentColor, boolean loading,
            PaddingValues contentPadding, Function2 leadingIcon, Function2 trailingIcon, Function0 onClick,
            int changed, int changed1, int defaults, Composer composer, int force) {
        // The defaults mask travels back unchanged, so arguments omitted on the first call are
        // still marked omitted; with bit 0 set and valid defaults, textButtonSmall keeps the
        // captured values instead of resolving them again.
        textButtonSmall(text, modifier, enabled, containerColor, textStyle, contentColor, loading, contentPadding,
                leadingIcon, trailingIcon, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        // Unit.INSTANCE is returned so the public forwarder can return this call directly as the
        // restart lambda's result.
        return Unit.INSTANCE;
    }

    /**
     * Row content for textButton, identical in shape to textButtonSmallLabel. Its trace key
     * matches the key the lambda is remembered under in textButton.
     */
    private static final Unit textButtonLabel(Function2 leadingIcon, String text, long contentColor,
            TextStyle textStyle, Function2 trailingIcon, RowScope Button, Composer composer, int changed) {
        Integer iconChanged = 0;
        Intrinsics.checkNotNullParameter(Button, "$this$Button");
        // Worked skip test with mask 0x11: changed 0x10 (content same) or 0x30 (static) gives 16
        // and may skip; 0x20 (different) gives 0 and runs; any value with bit 0 set also runs.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1603463781, changed, -1,
                        "com.example.app.core.ui.common.TextButton.<anonymous> (Button.kt:219)");
            }
            // The icon is given this label's composer, so its groups nest inside the label's group
            // and come before the text's group.
            leadingIcon.invoke(composer, iconChanged);
            int textAlign = TextAlign.Companion.a();
            int overflow = TextOverflow.Companion.b();
            Q0_2.b(text, null, contentColor, 0L, null, null, null, 0L, null, TextAlign.h(textAlign), 0L, overflow,
                    false, 1, 0, null, textStyle, composer, 0, 3120, 54778);
            // Emitted after the text, so removing or reordering these calls changes the children
            // the row measures.
            trailingIcon.invoke(composer, iconChanged);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The composer jumps to the end of this label's group, keeping the icons and text from
            // the previous run.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for textButton, built like textButtonSmallComposable: bit 0 is added to
     * changed only, both flag ints pass through updateChangedFlags, and the original defaults are
     * handed back unchanged.
     */
    private static final Unit textButtonComposable(String text, Modifier modifier, boolean enabled,
            long containerColor, TextStyle textStyle, long contentColor, boolean loading,
            PaddingValues contentPadding, Function2 leadingIcon, Function2 trailingIcon, Function0 onClick,
            int changed, int changed1, int defaults, Composer composer, int force) {
        textButton(text, modifier, enabled, containerColor, textStyle, contentColor, loading, contentPadding,
                leadingIcon, trailingIcon, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Public forwarders, one per restart or label lambda, each passing its arguments unchanged to
     * the private function of the same role.
     */
    public static Unit lambda_ButtonOnClickContent(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, int changed, int defaults,
            Composer composer, int force) {
        // Installed by button's scope update; when the composer restarts that group it calls this
        // with a fresh composer, which is passed on unchanged.
        return buttonComposable(onClick, modifier, enabled, containerColor, loading, contentPadding,
                interactionSource, content, changed, defaults, composer, force);
    }

    /**
     * Reached each time the row inside buttonBase invokes textButtonSmall's remembered label, with
     * the row scope and flags that call supplies.
     */
    public static Unit lambda_TextButtonSmallLabel(Function2 leadingIcon, String text, long contentColor,
            TextStyle textStyle, Function2 trailingIcon, RowScope rowScope, Composer composer, int changed) {
        return textButtonSmallLabel(leadingIcon, text, contentColor, textStyle, trailingIcon, rowScope, composer,
                changed);
    }

    /**
     * Re-enters textButtonSmall when its restart group is invalidated, using the values captured
     * at the end of its last run.
     */
    public static Unit lambda_TextButtonSmallRestart(String text, Modifier modifier, boolean enabled,
            long containerColor, TextStyle textStyle, long contentColor, boolean loading,
            PaddingValues contentPadding, Function2 leadingIcon, Function2 trailingIcon, Function0 onClick,
            int changed, int changed1, int defaults, Composer composer, int force) {
        return textButtonSmallComposable(text, modifier, enabled, containerColor, textStyle, contentColor, loading,
                contentPadding, leadingIcon, trailingIcon, onClick, changed, changed1, defaults, composer, force);
    }

    /**
     * Restart route for outlinedTextButton; it carries both flag ints because that function has
     * more arguments than one int can hold.
     */
    public static Unit lambda_OutlinedTextButtonRestart(String text, Modifier modifier, boolean enabled,
            long containerColor, long borderColor, TextStyle textStyle, long contentColor, boolean loading,
            PaddingValues contentPadding, Function2 leadingIcon, Function2 trailingIcon, Function0 onClick,
            int changed, int changed1, int defaults, Composer composer, int force) {
        return outlinedTextButtonComposable(text, modifier, enabled, containerColor, borderColor, textStyle,
                contentColor, loading, contentPadding, leadingIcon, trailingIcon, onClick, changed, changed1,
                defaults, composer, force);
    }

    /**
     * Label path for textButton; the row in buttonBase calls the remembered lambda, which lands
     * here.
     */
    public static Unit lambda_TextButtonLabel(Function2 leadingIcon, String text, long contentColor,
            TextStyle textStyle, Function2 trailingIcon, RowScope rowScope, Composer composer, int changed) {
        return textButtonLabel(leadingIcon, text, contentColor, textStyle, trailingIcon, rowScope, composer,
                changed);
    }

    /**
     * Restart route for outlinedButton, with both colors captured after default resolution.
     */
    public static Unit lambda_OutlinedButtonRestart(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, long borderColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, int changed, int defaults,
            Composer composer, int force) {
        return outlinedButtonComposable(onClick, modifier, enabled, containerColor, borderColor, loading,
                contentPadding, interactionSource, content, changed, defaults, composer, force);
    }

    /**
     * Restart route for outlinedButtonBase; its caller here passes defaults 0, so re-entry
     * resolves no defaults there.
     */
    public static Unit lambda_OutlinedButtonBaseRestart(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, long borderColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, int changed, int defaults,
            Composer composer, int force) {
        return outlinedButtonBaseComposable(onClick, modifier, enabled, containerColor, borderColor, loading,
                contentPadding, interactionSource, content, changed, defaults, composer, force);
    }

    /**
     * Label path for outlinedTextButton, reached through the row that outlinedButtonBase emits.
     */
    public static Unit lambda_OutlinedTextButtonLabel(Function2 leadingIcon, String text, long contentColor,
            TextStyle textStyle, Function2 trailingIcon, RowScope rowScope, Composer composer, int changed) {
        return outlinedTextButtonLabel(leadingIcon, text, contentColor, textStyle, trailingIcon, rowScope,
                composer, changed);
    }

    /**
     * Restart route for buttonBase, used when a state it read, such as the pressed state, changes
     * and only its group needs to run again.
     */
    public static Unit lambda_ButtonBaseRestart(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, int changed, int defaults,
            Composer composer, int force) {
        return buttonBaseComposable(onClick, modifier, enabled, containerColor, loading, contentPadding,
                interactionSource, content, changed, defaults, composer, force);
    }

    /**
     * Restart route for textButton, carrying changed1 for onClick alongside changed.
     */
    public static Unit lambda_TextButtonRestart(String text, Modifier modifier, boolean enabled,
            long containerColor, TextStyle textStyle, long contentColor, boolean loading,
            PaddingValues contentPadding, Function2 leadingIcon, Function2 trailingIcon, Function0 onClick,
            int changed, int changed1, int defaults, Composer composer, int force) {
        return textButtonComposable(text, modifier, enabled, containerColor, textStyle, contentColor, loading,
                contentPadding, leadingIcon, trailingIcon, onClick, changed, changed1, defaults, composer, force);
    }

    /**
     * Restart route for buttonSmall, kept apart from button's so a restart re-enters with 24
     * rather than 40.
     */
    public static Unit lambda_ButtonSmallRestart(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, int changed, int defaults,
            Composer composer, int force) {
        return buttonSmallComposable(onClick, modifier, enabled, containerColor, loading, contentPadding,
                interactionSource, content, changed, defaults, composer, force);
    }

    /**
     * Filled button entry point: checks the two required lambdas, records change flags for all
     * eight arguments, resolves omitted ones, and hands them to buttonBase under a modifier chain
     * that starts with SizeKt.a given 40 twice.
     */
    public static final void button(Function0 onClick, Modifier modifier, boolean enabled, long containerColor,
            boolean loading, PaddingValues contentPadding, MutableInteractionSource interactionSource,
            Function3 content, Composer composer, int changed, int defaults) {
        // dirty collects this call's view of each slot: caller flags are kept, slots left at 0 are
        // filled in by comparison below, and only slots whose default is resolved through the
        // composer are later cleared.
        int dirty = changed;
        // Both checks run before startRestartGroup, so a null onClick or content throws without
        // opening a group the composer would expect to be closed.
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Intrinsics.checkNotNullParameter(content, "content");
        // The key opens this function's restart group and is reused as the trace key below; each
        // function in this file uses a different key.
        Composer restartComposer = composer.startRestartGroup(1093951689);
        // onClick is compared by instance, and 4 records it as different, 2 as same. Flags the
        // caller already put in this slot are kept.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changedInstance(onClick) ? 4 : 2) | changed;
        }
        // Omitted-argument bits are read once into locals because they are tested again in the
        // defaults block below.
        int modifierDefault = defaults & 2;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            // A defaulted modifier is recorded as static (0x30) because its default is the
            // constant Modifier.Companion.
            dirty |= 0x30;
            currentModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            currentModifier = modifier;
            // Reached only when the caller left slot 1 at 0; changed compares the modifier with
            // the one stored on the last run and records 32 if it differs, 16 if not.
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            // An omitted enabled resolves to the constant true, so the slot is marked static
            // (0x180) and needs no comparison.
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            // containerColor has no static default because its default is read from the
            // composition. While defaulted, its slot is provisionally marked same (1024) for the
            // skip test, then cleared once the value is resolved.
            dirty |= (defaults & 8) == 0 && restartComposer.changed(containerColor) ? 2048 : 1024;
        }
        int loadingDefault = defaults & 0x10;
        if (loadingDefault != 0) {
            // loading's default is the constant false, hence marked static (0x6000) rather than
            // compared.
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            // Worked: loading passed as true after false last time makes changed return true,
            // setting 16384, the middle bit of slot 4, so the body cannot skip.
            dirty |= restartComposer.changed(loading) ? 16384 : 8192;
        }
        int paddingDefault = defaults & 0x20;
        PaddingValues currentPadding;
        if (paddingDefault != 0) {
            // The padding default is built by a call rather than read through the composer, so its
            // slot is marked static and, unlike containerColor, is not cleared after resolution.
            dirty |= 0x30000;
            currentPadding = contentPadding;
        } else {
            currentPadding = contentPadding;
            if ((changed & 0x30000) == 0) {
                dirty |= restartComposer.changed(contentPadding) ? 131072 : 65536;
            }
        }
        int interactionDefault = defaults & 0x40;
        MutableInteractionSource currentInteraction;
        if (interactionDefault != 0) {
            // An omitted source is marked static because it resolves to null, and buttonBase then
            // supplies a remembered one.
            dirty |= 0x180000;
            currentInteraction = interactionSource;
        } else {
            currentInteraction = interactionSource;
            if ((changed & 0x180000) == 0) {
                dirty |= restartComposer.changed(interactionSource) ? 1048576 : 524288;
            }
        }
        if ((changed & 0xc00000) == 0) {
            // Worked: a content lambda rebuilt on each call is a new instance, so 8388608 marks
            // slot 7 different and the body cannot skip; the text variants instead pass their
            // label with a static flag.
            dirty |= restartComposer.changedInstance(content) ? 8388608 : 4194304;
        }
        // Starts true so that, when enabled is omitted, the defaults block leaves it true and
        // copies it into enabled.
        boolean currentEnabled = true;
        // The body is skipped only when bit 0 is clear and every one of the eight slots has its
        // low bit set. The mask 0x492493 keeps bit 0 plus each slot's low bit. 4793490 is
        // 2+16+128+1024+8192+65536+524288+4194304, that pattern with bit 0 clear. A "different"
        // slot has only its middle bit and fails the match, while static passes as unchanged.
        if (restartComposer.shouldExecute((dirty & 0x492493) != 4793490, dirty & 1)) {
            // startDefaults and endDefaults wrap default resolution as one group, which the
            // composer can skip on a restart while keeping the groups after it aligned.
            restartComposer.startDefaults();
            // Restart calls arrive with bit 0 set. Unless the composer reports its defaults as
            // invalid, the defaults group is skipped and the arguments, which the restart lambda
            // captured after resolution, are used as they are. A defaulted containerColor slot is
            // still cleared, so the flags passed down match those of a first run.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                dirty = (defaults & 8) != 0 ? dirty & ~0x1c00 : dirty;
            } else {
                if (modifierDefault != 0) {
                    currentModifier = Modifier.Companion;
                }
                if (enabledDefault == 0) {
                    currentEnabled = enabled;
                }
                if ((defaults & 8) != 0) {
                    containerColor = S_2.a.a(restartComposer, S_2.b).D();
                    // The resolved color came from a composition read, not from the caller, so its
                    // slot (bits 10-12) is reset to uncertain and the callee compares the value
                    // itself.
                    dirty &= ~0x1c00;
                }
                if (loadingDefault != 0) {
                    loading = false;
                }
                if (paddingDefault != 0) {
                    // Evaluated only when padding was omitted; the built value is then what
                    // buttonBase and the restart lambda receive.
                    currentPadding = PaddingKt.c(Dp.l(16), 0.0F, 2, null);
                }
                if (interactionDefault != 0) {
                    // Passing null down lets buttonBase create and remember its own source at this
                    // position.
                    currentInteraction = null;
                }
                // Copies the resolved value back so both buttonBase below and the restart lambda
                // see it.
                enabled = currentEnabled;
            }
            // Closed on both paths, so the skip branch and the resolve branch leave the same group
            // structure.
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1093951689, dirty, -1,
                        "com.example.app.core.ui.common.Button (Button.kt:164)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // The same value is passed twice to SizeKt.a, and the caller's modifier is appended
            // after it with then.
            float size = 40;
            // 0x1ffff8e keeps slot 0 and slots 2 through 7 and drops bit 0 and the modifier slot
            // (bits 4-6). The modifier passed down is a new chain built here with then, so the
            // caller's flag for it no longer applies. The trailing 0 means buttonBase applies none
            // of its own defaults, since every value is already resolved.
            buttonBase(onClick, SizeKt.a(companion, Dp.l(size), Dp.l(size)).then(currentModifier), enabled,
                    containerColor, loading, currentPadding, currentInteraction, content, restartComposer,
                    0x1ffff8e & dirty, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The composer steps past the whole body, so buttonBase and its nodes keep what the
            // last run emitted.
            restartComposer.skipToGroupEnd();
        }
        // A null scope means the composer asked for no restart lambda for this group, so none is
        // built.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Java lambdas can capture only effectively final locals, and these were reassigned
            // above, so each resolved value is copied into a new local first.
            Modifier scopeModifier = currentModifier;
            boolean scopeEnabled = enabled;
            long scopeColor = containerColor;
            boolean scopeLoading = loading;
            PaddingValues scopePadding = currentPadding;
            MutableInteractionSource scopeInteraction = currentInteraction;
            // The restart lambda captures the values resolved above, not the raw arguments,
            // together with the original changed and defaults. Because it re-enters with bit 0
            // set, these captured values stand in for the defaults unless the composer invalidates
            // them.
            scope.updateScope((nextComposer, force) -> lambda_ButtonOnClickContent(onClick, scopeModifier,
                    scopeEnabled, scopeColor, scopeLoading, scopePadding, scopeInteraction, content, changed,
                    defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    /**
     * Emits the button nodes: a box whose modifier chain depends on the enabled, pressed and
     * loading state. The box holds either a row with the content or, while loading, a progress
     * indicator. Callers pass flags for all eight arguments and defaults 0.
     */
    private static final void buttonBase(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed,
            int defaults) {
        // The flag setup matches button's. With defaults 0 from its callers, each slot is either
        // taken from the caller's flags or computed here; the modifier slot is always computed,
        // since button and buttonSmall drop it from the flags they pass.
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(1096058872);
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changedInstance(onClick) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            currentModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            currentModifier = modifier;
            // Always reached from button and buttonSmall, whose mask leaves slot 1 at 0, so the
            // chain they built is compared here with the one stored on the last run.
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            int colorChanged;
            // The color is compared here when the caller cleared its slot after resolving a
            // default, so a resolved default that changes between runs is still detected.
            if ((defaults & 8) == 0 && restartComposer.changed(containerColor)) {
                colorChanged = 2048;
            } else {
                colorChanged = 1024;
            }
            dirty |= colorChanged;
        }
        int loadingDefault = defaults & 0x10;
        if (loadingDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.changed(loading) ? 16384 : 8192;
        }
        int paddingDefault = defaults & 0x20;
        if (paddingDefault != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restartComposer.changed(contentPadding) ? 131072 : 65536;
        }
        int interactionDefault = defaults & 0x40;
        MutableInteractionSource currentInteraction;
        if (interactionDefault != 0) {
            dirty |= 0x180000;
            currentInteraction = interactionSource;
        } else {
            currentInteraction = interactionSource;
            if ((changed & 0x180000) == 0) {
                dirty |= restartComposer.changed(interactionSource) ? 1048576 : 524288;
            }
        }
        if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changedInstance(content) ? 8388608 : 4194304;
        }
        // Never reassigned; it is the value given to the click step when enabled is true and
        // loading is false.
        boolean clickableWhenIdle = true;
        PaddingValues currentPadding;
        // Worked: if button cleared the color slot and the color changed, 2048 is set and the
        // slot's low bit is clear, so the masked value differs from 4793490 and the body runs.
        if (restartComposer.shouldExecute((dirty & 0x492493) != 4793490, dirty & 1)) {
            restartComposer.startDefaults();
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                // Clears the same slot as the defaults branch, so both paths leave dirty in the
                // same shape.
                dirty = (defaults & 8) != 0 ? dirty & ~0x1c00 : dirty;
                // The padding arrives already resolved by the caller, so the restart path keeps it
                // as received.
                currentPadding = contentPadding;
            } else {
                if (modifierDefault != 0) {
                    currentModifier = Modifier.Companion;
                }
                // Defaulted enabled resolves to true; the other defaults resolve to false loading,
                // the shared padding expression and a null source.
                if (enabledDefault != 0) {
                    enabled = true;
                }
                if ((defaults & 8) != 0) {
                    containerColor = S_2.a.a(restartComposer, S_2.b).D();
                    dirty &= ~0x1c00;
                }
                if (loadingDefault != 0) {
                    loading = false;
                }
                if (paddingDefault != 0) {
                    currentPadding = PaddingKt.c(Dp.l(16), 0.0F, 2, null);
                } else {
                    currentPadding = contentPadding;
                }
                if (interactionDefault != 0) {
                    currentInteraction = null;
                }
            }
            // Closed on both paths so the defaults group always has exactly one start and one end.
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1096058872, dirty, -1,
                        "com.example.app.core.ui.common.ButtonBase (Button.kt:50)");
            }
            MutableInteractionSource source;
            // Without a caller source, one is created on first composition and remembered, so
            // press tracking survives recomposition. The two branches use different replace-group
            // keys, so switching between a caller source and null drops or recreates the
            // remembered one.
            if (currentInteraction == null) {
                restartComposer.startReplaceGroup(-1946045149);
                // On the first run rememberedValue returns Composer.Companion.getEmpty(), so a new
                // source is created and stored; later runs get the stored source back.
                Object remembered = restartComposer.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = InteractionSourceKt.MutableInteractionSource();
                    restartComposer.updateRememberedValue(remembered);
                }
                source = (MutableInteractionSource) remembered;
                // Closed before the source is used, so the remember slot belongs only to this
                // branch's group.
                restartComposer.endReplaceGroup();
            } else {
                restartComposer.startReplaceGroup(1045602356);
                // An empty group with its own key, so passing a caller source replaces the
                // remembered group rather than reading its slot.
                restartComposer.endReplaceGroup();
                source = currentInteraction;
            }
            // The same source object is read here and passed to the click setup below, so pressed
            // and click handling share one stream of interactions.
            State pressed = PressInteractionKt.collectIsPressedAsState(source, restartComposer, 0);
            Modifier.Companion companion = Modifier.Companion;
            // The background darkens while pressed and uses the disabled color when not enabled
            long background;
            // Reading pressed.getValue() during composition subscribes this group, so a press or
            // release reruns it and picks the other background.
            if (enabled) {
                if ((Boolean) pressed.getValue()) {
                    background = ColorKt.darken(containerColor, 10);
                } else {
                    background = containerColor;
                }
            } else {
                // Disabled takes precedence over pressed: when enabled is false the pressed state
                // is not read at all.
                background = ColorsKt.getDisabledColor();
            }
            // The same g_2.f() value is passed to the background step and to the clip, and the
            // background comes before the clip in the chain.
            Modifier clipped = ClipKt.clip(BackgroundKt.c(companion, background, g_2.f()), g_2.f());
            Alignment.Companion alignment = Alignment.Companion;
            // alignment.e() is the same value that is later given to the box measure policy.
            Modifier animated = AnimationModifierKt.animateContentSize$default(clipped, null, alignment.e(), null, 5,
                    null);
            // Clicks are ignored while disabled or loading
            boolean clickEnabled = !enabled || loading ? false : clickableWhenIdle;
            // The caller's modifier, which from button and buttonSmall begins with SizeKt.a, is
            // appended after the click step, at the very end of the chain.
            Modifier boxModifier = ClickableKt.d(animated, source, o0_2.c(false, 0.0F, 0L, 7, null), clickEnabled,
                    null, null, onClick, 24, null).then(currentModifier);
            // Obtained before the node opens because it is set on the node right after the node is
            // created or reused.
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.e(), false);
            // Read before startReusableNode, so the key hash and locals describe the box's own
            // position rather than that of a child.
            int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap boxLocals = restartComposer.getCurrentCompositionLocalMap();
            // Materialized against this composer before the node opens, so the node receives the
            // modifier with its composed parts already resolved.
            Modifier boxMaterialized = ComposedModifierKt.materializeModifier(restartComposer, boxModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 boxFactory = node.getConstructor();
            if (!Objects.nonNull(restartComposer.getApplier())) {
                // invalidApplier throws, so node creation never proceeds without an applier.
                ComposablesKt.invalidApplier();
            }
            // This opens the box node, which stays open until the endNode after both loading
            // branches. The content row and the progress indicator are therefore both its
            // children.
            restartComposer.startReusableNode();
            // On first composition the node is built from the factory; on later runs useNode
            // reuses the node already at this position.
            if (restartComposer.getInserting()) {
                restartComposer.createNode(boxFactory);
            } else {
                restartComposer.useNode();
            }
            Composer boxUpdater = Updater.a(restartComposer);
            Updater.b(boxUpdater, boxPolicy, node.getSetMeasurePolicy());
            Updater.b(boxUpdater, boxLocals, node.getSetResolvedCompositionLocals());
            Function2 setBoxKeyHash = node.getSetCompositeKeyHash();
            // The composite key hash is written to the node only when the node is new or the
            // remembered copy differs, so a reused node skips the update.
            if (boxUpdater.getInserting() || !Intrinsics.areEqual(boxUpdater.rememberedValue(), boxKeyHash)) {
                boxUpdater.updateRememberedValue(boxKeyHash);
                boxUpdater.apply(boxKeyHash, setBoxKeyHash);
            }
            Updater.b(boxUpdater, boxMaterialized, node.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The content row is replaced by a progress indicator while loading
            if (!loading) {
                // Each branch of this if starts a replace group, and the single endReplaceGroup
                // after it closes whichever was opened, so both branches must keep exactly one
                // start. The empty side uses the same key in both if statements, so toggling
                // loading replaces the row group and the progress group instead of reusing them.
                restartComposer.startReplaceGroup(1509992345);
                // The padding goes on the row inside the box, so it sits within the clipped,
                // clickable area rather than around it.
                Modifier rowModifier = PaddingKt.padding(companion, currentPadding);
                Arrangement.Horizontal arrangement = Arrangement.INSTANCE.n(Dp.l(4), alignment.g());
                Alignment.Vertical vertical = alignment.i();
                // Worked: this call's content flags (argument 7, bits 22-24) are shifted down 12
                // bits into slot 3 (0x1c00) of the row flags. 0x1b0 marks slots 1 and 2 static, as
                // the arrangement and vertical alignment are built from fixed values here.
                int rowChanged = dirty >> 12 & 0x1c00 | 0x1b0;
                // 54 is 0x36, which marks slots 0 and 1 (arrangement and vertical alignment) as
                // static.
                MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement, vertical, restartComposer, 54);
                // Read while the box node is still open, so these values belong to the row's
                // position inside it.
                int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
                CompositionLocalMap rowLocals = restartComposer.getCurrentCompositionLocalMap();
                Modifier rowMaterialized = ComposedModifierKt.materializeModifier(restartComposer, rowModifier);
                Function0 rowFactory = node.getConstructor();
                if (!Objects.nonNull(restartComposer.getApplier())) {
                    ComposablesKt.invalidApplier();
                }
                // A second reusable node, nested in the box because the box has not been ended
                // yet.
                restartComposer.startReusableNode();
                if (restartComposer.getInserting()) {
                    restartComposer.createNode(rowFactory);
                } else {
                    restartComposer.useNode();
                }
                Composer rowUpdater = Updater.a(restartComposer);
                Updater.b(rowUpdater, rowPolicy, node.getSetMeasurePolicy());
                Updater.b(rowUpdater, rowLocals, node.getSetResolvedCompositionLocals());
                Function2 setRowKeyHash = node.getSetCompositeKeyHash();
                // Same update-on-change rule as the box's key hash, applied to the row node.
                if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), rowKeyHash)) {
                    rowUpdater.updateRememberedValue(rowKeyHash);
                    rowUpdater.apply(rowKeyHash, setRowKeyHash);
                }
                Updater.b(rowUpdater, rowMaterialized, node.getSetModifier());
                // The shift by 6 moves the content flags from slot 3 into slot 1 (0x70) of the
                // content call, and 6 marks the RowScopeInstance receiver as static. A "same" flag
                // 0x400000 becomes 0x400 and then 0x10, the bit the label lambdas test with mask
                // 0x11. The static 0xc00000 that the text buttons pass arrives as 0x30, which also
                // passes that test as unchanged.
                content.invoke(RowScopeInstance.INSTANCE, restartComposer, rowChanged >> 6 & 0x70 | 6);
                // Closes the row node only; the box is still open for the progress branch.
                restartComposer.endNode();
            } else {
                restartComposer.startReplaceGroup(1507159844);
            }
            restartComposer.endReplaceGroup();
            if (loading) {
                restartComposer.startReplaceGroup(1510309351);
                // The indicator's color is read with the composer on each run; 6 marks its first
                // argument, the constant Modifier.Companion, as static under the flag layout in
                // the class comment.
                CircularProgressKt.circularProgressIndeterminate(companion,
                        S_2.a.a(restartComposer, S_2.b).t(), restartComposer, 6, 0);
            } else {
                restartComposer.startReplaceGroup(1507159844);
            }
            restartComposer.endReplaceGroup();
            // Closes the box node opened above.
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            // On a skip the caller's padding is kept as is, so the restart lambda still captures a
            // defined value.
            currentPadding = contentPadding;
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier scopeModifier = currentModifier;
            boolean scopeEnabled = enabled;
            long scopeColor = containerColor;
            boolean scopeLoading = loading;
            PaddingValues scopePadding = currentPadding;
            MutableInteractionSource scopeInteraction = currentInteraction;
            // The captured changed and defaults are the ones this call received;
            // buttonBaseComposable adds bit 0 when the lambda runs.
            scope.updateScope((nextComposer, force) -> lambda_ButtonBaseRestart(onClick, scopeModifier,
                    scopeEnabled, scopeColor, scopeLoading, scopePadding, scopeInteraction, content, changed,
                    defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    /**
     * Restart entry for buttonBase; the | 1 forces the body to run on re-entry with the captured
     * values.
     */
    private static final Unit buttonBaseComposable(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, int changed, int defaults,
            Composer composer, int force) {
        // Passes back the captured defaults, which are 0 because buttonBase is private and both of
        // its callers pass 0.
        buttonBase(onClick, modifier, enabled, containerColor, loading, contentPadding, interactionSource, content,
                composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Same as button, except 24 is passed for both size values.
     */
    public static final void buttonSmall(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed,
            int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Intrinsics.checkNotNullParameter(content, "content");
        // A key separate from button's, so the composer treats a switch between the two at one
        // call site as a new group rather than reusing its slots.
        Composer restartComposer = composer.startRestartGroup(-1090693246);
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changedInstance(onClick) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            currentModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            currentModifier = modifier;
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= (defaults & 8) == 0 && restartComposer.changed(containerColor) ? 2048 : 1024;
        }
        int loadingDefault = defaults & 0x10;
        if (loadingDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.changed(loading) ? 16384 : 8192;
        }
        int paddingDefault = defaults & 0x20;
        PaddingValues currentPadding;
        if (paddingDefault != 0) {
            dirty |= 0x30000;
            currentPadding = contentPadding;
        } else {
            currentPadding = contentPadding;
            if ((changed & 0x30000) == 0) {
                dirty |= restartComposer.changed(contentPadding) ? 131072 : 65536;
            }
        }
        int interactionDefault = defaults & 0x40;
        MutableInteractionSource currentInteraction;
        if (interactionDefault != 0) {
            dirty |= 0x180000;
            currentInteraction = interactionSource;
        } else {
            currentInteraction = interactionSource;
            if ((changed & 0x180000) == 0) {
                dirty |= restartComposer.changed(interactionSource) ? 1048576 : 524288;
            }
        }
        if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changedInstance(content) ? 8388608 : 4194304;
        }
        boolean currentEnabled = true;
        // Same eight-slot mask and target as button, since both take the same arguments in the
        // same order.
        if (restartComposer.shouldExecute((dirty & 0x492493) != 4793490, dirty & 1)) {
            restartComposer.startDefaults();
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                dirty = (defaults & 8) != 0 ? dirty & ~0x1c00 : dirty;
            } else {
                if (modifierDefault != 0) {
                    currentModifier = Modifier.Companion;
                }
                if (enabledDefault == 0) {
                    currentEnabled = enabled;
                }
                if ((defaults & 8) != 0) {
                    containerColor = S_2.a.a(restartComposer, S_2.b).D();
                    dirty &= ~0x1c00;
                }
                if (loadingDefault != 0) {
                    loading = false;
                }
                if (paddingDefault != 0) {
                    currentPadding = PaddingKt.c(Dp.l(16), 0.0F, 2, null);
                }
                if (interactionDefault != 0) {
                    currentInteraction = null;
                }
                enabled = currentEnabled;
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1090693246, dirty, -1,
                        "com.example.app.core.ui.common.ButtonSmall (Button.kt:272)");
            }
            Modifier.Companion companion = Modifier.Companion;
            float size = 24;
            // Because the modifier slot is dropped, buttonBase compares this freshly built chain
            // itself on every run that reaches it.
            buttonBase(onClick, SizeKt.a(companion, Dp.l(size), Dp.l(size)).then(currentModifier), enabled,
                    containerColor, loading, currentPadding, currentInteraction, content, restartComposer,
                    0x1ffff8e & dirty, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier scopeModifier = currentModifier;
            boolean scopeEnabled = enabled;
            long scopeColor = containerColor;
            boolean scopeLoading = loading;
            PaddingValues scopePadding = currentPadding;
            MutableInteractionSource scopeInteraction = currentInteraction;
            // Registers lambda_ButtonSmallRestart, so a restart re-enters buttonSmall with the 24
            // value rather than button.
            scope.updateScope((nextComposer, force) -> lambda_ButtonSmallRestart(onClick, scopeModifier,
                    scopeEnabled, scopeColor, scopeLoading, scopePadding, scopeInteraction, content, changed,
                    defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    /**
     * Restart entry for buttonSmall: bit 0 forces its body, and the captured defaults let the
     * defaults group be skipped.
     */
    private static final Unit buttonSmallComposable(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, int changed, int defaults,
            Composer composer, int force) {
        buttonSmall(onClick, modifier, enabled, containerColor, loading, contentPadding, interactionSource,
                content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for button; updateChangedFlags is applied to the stored flags before button
     * reads them again.
     */
    private static final Unit buttonComposable(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, int changed, int defaults,
            Composer composer, int force) {
        button(onClick, modifier, enabled, containerColor, loading, contentPadding, interactionSource, content,
                composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Outlined counterpart of button with nine arguments. Defaults bits are containerColor 8,
     * borderColor 0x10, loading 0x20, padding 0x40 and interactionSource 0x80. Both colors default
     * from composition reads, so their slots are cleared after resolution.
     */
    public static final void outlinedButton(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, long borderColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed,
            int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Intrinsics.checkNotNullParameter(content, "content");
        // Key of outlinedButton's restart group, also used as its trace key.
        Composer restartComposer = composer.startRestartGroup(-1726030946);
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changedInstance(onClick) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            currentModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            currentModifier = modifier;
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= (defaults & 8) == 0 && restartComposer.changed(containerColor) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            // borderColor is argument 4, slot bits 13-15: while omitted it counts as same (8192)
            // for the skip test only, and the slot is cleared once the value is resolved.
            dirty |= (defaults & 0x10) == 0 && restartComposer.changed(borderColor) ? 16384 : 8192;
        }
        int loadingDefault = defaults & 0x20;
        if (loadingDefault != 0) {
            // loading sits at defaults bit 0x20 and flag slot 5 (0x30000) here, one step above
            // button, because borderColor takes the position before it.
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restartComposer.changed(loading) ? 131072 : 65536;
        }
        int paddingDefault = defaults & 0x40;
        PaddingValues currentPadding;
        if (paddingDefault != 0) {
            // Padding is argument 6, so its static mark when omitted is 0x180000, slot 6.
            dirty |= 0x180000;
            currentPadding = contentPadding;
        } else {
            currentPadding = contentPadding;
            if ((changed & 0x180000) == 0) {
                dirty |= restartComposer.changed(contentPadding) ? 1048576 : 524288;
            }
        }
        int interactionDefault = defaults & 0x80;
        if (interactionDefault != 0) {
            // interactionSource is argument 7: static 0xc00000 when omitted, compared by equality
            // otherwise.
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changed(interactionSource) ? 8388608 : 4194304;
        }
        // Content is argument 8, so its flags sit at bits 25-27: 67108864 marks it different and
        // 33554432 same.
        int fullDirty = (changed & 0x6000000) == 0
                ? dirty | (restartComposer.changedInstance(content) ? 67108864 : 33554432)
                : dirty;
        boolean currentEnabled = true;
        MutableInteractionSource currentInteraction;
        // Worked: nine same slots with bit 0 clear give 0x2492492, equal to 38347922, so the group
        // may skip; content marked different sets bit 26 instead of bit 25 and forces the body.
        if (restartComposer.shouldExecute((fullDirty & 0x2492493) != 38347922, fullDirty & 1)) {
            restartComposer.startDefaults();
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                // Clears the container and border slots exactly as the defaults branch does, so
                // the flags passed to outlinedButtonBase do not depend on which branch ran.
                if ((defaults & 8) != 0) {
                    fullDirty &= ~0x1c00;
                }
                fullDirty = (defaults & 0x10) != 0 ? fullDirty & ~0xe000 : fullDirty;
                // The restart path keeps the captured source, which is null when it was omitted;
                // outlinedButtonBase then remembers its own.
                currentInteraction = interactionSource;
            } else {
                if (modifierDefault != 0) {
                    currentModifier = Modifier.Companion;
                }
                if (enabledDefault == 0) {
                    currentEnabled = enabled;
                }
                if ((defaults & 8) != 0) {
                    // Both colors come from S_2.a.a called with the composer, but through
                    // different members: S() for the container and D() for the border.
                    containerColor = S_2.a.a(restartComposer, S_2.b).S();
                    fullDirty &= ~0x1c00;
                }
                if ((defaults & 0x10) != 0) {
                    borderColor = S_2.a.a(restartComposer, S_2.b).D();
                    fullDirty &= ~0xe000;
                }
                if (loadingDefault != 0) {
                    loading = false;
                }
                if (paddingDefault != 0) {
                    currentPadding = PaddingKt.c(Dp.l(16), 0.0F, 2, null);
                }
                if (interactionDefault != 0) {
                    currentInteraction = null;
                    // enabled and currentInteraction are set on both branches, so both leave the
                    // defaults block with defined values.
                    enabled = currentEnabled;
                } else {
                    currentInteraction = interactionSource;
                    enabled = currentEnabled;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1726030946, fullDirty, -1,
                        "com.example.app.core.ui.common.OutlinedButton (Button.kt:190)");
            }
            Modifier.Companion companion = Modifier.Companion;
            float size = 40;
            // 0xfffff8e is button's mask extended to bit 27 for nine arguments. It again drops bit
            // 0 and the modifier slot, because the modifier handed down is built here.
            outlinedButtonBase(onClick, SizeKt.a(companion, Dp.l(size), Dp.l(size)).then(currentModifier), enabled,
                    containerColor, borderColor, loading, currentPadding, currentInteraction, content,
                    restartComposer, 0xfffff8e & fullDirty, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            // Assigned on the skip path so the restart lambda, which reads currentInteraction,
            // always sees a definitely assigned value.
            currentInteraction = interactionSource;
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier scopeModifier = currentModifier;
            boolean scopeEnabled = enabled;
            long scopeContainer = containerColor;
            long scopeBorder = borderColor;
            boolean scopeLoading = loading;
            PaddingValues scopePadding = currentPadding;
            MutableInteractionSource scopeInteraction = currentInteraction;
            // Captures both colors as resolved, so a restart with valid defaults keeps them
            // without calling the composer again for them.
            scope.updateScope((nextComposer, force) -> lambda_OutlinedButtonRestart(onClick, scopeModifier,
                    scopeEnabled, scopeContainer, scopeBorder, scopeLoading, scopePadding, scopeInteraction,
                    content, changed, defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    /**
     * Same structure as buttonBase, with a BorderKt step fed with borderColor around the
     * background, a different row arrangement, and content as argument 8. Callers pass all nine
     * slots and defaults 0.
     */
    private static final void outlinedButtonBase(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, long borderColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed,
            int defaults) {
        int dirty = changed;
        // This group's key differs from buttonBase's, so the two bases keep separate slot-table
        // groups.
        Composer restartComposer = composer.startRestartGroup(511054989);
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changedInstance(onClick) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            currentModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            currentModifier = modifier;
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= (defaults & 8) == 0 && restartComposer.changed(containerColor) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            int borderChanged;
            // Both color slots arrive cleared when outlinedButton resolved their defaults, so in
            // that case the colors are compared here.
            if ((defaults & 0x10) == 0 && restartComposer.changed(borderColor)) {
                borderChanged = 16384;
            } else {
                borderChanged = 8192;
            }
            dirty |= borderChanged;
        }
        int loadingDefault = defaults & 0x20;
        if (loadingDefault != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= restartComposer.changed(loading) ? 131072 : 65536;
        }
        int paddingDefault = defaults & 0x40;
        PaddingValues currentPadding;
        if (paddingDefault != 0) {
            dirty |= 0x180000;
            currentPadding = contentPadding;
        } else {
            currentPadding = contentPadding;
            if ((changed & 0x180000) == 0) {
                dirty |= restartComposer.changed(contentPadding) ? 1048576 : 524288;
            }
        }
        int interactionDefault = defaults & 0x80;
        if (interactionDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changed(interactionSource) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            // content is argument 8, so its flags land at bits 25-27, the same place as in
            // outlinedButton.
            dirty |= restartComposer.changedInstance(content) ? 67108864 : 33554432;
        }
        MutableInteractionSource currentInteraction;
        // Nine slots here: 38347922 is 0x2492492, the low bit of each slot up to bit 25 with bit 0
        // clear.
        if (restartComposer.shouldExecute((dirty & 0x2492493) != 38347922, dirty & 1)) {
            restartComposer.startDefaults();
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 8) != 0) {
                    dirty &= ~0x1c00;
                }
                if ((defaults & 0x10) != 0) {
                    dirty &= ~0xe000;
                }
                // Keeps the captured source on the restart path; a null still leads to the
                // remembered source below.
                currentInteraction = interactionSource;
            } else {
                if (modifierDefault != 0) {
                    currentModifier = Modifier.Companion;
                }
                if (enabledDefault != 0) {
                    enabled = true;
                }
                if ((defaults & 8) != 0) {
                    containerColor = S_2.a.a(restartComposer, S_2.b).S();
                    dirty &= ~0x1c00;
                }
                if ((defaults & 0x10) != 0) {
                    borderColor = S_2.a.a(restartComposer, S_2.b).D();
                    dirty &= ~0xe000;
                }
                if (loadingDefault != 0) {
                    loading = false;
                }
                // Padding was resolved by outlinedButton, so with defaults 0 the current value is
                // kept.
                currentPadding = paddingDefault != 0 ? PaddingKt.c(Dp.l(16), 0.0F, 2, null) : currentPadding;
                if (interactionDefault != 0) {
                    currentInteraction = null;
                } else {
                    currentInteraction = interactionSource;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(511054989, dirty, -1,
                        "com.example.app.core.ui.common.OutlinedButtonBase (Button.kt:107)");
            }
            MutableInteractionSource source;
            if (currentInteraction == null) {
                // Keys differ from buttonBase's remember groups, though the create-once rule is
                // the same.
                restartComposer.startReplaceGroup(-819367986);
                Object remembered = restartComposer.rememberedValue();
                if (remembered == Composer.Companion.getEmpty()) {
                    remembered = InteractionSourceKt.MutableInteractionSource();
                    restartComposer.updateRememberedValue(remembered);
                }
                source = (MutableInteractionSource) remembered;
                restartComposer.endReplaceGroup();
            } else {
                restartComposer.startReplaceGroup(1497588777);
                restartComposer.endReplaceGroup();
                source = currentInteraction;
            }
            State pressed = PressInteractionKt.collectIsPressedAsState(source, restartComposer, 0);
            Modifier.Companion companion = Modifier.Companion;
            // The background darkens while pressed and uses the disabled color when not enabled
            long background;
            if (enabled) {
                // Same pressed-state read as buttonBase, made only when enabled is true.
                if ((Boolean) pressed.getValue()) {
                    background = ColorKt.darken(containerColor, 10);
                } else {
                    background = containerColor;
                }
            } else {
                background = ColorsKt.getDisabledColor();
            }
            // The border step receives the chain that already holds the background, and the clip
            // is applied last; the same g_2.f() value goes to all three steps.
            Modifier outlined = ClipKt.clip(
                    BorderKt.f(BackgroundKt.c(companion, background, g_2.f()), Dp.l(1), borderColor, g_2.f()),
                    g_2.f());
            Alignment.Companion alignment = Alignment.Companion;
            // enabled && !loading gives the same results as clickEnabled in buttonBase: true only
            // when enabled and not loading.
            Modifier boxModifier = ClickableKt.d(
                    AnimationModifierKt.animateContentSize$default(outlined, null, alignment.e(), null, 5, null),
                    source, o0_2.c(false, 0.0F, 0L, 7, null), enabled && !loading, null, null, onClick, 24, null)
                    .then(currentModifier);
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.e(), false);
            int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap boxLocals = restartComposer.getCurrentCompositionLocalMap();
            Modifier boxMaterialized = ComposedModifierKt.materializeModifier(restartComposer, boxModifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 boxFactory = node.getConstructor();
            if (!Objects.nonNull(restartComposer.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            if (restartComposer.getInserting()) {
                restartComposer.createNode(boxFactory);
            } else {
                restartComposer.useNode();
            }
            Composer boxUpdater = Updater.a(restartComposer);
            Updater.b(boxUpdater, boxPolicy, node.getSetMeasurePolicy());
            Updater.b(boxUpdater, boxLocals, node.getSetResolvedCompositionLocals());
            Function2 setBoxKeyHash = node.getSetCompositeKeyHash();
            if (boxUpdater.getInserting() || !Intrinsics.areEqual(boxUpdater.rememberedValue(), boxKeyHash)) {
                boxUpdater.updateRememberedValue(boxKeyHash);
                boxUpdater.apply(boxKeyHash, setBoxKeyHash);
            }
            Updater.b(boxUpdater, boxMaterialized, node.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The content row is replaced by a progress indicator while loading
            if (!loading) {
                // Each loading branch opens one replace group with its own key, and the
                // endReplaceGroup after the if closes it, as in buttonBase.
                restartComposer.startReplaceGroup(-1653226294);
                Modifier rowModifier = PaddingKt.padding(companion, currentPadding);
                Arrangement.HorizontalOrVertical arrangement = Arrangement.INSTANCE.b();
                Alignment.Vertical vertical = alignment.i();
                // Content is argument 8 here (bits 25-27), so a shift of 15, not 12, lands it in
                // slot 3 (0x1c00) of the row flags.
                int rowChanged = dirty >> 15 & 0x1c00 | 0x1b0;
                MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement, vertical, restartComposer, 54);
                int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
                CompositionLocalMap rowLocals = restartComposer.getCurrentCompositionLocalMap();
                Modifier rowMaterialized = ComposedModifierKt.materializeModifier(restartComposer, rowModifier);
                Function0 rowFactory = node.getConstructor();
                if (!Objects.nonNull(restartComposer.getApplier())) {
                    ComposablesKt.invalidApplier();
                }
                restartComposer.startReusableNode();
                if (restartComposer.getInserting()) {
                    restartComposer.createNode(rowFactory);
                } else {
                    restartComposer.useNode();
                }
                Composer rowUpdater = Updater.a(restartComposer);
                Updater.b(rowUpdater, rowPolicy, node.getSetMeasurePolicy());
                Updater.b(rowUpdater, rowLocals, node.getSetResolvedCompositionLocals());
                Function2 setRowKeyHash = node.getSetCompositeKeyHash();
                if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), rowKeyHash)) {
                    rowUpdater.updateRememberedValue(rowKeyHash);
                    rowUpdater.apply(rowKeyHash, setRowKeyHash);
                }
                Updater.b(rowUpdater, rowMaterialized, node.getSetModifier());
                // Worked: content same at 0x2000000 shifted right 15 is 0x400, then right 6 is
                // 0x10, the bit the label functions test with mask 0x11.
                content.invoke(RowScopeInstance.INSTANCE, restartComposer, rowChanged >> 6 & 0x70 | 6);
                restartComposer.endNode();
            } else {
                restartComposer.startReplaceGroup(-1657913649);
            }
            restartComposer.endReplaceGroup();
            if (loading) {
                restartComposer.startReplaceGroup(-1652945806);
                // The indicator's color uses member t() on the value S_2.a.a returns, as in
                // buttonBase.
                CircularProgressKt.circularProgressIndeterminate(companion,
                        S_2.a.a(restartComposer, S_2.b).t(), restartComposer, 6, 0);
            } else {
                restartComposer.startReplaceGroup(-1657913649);
            }
            restartComposer.endReplaceGroup();
            // Ends the box node; the row node was already ended inside the not-loading branch.
            restartComposer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            currentInteraction = interactionSource;
        }
        // Copied for the restart lambda like the values below; nothing between here and the lambda
        // reassigns containerColor, so the copy's position does not change what is captured.
        long scopeContainer = containerColor;
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier scopeModifier = currentModifier;
            boolean scopeEnabled = enabled;
            long scopeBorder = borderColor;
            boolean scopeLoading = loading;
            PaddingValues scopePadding = currentPadding;
            MutableInteractionSource scopeInteraction = currentInteraction;
            scope.updateScope((nextComposer, force) -> lambda_OutlinedButtonBaseRestart(onClick, scopeModifier,
                    scopeEnabled, scopeContainer, scopeBorder, scopeLoading, scopePadding, scopeInteraction,
                    content, changed, defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    private static final Unit outlinedButtonBaseComposable(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, long borderColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, int changed, int defaults,
            Composer composer, int force) {
        // Restart entry for outlinedButtonBase; bit 0 forces the body and the captured defaults,
        // 0, resolve nothing.
        outlinedButtonBase(onClick, modifier, enabled, containerColor, borderColor, loading, contentPadding,
                interactionSource, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                defaults);
        return Unit.INSTANCE;
    }

    private static final Unit outlinedButtonComposable(Function0 onClick, Modifier modifier, boolean enabled,
            long containerColor, long borderColor, boolean loading, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, int changed, int defaults,
            Composer composer, int force) {
        // Restart entry for outlinedButton; the captured defaults mask lets an omitted color stay
        // as it was resolved on the last full run.
        outlinedButton(onClick, modifier, enabled, containerColor, borderColor, loading, contentPadding,
                interactionSource, content, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                defaults);
        return Unit.INSTANCE;
    }

    /**
     * Text label on an outlined button. With eleven arguments before it, onClick cannot fit in
     * changed: trailingIcon takes changed1 slot 0 and onClick slot 1.
     */
    public static final void outlinedTextButton(String text, Modifier modifier, boolean enabled,
            long containerColor, long borderColor, TextStyle textStyle, long contentColor, boolean loading,
            PaddingValues contentPadding, Function2 leadingIcon, Function2 trailingIcon, Function0 onClick,
            Composer composer, int changed, int changed1, int defaults) {
        int dirty = changed;
        // text and onClick are the two required non-null arguments; the icons, style, colors,
        // padding and loading may be omitted through defaults.
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Composer restartComposer = composer.startRestartGroup(-845079116);
        if ((changed & 6) == 0) {
            // text is a String, so it is compared by equality with changed rather than by
            // instance.
            dirty = (restartComposer.changed(text) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            currentModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            currentModifier = modifier;
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            // containerColor is slot 3, borderColor slot 4, textStyle slot 5 and contentColor slot
            // 6; all four default through the composer, so each is marked same while omitted and
            // cleared after resolving.
            dirty |= (defaults & 8) == 0 && restartComposer.changed(containerColor) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= (defaults & 0x10) == 0 && restartComposer.changed(borderColor) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= (defaults & 0x20) == 0 && restartComposer.changed(textStyle) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= (defaults & 0x40) == 0 && restartComposer.changed(contentColor) ? 1048576 : 524288;
        }
        int loadingDefault = defaults & 0x80;
        if (loadingDefault != 0) {
            // loading is argument 7: omitted means the constant false, so the slot is static
            // (0xc00000).
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changed(loading) ? 8388608 : 4194304;
        }
        int paddingDefault = defaults & 0x100;
        if (paddingDefault != 0) {
            // Padding is argument 8, marked static with 0x6000000 when omitted.
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.changed(contentPadding) ? 67108864 : 33554432;
        }
        int leadingDefault = defaults & 0x200;
        if (leadingDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            // The leading icon is argument 9, the last slot of changed, bits 28-30.
            dirty |= restartComposer.changedInstance(leadingIcon) ? 536870912 : 268435456;
        }
        int trailingDefault = defaults & 0x400;
        int dirty1;
        if (trailingDefault != 0) {
            // A defaulted trailing icon is recorded as static (6) because its default is a fixed
            // singleton; the leading icon default above is handled the same way with 0x30000000.
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            // Worked: a trailing icon rebuilt on each call is a new instance, so changed1 gets 4,
            // meaning different, in slot 0.
            dirty1 = changed1 | (restartComposer.changedInstance(trailingIcon) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        // onClick is argument 12, slot 1 of changed1: 32 different, 16 same; no defaults bit is
        // read for it.
        int fullDirty1 = (changed1 & 0x30) == 0 ? dirty1 | (restartComposer.changedInstance(onClick) ? 32 : 16)
                : dirty1;
        // Starts false, so loading resolves to false when omitted and to the argument otherwise.
        boolean currentLoading = false;
        PaddingValues currentPadding;
        TextStyle currentStyle;
        Function2 currentLeading;
        Function2 currentTrailing;
        // The skip test covers both ints. All ten slots of dirty must be same (306783378 is
        // 0x12492492), and changed1's two slots must be same too: 18 is 0x12, bits 1 and 4, with
        // mask 0x13 also checking bit 0.
        if (restartComposer.shouldExecute((dirty & 0x12492493) != 306783378 || (fullDirty1 & 0x13) != 18,
                dirty & 1)) {
            restartComposer.startDefaults();
            TextStyle style;
            Function2 leading;
            Function2 trailing;
            // This branch clears exactly the slots the defaults branch clears (container 0x1c00,
            // border 0xe000, style 0x70000, content color 0x380000), so the forwarded flags are
            // the same whichever branch ran.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 8) != 0) {
                    dirty &= ~0x1c00;
                }
                if ((defaults & 0x10) != 0) {
                    dirty &= ~0xe000;
                }
                if ((defaults & 0x20) != 0) {
                    dirty &= ~0x70000;
                }
                style = textStyle;
                currentPadding = contentPadding;
                currentLoading = loading;
                leading = leadingIcon;
                trailing = trailingIcon;
                dirty = (defaults & 0x40) != 0 ? dirty & ~0x380000 : dirty;
            } else {
                currentModifier = modifierDefault != 0 ? Modifier.Companion : currentModifier;
                if (enabledDefault != 0) {
                    enabled = true;
                }
                if ((defaults & 8) != 0) {
                    containerColor = S_2.a.a(restartComposer, S_2.b).S();
                    dirty &= ~0x1c00;
                }
                if ((defaults & 0x10) != 0) {
                    borderColor = S_2.a.a(restartComposer, S_2.b).D();
                    dirty &= ~0xe000;
                }
                if ((defaults & 0x20) != 0) {
                    // The default style comes from S_2.a.c called with the composer, followed by
                    // member m().
                    style = S_2.a.c(restartComposer, S_2.b).m();
                    dirty &= ~0x70000;
                } else {
                    style = textStyle;
                }
                if ((defaults & 0x40) != 0) {
                    contentColor = S_2.a.a(restartComposer, S_2.b).v();
                    dirty &= ~0x380000;
                }
                if (loadingDefault == 0) {
                    currentLoading = loading;
                }
                if (paddingDefault != 0) {
                    currentPadding = PaddingKt.c(Dp.l(16), 0.0F, 2, null);
                } else {
                    currentPadding = contentPadding;
                }
                // Omitted icons take the outlined-text-button getters on
                // ComposableSingletons$ButtonKt.INSTANCE.
                leading = leadingDefault != 0
                        ? ComposableSingletons$ButtonKt.INSTANCE.getOutlinedTextButtonLeadingIcon()
                        : leadingIcon;
                if (trailingDefault != 0) {
                    trailing = ComposableSingletons$ButtonKt.INSTANCE.getOutlinedTextButtonTrailingIcon();
                } else {
                    trailing = trailingIcon;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-845079116, dirty, fullDirty1,
                        "com.example.app.core.ui.common.OutlinedTextButton (Button.kt:246)");
            }
            // Copied into fresh locals because the label lambda may capture only effectively final
            // variables; the current* variables are then set from these copies for the restart
            // lambda.
            TextStyle labelStyle = style;
            long labelColor = contentColor;
            Function2 labelLeading = leading;
            Function2 labelTrailing = trailing;
            // Each call goes through lambda_OutlinedTextButtonLabel into outlinedTextButtonLabel,
            // with the row scope and flags it is invoked with.
            Function3 label = (rowScope, labelComposer, labelChanged) -> lambda_OutlinedTextButtonLabel(labelLeading,
                    text, labelColor, labelStyle, labelTrailing, (RowScope) rowScope, (Composer) labelComposer,
                    (Integer) labelChanged);
            currentLeading = labelLeading;
            contentColor = labelColor;
            currentStyle = labelStyle;
            currentTrailing = labelTrailing;
            // The lambda is remembered under the same key that outlinedTextButtonLabel traces
            // with. Its instance stays stable across recompositions while its captured text,
            // color, style and icons are refreshed, which is why its slot can be passed down as
            // static.
            ComposableLambda labelLambda = ComposableLambdaKt.rememberComposableLambda(-412835803, true, label,
                    restartComposer, 54);
            // Computed once because both the loading and padding fields of the flags below read
            // from it.
            int shifted = dirty >> 6;
            // Worked mapping of the flags into outlinedButton's slots. fullDirty1 >> 3 & 0xe moves
            // onClick from changed1 slot 1 (bits 4-6) to slot 0. Modifier, enabled, container and
            // border keep their slots (0x70, 0x380, 0x1c00, 0xe000). Shifting dirty by 6 moves
            // loading (argument 7, bits 22-24) to slot 5 (0x70000) and padding (argument 8, bits
            // 25-27) to slot 6 (0x380000). 0x6000000 marks the label lambda in slot 8 as static.
            // Text, style, content color and the icons reach only the label lambda, so their slots
            // are dropped. Defaults 128 (0x80) lets outlinedButton default the interactionSource,
            // matching the null passed.
            outlinedButton(onClick, currentModifier, enabled, containerColor, borderColor, currentLoading,
                    currentPadding, null, labelLambda, restartComposer,
                    fullDirty1 >> 3 & 0xe | 0x6000000 | dirty & 0x70 | dirty & 0x380 | dirty & 0x1c00
                            | 0xe000 & dirty | 0x70000 & shifted | shifted & 0x380000,
                    128);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Each variable the restart lambda reads is assigned on the skip path too, since Java
            // requires definite assignment before capture.
            restartComposer.skipToGroupEnd();
            currentPadding = contentPadding;
            currentLoading = loading;
            currentStyle = textStyle;
            currentLeading = leadingIcon;
            currentTrailing = trailingIcon;
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier scopeModifier = currentModifier;
            boolean scopeEnabled = enabled;
            long scopeContainer = containerColor;
            long scopeBorder = borderColor;
            TextStyle scopeStyle = currentStyle;
            long scopeContent = contentColor;
            boolean scopeLoading = currentLoading;
            PaddingValues scopePadding = currentPadding;
            Function2 scopeLeading = currentLeading;
            Function2 scopeTrailing = currentTrailing;
            // Captures changed1 as received, so onClick's and the trailing icon's flags on restart
            // come from the original caller.
            scope.updateScope((nextComposer, force) -> lambda_OutlinedTextButtonRestart(text, scopeModifier,
                    scopeEnabled, scopeContainer, scopeBorder, scopeStyle, scopeContent, scopeLoading, scopePadding,
                    scopeLeading, scopeTrailing, onClick, changed, changed1, defaults, (Composer) nextComposer,
                    (Integer) force));
        }
    }

    /**
     * Row content for outlinedTextButton, with the same order and skip rule as the other label
     * functions.
     */
    private static final Unit outlinedTextButtonLabel(Function2 leadingIcon, String text, long contentColor,
            TextStyle textStyle, Function2 trailingIcon, RowScope OutlinedButton, Composer composer, int changed) {
        // A single boxed 0, shared by the two icon calls below.
        Integer iconChanged = 0;
        Intrinsics.checkNotNullParameter(OutlinedButton, "$this$OutlinedButton");
        // Worked: a flags value of 0x36 gives 0x36 & 0x11 = 0x10, equal to 16, so the label may
        // skip; 0x26 gives 0 and runs.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-412835803, changed, -1,
                        "com.example.app.core.ui.common.OutlinedTextButton.<anonymous> (Button.kt:248)");
            }
            leadingIcon.invoke(composer, iconChanged);
            int textAlign = TextAlign.Companion.a();
            int overflow = TextOverflow.Companion.b();
            // The label uses contentColor and textStyle as resolved by outlinedTextButton; the
            // other arguments match those of the two other labels.
            Q0_2.b(text, null, contentColor, 0L, null, null, null, 0L, null, TextAlign.h(textAlign), 0L, overflow,
                    false, 1, 0, null, textStyle, composer, 0, 3120, 54778);
            trailingIcon.invoke(composer, iconChanged);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // A skipped label keeps its previous icons and text.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit outlinedTextButtonComposable(String text, Modifier modifier, boolean enabled,
            long containerColor, long borderColor, TextStyle textStyle, long contentColor, boolean loading,
            PaddingValues contentPadding, Function2 leadingIcon, Function2 trailingIcon, Function0 onClick,
            int changed, int changed1, int defaults, Composer composer, int force) {
        // Restart entry for outlinedTextButton; bit 0 goes into changed only, and changed1 keeps
        // the trailing icon's and onClick's slots.
        outlinedTextButton(text, modifier, enabled, containerColor, borderColor, textStyle, contentColor, loading,
                contentPadding, leadingIcon, trailingIcon, onClick, composer,
                RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Text button over button: records flags for eleven arguments across changed and changed1,
     * resolves an omitted style, colors, padding and icons, wraps the text and icons in a
     * remembered label, and calls button with flags remapped to its slots and a null source.
     */
    public static final void textButton(String text, Modifier modifier, boolean enabled, long containerColor,
            TextStyle textStyle, long contentColor, boolean loading, PaddingValues contentPadding,
            Function2 leadingIcon, Function2 trailingIcon, Function0 onClick, Composer composer, int changed,
            int changed1, int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(text, "text");
        // onClick is required while the icons may be omitted; both checks come before the group
        // opens.
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Composer restartComposer = composer.startRestartGroup(705323565);
        if ((changed & 6) == 0) {
            // Slot 0 holds text, compared by equality.
            dirty = (restartComposer.changed(text) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            currentModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            currentModifier = modifier;
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            // containerColor is argument 3: same (1024) while omitted, then resolved below through
            // member D(), the one button also uses.
            dirty |= (defaults & 8) == 0 && restartComposer.changed(containerColor) ? 2048 : 1024;
        }
        TextStyle currentStyle;
        if ((changed & 0x6000) == 0) {
            int styleChanged;
            // A defaulted style is marked same (8192) for the skip test and cleared once resolved
            // below, because its default is a composition read.
            if ((defaults & 0x10) == 0) {
                currentStyle = textStyle;
                if (restartComposer.changed(textStyle)) {
                    styleChanged = 16384;
                } else {
                    styleChanged = 8192;
                }
            } else {
                currentStyle = textStyle;
                styleChanged = 8192;
            }
            dirty |= styleChanged;
        } else {
            currentStyle = textStyle;
        }
        if ((changed & 0x30000) == 0) {
            // contentColor is argument 5 here, slot bits 16-18, since textButton has no
            // borderColor; it is cleared after resolving, like the style.
            dirty |= (defaults & 0x20) == 0 && restartComposer.changed(contentColor) ? 131072 : 65536;
        }
        int loadingDefault = defaults & 0x40;
        if (loadingDefault != 0) {
            // loading is argument 6: static 0x180000 when omitted, because the default is false.
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= restartComposer.changed(loading) ? 1048576 : 524288;
        }
        int paddingDefault = defaults & 0x80;
        if (paddingDefault != 0) {
            // Padding, argument 7, gets static 0xc00000 when omitted.
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changed(contentPadding) ? 8388608 : 4194304;
        }
        int leadingDefault = defaults & 0x100;
        if (leadingDefault != 0) {
            // Leading icon, argument 8, is marked static 0x6000000 when omitted; the trailing
            // icon, argument 9, below gets 0x30000000.
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.changedInstance(leadingIcon) ? 67108864 : 33554432;
        }
        int trailingDefault = defaults & 0x200;
        if (trailingDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= restartComposer.changedInstance(trailingIcon) ? 536870912 : 268435456;
        }
        int dirty1;
        if ((changed1 & 6) == 0) {
            // onClick takes slot 0 of changed1; no defaults bit is read for it.
            dirty1 = changed1 | (restartComposer.changedInstance(onClick) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        PaddingValues currentPadding;
        Function2 currentLeading;
        Function2 currentTrailing;
        // Worked: ten same slots give 0x12492492 with bit 0 clear, and dirty1 & 3 equal to 2 means
        // onClick same with bit 0 clear; only when both hold may the body skip.
        if (restartComposer.shouldExecute((dirty & 0x12492493) != 306783378 || (dirty1 & 3) != 2, dirty & 1)) {
            restartComposer.startDefaults();
            Function2 leading;
            Function2 trailing;
            // The slot clears here for the defaults bits 8, 0x10 and 0x20 mirror those in the
            // defaults branch.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 8) != 0) {
                    dirty &= ~0x1c00;
                }
                if ((defaults & 0x10) != 0) {
                    dirty &= ~0xe000;
                }
                if ((defaults & 0x20) != 0) {
                    dirty &= ~0x70000;
                }
                currentPadding = contentPadding;
                leading = leadingIcon;
                trailing = trailingIcon;
            } else {
                if (modifierDefault != 0) {
                    currentModifier = Modifier.Companion;
                }
                if (enabledDefault != 0) {
                    enabled = true;
                }
                if ((defaults & 8) != 0) {
                    containerColor = S_2.a.a(restartComposer, S_2.b).D();
                    dirty &= ~0x1c00;
                }
                if ((defaults & 0x10) != 0) {
                    // The default style comes from S_2.a.c with member m(), the same pair
                    // outlinedTextButton uses.
                    currentStyle = S_2.a.c(restartComposer, S_2.b).m();
                    dirty &= ~0xe000;
                }
                if ((defaults & 0x20) != 0) {
                    // The default content color uses member t(), the same member the base
                    // functions use for the progress indicator's color.
                    contentColor = S_2.a.a(restartComposer, S_2.b).t();
                    dirty = ~0x70000 & dirty;
                }
                if (loadingDefault != 0) {
                    loading = false;
                }
                currentPadding = paddingDefault != 0 ? PaddingKt.c(Dp.l(16), 0.0F, 2, null) : contentPadding;
                if (leadingDefault != 0) {
                    // Default icons come from the textButton getters on
                    // ComposableSingletons$ButtonKt.INSTANCE.
                    leading = ComposableSingletons$ButtonKt.INSTANCE.getTextButtonLeadingIcon();
                } else {
                    leading = leadingIcon;
                }
                if (trailingDefault != 0) {
                    trailing = ComposableSingletons$ButtonKt.INSTANCE.getTextButtonTrailingIcon();
                } else {
                    trailing = trailingIcon;
                }
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(705323565, dirty, dirty1,
                        "com.example.app.core.ui.common.TextButton (Button.kt:217)");
            }
            // Same copy-then-capture step as outlinedTextButton, here for textButton's label
            // lambda.
            TextStyle labelStyle = currentStyle;
            Function2 labelLeading = leading;
            Function2 labelTrailing = trailing;
            long labelColor = contentColor;
            Function3 label = (rowScope, labelComposer, labelChanged) -> lambda_TextButtonLabel(labelLeading, text,
                    labelColor, labelStyle, labelTrailing, (RowScope) rowScope, (Composer) labelComposer,
                    (Integer) labelChanged);
            currentLeading = labelLeading;
            contentColor = labelColor;
            currentStyle = labelStyle;
            currentTrailing = labelTrailing;
            // Remembered under the key that textButtonLabel traces with; the same reasoning as in
            // outlinedTextButton applies.
            ComposableLambda labelLambda = ComposableLambdaKt.rememberComposableLambda(-1603463781, true, label,
                    restartComposer, 54);
            // Shared by the loading and padding fields of the flags passed to button.
            int shifted = dirty >> 6;
            // Same mapping for button. dirty1 & 0xe carries onClick, slots 1 to 3 keep their
            // place, and 0xc00000 marks the label lambda (argument 7) as static. The shift by 6
            // moves loading (argument 6, bits 19-21) to slot 4 (0xe000) and padding (argument 7,
            // bits 22-24) to slot 5 (0x70000). Defaults 64 (0x40) defaults the interactionSource.
            button(onClick, currentModifier, enabled, containerColor, loading, currentPadding, null, labelLambda,
                    restartComposer,
                    dirty1 & 0xe | 0xc00000 | dirty & 0x70 | dirty & 0x380 | dirty & 0x1c00 | 0xe000 & shifted
                            | shifted & 0x70000,
                    64);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // The skip path assigns every value the restart lambda reads; currentStyle already
            // holds textStyle from the flag setup above.
            restartComposer.skipToGroupEnd();
            currentPadding = contentPadding;
            currentTrailing = trailingIcon;
            currentLeading = leadingIcon;
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier scopeModifier = currentModifier;
            boolean scopeEnabled = enabled;
            long scopeContainer = containerColor;
            TextStyle scopeStyle = currentStyle;
            long scopeContent = contentColor;
            boolean scopeLoading = loading;
            PaddingValues scopePadding = currentPadding;
            Function2 scopeLeading = currentLeading;
            Function2 scopeTrailing = currentTrailing;
            // Captures the resolved style, colors and icons together with changed1 for onClick.
            scope.updateScope((nextComposer, force) -> lambda_TextButtonRestart(text, scopeModifier, scopeEnabled,
                    scopeContainer, scopeStyle, scopeContent, scopeLoading, scopePadding, scopeLeading,
                    scopeTrailing, onClick, changed, changed1, defaults, (Composer) nextComposer, (Integer) force));
        }
    }

    /**
     * Small text button over buttonSmall with the same arguments and flag layout as textButton,
     * except that the container color defaults from ColorsKt.getSmallButtonColor(), the style
     * default uses another member, and the resolved modifier passes through PaddingKt.k before
     * being handed down.
     */
    public static final void textButtonSmall(String text, Modifier modifier, boolean enabled, long containerColor,
            TextStyle textStyle, long contentColor, boolean loading, PaddingValues contentPadding,
            Function2 leadingIcon, Function2 trailingIcon, Function0 onClick, Composer composer, int changed,
            int changed1, int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        // Key of this function's restart group, distinct from textButton's.
        Composer restartComposer = composer.startRestartGroup(-632196128);
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(text) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        // Only the flag is recorded here; the modifier value is chosen after the skip test, so no
        // current copy is kept before it.
        if (modifierDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.changed(enabled) ? 256 : 128;
        }
        int colorDefault = defaults & 8;
        if (colorDefault != 0) {
            // Unlike the other colors here, this default comes from ColorsKt.getSmallButtonColor()
            // rather than a composition read. A defaulted color is therefore recorded as static
            // (0xc00) and never cleared, and the skip branch below clears only the style and
            // content color slots.
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            // Compared only when a color was passed and the caller left slot 3 at 0.
            dirty |= restartComposer.changed(containerColor) ? 2048 : 1024;
        }
        TextStyle currentStyle;
        if ((changed & 0x6000) == 0) {
            int styleChanged;
            if ((defaults & 0x10) == 0) {
                currentStyle = textStyle;
                if (restartComposer.changed(textStyle)) {
                    styleChanged = 16384;
                } else {
                    styleChanged = 8192;
                }
            } else {
                currentStyle = textStyle;
                styleChanged = 8192;
            }
            dirty |= styleChanged;
        } else {
            currentStyle = textStyle;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= (defaults & 0x20) == 0 && restartComposer.changed(contentColor) ? 131072 : 65536;
        }
        int loadingDefault = defaults & 0x40;
        if (loadingDefault != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= restartComposer.changed(loading) ? 1048576 : 524288;
        }
        int paddingDefault = defaults & 0x80;
        if (paddingDefault != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.changed(contentPadding) ? 8388608 : 4194304;
        }
        int leadingDefault = defaults & 0x100;
        if (leadingDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.changedInstance(leadingIcon) ? 67108864 : 33554432;
        }
        int trailingDefault = defaults & 0x200;
        if (trailingDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= restartComposer.changedInstance(trailingIcon) ? 536870912 : 268435456;
        }
        int dirty1;
        if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (restartComposer.changedInstance(onClick) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        PaddingValues currentPadding;
        Function2 currentLeading;
        Function2 currentTrailing;
        Modifier currentModifier;
        // Same two-int skip test as textButton, since the slot layout is identical.
        if (restartComposer.shouldExecute((dirty & 0x12492493) != 306783378 || (dirty1 & 3) != 2, dirty & 1)) {
            restartComposer.startDefaults();
            Function2 trailing;
            Function2 leading;
            // Only the style and content color slots are cleared here; the color slot stays static
            // because its default needs no composition read.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 0x10) != 0) {
                    dirty &= ~0xe000;
                }
                // The restart path keeps the captured modifier, which is the resolved one, not the
                // one passed through PaddingKt.k.
                currentModifier = modifier;
                currentPadding = contentPadding;
                trailing = trailingIcon;
                dirty = (defaults & 0x20) != 0 ? dirty & ~0x70000 : dirty;
                leading = leadingIcon;
            } else {
                // An omitted modifier resolves to Modifier.Companion before PaddingKt.k is applied
                // below.
                currentModifier = modifierDefault != 0 ? Modifier.Companion : modifier;
                if (enabledDefault != 0) {
                    enabled = true;
                }
                // The small color default is a plain getter call, so it can be taken without a
                // composition read.
                containerColor = colorDefault != 0 ? ColorsKt.getSmallButtonColor() : containerColor;
                if ((defaults & 0x10) != 0) {
                    // The default style uses member c(), not the m() used by textButton and
                    // outlinedTextButton.
                    currentStyle = S_2.a.c(restartComposer, S_2.b).c();
                    dirty &= ~0xe000;
                }
                if ((defaults & 0x20) != 0) {
                    contentColor = S_2.a.a(restartComposer, S_2.b).t();
                    dirty &= ~0x70000;
                }
                loading = loadingDefault != 0 ? false : loading;
                currentPadding = paddingDefault != 0 ? PaddingKt.c(Dp.l(16), 0.0F, 2, null) : contentPadding;
                leading = leadingDefault != 0
                        ? ComposableSingletons$ButtonKt.INSTANCE.getTextButtonSmallLeadingIcon()
                        : leadingIcon;
                trailing = trailingDefault != 0
                        ? ComposableSingletons$ButtonKt.INSTANCE.getTextButtonSmallTrailingIcon()
                        : trailingIcon;
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-632196128, dirty, dirty1,
                        "com.example.app.core.ui.common.TextButtonSmall (Button.kt:325)");
            }
            // PaddingKt.k receives the resolved modifier, so an omitted one is passed in as
            // Modifier.Companion.
            Modifier paddedModifier = PaddingKt.k(currentModifier, 0.0F, Dp.l(3), 1, null);
            TextStyle labelStyle = currentStyle;
            long labelColor = contentColor;
            Function2 labelLeading = leading;
            Function2 labelTrailing = trailing;
            Function3 label = (rowScope, labelComposer, labelChanged) -> lambda_TextButtonSmallLabel(labelLeading,
                    text, labelColor, labelStyle, labelTrailing, (RowScope) rowScope, (Composer) labelComposer,
                    (Integer) labelChanged);
            currentLeading = labelLeading;
            contentColor = labelColor;
            currentStyle = labelStyle;
            currentTrailing = labelTrailing;
            // Remembered under the key that textButtonSmallLabel traces with.
            ComposableLambda labelLambda = ComposableLambdaKt.rememberComposableLambda(1986751365, true, label,
                    restartComposer, 54);
            int shifted = dirty >> 6;
            // Same mapping as textButton, except the modifier slot (0x70) is left out, because
            // paddedModifier is a new modifier built here from currentModifier.
            buttonSmall(onClick, paddedModifier, enabled, containerColor, loading, currentPadding, null,
                    labelLambda, restartComposer,
                    dirty1 & 0xe | 0xc00000 | dirty & 0x380 | dirty & 0x1c00 | 0xe000 & shifted
                            | shifted & 0x70000,
                    64);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
            // Set from the raw argument because this function resolves the modifier only inside
            // the body.
            currentModifier = modifier;
            currentPadding = contentPadding;
            currentTrailing = trailingIcon;
            currentLeading = leadingIcon;
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            Modifier scopeModifier = currentModifier;
            boolean scopeEnabled = enabled;
            long scopeContainer = containerColor;
            TextStyle scopeStyle = currentStyle;
            long scopeContent = contentColor;
            boolean scopeLoading = loading;
            PaddingValues scopePadding = currentPadding;
            Function2 scopeLeading = currentLeading;
            Function2 scopeTrailing = currentTrailing;
            // Captures the modifier from before PaddingKt.k, so re-entry applies that step once
            // again rather than a second time on top of the first.
            scope.updateScope((nextComposer, force) -> lambda_TextButtonSmallRestart(text, scopeModifier,
                    scopeEnabled, scopeContainer, scopeStyle, scopeContent, scopeLoading, scopePadding,
                    scopeLeading, scopeTrailing, onClick, changed, changed1, defaults, (Composer) nextComposer,
                    (Integer) force));
        }
    }
}
