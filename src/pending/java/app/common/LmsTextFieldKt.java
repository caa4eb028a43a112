/*
 * Implements two composable text fields on Jetpack Compose, textField and simpleTextField. Each
 * one resolves omitted arguments to defaults, merges a text color into the style, picks a cursor
 * color from the error state, and emits q0.e_2.a with a decoration lambda. simpleTextField takes
 * its placeholder as a String, draws it through simpleTextFieldPlaceholder, and hands the inner
 * text field straight to textFieldDefaults.b. textField takes a placeholder lambda and wraps the
 * inner text field in a bordered box from textFieldInnerBox, which also applies textFieldModifier.
 * Each nested lambda calls a public invoke* forwarder that reaches a private body, and each entry
 * point registers a restart lambda that re-enters it through a *Recompose method with the force
 * bit set.
 */
package app.common;

import A0.M0_2;
import A0.N0_2;
import A0.Q0_2;
import A0.S_2;

import B1.T_2;

import E0.C1_2;
import E0.P0_2;
import E0.b1_2;
import E0.o1_2;
import E0.y1_2;

import G1.f0_2;

import M0.b_2;
import M0.d_2;

import N1.i_2;

import S0.k_2;
import S0.m_2;

import W0.a_2;

import Z0.F1_2;
import Z0.G1_2;
import Z0.v0_2;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;

import b0.f_2;

import gi.O_2;

import h0.D_2;

import java.util.Objects;

import p0.g_2;

import p1.I_2;

import q0.y_2;
import q0.z_2;

import v0.K_2;

import vi.l_2;
import vi.p_2;
import vi.q_2;

/**
 * Holds only static members and no fields, so nothing is shared between calls except what lives in
 * the composer passed in.
 */
public abstract class LmsTextFieldKt {
    /**
     * Forwards unchanged to textFieldInnerBox. The lambda that textFieldDecoration hands to
     * textFieldDefaults.b in the place of the inner text field calls this.
     */
    public static O_2 invokeTextFieldInnerBox(boolean isError, m_2 textFieldModifier, p_2 innerTextField,
            E0.m_2 composer, int changed) {
        return textFieldInnerBox(isError, textFieldModifier, innerTextField, composer, changed);
    }

    /**
     * Forwards unchanged to textFieldContent. The content lambda in textField calls it with the
     * final copies of every resolved argument and the computed cursorColor.
     */
    public static O_2 invokeTextFieldContent(m_2 modifier, y1_2 cursorColor, String value, l_2 onValueChange,
            boolean enabled, boolean readOnly, T_2 textStyle, z_2 keyboardOptions, y_2 keyboardActions,
            boolean singleLine, int maxLines, int minLines, f0_2 visualTransformation,
            f0.m_2 interactionSource, boolean isError, p_2 label, p_2 placeholder, p_2 leadingIcon,
            p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText, F1_2 shape, M0_2 colors,
            m_2 textFieldModifier, E0.m_2 composer, int changed) {
        return textFieldContent(modifier, cursorColor, value, onValueChange, enabled, readOnly, textStyle,
                keyboardOptions, keyboardActions, singleLine, maxLines, minLines, visualTransformation,
                interactionSource, isError, label, placeholder, leadingIcon, trailingIcon, prefix, suffix,
                supportingText, shape, colors, textFieldModifier, composer, changed);
    }

    /**
     * Forwards unchanged to simpleTextFieldContent from simpleTextField's content lambda. The
     * argument order mirrors invokeTextFieldContent, except that placeholder is a String here and
     * textFieldModifier is absent.
     */
    public static O_2 invokeSimpleTextFieldContent(m_2 modifier, y1_2 cursorColor, String value,
            l_2 onValueChange, boolean enabled, boolean readOnly, T_2 textStyle, z_2 keyboardOptions,
            y_2 keyboardActions, boolean singleLine, int maxLines, int minLines, f0_2 visualTransformation,
            f0.m_2 interactionSource, String placeholder, boolean isError, p_2 label, p_2 leadingIcon,
            p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText, F1_2 shape, M0_2 colors,
            E0.m_2 composer, int changed) {
        return simpleTextFieldContent(modifier, cursorColor, value, onValueChange, enabled, readOnly, textStyle,
                keyboardOptions, keyboardActions, singleLine, maxLines, minLines, visualTransformation,
                interactionSource, placeholder, isError, label, leadingIcon, trailingIcon, prefix, suffix,
                supportingText, shape, colors, composer, changed);
    }

    /**
     * Forwards to simpleTextFieldPlaceholder. simpleTextFieldDecoration wraps a call to this in a
     * lambda only when its placeholder String is non-null.
     */
    public static O_2 invokeSimpleTextFieldPlaceholder(String placeholder, E0.m_2 composer, int changed) {
        return simpleTextFieldPlaceholder(placeholder, composer, changed);
    }

    /**
     * Forwards to simpleTextFieldRecompose, which reruns simpleTextField. The restart lambda
     * registered at the end of simpleTextField calls this with the captured, already resolved
     * arguments and the original changed words and defaults.
     */
    public static O_2 invokeSimpleTextFieldRecompose(String value, l_2 onValueChange, m_2 modifier,
            boolean enabled, boolean readOnly, T_2 textStyle, p_2 label, String placeholder, p_2 leadingIcon,
            p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText, boolean isError,
            f0_2 visualTransformation, z_2 keyboardOptions, y_2 keyboardActions, boolean singleLine,
            int maxLines, int minLines, f0.m_2 interactionSource, F1_2 shape, M0_2 colors, int changed,
            int changed1, int changed2, int defaults, E0.m_2 composer, int force) {
        return simpleTextFieldRecompose(value, onValueChange, modifier, enabled, readOnly, textStyle, label,
                placeholder, leadingIcon, trailingIcon, prefix, suffix, supportingText, isError,
                visualTransformation, keyboardOptions, keyboardActions, singleLine, maxLines, minLines,
                interactionSource, shape, colors, changed, changed1, changed2, defaults, composer, force);
    }

    /**
     * Forwards to textFieldRecompose, the rerun path for textField. The argument list matches
     * textField's, plus the trailing composer and int supplied by the restart scope.
     */
    public static O_2 invokeTextFieldRecompose(String value, l_2 onValueChange, m_2 modifier,
            m_2 textFieldModifier, boolean enabled, boolean readOnly, T_2 textStyle, p_2 label,
            p_2 placeholder, p_2 leadingIcon, p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText,
            boolean isError, f0_2 visualTransformation, z_2 keyboardOptions, y_2 keyboardActions,
            boolean singleLine, int maxLines, int minLines, f0.m_2 interactionSource, F1_2 shape,
            M0_2 colors, int changed, int changed1, int changed2, int defaults, E0.m_2 composer, int force) {
        return textFieldRecompose(value, onValueChange, modifier, textFieldModifier, enabled, readOnly, textStyle,
                label, placeholder, leadingIcon, trailingIcon, prefix, suffix, supportingText, isError,
                visualTransformation, keyboardOptions, keyboardActions, singleLine, maxLines, minLines,
                interactionSource, shape, colors, changed, changed1, changed2, defaults, composer, force);
    }

    /**
     * Forwards to textFieldDecoration. textFieldContent wraps this in a three-argument lambda so
     * that q0.e_2.a can supply innerTextField together with a composer and a changed word.
     */
    public static O_2 invokeTextFieldDecoration(String value, boolean enabled, boolean singleLine,
            f0_2 visualTransformation, f0.m_2 interactionSource, boolean isError, p_2 label, p_2 placeholder,
            p_2 leadingIcon, p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText, F1_2 shape,
            M0_2 colors, m_2 textFieldModifier, p_2 innerTextField, E0.m_2 composer, int changed) {
        return textFieldDecoration(value, enabled, singleLine, visualTransformation, interactionSource, isError,
                label, placeholder, leadingIcon, trailingIcon, prefix, suffix, supportingText, shape, colors,
                textFieldModifier, innerTextField, composer, changed);
    }

    /**
     * Forwards to simpleTextFieldDecoration. placeholder comes first because the decoration lambda
     * in simpleTextFieldContent captures it as a String rather than as slot content.
     */
    public static O_2 invokeSimpleTextFieldDecoration(String placeholder, String value, boolean enabled,
            boolean singleLine, f0_2 visualTransformation, f0.m_2 interactionSource, boolean isError,
            p_2 label, p_2 leadingIcon, p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText,
            F1_2 shape, M0_2 colors, p_2 innerTextField, E0.m_2 composer, int changed) {
        return simpleTextFieldDecoration(placeholder, value, enabled, singleLine, visualTransformation,
                interactionSource, isError, label, leadingIcon, trailingIcon, prefix, suffix, supportingText,
                shape, colors, innerTextField, composer, changed);
    }

    /**
     * Composable entry point for the String-placeholder field. In defaults, bit i marks parameter
     * i as omitted: 4 is modifier, 8 enabled, 0x10 readOnly, and so on up to 0x400000 for colors,
     * which is parameter 22. changed, changed1 and changed2 hold one three-bit slot per parameter,
     * ten per word after bit 0, and bit 0 of changed is the force flag. For example, a caller
     * passing only value and onValueChange sets every defaults bit from 4 up to 0x400000.
     */
    public static final void simpleTextField(String value, l_2 onValueChange, m_2 modifier, boolean enabled,
            boolean readOnly, T_2 textStyle, p_2 label, String placeholder, p_2 leadingIcon, p_2 trailingIcon,
            p_2 prefix, p_2 suffix, p_2 supportingText, boolean isError, f0_2 visualTransformation,
            z_2 keyboardOptions, y_2 keyboardActions, boolean singleLine, int maxLines, int minLines,
            f0.m_2 interactionSource, F1_2 shape, M0_2 colors, E0.m_2 composer, int changed, int changed1,
            int changed2, int defaults) {
        // dirty, dirty1Start and dirty2Start begin as the caller's changed words. Only slots the
        // caller left at 0 are filled by checks below; slots the caller already set are taken as
        // given.
        int dirty = changed;
        int dirty1Start = changed1;
        int dirty2Start = changed2;
        wi.t_2.i(value, "value");
        wi.t_2.i(onValueChange, "onValueChange");
        // Every later call uses the composer returned by i, not the composer parameter. The key
        // 233392903 is the same one passed to the trace call in the body.
        E0.m_2 currentComposer = composer.i(233392903);
        // Track which arguments changed since the last composition.
        if ((changed & 6) == 0) {
            // value's slot is bits 1-2 (mask 6). It records 4 (different) when the check on value
            // returns true and 2 (same) otherwise, following the Compose changed-bit convention
            // that the skip test below reads.
            dirty = (currentComposer.U(value) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            // onValueChange fills bits 4-5 (mask 0x30). Lambda-typed arguments are checked with G
            // and plain values with U, a split that holds for every slot below.
            dirty |= currentComposer.G(onValueChange) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        m_2 modifierValue;
        if (modifierDefault != 0) {
            // An omitted argument gets both bits of its slot set (0x180 here). The skip test reads
            // only the lower bit of each slot, so an omitted modifier counts as unchanged.
            dirty |= 0x180;
            modifierValue = modifier;
        } else if ((changed & 0x180) == 0) {
            modifierValue = modifier;
            dirty |= currentComposer.U(modifier) ? 256 : 128;
        } else {
            modifierValue = modifier;
        }
        int enabledDefault = defaults & 8;
        // bit1024 and bit8192 are the constants 1024 and 8192. They are reused later as the "same"
        // values for isError and visualTransformation, whose slots in dirty1 sit at the same bit
        // positions as enabled and readOnly in dirty.
        int bit1024 = 1024;
        if (enabledDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= currentComposer.a(enabled) ? 2048 : 1024;
        }
        int readOnlyDefault = defaults & 0x10;
        int bit8192 = 8192;
        if (readOnlyDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= currentComposer.a(readOnly) ? 16384 : 8192;
        }
        T_2 textStyleValue;
        if ((changed & 0x30000) == 0) {
            textStyleValue = textStyle;
            // textStyle's default is computed during composition, so an omitted textStyle is
            // recorded as 65536 (same) instead of both bits. The defaults block then clears bits
            // 16-18 back to unknown once the real value is read. For example, defaults with 0x20
            // set first gives 65536, then dirty &= ~0x70000 removes it.
            dirty |= (defaults & 0x20) == 0 && currentComposer.U(textStyle) ? 131072 : 65536;
        } else {
            textStyleValue = textStyle;
        }
        int labelDefault = defaults & 0x40;
        p_2 labelValue;
        if (labelDefault != 0) {
            dirty |= 0x180000;
            labelValue = label;
        } else {
            labelValue = label;
            if ((changed & 0x180000) == 0) {
                dirty |= currentComposer.G(label) ? 1048576 : 524288;
            }
        }
        int placeholderDefault = defaults & 0x80;
        String placeholderValue;
        if (placeholderDefault != 0) {
            dirty |= 0xc00000;
            placeholderValue = placeholder;
        } else {
            placeholderValue = placeholder;
            if ((changed & 0xc00000) == 0) {
                dirty |= currentComposer.U(placeholder) ? 8388608 : 4194304;
            }
        }
        int leadingIconDefault = defaults & 0x100;
        if (leadingIconDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= currentComposer.G(leadingIcon) ? 67108864 : 33554432;
        }
        int trailingIconDefault = defaults & 0x200;
        if (trailingIconDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= currentComposer.G(trailingIcon) ? 536870912 : 268435456;
        }
        int prefixDefault = defaults & 0x400;
        if (prefixDefault != 0) {
            // prefix is parameter 10, so its slot restarts at bits 1-2 of the second word. An
            // omitted prefix sets 6 there, and a present one is checked only if changed1 left the
            // slot empty.
            dirty1Start = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1Start = changed1 | (currentComposer.G(prefix) ? 4 : 2);
        }
        int suffixDefault = defaults & 0x800;
        if (suffixDefault != 0) {
            dirty1Start |= 0x30;
        } else if ((changed1 & 0x30) == 0) {
            dirty1Start |= currentComposer.G(suffix) ? 32 : 16;
        }
        int supportingTextDefault = defaults & 0x1000;
        int dirty1;
        if (supportingTextDefault != 0) {
            dirty1 = dirty1Start | 0x180;
        } else {
            // dirty1 is built on dirty1Start so that the prefix and suffix slots computed above
            // carry over into the word used by the skip test.
            dirty1 = (changed1 & 0x180) == 0 ? dirty1Start | (currentComposer.G(supportingText) ? 256 : 128)
                    : dirty1Start;
        }
        int isErrorDefault = defaults & 0x2000;
        if (isErrorDefault != 0) {
            dirty1 |= 0xc00;
        } else if ((changed1 & 0xc00) == 0) {
            dirty1 |= currentComposer.a(isError) ? 2048 : bit1024;
        }
        int visualTransformationDefault = defaults & 0x4000;
        if (visualTransformationDefault != 0) {
            dirty1 |= 0x6000;
        } else if ((changed1 & 0x6000) == 0) {
            dirty1 |= currentComposer.U(visualTransformation) ? 16384 : bit8192;
        }
        int keyboardOptionsDefault = defaults & 0x8000;
        if (keyboardOptionsDefault != 0) {
            dirty1 |= 0x30000;
        } else if ((changed1 & 0x30000) == 0) {
            dirty1 |= currentComposer.U(keyboardOptions) ? 131072 : 65536;
        }
        int keyboardActionsDefault = defaults & 0x10000;
        if (keyboardActionsDefault != 0) {
            dirty1 |= 0x180000;
        } else if ((changed1 & 0x180000) == 0) {
            dirty1 |= currentComposer.U(keyboardActions) ? 1048576 : 524288;
        }
        int singleLineDefault = defaults & 0x20000;
        if (singleLineDefault != 0) {
            dirty1 |= 0xc00000;
        } else if ((changed1 & 0xc00000) == 0) {
            dirty1 |= currentComposer.a(singleLine) ? 8388608 : 4194304;
        }
        if ((changed1 & 0x6000000) == 0) {
            // maxLines follows textStyle's pattern. Its default depends on singleLine and is
            // computed later, so an omitted maxLines records 33554432 (same) rather than both
            // bits.
            dirty1 |= (defaults & 0x40000) == 0 && currentComposer.c(maxLines) ? 67108864 : 33554432;
        }
        int minLinesDefault = defaults & 0x80000;
        if (minLinesDefault != 0) {
            dirty1 |= 0x30000000;
        } else if ((changed1 & 0x30000000) == 0) {
            dirty1 |= currentComposer.c(minLines) ? 536870912 : 268435456;
        }
        int interactionSourceDefault = defaults & 0x100000;
        if (interactionSourceDefault != 0) {
            // interactionSource is parameter 20, the first slot of the third word, changed2, which
            // here holds only interactionSource, shape and colors.
            dirty2Start = changed2 | 6;
        } else if ((changed2 & 6) == 0) {
            dirty2Start = changed2 | (currentComposer.U(interactionSource) ? 4 : 2);
        }
        if ((changed2 & 0x30) == 0) {
            // shape and colors also have composition-time defaults. An omitted one records 16 or
            // 128 (same) instead of both bits, as textStyle and maxLines do.
            dirty2Start |= (defaults & 0x200000) == 0 && currentComposer.U(shape) ? 32 : 16;
        }
        int dirty2 = (changed2 & 0x180) == 0
                ? dirty2Start | ((defaults & 0x400000) == 0 && currentComposer.U(colors) ? 256 : 128)
                : dirty2Start;
        y_2 keyboardActionsValue;
        p_2 leadingIconValue;
        p_2 trailingIconValue;
        p_2 prefixValue;
        p_2 suffixValue;
        f0.m_2 interactionSourceValue;
        z_2 keyboardOptionsResult;
        f0_2 visualTransformationValue;
        p_2 supportingTextValue;
        F1_2 shapeValue;
        M0_2 colorsValue;
        // 0x12492493 selects bit 0 plus the lower bit of each of the ten slots, and 306783378
        // equals 0x12492492: every lower bit set and force clear. The body therefore runs unless
        // every slot in all three words reads same or omitted and force is clear. dirty2 has only
        // three slots, hence the mask 0x93 and the value 146. The second argument passes the force
        // bit itself.
        if (currentComposer.o((dirty & 0x12492493) != 306783378 || (dirty1 & 0x12492493) != 306783378
                || (dirty2 & 0x93) != 146, dirty & 1)) {
            // H here and x after the if/else enclose both ways of settling arguments, the restart
            // branch and the default-filling branch.
            currentComposer.H();
            z_2 keyboardOptionsValue;
            // The force bit plus a false N marks the restart path. Here the restart lambda already
            // passed resolved values, so every argument is kept as given. Only the textStyle slot,
            // and the maxLines slot when maxLines was omitted, are cleared again, as on the first
            // pass.
            if ((changed & 1) != 0 && !currentComposer.N()) {
                currentComposer.L();
                if ((defaults & 0x20) != 0) {
                    dirty &= ~0x70000;
                }
                // 0xf1ffffff clears bits 25-27, the maxLines slot in dirty1, only when maxLines
                // was omitted.
                dirty1 = (0x40000 & defaults) != 0 ? dirty1 & 0xf1ffffff : dirty1;
                trailingIconValue = trailingIcon;
                prefixValue = prefix;
                suffixValue = suffix;
                supportingTextValue = supportingText;
                visualTransformationValue = visualTransformation;
                keyboardOptionsValue = keyboardOptions;
                shapeValue = shape;
                colorsValue = colors;
                leadingIconValue = leadingIcon;
                keyboardActionsValue = keyboardActions;
                interactionSourceValue = interactionSource;
            } else {
                // Apply default values for omitted arguments.
                modifierValue = modifierDefault != 0 ? m_2.a_5 : modifierValue;
                // Omitted booleans resolve to enabled true, readOnly false, isError false and
                // singleLine false. Omitted slot lambdas resolve to null, so the decoration
                // receives nothing for them.
                if (enabledDefault != 0) {
                    enabled = true;
                }
                if (readOnlyDefault != 0) {
                    readOnly = false;
                }
                if ((defaults & 0x20) != 0) {
                    // An omitted textStyle comes from currentComposer.z with Q0_2.d(). Its slot is
                    // then cleared to unknown, because the value only becomes known here.
                    textStyleValue = (T_2) currentComposer.z(Q0_2.d());
                    dirty &= ~0x70000;
                }
                labelValue = labelDefault != 0 ? null : labelValue;
                // A null placeholder here later makes simpleTextFieldDecoration skip building a
                // placeholder lambda altogether.
                placeholderValue = placeholderDefault != 0 ? null : placeholderValue;
                leadingIconValue = leadingIconDefault != 0 ? null : leadingIcon;
                trailingIconValue = trailingIconDefault != 0 ? null : trailingIcon;
                prefixValue = prefixDefault != 0 ? null : prefix;
                suffixValue = suffixDefault != 0 ? null : suffix;
                supportingTextValue = supportingTextDefault != 0 ? null : supportingText;
                isError = isErrorDefault != 0 ? false : isError;
                // Omitted visualTransformation, keyboardOptions and keyboardActions take static
                // members of their own types: f0_2.a.c(), z_2.g.a() and y_2.g.a().
                visualTransformationValue = visualTransformationDefault != 0 ? f0_2.a.c() : visualTransformation;
                keyboardOptionsValue = keyboardOptionsDefault != 0 ? z_2.g.a() : keyboardOptions;
                keyboardActionsValue = keyboardActionsDefault != 0 ? y_2.g.a() : keyboardActions;
                // singleLine has to be settled before the maxLines default below, because that
                // default reads it.
                if (singleLineDefault != 0) {
                    singleLine = false;
                }
                if ((0x40000 & defaults) != 0) {
                    dirty1 &= 0xf1ffffff;
                    // For example, an omitted maxLines with singleLine true gives 1, and with
                    // singleLine false it gives Integer.MAX_VALUE. An explicitly passed maxLines
                    // is never adjusted to match singleLine.
                    maxLines = singleLine ? 1 : Integer.MAX_VALUE;
                }
                // An omitted minLines becomes 1. There is no check that minLines is at most
                // maxLines.
                minLines = minLinesDefault != 0 ? 1 : minLines;
                if (interactionSourceDefault != 0) {
                    // This is the Compose remember pattern. A new source from f0.l_2.a() is
                    // created only when the value read back equals the sentinel E0.m_2.a.a(), and
                    // it is then handed to s, so later passes reuse one instance rather than
                    // creating a new one each time.
                    Object remembered = currentComposer.E();
                    if (remembered == E0.m_2.a.a()) {
                        remembered = f0.l_2.a();
                        currentComposer.s(remembered);
                    }
                    interactionSourceValue = (f0.m_2) remembered;
                } else {
                    interactionSourceValue = interactionSource;
                }
                // An omitted shape comes from N0_2.a.m, given the composer and the flag 6.
                shapeValue = (0x200000 & defaults) != 0 ? N0_2.a.m(currentComposer, 6) : shape;
                if ((defaults & 0x400000) != 0) {
                    // An omitted colors object is built by textFieldDefaults.d with eight
                    // colorCompanion.g() values in fixed positions and every other color 0L. The
                    // locals do not follow their argument order (sixthColor comes before
                    // thirdColor), so edit this call by position, not by name.
                    N0_2 textFieldDefaults = N0_2.a;
                    v0_2.a_2 colorCompanion = v0_2.b;
                    long firstColor = colorCompanion.g();
                    long secondColor = colorCompanion.g();
                    long thirdColor = colorCompanion.g();
                    long fourthColor = colorCompanion.g();
                    long fifthColor = colorCompanion.g();
                    long sixthColor = colorCompanion.g();
                    colorsValue = textFieldDefaults.d(0L, 0L, 0L, 0L, firstColor, secondColor, colorCompanion.g(),
                            sixthColor, 0L, 0L, null, thirdColor, fourthColor, colorCompanion.g(), fifthColor, 0L,
                            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                            0L, 0L, 0L, 0L, 0L, currentComposer, 14376960, 28080, 0, 0, 3072, 2147452687, 4095);
                } else {
                    colorsValue = colors;
                }
            }
            currentComposer.x();
            // The trace hooks run only while E0.p_2.H() is true. Each P with this key is matched
            // by the O after the content is emitted.
            if (E0.p_2.H()) {
                E0.p_2.P(233392903, dirty, dirty1,
                        "com.example.portal.module.lms.ui.view.general.LmsSimpleTextField (LmsTextField.kt:182)");
            }
            // Fall back to the colors' text color when the style leaves it unspecified.
            long styleColor = textStyleValue.h();
            long textColor = styleColor == 16L ? colorsValue.i() : styleColor;
            T_2 mergedStyle = textStyleValue.I(new T_2(textColor, 0L, null, null, null, null, null, 0L, null, null,
                    null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null));
            // Cursor color follows the error state.
            y1_2 cursorColor = o1_2.q(v0_2.j(isError ? colorsValue.g() : colorsValue.d()), currentComposer, 0);
            // selectionProvider comes from colorsValue.j() and is passed to E0.y_2.a together with
            // the content lambda. cursorColor stays a y1_2 object and is read only later, inside
            // the content, through getValue_2.
            E0.M0_2 selectionProvider = K_2.b().d(colorsValue.j());
            // Java lambdas may capture only effectively final locals, and several of these
            // variables are reassigned above. Each one is therefore copied into a *Final local
            // before the content lambda captures it.
            boolean readOnlyFinal = readOnly;
            z_2 keyboardOptionsFinal = keyboardOptionsValue;
            m_2 modifierFinal = modifierValue;
            boolean enabledFinal = enabled;
            y_2 keyboardActionsFinal = keyboardActionsValue;
            boolean singleLineFinal = singleLine;
            int maxLinesFinal = maxLines;
            int minLinesFinal = minLines;
            f0_2 visualTransformationFinal = visualTransformationValue;
            f0.m_2 interactionSourceFinal = interactionSourceValue;
            String placeholderFinal = placeholderValue;
            boolean isErrorFinal = isError;
            p_2 labelFinal = labelValue;
            p_2 leadingIconFinal = leadingIconValue;
            p_2 trailingIconFinal = trailingIconValue;
            p_2 prefixFinal = prefixValue;
            p_2 suffixFinal = suffixValue;
            p_2 supportingTextFinal = supportingTextValue;
            F1_2 shapeFinal = shapeValue;
            M0_2 colorsFinal = colorsValue;
            // The content lambda is wrapped by d_2.d under key 27090503, the same key
            // simpleTextFieldContent gives its trace call. The lambda adapts the boxed Integer
            // changed word back to an int for invokeSimpleTextFieldContent.
            E0.y_2.a(selectionProvider,
                    d_2.d(27090503, true,
                    (p_2) (innerComposer, innerChanged) -> invokeSimpleTextFieldContent(modifierFinal, cursorColor,
                    value, onValueChange, enabledFinal, readOnlyFinal, mergedStyle, keyboardOptionsFinal,
                    keyboardActionsFinal, singleLineFinal, maxLinesFinal, minLinesFinal, visualTransformationFinal,
                    interactionSourceFinal, placeholderFinal, isErrorFinal, labelFinal, leadingIconFinal,
                    trailingIconFinal, prefixFinal, suffixFinal, supportingTextFinal, shapeFinal, colorsFinal,
                    (E0.m_2) innerComposer, (Integer) innerChanged),
                    currentComposer, 54), currentComposer, E0.M0_2.i | 0x30);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
            // Copies values back into the variables that the restart capture after the if/else
            // reads. keyboardOptionsValue is scoped to the block, so keyboardOptionsResult carries
            // it out.
            modifierValue = modifierFinal;
            readOnly = readOnlyFinal;
            keyboardOptionsResult = keyboardOptionsFinal;
        } else {
            // In the skipped pass, nothing is emitted and the arguments are kept as passed. Every
            // variable is still assigned here because the restart capture below reads them all.
            currentComposer.L();
            trailingIconValue = trailingIcon;
            supportingTextValue = supportingText;
            keyboardOptionsResult = keyboardOptions;
            keyboardActionsValue = keyboardActions;
            interactionSourceValue = interactionSource;
            shapeValue = shape;
            colorsValue = colors;
            leadingIconValue = leadingIcon;
            prefixValue = prefix;
            suffixValue = suffix;
            visualTransformationValue = visualTransformation;
        }
        // When m returns a scope, that scope receives a lambda that reruns simpleTextField through
        // invokeSimpleTextFieldRecompose. On a null scope, nothing is registered and no restart
        // happens.
        b1_2 endScope = currentComposer.m();
        if (endScope != null) {
            m_2 modifierCaptured = modifierValue;
            boolean enabledCaptured = enabled;
            boolean readOnlyCaptured = readOnly;
            T_2 textStyleCaptured = textStyleValue;
            p_2 labelCaptured = labelValue;
            String placeholderCaptured = placeholderValue;
            p_2 leadingIconCaptured = leadingIconValue;
            p_2 trailingIconCaptured = trailingIconValue;
            p_2 prefixCaptured = prefixValue;
            p_2 suffixCaptured = suffixValue;
            p_2 supportingTextCaptured = supportingTextValue;
            boolean isErrorCaptured = isError;
            f0_2 visualTransformationCaptured = visualTransformationValue;
            z_2 keyboardOptionsCaptured = keyboardOptionsResult;
            y_2 keyboardActionsCaptured = keyboardActionsValue;
            boolean singleLineCaptured = singleLine;
            int maxLinesCaptured = maxLines;
            int minLinesCaptured = minLines;
            f0.m_2 interactionSourceCaptured = interactionSourceValue;
            F1_2 shapeCaptured = shapeValue;
            M0_2 colorsCaptured = colorsValue;
            // The rerun gets the resolved values but the original value, onValueChange, changed
            // words and defaults. simpleTextFieldRecompose ORs 1 into changed, so the rerun
            // reaches the branch that keeps these captured values whenever N is false.
            endScope.a((innerComposer, innerChanged) -> invokeSimpleTextFieldRecompose(value, onValueChange,
                    modifierCaptured, enabledCaptured, readOnlyCaptured, textStyleCaptured, labelCaptured,
                    placeholderCaptured, leadingIconCaptured, trailingIconCaptured, prefixCaptured, suffixCaptured,
                    supportingTextCaptured, isErrorCaptured, visualTransformationCaptured, keyboardOptionsCaptured,
                    keyboardActionsCaptured, singleLineCaptured, maxLinesCaptured, minLinesCaptured,
                    interactionSourceCaptured, shapeCaptured, colorsCaptured, changed, changed1, changed2, defaults,
                    (E0.m_2) innerComposer, (Integer) innerChanged));
        }
    }

    /**
     * Body of simpleTextField's content lambda. It emits q0.e_2.a with value, onValueChange, a
     * modifier made from modifier by SizeKt.b with N0_2.a.l(), a G1_2 built from the current
     * cursor color, and a decoration lambda under key -2041943830 that calls
     * invokeSimpleTextFieldDecoration.
     */
    private static final O_2 simpleTextFieldContent(m_2 modifier, y1_2 cursorColor, String value,
            l_2 onValueChange, boolean enabled, boolean readOnly, T_2 textStyle, z_2 keyboardOptions,
            y_2 keyboardActions, boolean singleLine, int maxLines, int minLines, f0_2 visualTransformation,
            f0.m_2 interactionSource, String placeholder, boolean isError, p_2 label, p_2 leadingIcon,
            p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText, F1_2 shape, M0_2 colors,
            E0.m_2 composer, int changed) {
        // The skip test looks at bits 0-1 only. A changed of 2 (bit 1 set, force clear) skips and
        // calls L, while 0, 3 or any odd value runs the body.
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(27090503, changed, -1,
                        "com.example.portal.module.lms.ui.view.general.LmsSimpleTextField.<anonymous> (LmsTextField.kt:190)");
            }
            // cursorColor is unwrapped through getValue_2 here, during this lambda's pass, and its
            // x() value feeds the G1_2 cursor argument. The null argument fills the slot right
            // after visualTransformation.
            q0.e_2.a(value, onValueChange, SizeKt.b(modifier, N0_2.a.l(), 0.0F, 2, null), enabled, readOnly,
                    textStyle, keyboardOptions, keyboardActions, singleLine, maxLines, minLines,
                    visualTransformation, null, interactionSource,
                    new G1_2(((v0_2) cursorColor.getValue_2()).x(), null),
                    d_2.d(-2041943830, true,
                    (q_2) (innerTextField, innerComposer, innerChanged) -> invokeSimpleTextFieldDecoration(
                    placeholder, value, enabled, singleLine, visualTransformation, interactionSource, isError,
                    label, leadingIcon, trailingIcon, prefix, suffix, supportingText, shape, colors,
                    (p_2) innerTextField, (E0.m_2) innerComposer, (Integer) innerChanged), composer, 54),
                    composer, 0, 196608, 4096);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    /**
     * Body of the decoration lambda that q0.e_2.a calls with innerTextField. It fills its own slot
     * for innerTextField when the caller left it unknown, then either emits textFieldDefaults.b or
     * skips.
     */
    private static final O_2 simpleTextFieldDecoration(String placeholder, String value, boolean enabled,
            boolean singleLine, f0_2 visualTransformation, f0.m_2 interactionSource, boolean isError,
            p_2 label, p_2 leadingIcon, p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText,
            F1_2 shape, M0_2 colors, p_2 innerTextField, E0.m_2 composer, int changed) {
        wi.t_2.i(innerTextField, "innerTextField");
        if ((changed & 6) == 0) {
            changed |= composer.G(innerTextField) ? 4 : 2;
        }
        // Runs unless (changed & 0x13) equals 18 (binary 10010), which means bit 1 of the
        // innerTextField slot set, bit 4 set and force clear. Any other combination, including a
        // different innerTextField, runs the body.
        if (composer.o((changed & 0x13) != 18, changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-2041943830, changed, -1,
                        "com.example.portal.module.lms.ui.view.general.LmsSimpleTextField.<anonymous>.<anonymous> (LmsTextField.kt:211)");
            }
            N0_2 textFieldDefaults = N0_2.a;
            b_2 placeholderContent;
            // Only show a placeholder when one was given.
            if (placeholder == null) {
                // Both branches pair V with O under keys that differ by one, so the calls stay
                // balanced whichever branch runs and the two cases stay distinguishable by key.
                composer.V(-1926453692);
                composer.O();
                placeholderContent = null;
            } else {
                composer.V(-1926453691);
                // Only this branch creates a lambda, capturing the placeholder String under key
                // 255463702. The null branch leaves placeholderContent null for
                // textFieldDefaults.b.
                placeholderContent = d_2.d(255463702, true,
                        (p_2) (innerComposer, innerChanged) -> invokeSimpleTextFieldPlaceholder(placeholder,
                        (E0.m_2) innerComposer, (Integer) innerChanged), composer, 54);
                composer.O();
            }
            // innerTextField is passed straight through here, with no bordered box as in
            // textFieldDecoration. changed << 3 & 0x70 moves its slot from bits 1-2 into bits 4-6,
            // the second argument's slot. For example, a changed of 4 becomes 32, which the 0x70
            // mask keeps.
            textFieldDefaults.b(value, innerTextField, enabled, singleLine, visualTransformation, interactionSource,
                    isError, label, placeholderContent, leadingIcon, trailingIcon, prefix, suffix, supportingText,
                    shape, colors, PaddingKt.a(i_2.l(0)), null, composer, changed << 3 & 0x70, 102236160, 131072);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    /**
     * Draws the placeholder String with Q0_2.b, using a style from theme.c(...).a(), a color from
     * theme.a(...).t() and a modifier built by a_2.a from m_2.a_5 with 0.6F. It skips under the
     * same (changed & 3) == 2 rule as the content bodies.
     */
    private static final O_2 simpleTextFieldPlaceholder(String placeholder, E0.m_2 composer, int changed) {
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(255463702, changed, -1,
                        "com.example.portal.module.lms.ui.view.general.LmsSimpleTextField.<anonymous>.<anonymous>.<anonymous>.<anonymous> (LmsTextField.kt:217)");
            }
            S_2 theme = S_2.a;
            int themeStable = S_2.b;
            T_2 style = theme.c(composer, themeStable).a();
            long color = theme.a(composer, themeStable).t();
            Q0_2.b(placeholder, a_2.a(m_2.a_5, 0.6F), color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, style, composer, 48, 0, 65528);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    /**
     * Restart target for simpleTextField. It reruns the entry point with changed | 1 so the force
     * bit is set, passes each changed word through P0_2.a, and returns O_2.a to fit the lambda
     * shape the restart scope expects.
     */
    private static final O_2 simpleTextFieldRecompose(String value, l_2 onValueChange, m_2 modifier,
            boolean enabled, boolean readOnly, T_2 textStyle, p_2 label, String placeholder, p_2 leadingIcon,
            p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText, boolean isError,
            f0_2 visualTransformation, z_2 keyboardOptions, y_2 keyboardActions, boolean singleLine,
            int maxLines, int minLines, f0.m_2 interactionSource, F1_2 shape, M0_2 colors, int changed,
            int changed1, int changed2, int defaults, E0.m_2 composer, int force) {
        simpleTextField(value, onValueChange, modifier, enabled, readOnly, textStyle, label, placeholder,
                leadingIcon, trailingIcon, prefix, suffix, supportingText, isError, visualTransformation,
                keyboardOptions, keyboardActions, singleLine, maxLines, minLines, interactionSource, shape, colors,
                composer, P0_2.a(changed | 1), P0_2.a(changed1), P0_2.a(changed2), defaults);
        return O_2.a;
    }

    /**
     * Composable entry point for the lambda-placeholder field. It follows simpleTextField's
     * protocol with textFieldModifier inserted as parameter 3, so every later defaults bit moves
     * up one: enabled is 0x10, textStyle 0x40 and colors 0x800000. modifier goes to q0.e_2.a,
     * while textFieldModifier is applied inside textFieldInnerBox's bordered box.
     */
    public static final void textField(String value, l_2 onValueChange, m_2 modifier, m_2 textFieldModifier,
            boolean enabled, boolean readOnly, T_2 textStyle, p_2 label, p_2 placeholder, p_2 leadingIcon,
            p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText, boolean isError,
            f0_2 visualTransformation, z_2 keyboardOptions, y_2 keyboardActions, boolean singleLine,
            int maxLines, int minLines, f0.m_2 interactionSource, F1_2 shape, M0_2 colors, E0.m_2 composer,
            int changed, int changed1, int changed2, int defaults) {
        int dirty = changed;
        int dirty1Start = changed1;
        int dirty2Start = changed2;
        wi.t_2.i(value, "value");
        wi.t_2.i(onValueChange, "onValueChange");
        // The key 1417773814 passed to i is the one this function's trace call uses. All later
        // calls go through currentComposer.
        E0.m_2 currentComposer = composer.i(1417773814);
        // Track which arguments changed since the last composition.
        if ((changed & 6) == 0) {
            dirty = (currentComposer.U(value) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= currentComposer.G(onValueChange) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        m_2 modifierValue;
        if (modifierDefault != 0) {
            dirty |= 0x180;
            modifierValue = modifier;
        } else if ((changed & 0x180) == 0) {
            modifierValue = modifier;
            dirty |= currentComposer.U(modifier) ? 256 : 128;
        } else {
            modifierValue = modifier;
        }
        int textFieldModifierDefault = defaults & 8;
        int bit1024 = 1024;
        // textFieldModifier takes bits 10-11, the slot enabled occupies in simpleTextField. This
        // pushes enabled, readOnly, textStyle and the rest of the first word one slot higher.
        if (textFieldModifierDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= currentComposer.U(textFieldModifier) ? 2048 : 1024;
        }
        int enabledDefault = defaults & 0x10;
        if (enabledDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= currentComposer.a(enabled) ? 16384 : 8192;
        }
        int readOnlyDefault = defaults & 0x20;
        if (readOnlyDefault != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= currentComposer.a(readOnly) ? 131072 : 65536;
        }
        T_2 textStyleValue;
        if ((changed & 0x180000) == 0) {
            textStyleValue = textStyle;
            // As in simpleTextField, an omitted textStyle records 524288 (same), and its slot
            // (mask 0x380000) is cleared to unknown once the default is read.
            dirty |= (defaults & 0x40) == 0 && currentComposer.U(textStyle) ? 1048576 : 524288;
        } else {
            textStyleValue = textStyle;
        }
        int labelDefault = defaults & 0x80;
        p_2 labelValue;
        if (labelDefault != 0) {
            dirty |= 0xc00000;
            labelValue = label;
        } else {
            labelValue = label;
            if ((changed & 0xc00000) == 0) {
                dirty |= currentComposer.G(label) ? 8388608 : 4194304;
            }
        }
        int placeholderDefault = defaults & 0x100;
        if (placeholderDefault != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= currentComposer.G(placeholder) ? 67108864 : 33554432;
        }
        int leadingIconDefault = defaults & 0x200;
        if (leadingIconDefault != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= currentComposer.G(leadingIcon) ? 536870912 : 268435456;
        }
        int trailingIconDefault = defaults & 0x400;
        if (trailingIconDefault != 0) {
            // trailingIcon is parameter 10 here, so it is the first argument carried in changed1,
            // one earlier than prefix in simpleTextField.
            dirty1Start = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1Start = changed1 | (currentComposer.G(trailingIcon) ? 4 : 2);
        }
        int prefixDefault = defaults & 0x800;
        if (prefixDefault != 0) {
            dirty1Start |= 0x30;
        } else if ((changed1 & 0x30) == 0) {
            dirty1Start |= currentComposer.G(prefix) ? 32 : 16;
        }
        int suffixDefault = defaults & 0x1000;
        int dirty1Mid;
        if (suffixDefault != 0) {
            dirty1Mid = dirty1Start | 0x180;
        } else {
            dirty1Mid = (changed1 & 0x180) == 0 ? dirty1Start | (currentComposer.G(suffix) ? 256 : 128)
                    : dirty1Start;
        }
        int supportingTextDefault = defaults & 0x2000;
        int dirty1;
        if (supportingTextDefault != 0) {
            dirty1 = dirty1Mid | 0xc00;
        } else {
            dirty1 = (changed1 & 0xc00) == 0 ? dirty1Mid | (currentComposer.G(supportingText) ? 2048 : 1024)
                    : dirty1Mid;
        }
        int isErrorDefault = defaults & 0x4000;
        if (isErrorDefault != 0) {
            dirty1 |= 0x6000;
        } else if ((changed1 & 0x6000) == 0) {
            dirty1 |= currentComposer.a(isError) ? 16384 : 8192;
        }
        int visualTransformationDefault = defaults & 0x8000;
        if (visualTransformationDefault != 0) {
            dirty1 |= 0x30000;
        } else if ((changed1 & 0x30000) == 0) {
            dirty1 |= currentComposer.U(visualTransformation) ? 131072 : 65536;
        }
        int keyboardOptionsDefault = defaults & 0x10000;
        if (keyboardOptionsDefault != 0) {
            dirty1 |= 0x180000;
        } else if ((changed1 & 0x180000) == 0) {
            dirty1 |= currentComposer.U(keyboardOptions) ? 1048576 : 524288;
        }
        int keyboardActionsDefault = defaults & 0x20000;
        if (keyboardActionsDefault != 0) {
            dirty1 |= 0xc00000;
        } else if ((changed1 & 0xc00000) == 0) {
            dirty1 |= currentComposer.U(keyboardActions) ? 8388608 : 4194304;
        }
        int singleLineDefault = defaults & 0x40000;
        if (singleLineDefault != 0) {
            dirty1 |= 0x6000000;
        } else if ((changed1 & 0x6000000) == 0) {
            dirty1 |= currentComposer.a(singleLine) ? 67108864 : 33554432;
        }
        if ((changed1 & 0x30000000) == 0) {
            // maxLines sits at bits 28-29 of dirty1 here, and the 0x8fffffff mask used below
            // clears bits 28-30 when maxLines was omitted.
            dirty1 |= (defaults & 0x80000) == 0 && currentComposer.c(maxLines) ? 536870912 : 268435456;
        }
        int minLinesDefault = defaults & 0x100000;
        if (minLinesDefault != 0) {
            // minLines spills into changed2, so this function's third word holds four slots:
            // minLines, interactionSource, shape and colors.
            dirty2Start = changed2 | 6;
        } else if ((changed2 & 6) == 0) {
            dirty2Start = changed2 | (currentComposer.c(minLines) ? 4 : 2);
        }
        int interactionSourceDefault = defaults & 0x200000;
        if (interactionSourceDefault != 0) {
            dirty2Start |= 0x30;
        } else if ((changed2 & 0x30) == 0) {
            dirty2Start |= currentComposer.U(interactionSource) ? 32 : 16;
        }
        if ((changed2 & 0x180) == 0) {
            dirty2Start |= (defaults & 0x400000) == 0 && currentComposer.U(shape) ? 256 : 128;
        }
        // colors is the fourth slot of dirty2 (bits 10-11), which is why the skip test checks
        // 0x493 against 1170 (0x492) instead of 0x93 against 146. bit1024 serves as colors' "same"
        // value.
        int dirty2 = (changed2 & 0xc00) == 0
                ? dirty2Start | ((defaults & 0x800000) == 0 && currentComposer.U(colors) ? 2048 : bit1024)
                : dirty2Start;
        F1_2 shapeValue;
        M0_2 colorsValue;
        z_2 keyboardOptionsResult;
        f0_2 visualTransformationValue;
        p_2 suffixValue;
        p_2 prefixValue;
        p_2 trailingIconValue;
        p_2 leadingIconValue;
        y_2 keyboardActionsValue;
        p_2 placeholderValue;
        f0.m_2 interactionSourceValue;
        p_2 supportingTextValue;
        m_2 textFieldModifierValue;
        if (currentComposer.o((dirty & 0x12492493) != 306783378 || (dirty1 & 0x12492493) != 306783378
                || (dirty2 & 0x493) != 1170, dirty & 1)) {
            currentComposer.H();
            z_2 keyboardOptionsValue;
            // This is the restart path, as in simpleTextField. The passed arguments are reused,
            // and the textStyle slot (0x380000) and, for an omitted maxLines, its slot are cleared
            // to unknown again.
            if ((changed & 1) != 0 && !currentComposer.N()) {
                currentComposer.L();
                if ((defaults & 0x40) != 0) {
                    dirty &= ~0x380000;
                }
                dirty1 = (defaults & 0x80000) != 0 ? dirty1 & 0x8fffffff : dirty1;
                textFieldModifierValue = textFieldModifier;
                placeholderValue = placeholder;
                leadingIconValue = leadingIcon;
                trailingIconValue = trailingIcon;
                prefixValue = prefix;
                suffixValue = suffix;
                supportingTextValue = supportingText;
                visualTransformationValue = visualTransformation;
                keyboardOptionsValue = keyboardOptions;
                shapeValue = shape;
                colorsValue = colors;
                keyboardActionsValue = keyboardActions;
                interactionSourceValue = interactionSource;
            } else {
                // Apply default values for omitted arguments.
                modifierValue = modifierDefault != 0 ? m_2.a_5 : modifierValue;
                // An omitted textFieldModifier becomes m_2.a_5, the same value an omitted modifier
                // gets, so the inner box then adds nothing after its own padding.
                if (textFieldModifierDefault != 0) {
                    textFieldModifierValue = m_2.a_5;
                } else {
                    textFieldModifierValue = textFieldModifier;
                }
                if (enabledDefault != 0) {
                    enabled = true;
                }
                readOnly = readOnlyDefault != 0 ? false : readOnly;
                if ((defaults & 0x40) != 0) {
                    textStyleValue = (T_2) currentComposer.z(Q0_2.d());
                    dirty &= ~0x380000;
                }
                labelValue = labelDefault != 0 ? null : labelValue;
                // placeholder is a slot lambda here. An omitted one becomes null and is passed
                // unchanged to textFieldDefaults.b, with no wrapping as in the String variant.
                placeholderValue = placeholderDefault != 0 ? null : placeholder;
                leadingIconValue = leadingIconDefault != 0 ? null : leadingIcon;
                trailingIconValue = trailingIconDefault != 0 ? null : trailingIcon;
                prefixValue = prefixDefault != 0 ? null : prefix;
                suffixValue = suffixDefault != 0 ? null : suffix;
                supportingTextValue = supportingTextDefault != 0 ? null : supportingText;
                if (isErrorDefault != 0) {
                    isError = false;
                }
                visualTransformationValue = visualTransformationDefault != 0 ? f0_2.a.c() : visualTransformation;
                keyboardOptionsValue = keyboardOptionsDefault != 0 ? z_2.g.a() : keyboardOptions;
                keyboardActionsValue = keyboardActionsDefault != 0 ? y_2.g.a() : keyboardActions;
                // singleLine is resolved before maxLines because the maxLines default reads it.
                // For example, omitting both gives singleLine false and maxLines
                // Integer.MAX_VALUE.
                if (singleLineDefault != 0) {
                    singleLine = false;
                }
                if ((defaults & 0x80000) != 0) {
                    dirty1 &= 0x8fffffff;
                    maxLines = singleLine ? 1 : Integer.MAX_VALUE;
                }
                minLines = minLinesDefault != 0 ? 1 : minLines;
                // The same remember pattern as simpleTextField: one interaction source is created
                // on the first pass and reused afterwards.
                if (interactionSourceDefault != 0) {
                    Object remembered = currentComposer.E();
                    if (remembered == E0.m_2.a.a()) {
                        remembered = f0.l_2.a();
                        currentComposer.s(remembered);
                    }
                    interactionSourceValue = (f0.m_2) remembered;
                } else {
                    interactionSourceValue = interactionSource;
                }
                // shape and colors use the same defaults as simpleTextField, but they are selected
                // by bits 0x400000 and 0x800000 because every index is shifted by one.
                shapeValue = (defaults & 0x400000) != 0 ? N0_2.a.m(currentComposer, 6) : shape;
                if ((defaults & 0x800000) != 0) {
                    N0_2 textFieldDefaults = N0_2.a;
                    v0_2.a_2 colorCompanion = v0_2.b;
                    long firstColor = colorCompanion.g();
                    long secondColor = colorCompanion.g();
                    long thirdColor = colorCompanion.g();
                    long fourthColor = colorCompanion.g();
                    long fifthColor = colorCompanion.g();
                    long sixthColor = colorCompanion.g();
                    colorsValue = textFieldDefaults.d(0L, 0L, 0L, 0L, firstColor, secondColor, colorCompanion.g(),
                            sixthColor, 0L, 0L, null, thirdColor, fourthColor, colorCompanion.g(), fifthColor, 0L,
                            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                            0L, 0L, 0L, 0L, 0L, currentComposer, 14376960, 28080, 0, 0, 3072, 2147452687, 4095);
                } else {
                    colorsValue = colors;
                }
            }
            currentComposer.x();
            if (E0.p_2.H()) {
                E0.p_2.P(1417773814, dirty, dirty1,
                        "com.example.portal.module.lms.ui.view.general.LmsTextField (LmsTextField.kt:76)");
            }
            // Fall back to the colors' text color when the style leaves it unspecified.
            long styleColor = textStyleValue.h();
            long textColor = styleColor == 16L ? colorsValue.i() : styleColor;
            // The text color merge is the same as in simpleTextField: a style color of 16L is
            // replaced by colorsValue.i(), and any other value is kept.
            T_2 mergedStyle = textStyleValue.I(new T_2(textColor, 0L, null, null, null, null, null, 0L, null, null,
                    null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null));
            // Cursor color follows the error state.
            y1_2 cursorColor = o1_2.q(v0_2.j(isError ? colorsValue.g() : colorsValue.d()), currentComposer, 0);
            // The provider and final-copy pattern matches simpleTextField. textFieldModifierFinal
            // is the extra capture that reaches the inner box.
            E0.M0_2 selectionProvider = K_2.b().d(colorsValue.j());
            z_2 keyboardOptionsFinal = keyboardOptionsValue;
            m_2 modifierFinal = modifierValue;
            boolean enabledFinal = enabled;
            boolean readOnlyFinal = readOnly;
            y_2 keyboardActionsFinal = keyboardActionsValue;
            boolean singleLineFinal = singleLine;
            int maxLinesFinal = maxLines;
            int minLinesFinal = minLines;
            f0_2 visualTransformationFinal = visualTransformationValue;
            f0.m_2 interactionSourceFinal = interactionSourceValue;
            boolean isErrorFinal = isError;
            p_2 labelFinal = labelValue;
            p_2 placeholderFinal = placeholderValue;
            p_2 leadingIconFinal = leadingIconValue;
            p_2 trailingIconFinal = trailingIconValue;
            p_2 prefixFinal = prefixValue;
            p_2 suffixFinal = suffixValue;
            p_2 supportingTextFinal = supportingTextValue;
            F1_2 shapeFinal = shapeValue;
            M0_2 colorsFinal = colorsValue;
            m_2 textFieldModifierFinal = textFieldModifierValue;
            // The content lambda is keyed 640095798, the same key textFieldContent uses for its
            // trace call.
            E0.y_2.a(selectionProvider,
                    d_2.d(640095798, true,
                    (p_2) (innerComposer, innerChanged) -> invokeTextFieldContent(modifierFinal, cursorColor, value,
                    onValueChange, enabledFinal, readOnlyFinal, mergedStyle, keyboardOptionsFinal,
                    keyboardActionsFinal, singleLineFinal, maxLinesFinal, minLinesFinal, visualTransformationFinal,
                    interactionSourceFinal, isErrorFinal, labelFinal, placeholderFinal, leadingIconFinal,
                    trailingIconFinal, prefixFinal, suffixFinal, supportingTextFinal, shapeFinal, colorsFinal,
                    textFieldModifierFinal, (E0.m_2) innerComposer, (Integer) innerChanged), currentComposer, 54),
                    currentComposer, E0.M0_2.i | 0x30);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
            // keyboardOptionsValue is scoped to the block above, so its value leaves through
            // keyboardOptionsResult for the restart capture.
            keyboardOptionsResult = keyboardOptionsFinal;
        } else {
            // In the skipped pass, every argument is kept as passed and no default is recomputed,
            // but each variable read by the restart capture is still assigned.
            currentComposer.L();
            leadingIconValue = leadingIcon;
            suffixValue = suffix;
            visualTransformationValue = visualTransformation;
            keyboardOptionsResult = keyboardOptions;
            keyboardActionsValue = keyboardActions;
            interactionSourceValue = interactionSource;
            shapeValue = shape;
            colorsValue = colors;
            textFieldModifierValue = textFieldModifier;
            placeholderValue = placeholder;
            trailingIconValue = trailingIcon;
            prefixValue = prefix;
            supportingTextValue = supportingText;
        }
        // Registers the restart lambda only when m returns a scope. The lambda carries
        // textFieldModifier in addition to the fields simpleTextField captures.
        b1_2 endScope = currentComposer.m();
        if (endScope != null) {
            m_2 modifierCaptured = modifierValue;
            m_2 textFieldModifierCaptured = textFieldModifierValue;
            boolean enabledCaptured = enabled;
            boolean readOnlyCaptured = readOnly;
            T_2 textStyleCaptured = textStyleValue;
            p_2 labelCaptured = labelValue;
            p_2 placeholderCaptured = placeholderValue;
            p_2 leadingIconCaptured = leadingIconValue;
            p_2 trailingIconCaptured = trailingIconValue;
            p_2 prefixCaptured = prefixValue;
            p_2 suffixCaptured = suffixValue;
            p_2 supportingTextCaptured = supportingTextValue;
            boolean isErrorCaptured = isError;
            f0_2 visualTransformationCaptured = visualTransformationValue;
            z_2 keyboardOptionsCaptured = keyboardOptionsResult;
            y_2 keyboardActionsCaptured = keyboardActionsValue;
            boolean singleLineCaptured = singleLine;
            int maxLinesCaptured = maxLines;
            int minLinesCaptured = minLines;
            f0.m_2 interactionSourceCaptured = interactionSourceValue;
            F1_2 shapeCaptured = shapeValue;
            M0_2 colorsCaptured = colorsValue;
            // The rerun goes through invokeTextFieldRecompose, which sets the force bit so the
            // captured resolved values are kept whenever N is false.
            endScope.a((innerComposer, innerChanged) -> invokeTextFieldRecompose(value, onValueChange,
                    modifierCaptured, textFieldModifierCaptured, enabledCaptured, readOnlyCaptured,
                    textStyleCaptured, labelCaptured, placeholderCaptured, leadingIconCaptured,
                    trailingIconCaptured, prefixCaptured, suffixCaptured, supportingTextCaptured, isErrorCaptured,
                    visualTransformationCaptured, keyboardOptionsCaptured, keyboardActionsCaptured,
                    singleLineCaptured, maxLinesCaptured, minLinesCaptured, interactionSourceCaptured,
                    shapeCaptured, colorsCaptured, changed, changed1, changed2, defaults, (E0.m_2) innerComposer,
                    (Integer) innerChanged));
        }
    }

    /**
     * Body of textField's content lambda. It matches simpleTextFieldContent except that its
     * decoration lambda, keyed -1347912999, calls invokeTextFieldDecoration with the placeholder
     * lambda and textFieldModifier.
     */
    private static final O_2 textFieldContent(m_2 modifier, y1_2 cursorColor, String value, l_2 onValueChange,
            boolean enabled, boolean readOnly, T_2 textStyle, z_2 keyboardOptions, y_2 keyboardActions,
            boolean singleLine, int maxLines, int minLines, f0_2 visualTransformation,
            f0.m_2 interactionSource, boolean isError, p_2 label, p_2 placeholder, p_2 leadingIcon,
            p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText, F1_2 shape, M0_2 colors,
            m_2 textFieldModifier, E0.m_2 composer, int changed) {
        // The skip rule is the same as the other content bodies: a changed of 2 skips, and 0, 3 or
        // any odd value runs the body.
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(640095798, changed, -1,
                        "com.example.portal.module.lms.ui.view.general.LmsTextField.<anonymous> (LmsTextField.kt:84)");
            }
            q0.e_2.a(value, onValueChange, SizeKt.b(modifier, N0_2.a.l(), 0.0F, 2, null), enabled, readOnly,
                    textStyle, keyboardOptions, keyboardActions, singleLine, maxLines, minLines,
                    visualTransformation, null, interactionSource,
                    new G1_2(((v0_2) cursorColor.getValue_2()).x(), null),
                    d_2.d(-1347912999, true,
                    (q_2) (innerTextField, innerComposer, innerChanged) -> invokeTextFieldDecoration(value, enabled,
                    singleLine, visualTransformation, interactionSource, isError, label, placeholder, leadingIcon,
                    trailingIcon, prefix, suffix, supportingText, shape, colors, textFieldModifier,
                    (p_2) innerTextField, (E0.m_2) innerComposer, (Integer) innerChanged), composer, 54),
                    composer, 0, 196608, 4096);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    /**
     * Decoration body for textField. Instead of innerTextField, it passes textFieldDefaults.b a
     * wrapper lambda keyed 1435266378 that calls invokeTextFieldInnerBox, so the bordered box is
     * placed where the text would be and draws innerTextField inside itself.
     */
    private static final O_2 textFieldDecoration(String value, boolean enabled, boolean singleLine,
            f0_2 visualTransformation, f0.m_2 interactionSource, boolean isError, p_2 label, p_2 placeholder,
            p_2 leadingIcon, p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText, F1_2 shape,
            M0_2 colors, m_2 textFieldModifier, p_2 innerTextField, E0.m_2 composer, int changed) {
        wi.t_2.i(innerTextField, "innerTextField");
        if ((changed & 6) == 0) {
            changed |= composer.G(innerTextField) ? 4 : 2;
        }
        // Same skip rule as simpleTextFieldDecoration: (changed & 0x13) equal to 18 means
        // innerTextField unchanged and force clear.
        if (composer.o((changed & 0x13) != 18, changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(-1347912999, changed, -1,
                        "com.example.portal.module.lms.ui.view.general.LmsTextField.<anonymous>.<anonymous> (LmsTextField.kt:105)");
            }
            N0_2 textFieldDefaults = N0_2.a;
            // The padding is built by PaddingKt.a(i_2.l(0)), the same call
            // simpleTextFieldDecoration makes inline.
            D_2 contentPadding = PaddingKt.a(i_2.l(0));
            // The flag 48 fills the wrapper lambda's slot (bits 4-5) with both bits. This differs
            // from simpleTextFieldDecoration, which shifts its own innerTextField slot into that
            // position.
            textFieldDefaults.b(value, d_2.d(1435266378, true,
                    (p_2) (innerComposer, innerChanged) -> invokeTextFieldInnerBox(isError, textFieldModifier,
                    innerTextField, (E0.m_2) innerComposer, (Integer) innerChanged),
                    composer, 54), enabled, singleLine, visualTransformation, interactionSource, isError, label,
                    placeholder, leadingIcon, trailingIcon, prefix, suffix, supportingText, shape, colors,
                    contentPadding, null, composer, 48, 102236160, 131072);
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    /**
     * Emits one layout node holding innerTextField. Its modifier chain starts with SizeKt.h and
     * SizeKt.b with i_2.l(48), adds f_2.f with width i_2.l(1), the chosen border color and
     * g_2.f(), then PaddingKt.j with i_2.l(16) and i_2.l(4), and appends textFieldModifier last
     * with j.
     */
    private static final O_2 textFieldInnerBox(boolean isError, m_2 textFieldModifier, p_2 innerTextField,
            E0.m_2 composer, int changed) {
        if (composer.o((changed & 3) != 2, changed & 1)) {
            if (E0.p_2.H()) {
                E0.p_2.P(1435266378, changed, -1,
                        "com.example.portal.module.lms.ui.view.general.LmsTextField.<anonymous>.<anonymous>.<anonymous> (LmsTextField.kt:109)");
            }
            m_2 sizedModifier = SizeKt.b(SizeKt.h(m_2.a_5, 0.0F, 1, null), 0.0F, i_2.l(48), 1, null);
            float borderWidth = i_2.l(1);
            long borderColor;
            // The border switches color when the field is in error.
            if (isError) {
                // Each color branch opens its own keyed group with V, and the single O after the
                // if closes whichever one was opened. The error case reads l() from the theme
                // colors and the normal case reads D().
                composer.V(606498511);
                borderColor = S_2.a.a(composer, S_2.b).l();
            } else {
                composer.V(606499697);
                borderColor = S_2.a.a(composer, S_2.b).D();
            }
            composer.O();
            m_2 boxModifier = PaddingKt.j(f_2.f(sizedModifier, borderWidth, borderColor, g_2.f()), i_2.l(16),
                    i_2.l(4)).j(textFieldModifier);
            // The node steps run in this order. First the measure policy, composite key hash,
            // local map and materialized modifier are gathered. Then J starts the node, and y
            // creates it when g() is true or r reuses it otherwise. The updater writes its
            // properties, innerTextField is emitted as the child, and v closes the node.
            I_2 measurePolicy = BoxKt.g(S0.e_2.a.e(), false);
            int compositeKeyHash = E0.i_2.a(composer, 0);
            E0.z_2 localMap = composer.q();
            m_2 materializedModifier = k_2.e(composer, boxModifier);
            r1.g_2.a_2 uiNode = r1.g_2.z;
            vi.a_2 nodeConstructor = uiNode.a();
            // E0.i_2.c() is called when composer.l() is null. The node is started afterwards
            // either way.
            if (!Objects.nonNull(composer.l())) {
                E0.i_2.c();
            }
            composer.J();
            if (composer.g()) {
                composer.y(nodeConstructor);
            } else {
                composer.r();
            }
            E0.m_2 updater = C1_2.a(composer);
            // Each C1_2.b call pairs a value with one of uiNode's setters: the measure policy
            // first, then the local map, and the materialized modifier last.
            C1_2.b(updater, measurePolicy, uiNode.c());
            C1_2.b(updater, localMap, uiNode.e());
            p_2 setCompositeKeyHash = uiNode.b();
            // The composite key hash is written only on a newly created node (updater.g()) or when
            // the stored value differs from compositeKeyHash, so an unchanged node gets no write.
            if (updater.g() || !wi.t_2.d(updater.E(), compositeKeyHash)) {
                updater.s(compositeKeyHash);
                updater.w(compositeKeyHash, setCompositeKeyHash);
            }
            C1_2.b(updater, materializedModifier, uiNode.d());
            BoxScopeInstance boxScope = BoxScopeInstance.a;
            // innerTextField is invoked with flag 0 between J and v, which makes the text field
            // this node's only content.
            innerTextField.w(composer, 0);
            composer.v();
            if (E0.p_2.H()) {
                E0.p_2.O();
            }
        } else {
            composer.L();
        }
        return O_2.a;
    }

    /**
     * Restart target for textField. It reruns the entry point with changed | 1 so the force bit is
     * set, passes each changed word through P0_2.a, and returns O_2.a for the restart lambda.
     */
    private static final O_2 textFieldRecompose(String value, l_2 onValueChange, m_2 modifier,
            m_2 textFieldModifier, boolean enabled, boolean readOnly, T_2 textStyle, p_2 label,
            p_2 placeholder, p_2 leadingIcon, p_2 trailingIcon, p_2 prefix, p_2 suffix, p_2 supportingText,
            boolean isError, f0_2 visualTransformation, z_2 keyboardOptions, y_2 keyboardActions,
            boolean singleLine, int maxLines, int minLines, f0.m_2 interactionSource, F1_2 shape,
            M0_2 colors, int changed, int changed1, int changed2, int defaults, E0.m_2 composer, int force) {
        textField(value, onValueChange, modifier, textFieldModifier, enabled, readOnly, textStyle, label,
                placeholder, leadingIcon, trailingIcon, prefix, suffix, supportingText, isError,
                visualTransformation, keyboardOptions, keyboardActions, singleLine, maxLines, minLines,
                interactionSource, shape, colors, composer, P0_2.a(changed | 1), P0_2.a(changed1),
                P0_2.a(changed2), defaults);
        return O_2.a;
    }
}
