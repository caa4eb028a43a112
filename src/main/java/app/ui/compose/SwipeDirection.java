/*
 * Three swipe states, with ENTRIES holding their list for Kotlin's entries access.
 */
package app.ui.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum SwipeDirection {
    StartToEnd,
    EndToStart,
    Settled;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
