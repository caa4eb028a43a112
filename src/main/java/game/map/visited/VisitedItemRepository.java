/*
 * Storage contract: a suspending insert of a visited item, and an observable list per map.
 */
package game.map.visited;

import androidx.lifecycle.LiveData;

import app.data.BookmarkEntry;

import kotlin.coroutines.Continuation;

public interface VisitedItemRepository {
    Object insert(BookmarkEntry visitedItem, Continuation continuation);

    LiveData observeVisitedItems(long mapId);
}
