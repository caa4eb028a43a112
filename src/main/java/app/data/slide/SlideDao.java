/*
 * Suspending slide writes, implemented by SlideDaoImpl: upsert a list, delete one slide by id, or
 * delete every slide for a user.
 */
package app.data.slide;

import java.util.List;

public interface SlideDao {

    Object upsertSlides(List items, kotlin.coroutines.Continuation continuation);

    Object deleteSlide(long id, kotlin.coroutines.Continuation continuation);

    Object deleteSlidesByUser(long userId, kotlin.coroutines.Continuation continuation);

}
