package app.content;

import app.content.model2.ContentSeen;

/**
 * Each call takes a continuation as its last argument and returns Object, in coroutine suspend
 * style.
 */
public interface SeenDao {
    Object getSeen(int type, long id, li.e_2 continuation);

    Object insertSeen(ContentSeen contentSeen, li.e_2 continuation);
}
