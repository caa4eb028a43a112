/*
 * Declares a lookup of a seen record by an int type and a long id, and an insert of one
 * ContentSeen; both take a continuation.
 */
package app.content;

import app.content.model2.ContentSeen;

public interface SeenDao {
    Object getSeen(int type, long id, kotlin.coroutines.Continuation continuation);

    Object insertSeen(ContentSeen contentSeen, kotlin.coroutines.Continuation continuation);
}
