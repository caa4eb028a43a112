/*
 * Callback through which question screens report continuing and page changes, and register a load
 * listener.
 */
package app.question2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface QuestionCallback {
    void onContinue();

    void onPageSelected(int pageIndex);

    void setOnLoadListener(Function1<? super Boolean, Unit> listener);
}
