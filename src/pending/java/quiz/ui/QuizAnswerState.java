package quiz.ui;

import ni.a_2;
import ni.b_2;

/**
 * answerStateIcon draws a distinct icon for each of these four values.
 */
enum QuizAnswerState {
    IDLE,
    CHOICED,
    CORRECT,
    WRONG;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
