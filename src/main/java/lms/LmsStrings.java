package lms;

import com.norletor.mahak.R;

/**
 * String resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class LmsStrings {
    public static int examDetail = R.string.exam_detail;
    public static int examStartTitle = R.string.exam_start_title;
    public static int questionCount = R.string.question_count;
    public static int startExam = R.string.start_exam;
}
