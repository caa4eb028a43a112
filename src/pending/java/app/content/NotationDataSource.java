/*
 * Declares access to records addressed by ids and int type, status, rate and rank codes. One-shot
 * calls take a continuation, while observeCount and observePage return F_2 values. Paged reads
 * take limit and offset, and updateRange takes a start and end.
 */
package app.content;

import androidx.lifecycle.F_2;

import java.util.List;

public interface NotationDataSource {
    Object countByType(int type, int status, int rate, li.e_2 continuation);

    Object delete(long id, int type, int status, li.e_2 continuation);

    Object getCount(int type, int status, li.e_2 continuation);

    Object getPage(long id, int limit, int offset, li.e_2 continuation);

    Object getRelated(long id, long relatedId, int type, int limit, int offset, li.e_2 continuation);

    Object insertAll(List items, li.e_2 continuation);

    F_2 observeCount(long id, int type, int status);

    F_2 observePage(long id, int limit, int offset);

    Object updateRange(long id, long relatedId, int start, int end, li.e_2 continuation);

    Object updateRank(long id, int type, int status, int rank, li.e_2 continuation);

    Object updateStatus(long id, int type, int status, int value, li.e_2 continuation);
}
