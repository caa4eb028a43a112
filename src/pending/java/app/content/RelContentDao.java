package app.content;

import androidx.lifecycle.F_2;

import java.util.List;

import app.content.model2.RelContent;

/**
 * Relations are addressed by id, relatedId and a type string. delete and deleteRelated take the
 * same three keys.
 */
public interface RelContentDao {
    Object delete(long id, long relatedId, String type, li.e_2 continuation);

    Object deleteRelated(long id, long relatedId, String type, li.e_2 continuation);

    Object getRelated(long id, String type, li.e_2 continuation);

    Object insert(RelContent relContent, li.e_2 continuation);

    Object insertAll(List items, li.e_2 continuation);

    F_2 observeRelated(long id, String type);

    Object update(long id, long relatedId, long time, String type, li.e_2 continuation);
}
