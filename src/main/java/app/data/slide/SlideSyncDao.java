package app.data.slide;

import java.util.List;

/**
 * Slide sync operations; each takes a continuation as its last argument.
 */
public interface SlideSyncDao {

    Object replaceSlides(List items, kotlin.coroutines.Continuation continuation);

    Object clearSlides(kotlin.coroutines.Continuation continuation);

    Object deleteSlidesForUser(long userId, kotlin.coroutines.Continuation continuation);

}
