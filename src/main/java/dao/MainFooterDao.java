/*
 * Declares the footer item store: a suspending bulk insert, a suspending delete by user id and
 * language, and a LiveData view of matching items.
 */
package dao;

import androidx.lifecycle.LiveData;

import com.norletor.mahak.model.MainFooterItem;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Data access for footer items stored per user and language.
 */
public interface MainFooterDao {

    Object insertAll(List<? extends MainFooterItem> list, Continuation<? super Unit> $completion);

    Object deleteByLang(long userId, String lang, Continuation<? super Unit> $completion);

    LiveData<List<MainFooterItem>> observeByLang(long userId, String lang);

}
