/*
 * Declares storage for Weblog records: a paging source over all entries, an insert that yields a
 * row id, clearing, counting, removing a given number of entries and fetching one by id.
 */
package app.weblog.dao;

import androidx.paging.PagingSource;

import com.norletor.mahak.core.data.model.Weblog;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface WeblogDao {

    PagingSource<Integer, Weblog> observeAll();

    Object insert(Weblog log, Continuation<? super Long> $completion);


    Object deleteAll(Continuation<? super Unit> $completion);

    Object count(Continuation<? super Long> $completion);

    Object deleteOldest(int take, Continuation<? super Unit> $completion);

    Object getById(long id, Continuation<? super Weblog> $completion);
}
