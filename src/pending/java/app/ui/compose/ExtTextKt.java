package app.ui.compose;

import E0.Composer;
import E0.ComposerKt;

import F1.q_2;

import wi.Intrinsics;

public abstract class ExtTextKt {
    // Right-to-left, right-to-left Arabic, and right-to-left embedding/override
    public static final boolean isRtlChar(char c) {
        // Checks one UTF-16 unit at a time. Surrogate halves have undefined directionality, so
        // supplementary-plane characters never count.
        int directionality = Character.getDirectionality(c);
        return directionality == 1 || directionality == 2 || directionality == 16 || directionality == 17;
    }

    public static final F1.k_2 fontRes(int fontResId, Composer composer, int changed) {
        if (ComposerKt.H()) {
            ComposerKt.P(775033902, changed, -1, "com.example.app.core.ui.core.compose.fontRes (ExtText.kt:15)");
        }
        // Builds a family from a single font resource; mask 14 leaves the other font arguments at
        // their defaults.
        F1.k_2 fontFamily = F1.m_2.a(q_2.b(fontResId, null, 0, 0, 14, null));
        if (ComposerKt.H()) {
            ComposerKt.O();
        }
        return fontFamily;
    }

    /**
     * Returns at the first right-to-left character; an empty string returns false.
     */
    public static final boolean containsRtl(String text) {
        Intrinsics.i(text, "<this>");
        int i = 0;
        while (true) {
            if (i >= text.length()) {
                return false;
            }
            if (isRtlChar(text.charAt(i))) {
                return true;
            }
            i++;
        }
    }
}
