/*
 * Shows an editable text field whose container paints its shape in a color that animates between
 * states. TextInput fills in omitted arguments from a defaults bitmask and records which arguments
 * changed in three flag words. It then nests four composable layers: a composition-local provider,
 * TextFieldBody around BasicTextField, decorateInnerField around TextFieldDefaults.DecorationBox,
 * and applyBackgroundDecoration, whose drawWithCache builds the shape outline once and fills it on
 * each draw. Two State objects travel down: a remembered color chosen by isError that builds the
 * cursor brush, and an animated color read only while drawing. The public *Lambda methods forward
 * to private bodies so lambdas can target them, and the restart scope re-enters TextInput through
 * TextInputWithDefaults.
 */
package app.ui.common;

import N1.i_2;

import androidx.compose.animation.SingleValueAnimationKt;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.r;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldDefaults;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.draw.DrawResult;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.OutlineKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import v0.K_2;

/**
 * Text field built on a basic text field with a decoration box; the shape's outline is drawn
 * behind the container in an indicator color that animates with the enabled, error and focus states.
 */
public abstract class TextInputKt {

    /**
     * Each argument owns a 3-bit slot, starting at bit 1, in one of three flag words: changed
     * holds value through trailingIcon, changed1 holds prefix through maxLines, and changed2 holds
     * minLines through colors. Bit 0 of changed is a separate low flag. defaults has one bit per
     * argument in declaration order, so bit 2 (4) is modifier and bit 23 (8388608) is colors.
     * value and onValueChange have no default bit.
     */
    public static final void TextInput(String value, Function1 onValueChange, Modifier modifier, long color,
            boolean enabled, boolean readOnly, TextStyle textStyle, Function2 placeholder, Function2 leadingIcon,
            Function2 trailingIcon, Function2 prefix, Function2 suffix, Function2 label, Function2 supportingText,
            boolean isError, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions,
            KeyboardActions keyboardActions, boolean singleLine, int maxLines, int minLines,
            MutableInteractionSource interactionSource, Shape shape, TextFieldColors colors, Composer composer,
            int changed, int changed1, int changed2, int defaults) {
        // Per-parameter change flags; the original ones are handed on unchanged when the scope restarts.
        int dirty = changed;
        int dirty1 = changed1;
        int dirty2 = changed2;
        // A null value or onValueChange throws here, before any group is opened, so the composer
        // never sees a half-started group.
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(onValueChange, "onValueChange");
        // The key 1926150465 is reused for tracing, and this group must be closed by
        // endRestartGroup on both the execute and skip paths.
        Composer composerStartRestartGroup = composer.startRestartGroup(1926150465);
        // A slot that is still 0 means the caller did not know whether the argument changed, so
        // the composer compares it with the last composition. The slot becomes 4 if the argument
        // differs and 2 if it is equal; for value, a new string turns the low bits into 4.
        if ((changed & 6) == 0) {
            dirty = (composerStartRestartGroup.changed(value) ? 4 : 2) | changed;
        }
        // Function arguments are compared by identity through changedInstance, so a new lambda
        // instance with the same body still counts as changed.
        if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(onValueChange) ? 32 : 16;
        }
        // A defaulted argument with a constant default gets slot value 6, here 384 for modifier.
        // It then reads as unchanged without asking the composer.
        int defaultModifier = defaults & 4;
        if (defaultModifier != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.changed(modifier) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            // A defaulted color reports 1024 (unchanged) at this point. Its default is looked up
            // through the theme later, and its slot is then cleared to 0.
            dirty |= ((defaults & 8) == 0 && composerStartRestartGroup.changed(color)) ? 2048 : 1024;
        }
        int defaultEnabled = defaults & 16;
        if (defaultEnabled != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= composerStartRestartGroup.changed(enabled) ? 16384 : 8192;
        }
        int defaultReadOnly = defaults & 32;
        if (defaultReadOnly != 0) {
            dirty |= 196608;
        } else if ((196608 & changed) == 0) {
            dirty |= composerStartRestartGroup.changed(readOnly) ? 131072 : 65536;
        }
        if ((1572864 & changed) == 0) {
            // textStyle follows the same pattern as color: its default comes from a composition
            // local, so its slot is cleared once that default is read.
            dirty |= ((defaults & 64) == 0 && composerStartRestartGroup.changed(textStyle)) ? 1048576 : 524288;
        }
        int defaultPlaceholder = defaults & 128;
        if (defaultPlaceholder != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(placeholder) ? 8388608 : 4194304;
        }
        int defaultLeadingIcon = defaults & 256;
        if (defaultLeadingIcon != 0) {
            dirty |= 100663296;
        } else if ((100663296 & changed) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(leadingIcon) ? 67108864 : 33554432;
        }
        int defaultTrailingIcon = defaults & 512;
        if (defaultTrailingIcon != 0) {
            dirty |= 805306368;
        } else if ((805306368 & changed) == 0) {
            dirty |= composerStartRestartGroup.changedInstance(trailingIcon) ? 536870912 : 268435456;
        }
        // The slot numbering restarts in dirty1: prefix uses mask 6, suffix uses 48, and so on up
        // to maxLines at 805306368.
        int defaultPrefix = defaults & 1024;
        if (defaultPrefix != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (composerStartRestartGroup.changedInstance(prefix) ? 4 : 2);
        }
        int defaultSuffix = defaults & 2048;
        if (defaultSuffix != 0) {
            dirty1 |= 48;
        } else if ((changed1 & 48) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(suffix) ? 32 : 16;
        }
        int defaultLabel = defaults & 4096;
        if (defaultLabel != 0) {
            dirty1 |= 384;
        } else if ((changed1 & 384) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(label) ? 256 : 128;
        }
        int defaultSupportingText = defaults & 8192;
        if (defaultSupportingText != 0) {
            dirty1 |= 3072;
        } else if ((changed1 & 3072) == 0) {
            dirty1 |= composerStartRestartGroup.changedInstance(supportingText) ? 2048 : 1024;
        }
        int defaultIsError = defaults & 16384;
        if (defaultIsError != 0) {
            dirty1 |= 24576;
        } else if ((changed1 & 24576) == 0) {
            dirty1 |= composerStartRestartGroup.changed(isError) ? 16384 : 8192;
        }
        int defaultVisualTransformation = defaults & 32768;
        if (defaultVisualTransformation != 0) {
            dirty1 |= 196608;
        } else if ((196608 & changed1) == 0) {
            dirty1 |= composerStartRestartGroup.changed(visualTransformation) ? 131072 : 65536;
        }
        int defaultKeyboardOptions = defaults & 65536;
        if (defaultKeyboardOptions != 0) {
            dirty1 |= 1572864;
        } else if ((1572864 & changed1) == 0) {
            dirty1 |= composerStartRestartGroup.changed(keyboardOptions) ? 1048576 : 524288;
        }
        int defaultKeyboardActions = defaults & 131072;
        if (defaultKeyboardActions != 0) {
            dirty1 |= 12582912;
        } else if ((12582912 & changed1) == 0) {
            dirty1 |= composerStartRestartGroup.changed(keyboardActions) ? 8388608 : 4194304;
        }
        int defaultSingleLine = defaults & 262144;
        if (defaultSingleLine != 0) {
            dirty1 |= 100663296;
        } else if ((100663296 & changed1) == 0) {
            dirty1 |= composerStartRestartGroup.changed(singleLine) ? 67108864 : 33554432;
        }
        if ((805306368 & changed1) == 0) {
            // maxLines is never marked constant when defaulted, because its default depends on
            // singleLine.
            dirty1 |= ((524288 & defaults) == 0 && composerStartRestartGroup.changed(maxLines)) ? 536870912 : 268435456;
        }
        // dirty2 holds the last four slots: minLines at 6, interactionSource at 48, shape at 384
        // and colors at 3072.
        int defaultMinLines = defaults & 1048576;
        if (defaultMinLines != 0) {
            dirty2 = changed2 | 6;
        } else if ((changed2 & 6) == 0) {
            dirty2 = changed2 | (composerStartRestartGroup.changed(minLines) ? 4 : 2);
        }
        int defaultInteractionSource = defaults & 2097152;
        if (defaultInteractionSource != 0) {
            dirty2 |= 48;
        } else if ((changed2 & 48) == 0) {
            dirty2 |= composerStartRestartGroup.changed(interactionSource) ? 32 : 16;
        }
        if ((changed2 & 384) == 0) {
            dirty2 |= ((4194304 & defaults) == 0 && composerStartRestartGroup.changed(shape)) ? 256 : 128;
        }
        if ((changed2 & 3072) == 0) {
            dirty2 |= ((8388608 & defaults) == 0 && composerStartRestartGroup.changed(colors)) ? 2048 : 1024;
        }
        // 306783378 is slot value 2 in all ten slots of a word, that is the sum of 2·8^k for k
        // from 0 to 9, and the mask adds bit 0. The body runs if any slot lacks its unchanged bit
        // or the low flag is set. For example, a new value string sets its slot to 4 and forces
        // execution.
        if (composerStartRestartGroup.shouldExecute((dirty & 306783379) != 306783378 || (dirty1 & 306783379) != 306783378 || (dirty2 & 1171) != 1170, dirty & 1)) {
            composerStartRestartGroup.startDefaults();
            // With the low flag set and defaults still valid, the defaults group is skipped and
            // the values the caller passed in are kept.
            if ((changed & 1) != 0 && !composerStartRestartGroup.getDefaultsInvalid()) {
                composerStartRestartGroup.skipToGroupEnd();
                // The slots of defaults that are computed are still cleared in this branch, so the
                // flags match those of the branch that computes them.
                if ((defaults & 8) != 0) {
                    dirty &= ~0x1c00;
                }
                if ((defaults & 64) != 0) {
                    dirty &= ~0x380000;
                }
                if ((524288 & defaults) != 0) {
                    // 0x8fffffff clears bits 28 to 30, which form the maxLines slot.
                    dirty1 &= 0x8fffffff;
                }
                if ((4194304 & defaults) != 0) {
                    dirty2 &= ~0x380;
                }
                if ((8388608 & defaults) != 0) {
                    dirty2 &= ~0x1c00;
                }
            } else {
                // This branch runs on first composition, or when the composer reports that
                // defaults are invalid; each defaulted argument is replaced here.
                if (defaultModifier != 0) {
                    modifier = Modifier.Companion;
                }
                if ((defaults & 8) != 0) {
                    // The color default is read through the theme inside this composition, which
                    // is why its slot is cleared rather than marked constant.
                    color = MaterialTheme.INSTANCE.a(composerStartRestartGroup, MaterialTheme.$stable).H();
                    dirty &= ~0x1c00;
                }
                if (defaultEnabled != 0) {
                    enabled = true;
                }
                if (defaultReadOnly != 0) {
                    readOnly = false;
                }
                if ((defaults & 64) != 0) {
                    // The default text style is whatever LocalTextStyle provides at this point in
                    // the tree.
                    textStyle = (TextStyle) composerStartRestartGroup.consume(TextKt.getLocalTextStyle());
                    dirty &= ~0x380000;
                }
                if (defaultPlaceholder != 0) {
                    placeholder = null;
                }
                if (defaultLeadingIcon != 0) {
                    leadingIcon = null;
                }
                if (defaultTrailingIcon != 0) {
                    trailingIcon = null;
                }
                if (defaultPrefix != 0) {
                    prefix = null;
                }
                if (defaultSuffix != 0) {
                    suffix = null;
                }
                if (defaultLabel != 0) {
                    label = null;
                }
                if (defaultSupportingText != 0) {
                    supportingText = null;
                }
                if (defaultIsError != 0) {
                    isError = false;
                }
                if (defaultVisualTransformation != 0) {
                    visualTransformation = VisualTransformation.Companion.getNone();
                }
                if (defaultKeyboardOptions != 0) {
                    keyboardOptions = KeyboardOptions.Companion.getDefault();
                }
                if (defaultKeyboardActions != 0) {
                    keyboardActions = KeyboardActions.Companion.getDefault();
                }
                if (defaultSingleLine != 0) {
                    singleLine = false;
                }
                // This must come after the singleLine default is resolved. Omitting maxLines gives
                // 1 when singleLine is true and Integer.MAX_VALUE otherwise.
                if ((524288 & defaults) != 0) {
                    dirty1 &= 0x8fffffff;
                    maxLines = singleLine ? 1 : Integer.MAX_VALUE;
                }
                if (defaultMinLines != 0) {
                    minLines = 1;
                }
                if (defaultInteractionSource != 0) {
                    // The Composer.Companion.getEmpty() sentinel marks the first pass. The
                    // interaction source is created once and the stored instance is reused on
                    // every later recomposition.
                    Object objRememberedValue = composerStartRestartGroup.rememberedValue();
                    if (objRememberedValue == Composer.Companion.getEmpty()) {
                        objRememberedValue = InteractionSourceKt.MutableInteractionSource();
                        composerStartRestartGroup.updateRememberedValue(objRememberedValue);
                    }
                    interactionSource = (MutableInteractionSource) objRememberedValue;
                }
                if ((4194304 & defaults) != 0) {
                    // The shape default is rebuilt each time this branch runs, so its slot is
                    // cleared to 0 rather than reported as unchanged.
                    shape = p0.g_2.c(i_2.l(12));
                    dirty2 &= ~0x380;
                }
                if ((8388608 & defaults) != 0) {
                    // Containers take the given color; the indicator slots all share one companion color.
                    TextFieldDefaults textFieldDefaults = TextFieldDefaults.INSTANCE;
                    Color.Companion colorCompanion = Color.Companion;
                    long focusedIndicatorColor = colorCompanion.g();
                    long unfocusedIndicatorColor = colorCompanion.g();
                    long errorIndicatorColor = colorCompanion.g();
                    // This runs after the color default, so the resolved color is used. Its flags
                    // copy color's slot (bits 10 to 12) to bits 13–15, 16–18 and 22–24, which are
                    // the three positions where color is passed. The 0x180000 value marks the
                    // colorCompanion.g() argument between them as constant.
                    colors = textFieldDefaults.d(0L, 0L, 0L, 0L, color, color, colorCompanion.g(), color, 0L, 0L, null,
                            focusedIndicatorColor, unfocusedIndicatorColor, colorCompanion.g(), errorIndicatorColor,
                            0L, 0L, 0L, 0L, 0L, 0L,
                            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                            composerStartRestartGroup,
                            dirty << 3 & 0xe000 | 0x180000 | dirty << 6 & 0x70000 | dirty << 12 & 0x1c00000, 28080, 0, 0,
                            3072, 2147452687, 4095);
                    dirty2 &= ~0x1c00;
                }
            }
            // endDefaults closes the group opened by startDefaults, and the two calls must stay
            // paired on both branches.
            composerStartRestartGroup.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                // Tracing runs only while a trace is in progress and pairs with traceEventEnd
                // after the content.
                ComposerKt.traceEventStart(1926150465, dirty, dirty1, "com.example.app.core.ui.common.TextInput (TextInput.kt:76)");
            }
            long textColor = textStyle.h();
            // When the style's h() value equals 16, colors.i() is used in its place; any other
            // value is kept.
            long mergedColor = textColor == 16L ? colors.i() : textColor;
            // The mask 16777214 sets bits 1 to 23 and leaves bit 0 clear, so only the first
            // constructor argument, mergedColor, is supplied. All the zeros and nulls after it
            // take their defaults.
            TextStyle textStyleMerge = textStyle.I(new TextStyle(mergedColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0,
                    0, 0L, null, null, null, 0, 0, null, 16777214, null));
            // isError picks colors.g() or colors.d(). rememberUpdatedState keeps one State object
            // and updates only its value, so the remembered body lambda that captured it reads the
            // latest color.
            State stateRememberUpdatedState = SnapshotStateKt.rememberUpdatedState(Color.j(isError ? colors.g() : colors.d()), composerStartRestartGroup, 0);
            // The shift dirty2 >> 3 & 0xe moves interactionSource's slot from bits 4–6 down to
            // bits 1–3, which is the first-argument slot of this call. The boolean it yields
            // chooses between colors.h() and colors.k() below.
            boolean zBooleanValue = (Boolean) f0.g_2.a(interactionSource, composerStartRestartGroup, dirty2 >> 3 & 0xe).getValue();
            // Indicator color animates between the disabled, error, focused and unfocused states.
            State sColorAsState = SingleValueAnimationKt.a(!enabled ? colors.e() : isError ? colors.f() : zBooleanValue ? colors.h() : colors.k(),
                    AnimationSpecKt.tween$default(150, 0, null, 6, null), null, null, composerStartRestartGroup, 48, 12);
            // The value built from colors.j() is active for everything composed inside the
            // provider's content lambda.
            ProvidedValue providedValueProvides = K_2.b().d(colors.j());
            // Java lambdas capture only effectively final locals, and several parameters were
            // reassigned in the defaults block. Each one is therefore copied into a fresh local
            // before the body lambda captures it.
            Modifier modifier2 = modifier;
            boolean enabled2 = enabled;
            boolean readOnly2 = readOnly;
            KeyboardOptions keyboardOptions2 = keyboardOptions;
            KeyboardActions keyboardActions2 = keyboardActions;
            boolean singleLine2 = singleLine;
            int maxLines2 = maxLines;
            int minLines2 = minLines;
            VisualTransformation visualTransformation2 = visualTransformation;
            MutableInteractionSource interactionSource2 = interactionSource;
            Function2 placeholder2 = placeholder;
            boolean isError2 = isError;
            Function2 leadingIcon2 = leadingIcon;
            Function2 trailingIcon2 = trailingIcon;
            Function2 prefix2 = prefix;
            Function2 suffix2 = suffix;
            Function2 label2 = label;
            Function2 supportingText2 = supportingText;
            Shape shape2 = shape;
            TextFieldColors colors2 = colors;
            // The body lambda is remembered under key 1898683905, which is also the trace key
            // inside TextFieldBody, so recomposition updates its captured values instead of
            // creating a new group.
            CompositionLocalKt.CompositionLocalProvider(providedValueProvides,
                    ComposableLambdaKt.rememberComposableLambda(1898683905, true,
                            (Function2) (innerComposer, innerChanged) -> textFieldBodyLambda(modifier2, stateRememberUpdatedState, value, onValueChange,
                                    enabled2, readOnly2, textStyleMerge, keyboardOptions2, keyboardActions2, singleLine2, maxLines2, minLines2,
                                    visualTransformation2, interactionSource2, placeholder2, isError2, leadingIcon2, trailingIcon2, prefix2, suffix2,
                                    label2, supportingText2, shape2, colors2, sColorAsState, (Composer) innerComposer, (Integer) innerChanged),
                            composerStartRestartGroup, 54),
                    composerStartRestartGroup, ProvidedValue.$stable | 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed and the low flag was clear, so the whole group is reused, including
            // the remembered interaction source and lambdas.
            composerStartRestartGroup.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing read in this group can invalidate it;
        // otherwise the scope needs a callback to re-run.
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            // These copies take the resolved values after defaults, because the parameters were
            // reassigned and Java lambdas need effectively final captures.
            Modifier modifier2 = modifier;
            long color2 = color;
            boolean enabled2 = enabled;
            boolean readOnly2 = readOnly;
            TextStyle textStyle2 = textStyle;
            Function2 placeholder2 = placeholder;
            Function2 leadingIcon2 = leadingIcon;
            Function2 trailingIcon2 = trailingIcon;
            Function2 prefix2 = prefix;
            Function2 suffix2 = suffix;
            Function2 label2 = label;
            Function2 supportingText2 = supportingText;
            boolean isError2 = isError;
            VisualTransformation visualTransformation2 = visualTransformation;
            KeyboardOptions keyboardOptions2 = keyboardOptions;
            KeyboardActions keyboardActions2 = keyboardActions;
            boolean singleLine2 = singleLine;
            int maxLines2 = maxLines;
            int minLines2 = minLines;
            MutableInteractionSource interactionSource2 = interactionSource;
            Shape shape2 = shape;
            TextFieldColors colors2 = colors;
            // The restart passes the resolved values with the unmodified flag words and defaults
            // mask. Because TextInputWithDefaults sets the low flag, the re-run takes the first
            // branch of the defaults block and keeps these values.
            scopeUpdateScopeEndRestartGroup.updateScope((restartComposer, restartChanged) -> textInputWithDefaultsLambda(value, onValueChange,
                    modifier2, color2, enabled2, readOnly2, textStyle2, placeholder2, leadingIcon2, trailingIcon2, prefix2, suffix2, label2,
                    supportingText2, isError2, visualTransformation2, keyboardOptions2, keyboardActions2, singleLine2, maxLines2, minLines2,
                    interactionSource2, shape2, colors2, changed, changed1, changed2, defaults, (Composer) restartComposer,
                    (Integer) restartChanged));
        }
    }

    /**
     * Composes BasicTextField. colorState builds the cursor brush, while colorState2, the animated
     * color, is passed on untouched to the decoration and drawing layers.
     */
    private static final Unit TextFieldBody(Modifier modifier, State colorState, String value, Function1 onValueChange, boolean enabled, boolean readOnly,
                                            TextStyle textStyle, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean singleLine,
                                            int maxLines, int minLines, VisualTransformation visualTransformation, MutableInteractionSource interactionSource,
                                            Function2 placeholder, boolean isError, Function2 leadingIcon, Function2 trailingIcon, Function2 prefix, Function2 suffix,
                                            Function2 label, Function2 supportingText, Shape shape, TextFieldColors textFieldColors, State colorState2,
                                            Composer composer, int changed) {
        // Only the low two bits matter here: the body is skipped only when they read exactly 2 and
        // the composer allows it.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1898683905, changed, -1, "com.example.app.core.ui.common.TextInput.<anonymous> (TextInput.kt:97)");
            }
            TextFieldDefaults textFieldDefaults = TextFieldDefaults.INSTANCE;
            // The null is the thirteenth argument, and defaults mask 4096 (bit 12) marks that same
            // argument as defaulted. 196608 is 6·8^5, which marks the decoration lambda in slot 5
            // of the second word as constant. The first flag word of 0 makes the composer check
            // every leading argument.
            BasicTextFieldKt.BasicTextField(value, onValueChange, r.a(modifier, textFieldDefaults.l(), textFieldDefaults.k()), enabled, readOnly,
                    textStyle, keyboardOptions, keyboardActions, singleLine, maxLines, minLines, visualTransformation, null, interactionSource,
                    new SolidColor(((Color) colorState.getValue()).x(), null),
                    ComposableLambdaKt.rememberComposableLambda(-1164625538, true,
                            (Function3) (innerTextField, innerComposer, innerChanged) -> decorateInnerFieldLambda(placeholder, value, enabled,
                                    singleLine, visualTransformation, interactionSource, isError, leadingIcon, trailingIcon, prefix, suffix, label,
                                    supportingText, shape, textFieldColors, modifier, colorState2, (Function2) innerTextField,
                                    (Composer) innerComposer, (Integer) innerChanged),
                            composer, 54),
                    composer, 0, 196608, 4096);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs inside BasicTextField's decoration callback and receives innerTextField from it. It
     * hands innerTextField to DecorationBox together with every slot and the background layer.
     */
    private static final Unit decorateInnerField(Function2 placeholder, String value, boolean enabled, boolean singleLine, VisualTransformation visualTransformation, MutableInteractionSource interactionSource, boolean isError, Function2 leadingIcon, Function2 trailingIcon, Function2 prefix, Function2 suffix, Function2 label, Function2 supportingText, Shape shape, TextFieldColors textFieldColors, Modifier modifier, State colorState, Function2 innerTextField, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(innerTextField, "innerTextField");
        // innerTextField takes bits 1–3 of this lambda's flags. An unknown slot is filled by an
        // identity comparison.
        if ((changed & 6) == 0) {
            changed |= composer.changedInstance(innerTextField) ? 4 : 2;
        }
        // The mask 19 covers bit 0, bit 1 and bit 4. Execution is skipped only when these read 18
        // (bits 1 and 4 set, bit 0 clear) and the composer allows it.
        if (composer.shouldExecute((changed & 19) != 18, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1164625538, changed, -1, "com.example.app.core.ui.common.TextInput.<anonymous>.<anonymous> (TextInput.kt:129)");
            }
            TextFieldDefaults textFieldDefaults = TextFieldDefaults.INSTANCE;
            // A null placeholder chooses TextFieldDefaults.h, anything else chooses f; mask 15
            // leaves all four float arguments at their defaults. The shift (changed << 3) & 112
            // moves innerTextField's slot from bits 1–3 to bits 4–6, which is the second-argument
            // slot.
            textFieldDefaults.DecorationBox(value, innerTextField, enabled, singleLine, visualTransformation, interactionSource, isError, placeholder,
                    leadingIcon, trailingIcon, prefix, suffix, label, supportingText, shape, textFieldColors,
                    placeholder == null ? TextFieldDefaults.h(textFieldDefaults, 0.0f, 0.0f, 0.0f, 0.0f, 15, null)
                            : TextFieldDefaults.f(textFieldDefaults, 0.0f, 0.0f, 0.0f, 0.0f, 15, null),
                    ComposableLambdaKt.rememberComposableLambda(1626079664, true,
                            (Function2) (innerComposer, innerChanged) -> applyBackgroundLambda(modifier, shape, colorState,
                                    (Composer) innerComposer, (Integer) innerChanged),
                            composer, 54),
                    composer, (changed << 3) & 112, 113246208, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the container layer that DecorationBox places behind the field. It attaches a
     * drawWithCache block to the caller's modifier and passes the chain to d_2.a.
     */
    private static final Unit applyBackgroundDecoration(Modifier modifier, Shape shape, State colorState, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1626079664, changed, -1, "com.example.app.core.ui.common.TextInput.<anonymous>.<anonymous>.<anonymous> (TextInput.kt:160)");
            }
            // The single | makes both changed calls run on every composition. A short-circuit ||
            // would skip the second call and misalign the composer's stored values.
            boolean zChanged = composer.changed(shape) | composer.changed(colorState);
            Object objRememberedValue = composer.rememberedValue();
            // The draw lambda is replaced only when the shape or the State object itself changes.
            // A new color value inside the same State does not rebuild it.
            if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = (Function1) cacheScope -> drawWithCacheLambda(shape, colorState, (CacheDrawScope) cacheScope);
                composer.updateRememberedValue(objRememberedValue);
            }
            // The same modifier the caller passed also reaches BasicTextField through r.a in
            // TextFieldBody.
            androidx.compose.foundation.layout.d_2.a(DrawModifierKt.drawWithCache(modifier, (Function1) objRememberedValue), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Runs in the cache phase of drawWithCache. It returns a draw-behind step that reuses the
     * outline until the cache is rebuilt, for example after a size change.
     */
    private static final DrawResult buildDrawCache(Shape shape, State colorState, CacheDrawScope cacheScope) {
        Intrinsics.checkNotNullParameter(cacheScope, "$this$drawWithCache");
        // The outline depends on the shape, the scope's b() value and the layout direction. It is
        // computed here once per cache build rather than on every frame.
        Outline drawCacheCreateOutline = shape.a(cacheScope.b(), cacheScope.getLayoutDirection(), cacheScope);
        return cacheScope.onDrawBehind(drawScope -> drawBehindLambda(drawCacheCreateOutline, colorState, (DrawScope) drawScope));
    }

    /**
     * Reads the animated color only at draw time, so each animation frame repaints without
     * recomposing or rebuilding the cached outline.
     */
    private static final Unit drawBehindContent(Outline drawCache, State colorState, DrawScope drawScope) {
        Intrinsics.checkNotNullParameter(drawScope, "$this$onDrawBehind");
        // Mask 60 sets bits 2 to 5, marking the four arguments after the color as defaulted, so
        // the 0.0f, nulls and 0 passed there are not used.
        OutlineKt.e(drawScope, drawCache, ((Color) colorState.getValue()).x(), 0.0f, null, null, 0, 60, null);
        return Unit.INSTANCE;
    }

    /**
     * This and the forwarding methods below add no logic; each is a public target for a lambda and
     * calls its private counterpart with the same arguments.
     */
    public static Unit textFieldBodyLambda(Modifier modifier, State colorState, String value, Function1 onValueChange, boolean enabled, boolean readOnly,
                                           TextStyle textStyle, KeyboardOptions keyboardOptions, KeyboardActions keyboardActions, boolean singleLine,
                                           int maxLines, int minLines, VisualTransformation visualTransformation, MutableInteractionSource interactionSource,
                                           Function2 placeholder, boolean isError, Function2 leadingIcon, Function2 trailingIcon, Function2 prefix, Function2 suffix,
                                           Function2 label, Function2 supportingText, Shape shape, TextFieldColors textFieldColors, State colorState2,
                                           Composer composer, int changed) {
        return TextFieldBody(modifier, colorState, value, onValueChange, enabled, readOnly, textStyle, keyboardOptions, keyboardActions, singleLine, maxLines, minLines, visualTransformation, interactionSource, placeholder, isError, leadingIcon, trailingIcon, prefix, suffix, label, supportingText, shape, textFieldColors, colorState2, composer, changed);
    }

    public static Unit decorateInnerFieldLambda(Function2 placeholder, String value, boolean enabled, boolean singleLine, VisualTransformation visualTransformation, MutableInteractionSource interactionSource, boolean isError, Function2 leadingIcon, Function2 trailingIcon, Function2 prefix, Function2 suffix, Function2 label, Function2 supportingText, Shape shape, TextFieldColors textFieldColors, Modifier modifier, State colorState, Function2 innerTextField, Composer composer, int changed) {
        return decorateInnerField(placeholder, value, enabled, singleLine, visualTransformation, interactionSource, isError, leadingIcon, trailingIcon, prefix, suffix, label, supportingText, shape, textFieldColors, modifier, colorState, innerTextField, composer, changed);
    }

    public static Unit applyBackgroundLambda(Modifier modifier, Shape shape, State colorState, Composer composer, int changed) {
        return applyBackgroundDecoration(modifier, shape, colorState, composer, changed);
    }

    public static DrawResult drawWithCacheLambda(Shape shape, State colorState, CacheDrawScope drawWithCache) {
        return buildDrawCache(shape, colorState, drawWithCache);
    }

    public static Unit drawBehindLambda(Outline drawCache, State colorState, DrawScope onDrawBehind) {
        return drawBehindContent(drawCache, colorState, onDrawBehind);
    }

    /**
     * Target of the restart callback. It keeps the flag words and defaults mask that TextInput
     * first received, together with the composer's restart flag.
     */
    public static Unit textInputWithDefaultsLambda(String value, Function1 onValueChange, Modifier modifier, long color, boolean enabled, boolean readOnly,
                                                   TextStyle textStyle, Function2 placeholder, Function2 leadingIcon, Function2 trailingIcon,
                                                   Function2 prefix, Function2 suffix, Function2 label, Function2 supportingText,
                                                   boolean isError, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions,
                                                   KeyboardActions keyboardActions, boolean singleLine, int maxLines, int minLines,
                                                   MutableInteractionSource interactionSource, Shape shape, TextFieldColors textFieldColors, int changed,
                                                   int changed1, int changed2, int defaults, Composer composer, int restartChanged) {
        return TextInputWithDefaults(value, onValueChange, modifier, color, enabled, readOnly, textStyle, placeholder, leadingIcon, trailingIcon, prefix,
                                     suffix, label, supportingText, isError, visualTransformation, keyboardOptions, keyboardActions, singleLine,
                                     maxLines, minLines, interactionSource, shape, textFieldColors, changed, changed1, changed2, defaults, composer, restartChanged);
    }

    /**
     * Re-enters TextInput with the same arguments. Only the first flag word gets the low flag set,
     * and that flag is what selects the restart branch of the defaults block.
     */
    private static final Unit TextInputWithDefaults(String value, Function1 onValueChange, Modifier modifier, long color, boolean enabled, boolean readOnly,
                                                    TextStyle textStyle, Function2 placeholder, Function2 leadingIcon, Function2 trailingIcon,
                                                    Function2 prefix, Function2 suffix, Function2 label, Function2 supportingText,
                                                    boolean isError, VisualTransformation visualTransformation, KeyboardOptions keyboardOptions,
                                                    KeyboardActions keyboardActions, boolean singleLine, int maxLines, int minLines,
                                                    MutableInteractionSource interactionSource, Shape shape, TextFieldColors textFieldColors,
                                                    int changed, int changed1, int changed2, int defaults, Composer composer, int restartChanged) {
        // Each flag word goes through updateChangedFlags before re-entry; the changed | 1 is
        // applied to the first word only.
        TextInput(value, onValueChange, modifier, color, enabled, readOnly, textStyle, placeholder, leadingIcon, trailingIcon, prefix, suffix,
                  label, supportingText, isError, visualTransformation, keyboardOptions, keyboardActions, singleLine, maxLines, minLines,
                  interactionSource, shape, textFieldColors, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1),
                  RecomposeScopeImplKt.updateChangedFlags(changed2), defaults);
        return Unit.INSTANCE;
    }
}
