/*
 * Renders an editable text field with an optional label, placeholder, icons, prefix, suffix and
 * supporting text, and fills in a default for each omitted argument before passing the value and
 * its change callback to BasicTextField. LmsSimpleTextField resolves defaults and change bits,
 * merges the text color into the style, provides the field's selection colors, and builds a
 * content lambda that runs textFieldContent. That method shows BasicTextField with a decoration
 * lambda running decorationBoxContent, which wraps the inner field in Dimensions.decorationBox and
 * adds placeholderContent only when a placeholder is given. Each level checks its change bits and
 * can skip its work. After the top-level group ends, a lambda is registered that re-enters the
 * composable through restartLmsSimpleTextField.
 */
package ui.general;

import app.sheet.Dimensions;
import app.sheet.MaterialText;
import app.sheet.TextFieldColors;

import app.observer.ChangedFlags;
import app.observer.ComposeFlags;
import app.observer.Composer;
import app.observer.ComposerTracing;
import app.observer.CompositionHost;
import app.observer.MutableStateFactory;
import app.observer.ScopeUpdateScope;
import app.observer.State;

import font.FontFamily;
import font.FontFamilyKt;
import font.FontKt;

import input.InteractionSource;

import interaction.SelectionState;
import interaction.SelectionStateFactory;

import lambdas.ComposableLambda;
import lambdas.ComposableLambdaFactory;

import node.Modifier;

import draw.ContentRepository;

import graphics.Color2;
import graphics.Shape;
import graphics.TextSelectionColors;

import base.Unit;

import field.BasicTextField;
import field.ElementAdapterElement;
import field.ScrollState;

import functions.Function1;
import functions.Function2;
import functions.ComposableLambda3;

import checks.Intrinsics;

import selection.ThemeHolder;

import text.TextStyle;

import unit.Dp;
import unit.TextUnit;

import app.ids.resources.ViewIds;

/**
 * Holds only static functions: LmsSimpleTextField is the one public entry point, and the four
 * private functions are the bodies of its nested content lambdas and its restart callback.
 */
public abstract class LmsSimpleTextFieldKt {
    /**
     * value and onValueChange are required and checked for null. Each other parameter at
     * zero-based position k is replaced by its default when bit 1<<k of defaults is set; for
     * example, placeholder at position 7 is defaulted by bit 128. changed, changed1 and changed2
     * carry the caller's change bits for positions 0 to 9, 10 to 19 and 20 to 22.
     */
    public static final void LmsSimpleTextField(final String value, final Function1<? super String, Unit> onValueChange, Modifier modifier, boolean enabled, boolean readOnly, TextStyle textStyle, Function2<? super Composer, ? super Integer, Unit> label, String placeholder, Function2<? super Composer, ? super Integer, Unit> leadingIcon, Function2<? super Composer, ? super Integer, Unit> trailingIcon, Function2<? super Composer, ? super Integer, Unit> prefix, Function2<? super Composer, ? super Integer, Unit> suffix, Function2<? super Composer, ? super Integer, Unit> supportingText, boolean isError, InteractionSource interactionSource, ElementAdapterElement elementAdapterElement, ScrollState scrollState, boolean singleLine, int maxLines, int minLines, SelectionState selectionState, Shape shape, TextFieldColors textFieldColors, Composer composer, final int changed, final int changed1, final int changed2, final int defaults) {
        // Change flags of the parameters, a few bits per parameter
        int dirty = changed;
        // Position k has a slot at bit 3*(k mod 10)+1 of its int. In that slot this code writes 1
        // for unchanged, 2 for changed and 3 for omitted; for example, isError at position 13 is
        // written as 3072, which is 3 shifted left by 10.
        int dirty1 = changed1;
        int dirty2 = changed2;
        // Both checks run before the restart group opens, so a null value or callback fails before
        // any composer call.
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(onValueChange, "onValueChange");
        // The same key is passed to traceEventStart below.
        Composer restartComposer = composer.startRestartGroup(-67068013);
        // A slot is only queried when the caller left its bits at zero; otherwise the caller's
        // bits are kept as they are.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(value) ? 4 : 2) | changed;
        }
        if ((changed & 48) == 0) {
            dirty |= restartComposer.changedInstance(onValueChange) ? 32 : 16;
        }
        // An omitted argument gets both slot bits without any comparison, because the default
        // branch below sets it to a fixed value.
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= restartComposer.changed(modifier) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= restartComposer.changedBoolean(enabled) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= restartComposer.changedBoolean(readOnly) ? 16384 : 8192;
        }
        // When omitted, textStyle is marked unchanged rather than omitted, because its default is
        // consumed from MaterialText.localTextStyle rather than fixed. Its slot is cleared later
        // with ~0x70000.
        if ((changed & 196608) == 0) {
            dirty |= (defaults & 32) == 0 && restartComposer.changed(textStyle) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= restartComposer.changedInstance(label) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            dirty |= restartComposer.changed(placeholder) ? 8388608 : 4194304;
        }
        if ((defaults & 256) != 0) {
            dirty |= 100663296;
        } else if ((changed & 100663296) == 0) {
            dirty |= restartComposer.changedInstance(leadingIcon) ? 67108864 : 33554432;
        }
        if ((defaults & 512) != 0) {
            dirty |= 805306368;
        } else if ((changed & 805306368) == 0) {
            dirty |= restartComposer.changedInstance(trailingIcon) ? 536870912 : 268435456;
        }
        if ((defaults & 1024) != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (restartComposer.changedInstance(prefix) ? 4 : 2);
        }
        if ((defaults & 2048) != 0) {
            dirty1 |= 48;
        } else if ((changed1 & 48) == 0) {
            dirty1 |= restartComposer.changedInstance(suffix) ? 32 : 16;
        }
        if ((defaults & 4096) != 0) {
            dirty1 |= 384;
        } else if ((changed1 & 384) == 0) {
            dirty1 |= restartComposer.changedInstance(supportingText) ? 256 : 128;
        }
        if ((defaults & 8192) != 0) {
            dirty1 |= 3072;
        } else if ((changed1 & 3072) == 0) {
            dirty1 |= restartComposer.changedBoolean(isError) ? 2048 : 1024;
        }
        if ((defaults & 16384) != 0) {
            dirty1 |= 24576;
        } else if ((changed1 & 24576) == 0) {
            dirty1 |= restartComposer.changed(interactionSource) ? 16384 : 8192;
        }
        if ((defaults & 32768) != 0) {
            dirty1 |= 196608;
        } else if ((changed1 & 196608) == 0) {
            dirty1 |= restartComposer.changed(elementAdapterElement) ? 131072 : 65536;
        }
        if ((defaults & 65536) != 0) {
            dirty1 |= 1572864;
        } else if ((changed1 & 1572864) == 0) {
            dirty1 |= restartComposer.changed(scrollState) ? 1048576 : 524288;
        }
        if ((defaults & 131072) != 0) {
            dirty1 |= 12582912;
        } else if ((changed1 & 12582912) == 0) {
            dirty1 |= restartComposer.changedBoolean(singleLine) ? 8388608 : 4194304;
        }
        // maxLines follows the textStyle pattern: its default depends on singleLine, so when
        // omitted it is marked unchanged here and its slot is cleared later with 0xf1ffffff.
        if ((changed1 & 100663296) == 0) {
            dirty1 |= (defaults & 262144) == 0 && restartComposer.changedInt(maxLines) ? 67108864 : 33554432;
        }
        if ((defaults & 524288) != 0) {
            dirty1 |= 805306368;
        } else if ((changed1 & 805306368) == 0) {
            dirty1 |= restartComposer.changedInt(minLines) ? 536870912 : 268435456;
        }
        if ((defaults & 1048576) != 0) {
            dirty2 = changed2 | 6;
        } else if ((changed2 & 6) == 0) {
            dirty2 = changed2 | (restartComposer.changed(selectionState) ? 4 : 2);
        }
        // When omitted, shape and textFieldColors are marked unchanged, since their defaults are
        // computed below.
        if ((changed2 & 48) == 0) {
            dirty2 |= (defaults & 2097152) == 0 && restartComposer.changed(shape) ? 32 : 16;
        }
        if ((changed2 & 384) == 0) {
            dirty2 |= (defaults & 4194304) == 0 && restartComposer.changed(textFieldColors) ? 256 : 128;
        }
        // 0x12492493 selects bit 0 plus the low bit of each of ten slots, and the first argument
        // is false only when bit 0 is clear and every slot has that low bit, which is written for
        // unchanged and omitted values. A changed value such as value written as 4 leaves bit 1
        // clear, so the masked result differs from 306783378 and the body runs. dirty2 repeats the
        // test for its three slots using 0x93 and 146.
        if (restartComposer.shouldExecute((dirty & 0x12492493) != 306783378 || (dirty1 & 0x12492493) != 306783378 || (dirty2 & 0x93) != 146, dirty & 1)) {
            restartComposer.startDefaults();
            // When bit 0 is set and the stored defaults are still valid, the defaults group is
            // skipped and the passed arguments are used. These are the already resolved values
            // that the restart lambda stores. Only the slots of the two derived defaults are
            // cleared.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 32) != 0) {
                    dirty &= ~0x70000;
                }
                if ((defaults & 262144) != 0) {
                    dirty1 &= 0xf1ffffff;
                }
            } else {
                // Otherwise each omitted argument gets its default. singleLine is resolved before
                // maxLines because the maxLines default reads it.
                if ((defaults & 4) != 0) {
                    modifier = Modifier.Companion;
                }
                if ((defaults & 8) != 0) {
                    enabled = true;
                }
                if ((defaults & 16) != 0) {
                    readOnly = false;
                }
                if ((defaults & 32) != 0) {
                    textStyle = (TextStyle) restartComposer.consume(MaterialText.localTextStyle());
                    dirty &= ~0x70000;
                }
                if ((defaults & 64) != 0) {
                    label = null;
                }
                if ((defaults & 128) != 0) {
                    placeholder = null;
                }
                if ((defaults & 256) != 0) {
                    leadingIcon = null;
                }
                if ((defaults & 512) != 0) {
                    trailingIcon = null;
                }
                if ((defaults & 1024) != 0) {
                    prefix = null;
                }
                if ((defaults & 2048) != 0) {
                    suffix = null;
                }
                if ((defaults & 4096) != 0) {
                    supportingText = null;
                }
                if ((defaults & 8192) != 0) {
                    isError = false;
                }
                if ((defaults & 16384) != 0) {
                    interactionSource = InteractionSource.Companion.getNone();
                }
                if ((defaults & 32768) != 0) {
                    elementAdapterElement = ElementAdapterElement.Companion.getDefault();
                }
                if ((defaults & 65536) != 0) {
                    scrollState = ScrollState.Companion.getDefault();
                }
                if ((defaults & 131072) != 0) {
                    singleLine = false;
                }
                if ((defaults & 262144) != 0) {
                    dirty1 &= 0xf1ffffff;
                    // Worked example: an omitted singleLine becomes false, so an omitted maxLines
                    // becomes Integer.MAX_VALUE; a caller passing singleLine true with maxLines
                    // omitted gets 1.
                    maxLines = singleLine ? 1 : Integer.MAX_VALUE;
                }
                if ((defaults & 524288) != 0) {
                    minLines = 1;
                }
                if ((defaults & 1048576) != 0) {
                    // The default selection state is created only when rememberedValue returns the
                    // empty marker. It is then stored with updateRememberedValue, so later runs
                    // read back the same instance instead of creating a new one.
                    Object remembered = restartComposer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = SelectionStateFactory.create();
                        restartComposer.updateRememberedValue(remembered);
                    }
                    selectionState = (SelectionState) remembered;
                }
                if ((defaults & 2097152) != 0) {
                    shape = Dimensions.INSTANCE.shape(restartComposer, 6);
                }
                if ((defaults & 4194304) != 0) {
                    Dimensions dimensions = Dimensions.INSTANCE;
                    Color2.ColorScheme colorScheme = Color2.scheme;
                    // Eight of the color arguments are the scheme's transparent color; the rest
                    // are passed as 0L or null, followed by the composer and flag ints.
                    textFieldColors = dimensions.colors(0L, 0L, 0L, 0L, colorScheme.transparent(), colorScheme.transparent(), colorScheme.transparent(), colorScheme.transparent(), 0L, 0L, null, colorScheme.transparent(), colorScheme.transparent(), colorScheme.transparent(), colorScheme.transparent(), 0L, 0L, 0L, 0L, 0L,
                            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                            restartComposer, 14376960, 28080, 0, 0, 3072, 2147452687, 4095);
                }
            }
            // Both branches reach this point, so the group opened by startDefaults is closed
            // whether defaults were computed or skipped.
            restartComposer.endDefaults();
            // Tracing runs only while a trace is in progress, and this traceEventStart is paired
            // with the traceEventEnd after the content is provided.
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(-67068013, dirty, dirty1, "com.norletor.mahak.module.payment.ui.view.general.LmsSimpleTextField (LmsTextField.kt:186)");
            }
            // 16 means the style sets no color; the field's text color is used then
            long rawColor = textStyle.getColor();
            long textColor = rawColor == 16L ? textFieldColors.textColor() : rawColor;
            // The overlay style sets only the resolved color, and merge applies it onto textStyle,
            // so the text color comes from the caller's style when one is set and from the field
            // colors otherwise.
            final TextStyle mergedStyle = textStyle.merge(new TextStyle(textColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null));
            // The error cursor color is chosen when isError is true. The State is read inside
            // textFieldContent, where its packed value builds the TextSelectionColors given to
            // BasicTextField.
            final State cursorColor = MutableStateFactory.rememberUpdatedState(Color2.valueOf(isError ? textFieldColors.errorCursorColor() : textFieldColors.cursorColor()), restartComposer, 0);
            // The selection colors from textFieldColors are provided around the whole content
            // lambda through CompositionHost.provide below.
            ComposeFlags providedSelectionColors = ThemeHolder.localSelectionColors().provides(textFieldColors.selectionColors());
            // These final copies are needed because Java lambdas may capture only effectively
            // final locals, and most parameters are reassigned in the default branch. value and
            // onValueChange are already final and are captured directly.
            final Modifier contentModifier = modifier;
            final boolean contentEnabled = enabled;
            final boolean contentReadOnly = readOnly;
            final ElementAdapterElement contentElementAdapterElement = elementAdapterElement;
            final ScrollState contentScrollState = scrollState;
            final boolean contentSingleLine = singleLine;
            final int contentMaxLines = maxLines;
            final int contentMinLines = minLines;
            final InteractionSource contentInteractionSource = interactionSource;
            final SelectionState contentSelectionState = selectionState;
            final String contentPlaceholder = placeholder;
            final boolean contentIsError = isError;
            final Function2<? super Composer, ? super Integer, Unit> contentLabel = label;
            final Function2<? super Composer, ? super Integer, Unit> contentLeadingIcon = leadingIcon;
            final Function2<? super Composer, ? super Integer, Unit> contentTrailingIcon = trailingIcon;
            final Function2<? super Composer, ? super Integer, Unit> contentPrefix = prefix;
            final Function2<? super Composer, ? super Integer, Unit> contentSuffix = suffix;
            final Function2<? super Composer, ? super Integer, Unit> contentSupportingText = supportingText;
            final Shape contentShape = shape;
            final TextFieldColors contentColors = textFieldColors;
            // The lambda key 83432147 matches the traceEventStart key in textFieldContent, and the
            // lambda forwards its composer and change int to that method.
            CompositionHost.provide(providedSelectionColors,
                    ComposableLambdaFactory.create(83432147, true,
                    (Function2) (given0, given1) -> textFieldContent(contentModifier, cursorColor, value, onValueChange, contentEnabled, contentReadOnly, mergedStyle, contentElementAdapterElement, contentScrollState, contentSingleLine, contentMaxLines, contentMinLines, contentInteractionSource, contentSelectionState, contentPlaceholder, contentIsError, contentLabel, contentLeadingIcon, contentTrailingIcon, contentPrefix, contentSuffix, contentSupportingText, contentShape, contentColors, (Composer) given0, (Integer) given1),
                    restartComposer, 54), restartComposer, ComposeFlags.stable | 48);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            // Nothing changed and no re-run was forced, so the whole group is skipped.
            restartComposer.skipToGroupEnd();
        }
        // When endRestartGroup returns a scope, a lambda is registered that calls
        // restartLmsSimpleTextField with the resolved arguments and the caller's original change
        // and defaults ints.
        ScopeUpdateScope scopeUpdateScope = restartComposer.endRestartGroup();
        if (scopeUpdateScope != null) {
            // These copies are taken after defaults were applied, so a re-run receives resolved
            // values. Together with bit 0 and valid defaults, this lets the re-run skip the
            // default branch.
            final Modifier restartModifier = modifier;
            final boolean restartEnabled = enabled;
            final boolean restartReadOnly = readOnly;
            final TextStyle restartTextStyle = textStyle;
            final Function2<? super Composer, ? super Integer, Unit> restartLabel = label;
            final String restartPlaceholder = placeholder;
            final Function2<? super Composer, ? super Integer, Unit> restartLeadingIcon = leadingIcon;
            final Function2<? super Composer, ? super Integer, Unit> restartTrailingIcon = trailingIcon;
            final Function2<? super Composer, ? super Integer, Unit> restartPrefix = prefix;
            final Function2<? super Composer, ? super Integer, Unit> restartSuffix = suffix;
            final Function2<? super Composer, ? super Integer, Unit> restartSupportingText = supportingText;
            final boolean restartIsError = isError;
            final InteractionSource restartInteractionSource = interactionSource;
            final ElementAdapterElement restartElementAdapterElement = elementAdapterElement;
            final ScrollState restartScrollState = scrollState;
            final boolean restartSingleLine = singleLine;
            final int restartMaxLines = maxLines;
            final int restartMinLines = minLines;
            final SelectionState restartSelectionState = selectionState;
            final Shape restartShape = shape;
            final TextFieldColors restartColors = textFieldColors;
            scopeUpdateScope.updateScope((given0, given1) -> restartLmsSimpleTextField(value, onValueChange, restartModifier, restartEnabled, restartReadOnly, restartTextStyle, restartLabel, restartPlaceholder, restartLeadingIcon, restartTrailingIcon, restartPrefix, restartSuffix, restartSupportingText, restartIsError, restartInteractionSource, restartElementAdapterElement, restartScrollState, restartSingleLine, restartMaxLines, restartMinLines, restartSelectionState, restartShape, restartColors, changed, changed1, changed2, defaults, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Body of the content lambda. It runs when bit 0 of changed is set or bit 1 is clear, and
     * shows BasicTextField with the value, the callback, the merged style and the options. Its
     * decoration lambda, keyed 17437686 to match decorationBoxContent's trace key, calls that
     * method with the inner field.
     */
    private static final Unit textFieldContent(Modifier modifier, State cursorColor, String value, Function1<? super String, Unit> onValueChange, boolean enabled, boolean readOnly, TextStyle textStyle, ElementAdapterElement elementAdapterElement, ScrollState scrollState, boolean singleLine, int maxLines, int minLines, InteractionSource interactionSource, SelectionState selectionState, String placeholder, boolean isError, Function2<? super Composer, ? super Integer, Unit> label, Function2<? super Composer, ? super Integer, Unit> leadingIcon, Function2<? super Composer, ? super Integer, Unit> trailingIcon, Function2<? super Composer, ? super Integer, Unit> prefix, Function2<? super Composer, ? super Integer, Unit> suffix, Function2<? super Composer, ? super Integer, Unit> supportingText, Shape shape, TextFieldColors colors, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(83432147, changed, -1, "com.norletor.mahak.module.payment.ui.view.general.LmsSimpleTextField.<anonymous> (LmsTextField.kt:194)");
            }
            // The decoration lambda receives the inner text field, a composer and a change int,
            // and passes all three unchanged to decorationBoxContent.
            BasicTextField.show(value, onValueChange, androidx.compose.foundation.layout.r.b(modifier, Dimensions.INSTANCE.minWidth(), 0.0F, 2, null), enabled, readOnly, textStyle, elementAdapterElement, scrollState,
                    singleLine, maxLines, minLines, interactionSource, null, selectionState, new TextSelectionColors(((Color2) cursorColor.getValue()).packedValue(), null),
                    ComposableLambdaFactory.create(17437686, true,
                    (ComposableLambda3) (given0, given1, given2) -> decorationBoxContent(placeholder, value, enabled, singleLine, interactionSource, selectionState, isError, label, leadingIcon, trailingIcon, prefix, suffix, supportingText, shape, colors, (Function2) given0, (Composer) given1, (Integer) given2),
                    composer, 54), composer, 0, 196608, 4096);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Body of the decoration lambda. It requires a non-null innerTextField and records in slot
     * bits 1 to 2 whether that instance changed. It runs when bit 0 is set or bit 1 or bit 4 is
     * clear. When it runs, it builds the optional placeholder slot and passes everything to
     * Dimensions.decorationBox.
     */
    private static final Unit decorationBoxContent(String placeholder, String value, boolean enabled, boolean singleLine, InteractionSource interactionSource, SelectionState selectionState, boolean isError, Function2<? super Composer, ? super Integer, Unit> label, Function2<? super Composer, ? super Integer, Unit> leadingIcon, Function2<? super Composer, ? super Integer, Unit> trailingIcon, Function2<? super Composer, ? super Integer, Unit> prefix, Function2<? super Composer, ? super Integer, Unit> suffix, Function2<? super Composer, ? super Integer, Unit> supportingText, Shape shape, TextFieldColors colors, Function2 innerTextField, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(innerTextField, "innerTextField");
        // Worked example: a new innerTextField instance writes 4, leaving bit 1 clear, so the body
        // runs.
        if ((changed & 6) == 0) {
            changed |= composer.changedInstance(innerTextField) ? 4 : 2;
        }
        if (composer.shouldExecute((changed & 19) != 18, changed & 1)) {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(17437686, changed, -1, "com.norletor.mahak.module.payment.ui.view.general.LmsSimpleTextField.<anonymous>.<anonymous> (LmsTextField.kt:215)");
            }
            Dimensions dimensions = Dimensions.INSTANCE;
            ComposableLambda placeholderSlot;
            // The two branches open replace groups with different keys, so a null and a non-null
            // placeholder are kept as different groups. A null placeholder leaves the slot null.
            if (placeholder == null) {
                composer.startReplaceGroup(-204565422);
                composer.endReplaceGroup();
                placeholderSlot = null;
            } else {
                composer.startReplaceGroup(-204565421);
                placeholderSlot = ComposableLambdaFactory.create(-1135491550, true,
                        (Function2) (given0, given1) -> placeholderContent(placeholder, (Composer) given0, (Integer) given1), composer, 54);
                composer.endReplaceGroup();
            }
            // (changed << 3) & 112 moves innerTextField's slot from bits 1 to 3 up to bits 4 to 6,
            // the slot of decorationBox's second parameter; for example, 4 becomes 32.
            dimensions.decorationBox(value, innerTextField, enabled, singleLine, interactionSource, selectionState, isError, label, placeholderSlot, leadingIcon, trailingIcon, prefix, suffix, supportingText, shape, colors,
                    androidx.compose.foundation.layout.o_2.a(Dp.of(0)), null, composer, (changed << 3) & 112, 102236160, 131072);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Body of the placeholder lambda. It draws the placeholder text at 0.3 alpha and 14 sp in the
     * scheme's black, with a font family built from ViewIds.viewFour, and skips under the same
     * (changed & 3) != 2 test as textFieldContent.
     */
    private static final Unit placeholderContent(String placeholder, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventStart(-1135491550, changed, -1, "com.norletor.mahak.module.payment.ui.view.general.LmsSimpleTextField.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LmsTextField.kt:221)");
            }
            FontFamily fontFamily = FontFamilyKt.fontFamily(FontKt.font(ViewIds.viewFour, null, 0, 0, 14, null));
            long fontSize = TextUnit.sp(14);
            long color = Color2.scheme.black();
            MaterialText.text(placeholder, ContentRepository.alpha(Modifier.Companion, 0.3F), color, fontSize, null, null, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3504, 0, 130992);
            if (ComposerTracing.isTraceInProgress()) {
                ComposerTracing.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart callback that calls LmsSimpleTextField again with the stored arguments and the
     * original defaults. It passes changed with bit 0 set, after ChangedFlags.update, so the skip
     * test fails and, while defaults are valid, the default branch is skipped in favor of the
     * stored values.
     */
    private static final Unit restartLmsSimpleTextField(String value, Function1<? super String, Unit> onValueChange, Modifier modifier, boolean enabled, boolean readOnly, TextStyle textStyle, Function2<? super Composer, ? super Integer, Unit> label, String placeholder, Function2<? super Composer, ? super Integer, Unit> leadingIcon, Function2<? super Composer, ? super Integer, Unit> trailingIcon, Function2<? super Composer, ? super Integer, Unit> prefix, Function2<? super Composer, ? super Integer, Unit> suffix, Function2<? super Composer, ? super Integer, Unit> supportingText, boolean isError, InteractionSource interactionSource, ElementAdapterElement elementAdapterElement, ScrollState scrollState, boolean singleLine, int maxLines, int minLines, SelectionState selectionState, Shape shape, TextFieldColors textFieldColors, int changed, int changed1, int changed2, int defaults, Composer composer, int force) {
        LmsSimpleTextField(value, onValueChange, modifier, enabled, readOnly, textStyle, label, placeholder, leadingIcon, trailingIcon, prefix, suffix, supportingText, isError, interactionSource, elementAdapterElement, scrollState, singleLine, maxLines, minLines, selectionState, shape, textFieldColors, composer,
                ChangedFlags.update(changed | 1), ChangedFlags.update(changed1), ChangedFlags.update(changed2), defaults);
        return Unit.INSTANCE;
    }
}
