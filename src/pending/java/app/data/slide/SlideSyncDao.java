package app.data.slide;

import java.util.List;

/**
 * Slide sync operations; each takes a continuation as its last argument.
 */
public interface SlideSyncDao {

    Object replaceSlides(List items, li.e_2 continuation);

    Object clearSlides(li.e_2 continuation);

    Object deleteSlidesForUser(long userId, li.e_2 continuation);

}
