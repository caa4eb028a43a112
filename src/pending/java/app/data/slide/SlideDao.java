package app.data.slide;

import java.util.List;

/**
 * Write operations on Slide rows; each takes a continuation as its last argument.
 */
public interface SlideDao {

    Object upsertSlides(List items, li.e_2 continuation);

    Object deleteSlide(long id, li.e_2 continuation);

    Object deleteSlidesByUser(long userId, li.e_2 continuation);

}
