/*
 * Declares reads and writes of Metadata records by record id, content and user ids, and int type,
 * status and rate codes. One-shot calls take a continuation, while observeByTime and observeItems
 * return F_2 values. getItems and observeItems page with limit and offset.
 */
package app.content;

import androidx.lifecycle.F_2;

import java.util.List;

import app.content.model2.Metadata;

public interface MetadataDao {
    Object delete(long id, li.e_2 continuation);

    Object getByContentAndUser(long contentId, long userId, li.e_2 continuation);

    Object getById(long id, li.e_2 continuation);

    Object getCount(long id, li.e_2 continuation);

    Object getCountsByType(int type, int status, int rate, li.e_2 continuation);

    Object getItems(long contentId, long userId, int type, int limit, int offset, li.e_2 continuation);

    Object insert(Metadata metadata, li.e_2 continuation);

    Object insertAll(List items, li.e_2 continuation);

    F_2 observeByTime(long id, int type, long time);

    F_2 observeItems(long id, int type, int limit, int offset);

    Object setState(long id, int state, long time, li.e_2 continuation);

    Object updateRate(long id, int type, int status, int rate, li.e_2 continuation);
}
