/*
 * Four review states, IDLE, ANSWERED, REVIEWED and ENDED, with their entries list.
 */
package quiz.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum ReviewState {
    IDLE,
    ANSWERED,
    REVIEWED,
    ENDED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
