/*
 * Suspending slide sync operations on PageConfig: replace a list, clear all slides, or delete one
 * user's slides.
 */
package app.data.slide;

import app.page.model.PageConfig;
import java.util.List;
import kotlin.Unit;

public interface SlideSyncDao {

    Object replaceSlides(List<PageConfig> items, kotlin.coroutines.Continuation<? super Unit> continuation);

    Object clearSlides(kotlin.coroutines.Continuation<? super Long> continuation);

    Object deleteSlidesForUser(long userId, kotlin.coroutines.Continuation<? super PageConfig> continuation);

}
