/*
 * Three Jetpack Compose functions draw a text label whose background and text colors follow a
 * selected flag, with an optional click action. LabelText and LabelTextSmall differ only in their
 * keys and in the style they read (k() versus c()); OutlinedLabelText also adds a border of width
 * i_2.l(1) colored by D(). Each public method runs in the same order: it folds changed and
 * defaults into dirty, asks o(...) whether to run the body, fills in defaults, builds a modifier
 * chain from the caller's modifier, and passes text, chain, color and style to Q0_2.b. Each then
 * registers a lambda with the scope from m(). That lambda calls a private redraw method, which
 * re-enters the public method with bit 0 of changed set. Each private click method runs the
 * caller's onClick only when it is not null.
 */
package app.ui.common;

import A0.Q0_2;
import A0.o0_2;

import B1.T_2;

import E0.P0_2;
import E0.b1_2;
import E0.p_2;

import M1.j_2;

import N1.i_2;

import W0.e_2;

import androidx.compose.foundation.b_2;
import androidx.compose.foundation.d_2;
import androidx.compose.foundation.layout.o_2;

import b0.C_2;
import b0.f_2;

import f0.l_2;

import gi.O_2;

import p0.g_2;

import app.ui.theme.ColorsKt;

import vi.a_2;

import wi.t_2;

/**
 * Holds the three label functions and their helpers as static methods; nothing here creates an
 * instance.
 */
public abstract class LabelTextKt {
    /**
     * Draws text over selectedBackgroundColor or backgroundColor, picked by selected, in
     * selectedTextColor or textColor. The defaults bits 2, 4, 8, 0x10, 0x20, 0x40, 0x80 and 0x100
     * mark modifier, enabled, backgroundColor, selectedBackgroundColor, textColor,
     * selectedTextColor, selected and onClick, in that order, as not supplied. text has no default
     * bit.
     */
    public static final void LabelText(String text, S0.m_2 modifier, boolean enabled, long backgroundColor,
            long selectedBackgroundColor, long textColor, long selectedTextColor, boolean selected, a_2 onClick,
            E0.m_2 composer, int changed, int defaults) {
        // dirty starts as the caller's changed mask and gets one 3-bit slot per parameter: text
        // 0xe, modifier 0x70, enabled 0x380, backgroundColor 0x1c00, selectedBackgroundColor
        // 0xe000, textColor 0x70000, selectedTextColor 0x380000, selected 0x1c00000, onClick
        // 0xe000000. A slot is filled here only when the caller left its bits in changed at zero.
        int dirty = changed;
        t_2.i(text, "text");
        E0.m_2 restartComposer = composer.i(118820101);
        // U(text) picks the upper marker 4 when it returns true and the lower marker 2 otherwise;
        // for example, changed 0 with U true gives dirty 4.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.U(text) ? 4 : 2) | changed;
        }
        int modifierDefaulted = defaults & 2;
        // actualModifier holds the caller's modifier until the default branch may swap in
        // S0.m_2.a_5. Because it can be assigned twice, the final lambda reads it through the copy
        // scopeModifier.
        S0.m_2 actualModifier;
        if (modifierDefaulted != 0) {
            // A defaulted modifier sets 0x30, which includes the lower marker 16 that the skip
            // test looks for. So a missing modifier never forces the body to run by itself.
            dirty |= 0x30;
            actualModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            actualModifier = modifier;
            dirty |= restartComposer.U(modifier) ? 32 : 16;
        } else {
            actualModifier = modifier;
        }
        int enabledDefaulted = defaults & 4;
        if (enabledDefaulted != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            // a(enabled) gives 256 when true and 128 when false; a defaulted enabled gets 0x180,
            // which the skip test treats like 128.
            dirty |= restartComposer.a(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            int backgroundBits;
            // A defaulted backgroundColor counts as 1024, the lower marker alone, and d() is not
            // consulted. The slot is cleared again with ~0x1c00 on both default paths below.
            if ((defaults & 8) == 0 && restartComposer.d(backgroundColor)) {
                backgroundBits = 2048;
            } else {
                backgroundBits = 1024;
            }
            dirty |= backgroundBits;
        }
        int selectedBackgroundDefaulted = defaults & 0x10;
        if (selectedBackgroundDefaulted != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            // A supplied selectedBackgroundColor is checked with d(): 16384 when true, 8192
            // otherwise.
            dirty |= restartComposer.d(selectedBackgroundColor) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            int textColorBits;
            if ((defaults & 0x20) == 0 && restartComposer.d(textColor)) {
                textColorBits = 131072;
            } else {
                textColorBits = 65536;
            }
            dirty |= textColorBits;
        }
        if ((changed & 0x180000) == 0) {
            // Same rule as backgroundColor one slot higher: a defaulted selectedTextColor
            // (defaults & 0x40) always gets 524288.
            dirty |= (defaults & 0x40) == 0 && restartComposer.d(selectedTextColor) ? 1048576 : 524288;
        }
        int selectedDefaulted = defaults & 0x80;
        if (selectedDefaulted != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.a(selected) ? 8388608 : 4194304;
        }
        int onClickDefaulted = defaults & 0x100;
        if (onClickDefaulted != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            // G(onClick) puts 67108864 in the onClick slot when true. The click-handler test below
            // looks for exactly that value.
            dirty |= restartComposer.G(onClick) ? 67108864 : 33554432;
        }
        // Serves only as the false value of onClickChanged.
        int unchanged = 0;
        a_2 actualOnClick;
        // The first argument to o is false only when dirty has bit 0 clear and every slot carries
        // its lower marker: 2, 16, 128, 1024, 8192, 65536, 524288, 4194304 and 33554432, which add
        // up to 38347922. For example, a(selected) returning true adds 8388608 instead of 4194304,
        // so the body runs. When o returns false, only L() is called and onClick is kept as
        // passed.
        if (restartComposer.o((dirty & 0x2492493) != 38347922, dirty & 1)) {
            restartComposer.H();
            // Default arguments are resolved only when the stored defaults are no longer valid
            if ((changed & 1) != 0 && !restartComposer.N()) {
                // On this path the passed values stand as given, including any values captured by
                // an earlier redraw. Only the slots of the three colors read from A0.S_2 are
                // zeroed when their default bits are set, so the dirty handed to P carries no
                // marker for them.
                restartComposer.L();
                if ((defaults & 8) != 0) {
                    dirty &= ~0x1c00;
                }
                if ((defaults & 0x20) != 0) {
                    dirty &= ~0x70000;
                }
                if ((defaults & 0x40) != 0) {
                    dirty &= ~0x380000;
                }
                actualOnClick = onClick;
            } else {
                // Fills every missing argument: modifier S0.m_2.a_5, enabled true, backgroundColor
                // S(), selectedBackgroundColor ColorsKt.getColor17(), textColor z(),
                // selectedTextColor t(), selected false and onClick null. The three colors come
                // from A0.S_2.a.a(restartComposer, A0.S_2.b).
                if (modifierDefaulted != 0) {
                    actualModifier = S0.m_2.a_5;
                }
                if (enabledDefaulted != 0) {
                    enabled = true;
                }
                if ((defaults & 8) != 0) {
                    backgroundColor = A0.S_2.a.a(restartComposer, A0.S_2.b).S();
                    dirty &= ~0x1c00;
                }
                selectedBackgroundColor = selectedBackgroundDefaulted != 0 ? ColorsKt.getColor17() : selectedBackgroundColor;
                if ((defaults & 0x20) != 0) {
                    textColor = A0.S_2.a.a(restartComposer, A0.S_2.b).z();
                    dirty &= ~0x70000;
                }
                if ((defaults & 0x40) != 0) {
                    selectedTextColor = A0.S_2.a.a(restartComposer, A0.S_2.b).t();
                    dirty &= ~0x380000;
                }
                selected = selectedDefaulted != 0 ? false : selected;
                if (onClickDefaulted != 0) {
                    // A null onClick later removes the interaction object and the indication, but
                    // the click handler is still built; it just does nothing when called.
                    actualOnClick = null;
                } else {
                    actualOnClick = onClick;
                }
            }
            // x() closes what H() opened, on both default paths alike.
            restartComposer.x();
            // P and O run only under H(), and each call of P is followed by O once Q0_2.b returns.
            if (p_2.H()) {
                p_2.P(118820101, dirty, -1, "com.example.app.core.ui.common.LabelText (LabelText.kt:37)");
            }
            // The caller's modifier is joined with j onto S0.m_2.a_5, then b_2.c takes the color
            // chosen by selected and g_2.f(), and e_2.a wraps the result with g_2.f() again. For
            // example, selected true with defaults uses ColorsKt.getColor17().
            S0.m_2 background = e_2.a(b_2.c(S0.m_2.a_5.j(actualModifier),
                    selected ? selectedBackgroundColor : backgroundColor, g_2.f()), g_2.f());
            f0.m_2 interactionSource;
            // Each branch opens V with its own constant and closes with O(), so the two paths
            // never share a group key.
            if (actualOnClick == null) {
                restartComposer.V(717315160);
                restartComposer.O();
                interactionSource = null;
            } else {
                restartComposer.V(717326166);
                // E() returns what s() stored on an earlier pass. l_2.a() runs only when E()
                // yields the same object as E0.m_2.a.a(), so one interaction object is kept for as
                // long as this branch keeps being taken.
                Object remembered = restartComposer.E();
                if (remembered == E0.m_2.a.a()) {
                    remembered = l_2.a();
                    restartComposer.s(remembered);
                }
                interactionSource = (f0.m_2) remembered;
                restartComposer.O();
            }
            // The indication exists only alongside the interaction object; both are null when
            // there is no onClick.
            C_2 indication = actualOnClick == null ? null : o0_2.c(false, 0.0F, 0L, 7, null);
            // onClickChanged is 1 only when the onClick slot is exactly 67108864, as when
            // G(onClick) returned true. A defaulted onClick (0x6000000) or the value 33554432
            // gives 0.
            int onClickChanged = (0xe000000 & dirty) == 67108864 ? 1 : unchanged;
            Object clickHandler = restartComposer.E();
            // A new handler is built and stored when onClick's slot is exactly 67108864 or E()
            // still yields E0.m_2.a.a(); otherwise the stored lambda, holding the onClick it was
            // built with, is reused.
            if (onClickChanged != 0 || clickHandler == E0.m_2.a.a()) {
                a_2 handler = actualOnClick;
                clickHandler = (a_2) () -> onLabelTextClick(handler);
                restartComposer.s(clickHandler);
            }
            // The click chain wraps background with the interaction object, the indication,
            // enabled and the handler. o_2.k is then applied with i_2.l(8).
            S0.m_2 clickable = o_2.k(d_2.d(background, interactionSource, indication, enabled, null, null,
                    (a_2) clickHandler, 24, null), i_2.l(8), 0.0F, 2, null);
            // The text color follows the same selected flag as the background, so the two always
            // switch together.
            long contentColor = selected ? selectedTextColor : textColor;
            // This k() style is shared with OutlinedLabelText; LabelTextSmall reads c() instead.
            T_2 style = A0.S_2.a.c(restartComposer, A0.S_2.b).k();
            // Only text's slot of dirty (dirty & 0xe) is passed down; every other parameter
            // reaches Q0_2.b through clickable, contentColor or style.
            Q0_2.b(text, clickable, contentColor, 0L, null, null, null, 0L, null, j_2.h(j_2.b.a()), 0L, 0, false, 1,
                    0, null, style, restartComposer, dirty & 0xe, 3072, 56824);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            // Nothing is drawn on this pass. onClick keeps the caller's value so the redraw lambda
            // gets it.
            restartComposer.L();
            actualOnClick = onClick;
        }
        // When m() returns null, no redraw is registered. Otherwise the values are copied into
        // scope locals because Java lambdas capture only effectively final locals, and enabled,
        // selected, the colors and actualModifier may have been reassigned above.
        b1_2 scope = restartComposer.m();
        if (scope != null) {
            S0.m_2 scopeModifier = actualModifier;
            boolean scopeEnabled = enabled;
            long scopeBackgroundColor = backgroundColor;
            long scopeSelectedBackgroundColor = selectedBackgroundColor;
            long scopeTextColor = textColor;
            long scopeSelectedTextColor = selectedTextColor;
            boolean scopeSelected = selected;
            a_2 scopeOnClick = actualOnClick;
            // The lambda forwards the original changed and defaults, not dirty, together with the
            // values as resolved on this pass. The composer arrives as given0.
            scope.a((given0, given1) -> redrawLabelText(text, scopeModifier, scopeEnabled, scopeBackgroundColor,
                    scopeSelectedBackgroundColor, scopeTextColor, scopeSelectedTextColor, scopeSelected,
                    scopeOnClick, changed, defaults, (E0.m_2) given0, (Integer) given1));
        }
    }

    /**
     * Runs onClick through c() only when it is non-null, so a label built without onClick still
     * accepts clicks and ignores them. It returns O_2.a as the lambda's value.
     */
    private static final O_2 onLabelTextClick(a_2 onClick) {
        if (onClick != null) {
            onClick.c();
        }
        return O_2.a;
    }

    /**
     * Re-enters LabelText with the captured arguments after setting bit 0 of changed. For example,
     * changed 0 becomes 1 before P0_2.a, so on re-entry the test (changed & 1) != 0 holds and,
     * while N() is false, the captured values are used as they stand.
     */
    private static final O_2 redrawLabelText(String text, S0.m_2 modifier, boolean enabled, long backgroundColor,
            long selectedBackgroundColor, long textColor, long selectedTextColor, boolean selected, a_2 onClick,
            int changed, int defaults, E0.m_2 composer, int force) {
        LabelText(text, modifier, enabled, backgroundColor, selectedBackgroundColor, textColor, selectedTextColor,
                selected, onClick, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }

    /**
     * Same flow and defaults as LabelText, with its own keys. The one visible difference is the
     * style, c() instead of k().
     */
    public static final void LabelTextSmall(String text, S0.m_2 modifier, boolean enabled, long backgroundColor,
            long selectedBackgroundColor, long textColor, long selectedTextColor, boolean selected, a_2 onClick,
            E0.m_2 composer, int changed, int defaults) {
        int dirty = changed;
        t_2.i(text, "text");
        // The constant passed to i also reappears in P, keeping this function's group keys apart
        // from LabelText's.
        E0.m_2 restartComposer = composer.i(-1284209946);
        if ((changed & 6) == 0) {
            dirty = (restartComposer.U(text) ? 4 : 2) | changed;
        }
        int modifierDefaulted = defaults & 2;
        S0.m_2 actualModifier;
        if (modifierDefaulted != 0) {
            dirty |= 0x30;
            actualModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            actualModifier = modifier;
            dirty |= restartComposer.U(modifier) ? 32 : 16;
        } else {
            actualModifier = modifier;
        }
        int enabledDefaulted = defaults & 4;
        if (enabledDefaulted != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.a(enabled) ? 256 : 128;
        }
        // As in LabelText, a defaulted backgroundColor takes 1024 without asking d(), and the slot
        // is cleared once the default is read.
        if ((changed & 0xc00) == 0) {
            int backgroundBits;
            if ((defaults & 8) == 0 && restartComposer.d(backgroundColor)) {
                backgroundBits = 2048;
            } else {
                backgroundBits = 1024;
            }
            dirty |= backgroundBits;
        }
        int selectedBackgroundDefaulted = defaults & 0x10;
        if (selectedBackgroundDefaulted != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.d(selectedBackgroundColor) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            int textColorBits;
            if ((defaults & 0x20) == 0 && restartComposer.d(textColor)) {
                textColorBits = 131072;
            } else {
                textColorBits = 65536;
            }
            dirty |= textColorBits;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= (defaults & 0x40) == 0 && restartComposer.d(selectedTextColor) ? 1048576 : 524288;
        }
        int selectedDefaulted = defaults & 0x80;
        if (selectedDefaulted != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.a(selected) ? 8388608 : 4194304;
        }
        int onClickDefaulted = defaults & 0x100;
        if (onClickDefaulted != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.G(onClick) ? 67108864 : 33554432;
        }
        int unchanged = 0;
        a_2 actualOnClick;
        // The same skip test as LabelText: the body is skipped only when each slot holds its lower
        // marker and bit 0 of dirty is clear.
        if (restartComposer.o((dirty & 0x2492493) != 38347922, dirty & 1)) {
            restartComposer.H();
            // Default arguments are resolved only when the stored defaults are no longer valid
            if ((changed & 1) != 0 && !restartComposer.N()) {
                restartComposer.L();
                if ((defaults & 8) != 0) {
                    dirty &= ~0x1c00;
                }
                if ((defaults & 0x20) != 0) {
                    dirty &= ~0x70000;
                }
                if ((defaults & 0x40) != 0) {
                    dirty &= ~0x380000;
                }
                actualOnClick = onClick;
            } else {
                if (modifierDefaulted != 0) {
                    actualModifier = S0.m_2.a_5;
                }
                if (enabledDefaulted != 0) {
                    enabled = true;
                }
                if ((defaults & 8) != 0) {
                    backgroundColor = A0.S_2.a.a(restartComposer, A0.S_2.b).S();
                    dirty &= ~0x1c00;
                }
                // selectedBackgroundColor is the only default that comes from ColorsKt rather than
                // from A0.S_2.
                selectedBackgroundColor = selectedBackgroundDefaulted != 0 ? ColorsKt.getColor17() : selectedBackgroundColor;
                if ((defaults & 0x20) != 0) {
                    textColor = A0.S_2.a.a(restartComposer, A0.S_2.b).z();
                    dirty &= ~0x70000;
                }
                if ((defaults & 0x40) != 0) {
                    selectedTextColor = A0.S_2.a.a(restartComposer, A0.S_2.b).t();
                    dirty &= ~0x380000;
                }
                selected = selectedDefaulted != 0 ? false : selected;
                if (onClickDefaulted != 0) {
                    actualOnClick = null;
                } else {
                    actualOnClick = onClick;
                }
            }
            restartComposer.x();
            if (p_2.H()) {
                p_2.P(-1284209946, dirty, -1, "com.example.app.core.ui.common.LabelTextSmall (LabelText.kt:104)");
            }
            S0.m_2 background = e_2.a(b_2.c(S0.m_2.a_5.j(actualModifier),
                    selected ? selectedBackgroundColor : backgroundColor, g_2.f()), g_2.f());
            f0.m_2 interactionSource;
            if (actualOnClick == null) {
                // The V constants differ from LabelText's, so each function keeps its own groups.
                restartComposer.V(1670914615);
                restartComposer.O();
                interactionSource = null;
            } else {
                restartComposer.V(1670925621);
                Object remembered = restartComposer.E();
                if (remembered == E0.m_2.a.a()) {
                    remembered = l_2.a();
                    restartComposer.s(remembered);
                }
                interactionSource = (f0.m_2) remembered;
                restartComposer.O();
            }
            C_2 indication = actualOnClick == null ? null : o0_2.c(false, 0.0F, 0L, 7, null);
            // 1 only for an onClick slot of exactly 67108864, as in LabelText.
            int onClickChanged = (0xe000000 & dirty) == 67108864 ? 1 : unchanged;
            Object clickHandler = restartComposer.E();
            if (onClickChanged != 0 || clickHandler == E0.m_2.a.a()) {
                a_2 handler = actualOnClick;
                clickHandler = (a_2) () -> onLabelTextSmallClick(handler);
                restartComposer.s(clickHandler);
            }
            S0.m_2 clickable = o_2.k(d_2.d(background, interactionSource, indication, enabled, null, null,
                    (a_2) clickHandler, 24, null), i_2.l(8), 0.0F, 2, null);
            long contentColor = selected ? selectedTextColor : textColor;
            // c() selects this function's text style; everything else sent to Q0_2.b matches
            // LabelText.
            T_2 style = A0.S_2.a.c(restartComposer, A0.S_2.b).c();
            Q0_2.b(text, clickable, contentColor, 0L, null, null, null, 0L, null, j_2.h(j_2.b.a()), 0L, 0, false, 1,
                    0, null, style, restartComposer, dirty & 0xe, 3072, 56824);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            restartComposer.L();
            actualOnClick = onClick;
        }
        // The copies into scope locals exist for the same reason as in LabelText: several of these
        // values are reassigned above.
        b1_2 scope = restartComposer.m();
        if (scope != null) {
            S0.m_2 scopeModifier = actualModifier;
            boolean scopeEnabled = enabled;
            long scopeBackgroundColor = backgroundColor;
            long scopeSelectedBackgroundColor = selectedBackgroundColor;
            long scopeTextColor = textColor;
            long scopeSelectedTextColor = selectedTextColor;
            boolean scopeSelected = selected;
            a_2 scopeOnClick = actualOnClick;
            scope.a((given0, given1) -> redrawLabelTextSmall(text, scopeModifier, scopeEnabled, scopeBackgroundColor,
                    scopeSelectedBackgroundColor, scopeTextColor, scopeSelectedTextColor, scopeSelected,
                    scopeOnClick, changed, defaults, (E0.m_2) given0, (Integer) given1));
        }
    }

    /**
     * Calls onClick only when it is non-null and returns O_2.a.
     */
    private static final O_2 onLabelTextSmallClick(a_2 onClick) {
        if (onClick != null) {
            onClick.c();
        }
        return O_2.a;
    }

    /**
     * Re-enters LabelTextSmall with bit 0 of changed set, so the default-resolving branch can be
     * passed over on that call.
     */
    private static final O_2 redrawLabelTextSmall(String text, S0.m_2 modifier, boolean enabled, long backgroundColor,
            long selectedBackgroundColor, long textColor, long selectedTextColor, boolean selected, a_2 onClick,
            int changed, int defaults, E0.m_2 composer, int force) {
        LabelTextSmall(text, modifier, enabled, backgroundColor, selectedBackgroundColor, textColor,
                selectedTextColor, selected, onClick, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }

    /**
     * Same parameters, defaults and dirty slots as LabelText. Drawing differs in that a border is
     * added between the background and the click handling.
     */
    public static final void OutlinedLabelText(String text, S0.m_2 modifier, boolean enabled, long backgroundColor,
            long selectedBackgroundColor, long textColor, long selectedTextColor, boolean selected, a_2 onClick,
            E0.m_2 composer, int changed, int defaults) {
        int dirty = changed;
        t_2.i(text, "text");
        E0.m_2 restartComposer = composer.i(754217283);
        if ((changed & 6) == 0) {
            dirty = (restartComposer.U(text) ? 4 : 2) | changed;
        }
        int modifierDefaulted = defaults & 2;
        S0.m_2 actualModifier;
        if (modifierDefaulted != 0) {
            dirty |= 0x30;
            actualModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            actualModifier = modifier;
            dirty |= restartComposer.U(modifier) ? 32 : 16;
        } else {
            actualModifier = modifier;
        }
        int enabledDefaulted = defaults & 4;
        if (enabledDefaulted != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= restartComposer.a(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            int backgroundBits;
            if ((defaults & 8) == 0 && restartComposer.d(backgroundColor)) {
                backgroundBits = 2048;
            } else {
                backgroundBits = 1024;
            }
            dirty |= backgroundBits;
        }
        int selectedBackgroundDefaulted = defaults & 0x10;
        if (selectedBackgroundDefaulted != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= restartComposer.d(selectedBackgroundColor) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            int textColorBits;
            if ((defaults & 0x20) == 0 && restartComposer.d(textColor)) {
                textColorBits = 131072;
            } else {
                textColorBits = 65536;
            }
            dirty |= textColorBits;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= (defaults & 0x40) == 0 && restartComposer.d(selectedTextColor) ? 1048576 : 524288;
        }
        int selectedDefaulted = defaults & 0x80;
        if (selectedDefaulted != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= restartComposer.a(selected) ? 8388608 : 4194304;
        }
        int onClickDefaulted = defaults & 0x100;
        if (onClickDefaulted != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= restartComposer.G(onClick) ? 67108864 : 33554432;
        }
        int unchanged = 0;
        a_2 actualOnClick;
        // Same skip test: any supplied argument whose query returned true puts the upper marker in
        // its slot and makes the body run.
        if (restartComposer.o((dirty & 0x2492493) != 38347922, dirty & 1)) {
            restartComposer.H();
            // Default arguments are resolved only when the stored defaults are no longer valid
            if ((changed & 1) != 0 && !restartComposer.N()) {
                restartComposer.L();
                if ((defaults & 8) != 0) {
                    dirty &= ~0x1c00;
                }
                if ((defaults & 0x20) != 0) {
                    dirty &= ~0x70000;
                }
                if ((defaults & 0x40) != 0) {
                    dirty &= ~0x380000;
                }
                actualOnClick = onClick;
            } else {
                if (modifierDefaulted != 0) {
                    actualModifier = S0.m_2.a_5;
                }
                if (enabledDefaulted != 0) {
                    enabled = true;
                }
                if ((defaults & 8) != 0) {
                    backgroundColor = A0.S_2.a.a(restartComposer, A0.S_2.b).S();
                    dirty &= ~0x1c00;
                }
                // A missing selectedBackgroundColor resolves to ColorsKt.getColor17(), as in the
                // other two functions.
                selectedBackgroundColor = selectedBackgroundDefaulted != 0 ? ColorsKt.getColor17() : selectedBackgroundColor;
                if ((defaults & 0x20) != 0) {
                    textColor = A0.S_2.a.a(restartComposer, A0.S_2.b).z();
                    dirty &= ~0x70000;
                }
                if ((defaults & 0x40) != 0) {
                    selectedTextColor = A0.S_2.a.a(restartComposer, A0.S_2.b).t();
                    dirty &= ~0x380000;
                }
                selected = selectedDefaulted != 0 ? false : selected;
                if (onClickDefaulted != 0) {
                    actualOnClick = null;
                } else {
                    actualOnClick = onClick;
                }
            }
            restartComposer.x();
            if (p_2.H()) {
                p_2.P(754217283, dirty, -1, "com.example.app.core.ui.common.OutlinedLabelText (LabelText.kt:70)");
            }
            // Unlike LabelText, e_2.a is not applied straight to the background: b_2.c comes
            // first, then f_2.f, then e_2.a.
            S0.m_2 background = b_2.c(S0.m_2.a_5.j(actualModifier), selected ? selectedBackgroundColor : backgroundColor,
                    g_2.f());
            float borderWidth = i_2.l(1);
            // theme and stable are read once and reused for both the border color D() and the
            // style k().
            A0.S_2 theme = A0.S_2.a;
            int stable = A0.S_2.b;
            // The border uses width i_2.l(1), color D() and g_2.f(), the same g_2.f() value that
            // b_2.c and e_2.a receive.
            S0.m_2 bordered = e_2.a(f_2.f(background, borderWidth, theme.a(restartComposer, stable).D(), g_2.f()),
                    g_2.f());
            f0.m_2 interactionSource;
            if (actualOnClick == null) {
                restartComposer.V(1913971994);
                restartComposer.O();
                interactionSource = null;
            } else {
                restartComposer.V(1913983000);
                Object remembered = restartComposer.E();
                if (remembered == E0.m_2.a.a()) {
                    remembered = l_2.a();
                    restartComposer.s(remembered);
                }
                interactionSource = (f0.m_2) remembered;
                restartComposer.O();
            }
            C_2 indication = actualOnClick == null ? null : o0_2.c(false, 0.0F, 0L, 7, null);
            // 1 only when the onClick slot is exactly 67108864; a defaulted onClick gives 0.
            int onClickChanged = (0xe000000 & dirty) == 67108864 ? 1 : unchanged;
            Object clickHandler = restartComposer.E();
            if (onClickChanged != 0 || clickHandler == E0.m_2.a.a()) {
                a_2 handler = actualOnClick;
                clickHandler = (a_2) () -> onOutlinedLabelTextClick(handler);
                restartComposer.s(clickHandler);
            }
            // The click chain wraps bordered rather than background, so the border lies inside the
            // clickable area.
            S0.m_2 clickable = o_2.k(d_2.d(bordered, interactionSource, indication, enabled, null, null,
                    (a_2) clickHandler, 24, null), i_2.l(8), 0.0F, 2, null);
            // The text color is chosen by selected; the border color does not depend on selected.
            long contentColor = selected ? selectedTextColor : textColor;
            T_2 style = theme.c(restartComposer, stable).k();
            Q0_2.b(text, clickable, contentColor, 0L, null, null, null, 0L, null, j_2.h(j_2.b.a()), 0L, 0, false, 1,
                    0, null, style, restartComposer, dirty & 0xe, 3072, 56824);
            if (p_2.H()) {
                p_2.O();
            }
        } else {
            restartComposer.L();
            actualOnClick = onClick;
        }
        // Registers the redraw only when m() returns a scope, with copies of the values as
        // resolved on this pass.
        b1_2 scope = restartComposer.m();
        if (scope != null) {
            S0.m_2 scopeModifier = actualModifier;
            boolean scopeEnabled = enabled;
            long scopeBackgroundColor = backgroundColor;
            long scopeSelectedBackgroundColor = selectedBackgroundColor;
            long scopeTextColor = textColor;
            long scopeSelectedTextColor = selectedTextColor;
            boolean scopeSelected = selected;
            a_2 scopeOnClick = actualOnClick;
            scope.a((given0, given1) -> redrawOutlinedLabelText(text, scopeModifier, scopeEnabled,
                    scopeBackgroundColor, scopeSelectedBackgroundColor, scopeTextColor, scopeSelectedTextColor,
                    scopeSelected, scopeOnClick, changed, defaults, (E0.m_2) given0, (Integer) given1));
        }
    }

    /**
     * Calls onClick only when it is non-null and returns O_2.a.
     */
    private static final O_2 onOutlinedLabelTextClick(a_2 onClick) {
        if (onClick != null) {
            onClick.c();
        }
        return O_2.a;
    }

    /**
     * Re-enters OutlinedLabelText with bit 0 of changed set and defaults unchanged.
     */
    private static final O_2 redrawOutlinedLabelText(String text, S0.m_2 modifier, boolean enabled,
            long backgroundColor, long selectedBackgroundColor, long textColor, long selectedTextColor,
            boolean selected, a_2 onClick, int changed, int defaults, E0.m_2 composer, int force) {
        OutlinedLabelText(text, modifier, enabled, backgroundColor, selectedBackgroundColor, textColor,
                selectedTextColor, selected, onClick, composer, P0_2.a(changed | 1), defaults);
        return O_2.a;
    }
}
