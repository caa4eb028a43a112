/*
 * Lists the four phases an exam chapter moves through, each with a lowercase text label, plus a
 * cached entries list built from values().
 */
package app.exam.chapter;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExamChapterPhase {
    IDLE("idle"),
    START("start"),
    QUESTIONS("questions"),
    RESULT("result");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String label;

    ExamChapterPhase(String str) {
        this.label = str;
    }
}
