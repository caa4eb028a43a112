/*
 * Text helpers for composables. containsRtl scans a string with isRtlChar, which classifies one
 * char by its Java directionality. fontRes builds a FontFamily from a resource id, wrapped in
 * composition trace start and end events.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontFamily;


import kotlin.jvm.internal.Intrinsics;

public abstract class ExtTextKt {
    // Right-to-left, right-to-left Arabic, and right-to-left embedding/override
    public static final boolean isRtlChar(char c) {
        int directionality = Character.getDirectionality(c);
        return directionality == 1 || directionality == 2 || directionality == 16 || directionality == 17;
    }

    public static final FontFamily fontRes(int fontResId, Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            // The start and end calls are paired and run only while a trace is in progress, so the
            // returned FontFamily is the same either way.
            ComposerKt.traceEventStart(775033902, changed, -1, "com.example.app.core.ui.core.compose.fontRes (ExtText.kt:15)");
        }
        FontFamily fontFamily = ComposeCalls.fontFamily(fontResId);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return fontFamily;
    }

    public static final boolean containsRtl(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        int i = 0;
        while (true) {
            // Each UTF-16 char is tested on its own. An empty string returns false, and the scan
            // stops at the first right-to-left char.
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
