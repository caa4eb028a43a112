/*
 * Declares the suspending write and read of a user's last reading page for each book.
 */
package app.highlights;

import app.positionentity.LastPositionEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface LastPositionDao {

    // Upsert last position
    Object upsert(LastPositionEntity item, Continuation<? super Unit> continuation);

    // Get last position
    Object getPage(long bookId, long userId, Continuation<? super Integer> continuation);
}
