/*
 * Three recording states, IDLE, RECORDING and FINISHED, with their entries list.
 */
package quiz.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum RecordingState {
    IDLE,
    RECORDING,
    FINISHED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
