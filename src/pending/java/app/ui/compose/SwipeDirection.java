package app.ui.compose;

import ni.EnumEntries;
import ni.EnumEntriesKt;

/**
 * Three constants; ENTRIES lists them in declaration order.
 */
enum SwipeDirection {
    StartToEnd,
    EndToStart,
    Settled;

    private static final EnumEntries ENTRIES = EnumEntriesKt.a(values());
}
