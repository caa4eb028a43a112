/*
 * Draws a circular progress indicator with a 1.5 dp round-capped stroke. When bits 0, 1 and 2 of
 * i1 mark the modifier, color and trackColor as omitted, it substitutes Modifier.COMPANION for the
 * modifier and ProgressIndicatorDefaults values for the two colors. The default colors are
 * resolved inside a defaults group that a forced rerun can skip, in which case the colors captured
 * by the restart lambda are reused.
 */
package ui.general;

import core.Unit;

import graphics.StrokeCap;

import material.ProgressIndicatorDefaults;
import material.ProgressIndicators;

import app.observer.ChangedFlags;
import app.observer.Composer;
import app.observer.ComposerTracing;
import app.observer.ScopeUpdateScope;

import ui.Modifier;

import units.Dp;

public abstract class ProgressUIKt {
    public static Unit recomposeLambda(Modifier modifier, long color, long trackColor, int i, int i1, Composer composer, int i2) {
        return recompose(modifier, color, trackColor, i, i1, composer, i2);
    }

    public static final void CircularProgressUI(Modifier modifier, long color, long trackColor, Composer composer, int i, int i1) {
        int i2 = i;
        Composer group = composer.startRestartGroup(-634339380);
        int i3 = i1 & 1;
        Modifier resolved;
        if (i3 != 0) {
            i2 = i | 6;
            resolved = modifier;
        } else if ((i & 6) == 0) {
            resolved = modifier;
            i2 = (group.changed(modifier) ? 4 : 2) | i;
        } else {
            resolved = modifier;
        }
        if ((i & 0x30) == 0) {
            int i4;
            // An omitted color is never compared and always gets 16 (unchanged); for example, i1 =
            // 2 puts 16 in the color slot whatever value was passed.
            if ((i1 & 2) == 0 && group.changed(color)) {
                i4 = 32;
            } else {
                i4 = 16;
            }
            i2 |= i4;
        }
        if ((i & 0x180) == 0) {
            int i4;
            if ((i1 & 4) == 0 && group.changed(trackColor)) {
                i4 = 256;
            } else {
                i4 = 128;
            }
            i2 |= i4;
        }
        // 0x93 keeps bit 0 plus the unchanged bits of all three slots; only 146 (0x92), meaning
        // everything unchanged and nothing forced, skips the body.
        if (group.shouldExecute((i2 & 0x93) != 146, i2 & 1)) {
            group.startDefaults();
            // Bit 0 of i comes from recompose's i | 1. If it is set and the defaults are still
            // valid, the defaults group is skipped and the colors passed in, captured from an
            // earlier run, are kept.
            if ((i & 1) != 0 && !group.getDefaultsInvalid()) {
                group.skipToGroupEnd();
                if ((i1 & 2) != 0) {
                    i2 &= ~0x70;
                }
                if ((i1 & 4) != 0) {
                    // Masking with 0x380 clears the whole trackColor slot, bits 7 to 9, and not
                    // only its two comparison bits.
                    i2 &= ~0x380;
                }
            } else {
                resolved = i3 != 0 ? Modifier.COMPANION : resolved;
                if ((i1 & 2) != 0) {
                    color = ProgressIndicatorDefaults.INSTANCE.color(group, ProgressIndicatorDefaults.STABLE);
                    i2 &= ~0x70;
                }
                if ((i1 & 4) != 0) {
                    trackColor = ProgressIndicatorDefaults.INSTANCE.trackColor(group, ProgressIndicatorDefaults.STABLE);
                    i2 &= ~0x380;
                }
            }
            group.endDefaults();
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(-634339380, i2, -1,
                        "com.example.app.module.payment.ui.view.general.CircularProgressUI (ProgressUI.kt:20)");
            }
            // Flags are mapped to the indicator's slots: modifier and color keep slots 0 and 1,
            // 0x180 makes the stroke width in slot 2 static, and shifting left by 3 moves
            // trackColor from slot 2 (0x380) into slot 3 (0x1c00).
            ProgressIndicators.circularProgressIndicator(resolved, color, Dp.of((float) 1.5), trackColor, StrokeCap.COMPANION.getRound(), group, i2 & 0xe | 0x180 | i2 & 0x70 | i2 << 3 & 0x1c00,
                    0);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            group.skipToGroupEnd();
        }
        ScopeUpdateScope scope = group.endRestartGroup();
        if (scope != null) {
            Modifier finalModifier = resolved;
            long finalColor = color;
            long finalTrackColor = trackColor;
            // The lambda captures the resolved colors, so once the defaults have been computed, a
            // rerun passes real color values along with the original i1.
            scope.updateScope((given0, given1) -> recomposeLambda(finalModifier, finalColor, finalTrackColor, i, i1, (Composer) given0, (Integer) given1));
        }
    }

    private static final Unit recompose(Modifier modifier, long color, long trackColor, int i, int i1, Composer composer, int i2) {
        CircularProgressUI(modifier, color, trackColor, composer, ChangedFlags.update(i | 1), i1);
        return Unit.INSTANCE;
    }
}
