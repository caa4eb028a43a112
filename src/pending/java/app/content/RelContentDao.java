package app.content;

import androidx.lifecycle.F_2;

import java.util.List;

import app.content.model2.RelContent;

/**
 * Relations are addressed by userId, id, contentId and a type string; every delete and the count
 * filter on userId as well as type.
 */
public interface RelContentDao {
    Object deleteByContentAndType(long userId, long contentId, String type, li.e_2 continuation);

    Object deleteByIdAndType(long userId, long id, String type, li.e_2 continuation);

    Object deleteByUserAndType(long userId, String type, li.e_2 continuation);

    Object insert(RelContent relContent, li.e_2 continuation);

    Object insertAll(List<RelContent> items, li.e_2 continuation);

    F_2 countByUserAndType(long userId, String relType);

    Object deleteByIdAndContentAndType(long userId, long id, long contentId, String type, li.e_2 continuation);
}
