/*
 * Lists the four states a quiz answer takes: IDLE, CHOICED, CORRECT, WRONG.
 */
package quiz.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum QuizAnswerState {
    IDLE,
    CHOICED,
    CORRECT,
    WRONG;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
