package quiz.ui;

import ni.a_2;
import ni.b_2;

/**
 * The entries field holds values() in declaration order.
 */
enum ReviewState {
    IDLE,
    ANSWERED,
    REVIEWED,
    ENDED;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
