/*
 * Suspending access to playlists: fetch one by user id and id, or insert one and get a row id.
 */
package dao;

import com.norletor.mahak.model.PlayList;

import kotlin.coroutines.Continuation;

public interface PlayListDao {

    Object getPlayList(long userId, long id, Continuation<? super PlayList> continuation);

    Object insert(PlayList playList, Continuation<? super Long> continuation);
}
