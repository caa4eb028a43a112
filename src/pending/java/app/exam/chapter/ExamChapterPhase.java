package app.exam.chapter;

import app.enums.EnumEntries;
import app.enums.EnumSupport;

/**
 * Phases of the exam chapter flow, each holding a lowercase label.
 */
public enum ExamChapterPhase {
    IDLE("idle"),
    START("start"),
    QUESTIONS("questions"),
    RESULT("result");

    private static final EnumEntries entries = EnumSupport.a(values());
    private final String label;

    ExamChapterPhase(String str) {
        this.label = str;
    }
}
