/*
 * Declares access to content items keyed by an owner id, an item id and a type string, in three
 * styles. Plain methods return counts or a page directly. Methods taking a continuation do
 * one-shot reads and writes. F_2-returning methods give observed queries. The paging methods take
 * limit and offset.
 */
package app.content;

import androidx.lifecycle.F_2;

import java.util.List;

import app.content.model.ContentItem;

public interface ContentDao {
    /**
     * Returns its result directly rather than through a continuation, so it runs on the caller's
     * thread.
     */
    int countByOwner(long ownerId, String type);

    int countSelected(long ownerId, long id, String type);

    Object delete(long ownerId, String type, li.e_2 continuation);

    Object deleteById(long id, li.e_2 continuation);

    Object getById(long id, li.e_2 continuation);

    /**
     * Returns the page directly, unlike queryByType, which takes a continuation.
     */
    List getPage(long ownerId, String type, int limit, int offset);

    Object insert(ContentItem contentItem, li.e_2 continuation);

    Object insertAll(List items, li.e_2 continuation);

    Object insertOrUpdate(long ownerId, long id, String type, String key, int state, int rate, li.e_2 continuation);

    Object updateFields(long ownerId, long id, String type, String value, li.e_2 continuation);

    Object updateRate(long ownerId, long id, String type, String key, int rate, int count, li.e_2 continuation);

    Object updateState(long ownerId, long id, String type, int state, int value, li.e_2 continuation);

    F_2 observeById(long id);

    F_2 observeByType(long ownerId, String type);

    F_2 observeCount(long ownerId, long id, String type, String key);

    F_2 observeOne(long ownerId, long id, String type);

    F_2 observePage(long ownerId, String type, int limit, int offset);

    F_2 observeRange(long ownerId, String type, int limit, int offset);

    F_2 observeSelected(long ownerId, long id, String type);

    F_2 observeWindow(long ownerId, String type, int limit, int offset);

    Object queryByType(String type, int limit, int offset, li.e_2 continuation);

    Object removeFromPage(long ownerId, String type, int limit, int offset, li.e_2 continuation);
}
