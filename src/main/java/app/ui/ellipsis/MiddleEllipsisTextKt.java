/*
 * Shows text on one line and, when it is wider than the available space, keeps whole grapheme
 * clusters from its start and end around a repeated ellipsis character. middleEllipsisText
 * resolves defaults and change flags, splits the text into cluster end offsets with a TextBreaker,
 * and gives SubcomposeLayout a measure lambda. That lambda first subcomposes and measures
 * calculateContent, which lays out the text plus one ellipsis character and stores the
 * TextLayoutResult in a shared Ref.ObjectRef. Only then does it subcompose
 * middleEllipsizedContent, which reads character boxes from that result to build and display the
 * shortened string. Empty text is drawn directly.
 */
package app.ui.ellipsis;

import androidx.compose.material3.TextKt;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.text.TextLayoutResult;

import app.ui.compose.ComposeCalls;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.SubcomposeLayoutKt;
import androidx.compose.ui.layout.SubcomposeMeasureScope;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import androidx.compose.ui.layout.Measurable;

/**
 * Static holder for the composable and its lambda bodies; being abstract, it cannot be
 * instantiated directly.
 */
public abstract class MiddleEllipsisTextKt {
    /**
     * Follows the Compose runtime calling convention. After composer come changed and changed1,
     * with a 3-bit change slot per parameter (text at bits 1-3 of changed, modifier at 4-6, and so
     * on; lineHeight starts changed1). defaultsStarted has one bit per parameter left at its
     * default, from 0x2 for modifier to 0x8000 for ellipsisCount.
     */
    public static final void middleEllipsisText(String text, Modifier modifier, long color, long fontSize,
            FontStyle layoutIds, FontWeight textUnit, FontFamily fontFamily, long letterSpacing,
            TextDecoration lineHeightStyle, TextAlign textAlignment, long lineHeight, boolean softWrap,
            Function1 onTextLayout, TextStyle textStyle, char ellipsisChar, int ellipsisCount, Composer composer,
            int changed, int changed1, int defaultsStarted) {
        // dirty and dirty1 start from the caller's flags, get every still-unknown slot filled in
        // below, and decide whether the body may be skipped.
        int dirty = changed;
        int dirty1 = changed1;
        Composer startRestartGroup = composer.startRestartGroup(-2072955289);
        // A slot that is still zero asks the composer whether the value differs from the last
        // composition: 4 in the slot means changed, 2 means the same.
        if ((changed & 6) == 0) {
            dirty = (startRestartGroup.changed(text) ? 4 : 2) | changed;
        }
        Modifier modifier2 = modifier;
        // Defaulted parameters get both slot bits (0x30 for modifier). The defaultsStarted bits
        // are kept in locals because the defaults step checks them again.
        int defaultModifier = defaultsStarted & 2;
        if (defaultModifier != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= startRestartGroup.changed(modifier) ? 32 : 16;
        }
        int defaultColor = defaultsStarted & 4;
        if (defaultColor != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= startRestartGroup.changed(color) ? 256 : 128;
        }
        int defaultFontSize = defaultsStarted & 8;
        if (defaultFontSize != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= startRestartGroup.changed(fontSize) ? 2048 : 1024;
        }
        FontStyle layoutIds2 = layoutIds;
        int defaultFontStyle = defaultsStarted & 0x10;
        if (defaultFontStyle != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= startRestartGroup.changed(layoutIds) ? 16384 : 8192;
        }
        FontWeight textUnit2 = textUnit;
        int defaultFontWeight = defaultsStarted & 0x20;
        if (defaultFontWeight != 0) {
            dirty |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            dirty |= startRestartGroup.changed(textUnit) ? 131072 : 65536;
        }
        FontFamily fontFamily2 = fontFamily;
        int defaultFontFamily = defaultsStarted & 0x40;
        if (defaultFontFamily != 0) {
            dirty |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            dirty |= startRestartGroup.changed(fontFamily) ? 1048576 : 524288;
        }
        int defaultLetterSpacing = defaultsStarted & 0x80;
        if (defaultLetterSpacing != 0) {
            dirty |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            dirty |= startRestartGroup.changed(letterSpacing) ? 8388608 : 4194304;
        }
        int defaultDecoration = defaultsStarted & 0x100;
        if (defaultDecoration != 0) {
            dirty |= 0x6000000;
        } else if ((changed & 0x6000000) == 0) {
            dirty |= startRestartGroup.changed(lineHeightStyle) ? 67108864 : 33554432;
        }
        int defaultAlign = defaultsStarted & 0x200;
        if (defaultAlign != 0) {
            dirty |= 0x30000000;
        } else if ((changed & 0x30000000) == 0) {
            dirty |= startRestartGroup.changed(textAlignment) ? 536870912 : 268435456;
        }
        int defaultLineHeight = defaultsStarted & 0x400;
        if (defaultLineHeight != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (startRestartGroup.changed(lineHeight) ? 4 : 2);
        }
        int defaultSoftWrap = defaultsStarted & 0x800;
        if (defaultSoftWrap != 0) {
            dirty1 |= 0x30;
        } else if ((changed1 & 0x30) == 0) {
            dirty1 |= startRestartGroup.changed(softWrap) ? 32 : 16;
        }
        int defaultOnTextLayout = defaultsStarted & 0x1000;
        if (defaultOnTextLayout != 0) {
            dirty1 |= 0x180;
        } else if ((changed1 & 0x180) == 0) {
            // Function values are compared by instance, not by equality.
            dirty1 |= startRestartGroup.changedInstance(onTextLayout) ? 256 : 128;
        }
        // textStyle's slot is marked unchanged (1024) when defaulted, because its real value is
        // only read from LocalTextStyle further down.
        dirty1 = (changed1 & 0xc00) == 0
                ? dirty1 | ((defaultsStarted & 0x2000) == 0 && startRestartGroup.changed(textStyle) ? 2048 : 1024)
                : dirty1;
        int defaultChar = defaultsStarted & 0x4000;
        if (defaultChar != 0) {
            dirty1 |= 0x6000;
        } else if ((changed1 & 0x6000) == 0) {
            // Same rule as the other slots, written with the test negated: 16384 when the char
            // changed, 8192 when not.
            dirty1 |= !startRestartGroup.changed(ellipsisChar) ? 8192 : 16384;
        }
        int defaultCount = defaultsStarted & 0x8000;
        if (defaultCount != 0) {
            dirty1 |= 0x30000;
        } else if ((changed1 & 0x30000) == 0) {
            dirty1 |= startRestartGroup.changed(ellipsisCount) ? 131072 : 65536;
        }
        // softWrap2 keeps its default true unless a branch below replaces it with the passed
        // value.
        boolean softWrap2 = true;
        TextDecoration lineHeightStyle2;
        TextAlign textAlignment2;
        Function1 onTextLayout2;
        TextStyle textStyle2;
        // The masks select bit 0 plus the low bit of every slot, and the comparison values are the
        // same masks with bit 0 clear. The first argument is therefore false only when no slot in
        // either word reads 4 (changed) and bit 0 is clear. In that case the composer may skip the
        // whole body; e.g. dirty equal to 0x12492492 compares equal.
        if (startRestartGroup.shouldExecute((dirty & 0x12492493) != 306783378 || (0x12493 & dirty1) != 74898,
                dirty & 1)) {
            startRestartGroup.startDefaults();
            // Bit 0 is set when the call comes from the restart lambda. While defaults are still
            // valid, the stored defaults group is skipped and the already resolved values are
            // kept.
            if ((changed & 1) != 0 && !startRestartGroup.getDefaultsInvalid()) {
                startRestartGroup.skipToGroupEnd();
                if ((defaultsStarted & 0x2000) != 0) {
                    // Clearing bits 10-12 of dirty1 marks textStyle's change state as unknown,
                    // matching the defaults branch, where the value comes from LocalTextStyle.
                    dirty1 &= ~0x1c00;
                }
                lineHeightStyle2 = lineHeightStyle;
                softWrap2 = softWrap;
                onTextLayout2 = onTextLayout;
                textStyle2 = textStyle;
                textAlignment2 = textAlignment;
            } else {
                // On a fresh composition or with invalid defaults, each parameter whose
                // defaultsStarted bit is set is replaced by its default value.
                if (defaultModifier != 0) {
                    modifier2 = Modifier.Companion;
                }
                if (defaultColor != 0) {
                    color = ComposeCalls.unspecifiedColor();
                }
                if (defaultFontSize != 0) {
                    fontSize = 0L;
                }
                // textAlignment2 and lineHeightStyle2 are assigned on every path here.
                // textAlignment2 stays null unless a value was passed.
                textAlignment2 = null;
                if (defaultFontStyle != 0) {
                    layoutIds2 = null;
                }
                if (defaultFontWeight != 0) {
                    textUnit2 = null;
                }
                if (defaultFontFamily != 0) {
                    fontFamily2 = null;
                }
                if (defaultLetterSpacing != 0) {
                    letterSpacing = 0L;
                }
                lineHeightStyle2 = defaultDecoration != 0 ? null : lineHeightStyle;
                if (defaultAlign == 0) {
                    textAlignment2 = textAlignment;
                }
                if (defaultLineHeight != 0) {
                    lineHeight = 0L;
                }
                if (defaultSoftWrap == 0) {
                    softWrap2 = softWrap;
                }
                // The default callback is a no-op lambda stored in the composer's slot table on
                // first use, so later compositions reuse the same instance.
                if (defaultOnTextLayout != 0) {
                    Object rememberedValue = startRestartGroup.rememberedValue();
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = (Function1) result -> defaultOnTextLayout((TextLayoutResult) result);
                        startRestartGroup.updateRememberedValue(rememberedValue);
                    }
                    onTextLayout2 = (Function1) rememberedValue;
                } else {
                    onTextLayout2 = onTextLayout;
                }
                if ((defaultsStarted & 0x2000) != 0) {
                    textStyle2 = (TextStyle) startRestartGroup.consume(TextKt.getLocalTextStyle());
                    dirty1 &= ~0x1c00;
                } else {
                    textStyle2 = textStyle;
                }
                // With both defaulted, the ellipsis becomes "...", which is '.' repeated 3 times.
                if (defaultChar != 0) {
                    ellipsisChar = '.';
                }
                if (defaultCount != 0) {
                    ellipsisCount = 3;
                }
            }
            startRestartGroup.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2072955289, dirty, dirty1,
                        "com.example.app.core.ui.core.compose.ellipsis.MiddleEllipsisText (MiddleEllipsisText.kt:42)");
            }
            // Only non-empty text goes through subcomposition, because the measuring code reads
            // the box at the text's last index, which an empty string does not have.
            if (text.length() != 0) {
                startRestartGroup.startReplaceGroup(1925116660);
                // A new breaker is created and walked on each execution of this body. The
                // resulting offsets are captured by the measure lambda.
                TextBreaker breaker = TextBreakers.create();
                Ref.ObjectRef layoutResult = new Ref.ObjectRef();
                // For example, '.' with count 3 gives "...", and count 0 gives an empty string.
                // Kotlin's repeat throws on a negative count.
                String ellipsis = StringsKt.repeat(String.valueOf(ellipsisChar), ellipsisCount);
                breaker.setText(text);
                // End offsets of every grapheme cluster in the text
                List boundaries = new ArrayList<>();
                // After setText the iterator sits at offset 0, so each next() yields the end of
                // the following cluster, in increasing order, and -1 (BreakIterator.DONE) ends the
                // walk. "abc" gives [1, 2, 3], while a letter followed by a combining accent gives
                // the single entry 2.
                while (true) {
                    int next = breaker.next();
                    if (next == -1) {
                        break;
                    } else {
                        boundaries.add(Integer.valueOf(breaker.current()));
                    }
                }
                // These are effectively final copies: several of these variables are reassigned
                // above, and a Java lambda can only capture effectively final values.
                char ellipsisChar3 = ellipsisChar;
                long color3 = color;
                long fontSize3 = fontSize;
                FontStyle layoutIds3 = layoutIds2;
                FontWeight textUnit3 = textUnit2;
                FontFamily fontFamily3 = fontFamily2;
                long letterSpacing3 = letterSpacing;
                TextDecoration lineHeightStyle3 = lineHeightStyle2;
                TextAlign textAlignment3 = textAlignment2;
                long lineHeight3 = lineHeight;
                boolean softWrap3 = softWrap2;
                TextStyle textStyle3 = textStyle2;
                Function1 onTextLayout3 = onTextLayout2;
                int ellipsisCount3 = ellipsisCount;
                // The measure policy runs on each layout pass with the incoming constraints.
                // layoutResult is the one holder shared by both subcompositions it creates.
                Function2 function2 = (scope, constraints) -> measureMiddleEllipsis(layoutResult, text, ellipsisChar3,
                        color3, fontSize3, layoutIds3, textUnit3, fontFamily3, letterSpacing3, lineHeightStyle3,
                        textAlignment3, lineHeight3, softWrap3, textStyle3, ellipsis, onTextLayout3, ellipsisCount3,
                        boundaries, (SubcomposeMeasureScope) scope, constraints);
                // dirty >> 3 & 0xe moves the modifier's change slot (bits 4-6) into the
                // first-parameter slot (bits 1-3) that SubcomposeLayout receives.
                SubcomposeLayoutKt.SubcomposeLayout(modifier2, function2, startRestartGroup, dirty >> 3 & 0xe, 0);
                startRestartGroup.endReplaceGroup();
            } else {
                // Empty text is drawn as given, with Integer.MAX_VALUE where the shortened text
                // passes 1, and with zero change flags.
                startRestartGroup.startReplaceGroup(1924420214);
                int shifted = dirty1 << 9;
                // The mask 0x7fffff8e clears bit 0 and the modifier slot, so the modifier is
                // passed with no change flags.
                ComposeCalls.textFull(text, modifier2, color, fontSize, layoutIds2, textUnit2, fontFamily2, letterSpacing,
                        lineHeightStyle2, textAlignment2, lineHeight, softWrap2, Integer.MAX_VALUE, onTextLayout2, textStyle2,
                        startRestartGroup, 0, 0);
                startRestartGroup.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When the body is skipped, the locals take the passed values so the restart lambda
            // captures the same values.
            startRestartGroup.skipToGroupEnd();
            textAlignment2 = textAlignment;
            softWrap2 = softWrap;
            onTextLayout2 = onTextLayout;
            textStyle2 = textStyle;
            lineHeightStyle2 = lineHeightStyle;
        }
        // endRestartGroup returns a scope only when the runtime may need to rerun this group on
        // its own. The lambda then calls back in through restartMiddleEllipsisText with the
        // resolved values.
        ScopeUpdateScope endRestartGroup = startRestartGroup.endRestartGroup();
        if (endRestartGroup != null) {
            // Effectively final copies for the restart lambda.
            Modifier modifier3 = modifier2;
            long color3 = color;
            long fontSize3 = fontSize;
            FontStyle layoutIds3 = layoutIds2;
            FontWeight textUnit3 = textUnit2;
            FontFamily fontFamily3 = fontFamily2;
            long letterSpacing3 = letterSpacing;
            TextDecoration lineHeightStyle3 = lineHeightStyle2;
            TextAlign textAlignment3 = textAlignment2;
            long lineHeight3 = lineHeight;
            boolean softWrap3 = softWrap2;
            Function1 onTextLayout3 = onTextLayout2;
            TextStyle textStyle3 = textStyle2;
            char ellipsisChar3 = ellipsisChar;
            int ellipsisCount3 = ellipsisCount;
            endRestartGroup.updateScope((composer2, force) -> restartMiddleEllipsisText(text, modifier3, color3,
                    fontSize3, layoutIds3, textUnit3, fontFamily3, letterSpacing3, lineHeightStyle3, textAlignment3,
                    lineHeight3, softWrap3, onTextLayout3, textStyle3, ellipsisChar3, ellipsisCount3, changed,
                    changed1, defaultsStarted, (Composer) composer2, (Integer) force));
        }
    }

    /**
     * No-op used as the default onTextLayout callback.
     */
    private static final Unit defaultOnTextLayout(TextLayoutResult it) {
        return Unit.INSTANCE;
    }

    // Measures the full text plus one ellipsis character first, then lays out the shortened text.
    private static final MeasureResult measureMiddleEllipsis(Ref.ObjectRef layoutResult, String text,
            char ellipsisChar, long color, long fontSize, FontStyle layoutIds, FontWeight textUnit,
            FontFamily fontFamily, long letterSpacing, TextDecoration lineHeightStyle, TextAlign textAlignment,
            long lineHeight, boolean softWrap, TextStyle textStyle, String ellipsis, Function1 onTextLayout,
            int ellipsisCount, List boundaries, SubcomposeMeasureScope $this$SubcomposeLayout, Object constraints) {
        // The first pass subcomposes calculateContent under its own slot id and measures its
        // single child against ComposeCalls.unboundedConstraints(). The returned Placeable is
        // dropped, because this measurement exists only so the text is laid out and
        // storeLayoutResult fills layoutResult.
        ComposeCalls.measure((Measurable) $this$SubcomposeLayout.subcompose("MiddleEllipsisText_calculate",
                (Function2) ComposableLambdaKt.composableLambdaInstance(-308564770, true,
                        (Function2) (composer, changed) -> calculateContent(text, ellipsisChar, color, fontSize,
                                layoutIds, textUnit, fontFamily, letterSpacing, lineHeightStyle, textAlignment,
                                lineHeight, softWrap, textStyle, layoutResult, (Composer) composer,
                                (Integer) changed))).get(0), ComposeCalls.unboundedConstraints());
        // If no layout has been stored yet, the node reports 0x0 and places nothing, which keeps
        // the apply pass from reading a null result.
        if ((TextLayoutResult) layoutResult.element == null) {
            return $this$SubcomposeLayout.layout(0, 0, MapsKt.emptyMap(),
                    scope -> placeNothing((Placeable.PlacementScope) scope));
        }
        // The second pass uses a distinct slot id, so each pass keeps its own composition.
        // middleEllipsizedContent gets the real constraints to read their max width, and its child
        // is measured against those same constraints.
        Placeable placeable = ComposeCalls.measure((Measurable) $this$SubcomposeLayout.subcompose("MiddleEllipsisText_apply",
                (Function2) ComposableLambdaKt.composableLambdaInstance(-881615880, true,
                        (Function2) (composer, changed) -> middleEllipsizedContent(text, ellipsis, layoutResult,
                                color, fontSize, layoutIds, textUnit, fontFamily, letterSpacing, lineHeightStyle,
                                textAlignment, lineHeight, softWrap, onTextLayout, textStyle, constraints,
                                ellipsisCount, boundaries, (Composer) composer, (Integer) changed))).get(0),
                constraints);
        // The node takes exactly the size of the displayed text.
        return $this$SubcomposeLayout.layout(placeable.getWidth(), placeable.getHeight(), MapsKt.emptyMap(),
                scope -> placeMeasured(placeable, (Placeable.PlacementScope) scope));
    }

    /**
     * Composable body of the apply pass: it picks the string to show, remembers it in the
     * composer, and draws it. It needs layoutResult.element to hold calculateContent's layout of
     * text plus one ellipsis char, so index text.length() is that extra char.
     */
    private static final Unit middleEllipsizedContent(String text, String ellipsis, Ref.ObjectRef layoutResult,
            long color, long fontSize, FontStyle layoutIds, FontWeight textUnit, FontFamily fontFamily,
            long letterSpacing, TextDecoration lineHeightStyle, TextAlign textAlignment, long lineHeight,
            boolean softWrap, Function1 onTextLayout, TextStyle textStyle, Object constraints, int ellipsisCount,
            List boundaries, Composer composer, int changed) {
        // The full text is shown unless shortening is needed.
        String shortened = text;
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-881615880, changed, -1,
                        "com.example.app.core.ui.core.compose.ellipsis.MiddleEllipsisText.<anonymous>.<anonymous> (MiddleEllipsisText.kt:92)");
            }
            // The cached string is rebuilt only when text, the ellipsis string or the stored
            // layout object differs from the previous composition. A change in constraints alone
            // reuses the cached string.
            boolean invalid = composer.changed(text) | composer.changed(ellipsis)
                    | composer.changed(layoutResult.element);
            Object rememberedValue = composer.rememberedValue();
            if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                // Only shorten when the last character ends beyond the available width
                if (!(((TextLayoutResult) layoutResult.element).getBoundingBox(StringsKt.getLastIndex(text)).getRight()
                        <= ComposeCalls.maxWidth(constraints))) {
                    // This is the box of the appended ellipsis char, and its width times
                    // ellipsisCount is the space reserved. For example, a 4 px '.' with count 3
                    // reserves 12 px, so a max width of 50 leaves availableWidth 38.
                    Rect ellipsisBox = ((TextLayoutResult) layoutResult.element).getBoundingBox(StringsKt.getLastIndex(text) + 1);
                    float ellipsisWidth = (ellipsisBox.getRight() - ellipsisBox.getLeft()) * ellipsisCount;
                    float availableWidth = ComposeCalls.maxWidth(constraints) - ellipsisWidth;
                    // endIndex walks backward from the last char and startIndex forward from 0.
                    // lastBoundary indexes the boundary ending the next tail cluster, and
                    // headClusters the boundary ending the next head cluster.
                    int endIndex = StringsKt.getLastIndex(text);
                    int lastBoundary = CollectionsKt.getLastIndex(boundaries);
                    List head = new ArrayList<>();
                    List tail = new ArrayList<>();
                    int size = boundaries.size();
                    int headClusters = 0;
                    int startIndex = 0;
                    float headWidth = 0.0F;
                    float tailWidth = 0.0F;
                    // Take whole clusters alternately from the start and the end, keeping both halves balanced
                    outer: for (int step = 0; step < size && startIndex < endIndex; step++) {
                        Rect startBox = ((TextLayoutResult) layoutResult.element).getBoundingBox(startIndex);
                        Rect endBox = ((TextLayoutResult) layoutResult.element).getBoundingBox(endIndex);
                        // The head grows while it is no wider than the tail and its next char
                        // fits; otherwise the tail grows if it is no wider than the head and its
                        // last char fits; if neither, the loop stops. Trace with 10 px chars,
                        // "abcdefgh" and 38 px: a (10|0), h (10|10), b (20|10), then 40 exceeds 38
                        // on both sides, so the result is "ab", the ellipsis, then "h".
                        if (!(headWidth <= tailWidth)
                                || !(headWidth + (startBox.getRight() - startBox.getLeft()) + tailWidth <= availableWidth)) {
                            if (headWidth >= tailWidth
                                    && headWidth + tailWidth + (endBox.getRight() - endBox.getLeft()) <= availableWidth) {
                                // The tail cluster's length is the gap between the last two unused
                                // boundaries. Its chars are read from endIndex downward and
                                // prepended, so the list stays in text order.
                                int clusterEnd = ((Number) boundaries.get(lastBoundary)).intValue();
                                int previousBoundary = lastBoundary - 1;
                                int clusterLength = clusterEnd
                                        - ((Number) boundaries.get(previousBoundary)).intValue();
                                List cluster = new ArrayList<>();
                                int index = 0;
                                while (true) {
                                    if (index >= clusterLength) {
                                        // The cluster is committed only if the total still fits,
                                        // but tailWidth and endIndex have already moved either
                                        // way.
                                        if (headWidth + tailWidth <= availableWidth) {
                                            tail.addAll(0, cluster);
                                            lastBoundary = previousBoundary;
                                        }
                                        continue outer;
                                    }
                                    Object result;
                                    // Any exception from charAt or getBoundingBox ends the outer
                                    // loop, and the text collected so far is used.
                                    try {
                                        cluster.add(0, Character.valueOf(text.charAt(endIndex)));
                                        Rect charBox = ((TextLayoutResult) layoutResult.element).getBoundingBox(endIndex);
                                        tailWidth += charBox.getRight() - charBox.getLeft();
                                        endIndex--;
                                        result = null;
                                    } catch (Throwable e) {
                                        result = e;
                                    }
                                    if (result != null) {
                                        break;
                                    }
                                    index++;
                                }
                            }
                            // Reached when neither side fits, or when reading a tail char failed.
                            break;
                        }
                        // The first cluster starts at offset 0, so its length is the first
                        // boundary itself; later clusters use the gap to the previous boundary.
                        // For example, boundaries [2, 3] give lengths 2 and then 1.
                        int clusterLength = headClusters == 0
                                ? ((Number) boundaries.get(headClusters)).intValue()
                                : ((Number) boundaries.get(headClusters)).intValue()
                                        - ((Number) boundaries.get(headClusters - 1)).intValue();
                        List cluster = new ArrayList<>();
                        for (int index = 0; index < clusterLength; index++) {
                            Object result;
                            // As with the tail, a failure here stops the outer loop and keeps what
                            // was collected.
                            try {
                                cluster.add(Character.valueOf(text.charAt(startIndex)));
                                Rect charBox = ((TextLayoutResult) layoutResult.element).getBoundingBox(startIndex);
                                headWidth += charBox.getRight() - charBox.getLeft();
                                startIndex++;
                                result = null;
                            } catch (Throwable e) {
                                result = e;
                            }
                            if (result != null) {
                                break outer;
                            }
                        }
                        // Same commit rule as the tail: the cluster joins head only if the total
                        // width fits.
                        if (headWidth + tailWidth <= availableWidth) {
                            head.addAll(cluster);
                            headClusters++;
                        }
                    }
                    // Empty separator, prefix and postfix with no limit simply concatenate the
                    // chars, giving head, then the ellipsis, then tail.
                    shortened = CollectionsKt.joinToString(head, "", "", "", -1, "...", null)
                            + ellipsis
                            + CollectionsKt.joinToString(tail, "", "", "", -1, "...", null);
                }
                // The chosen string, shortened or full, is stored in the composer slot for reuse
                // while the keys stay unchanged.
                composer.updateRememberedValue(shortened);
                rememberedValue = shortened;
            }
            // The chosen string is drawn with 1 where the measuring pass uses Integer.MAX_VALUE.
            // The caller's modifier sits on the SubcomposeLayout, and the caller's onTextLayout
            // receives this layout, not the measuring one.
            ComposeCalls.textFull((String) rememberedValue, Modifier.Companion, color, fontSize, layoutIds, textUnit, fontFamily, letterSpacing,
                    lineHeightStyle, textAlignment, lineHeight, softWrap, 1, onTextLayout, textStyle, composer,
                    0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Places the text at the top-left corner with zero z-index.
     */
    private static final Unit placeMeasured(Placeable placeable, Placeable.PlacementScope $this$layout) {
        $this$layout.place(placeable, 0, 0, 0.0F);
        return Unit.INSTANCE;
    }

    /**
     * Composable body of the measuring pass. It lays out text followed by one ellipsisChar and
     * hands the layout to storeLayoutResult instead of the caller's onTextLayout, so the ellipsis
     * glyph is measured in the same style as the text.
     */
    private static final Unit calculateContent(String text, char ellipsisChar, long color, long fontSize,
            FontStyle layoutIds, FontWeight textUnit, FontFamily fontFamily, long letterSpacing,
            TextDecoration lineHeightStyle, TextAlign textAlignment, long lineHeight, boolean softWrap,
            TextStyle textStyle, Ref.ObjectRef layoutResult, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-308564770, changed, -1,
                        "com.example.app.core.ui.core.compose.ellipsis.MiddleEllipsisText.<anonymous>.<anonymous> (MiddleEllipsisText.kt:72)");
            }
            ComposeCalls.textFull(text + ellipsisChar, Modifier.Companion, color, fontSize, layoutIds, textUnit, fontFamily, letterSpacing,
                    lineHeightStyle, textAlignment, lineHeight, softWrap, Integer.MAX_VALUE,
                    result -> storeLayoutResult(layoutResult, (TextLayoutResult) result), textStyle, composer, 0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each new layout replaces the previous one, which also changes the remember key read in
     * middleEllipsizedContent.
     */
    private static final Unit storeLayoutResult(Ref.ObjectRef layoutResult, TextLayoutResult it) {
        layoutResult.element = it;
        return Unit.INSTANCE;
    }

    /**
     * Placement block for the empty 0x0 result.
     */
    private static final Unit placeNothing(Placeable.PlacementScope $this$layout) {
        return Unit.INSTANCE;
    }

    /**
     * Reruns middleEllipsisText with the values resolved in the last run, setting bit 0 of changed
     * so the defaults group is skipped while defaults stay valid. updateChangedFlags adjusts both
     * flag words for the rerun.
     */
    private static final Unit restartMiddleEllipsisText(String text, Modifier modifier, long color, long fontSize,
            FontStyle layoutIds, FontWeight textUnit, FontFamily fontFamily, long letterSpacing,
            TextDecoration lineHeightStyle, TextAlign textAlignment, long lineHeight, boolean softWrap,
            Function1 onTextLayout, TextStyle textStyle, char ellipsisChar, int ellipsisCount, int changed,
            int changed1, int defaultsStarted, Composer composer, int force) {
        middleEllipsisText(text, modifier, color, fontSize, layoutIds, textUnit, fontFamily, letterSpacing,
                lineHeightStyle, textAlignment, lineHeight, softWrap, onTextLayout, textStyle, ellipsisChar,
                ellipsisCount, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1),
                RecomposeScopeImplKt.updateChangedFlags(changed1), defaultsStarted);
        return Unit.INSTANCE;
    }
}
