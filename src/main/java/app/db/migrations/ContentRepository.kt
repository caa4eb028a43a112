/*
 * A singleton repository that opens one AppDatabase lazily and forwards each call to one of its
 * DAOs; suspend functions read or write, and the non-suspend observe functions return DAO queries
 * directly, some typed as LiveData. The replace functions run a delete followed by an insert
 * inside db.withTransaction, so both steps commit or roll back together. Search goes straight to
 * ContentCacheDao and maps its rows to Search objects. saveToken stores a token first and then
 * posts it when the network is reachable.
 */
package app.db.migrations

import app.auth2.FirebaseTokenPoster
import app.config.AppConfig2
import app.extensions.isNetworkAvailable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.room.withTransaction
import com.norletor.mahak.model.MainFooterItem as PlayLocalized
import com.norletor.mahak.model.Notice as PlayCross
import com.norletor.mahak.model.Tip
import com.norletor.mahak.data.db.AppDatabase
import com.norletor.mahak.model.About
import com.norletor.mahak.model.Contact
import com.norletor.mahak.model.FirebaseToken
import com.norletor.mahak.model.PlayList
import com.norletor.mahak.model.Search
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ContentRepository {

    private val app = AppConfig2.context
    /**
     * Lazy, so the database is opened on the first repository call rather than when the object is
     * initialized; the context itself is read at initialization.
     */
    private val db by lazy { AppDatabase.getInstance(app) }
    private val keyPrefs = MutableLiveData<Any?>()
    /**
     * Evaluated once at object initialization; keyPrefs was just created with no value, so the
     * cast yields null and this falls back to false.
     */
    private val canAdd: Boolean = keyPrefs.value as Boolean? ?: false




    suspend fun queryBetween(
        fromPlayId: Long,
        toPlayId: Long
    ) =
        db.playListDao()
            .getPlayList(fromPlayId, toPlayId)


    suspend fun getPendingToken(userId: Long) =
        db.firebaseTokenDao().deleteToken(userId)

    suspend fun replaceLists(
        itemsToInsert: List<PlayCross>,
        itemsToDelete: List<PlayCross>
    ) {
        // Both lists are applied in one transaction; an empty list skips its DAO call entirely.
        // The second list goes to deleteItems, which hands it to the notice DAO's updateAll.
        db.withTransaction {
            if (itemsToInsert.isNotEmpty()) {
                insertItems(itemsToInsert)
            }
            if (itemsToDelete.isNotEmpty()) {
                deleteItems(itemsToDelete)
            }
        }
    }

    suspend fun searchContent(
        keyword: String,
        limit: Int,
        offset: Int
    ): List<Search> {
        // full-text match anywhere in the indexed text
        val ftsKeyword = "*$keyword*"
        // Called on ContentCacheDao itself, not through db; for keyword "rose" the DAO receives
        // "*rose*" with the given limit and offset.
        return ContentCacheDao.search(
            ftsKeyword,
            limit,
            offset
        ).map {
            // A null title from the cache row becomes an empty string; the other fields are copied
            // unchanged.
            Search(
                id = it.id,
                title = it.title.orEmpty(),
                desc = it.desc,
                type = it.type,
                pic = it.pic
            )
        }
    }

    fun observeAbout(): LiveData<About?> =
        db.aboutDao().observeAbout()

    suspend fun saveAbout(about: About) {
        db.aboutDao().insert(about)
    }

    suspend fun deleteAbout() {
        db.aboutDao().deleteAll()
    }

    suspend fun replaceAbout(about: About) {
        // Deleting all About rows and inserting the new one in a single transaction leaves exactly
        // the new record once it commits.
        db.withTransaction {
            deleteAbout()
            saveAbout(about)
        }
    }

    suspend fun saveContacts(contacts: List<Contact>) {
        db.contactDao().insertContacts(contacts)
    }

    suspend fun deleteRange(from: Long, to: Long) {
        db.contactDao().updateLinkStatus(from, to)
    }

    suspend fun saveContact(contact: Contact) {
        db.contactDao().insertContact(contact)
    }

    suspend fun updateTitle(
        playId: Long,
        roomId: Long,
        title: String?
    ) {
        db.contactDao().updateNote(playId, roomId, title)
    }

    fun observeSearch() =
        db.countryDao().getAllCountries()

    /**
     * A percent sign is appended, so query "ab" is passed to the DAO as "ab%".
     */
    fun searchPrefix(query: String) =
        db.countryDao().searchCountries(
            "$query%"
        )

    fun observeContact(playId: Long) =
        db.contactDao().observeById(playId)

    suspend fun deleteContact(playId: Long) {
        db.contactDao().deleteById(playId)
    }


    suspend fun replaceEntries(playId: Long, entries: List<Contact>) {
        // Removes by playId and then inserts entries; nothing here checks that the entries carry
        // that same playId.
        db.withTransaction {
            deleteContact(playId)
            saveContacts(entries)
        }
    }

    // Reads the name on the IO dispatcher and hands it to the callback on the main thread.
    fun lookupCode(code: String, callback: (String?) -> Unit) {
        // GlobalScope is not tied to any lifecycle, so the callback can still run after the caller
        // is gone.
        GlobalScope.launch(Dispatchers.IO) {
            val result = db.countryDao().getCountryName(code)
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    suspend fun getToken(playId: Long): FirebaseToken? =
        db.firebaseTokenDao().getToken(playId)

    suspend fun updateRank(parentId: Long, newRank: Int) {
        db.firebaseTokenDao().deleteExpired(parentId, newRank)
    }

    suspend fun saveToken(entity: FirebaseToken) {
        // The insert finishes on the caller's context before the network check, so the token is
        // stored locally whether or not the post happens.
        db.firebaseTokenDao().insertToken(entity)
        withContext(Dispatchers.Default) {
            if (app.isNetworkAvailable()) {
                // postToken takes no arguments, so the entity saved above is not passed to it.
                FirebaseTokenPoster().postToken()
            }
        }
    }









    fun observeLocalized(id: Long, rankId: String): LiveData<List<PlayLocalized>> =
        db.mainFooterDao().observeByLang(id, rankId)

    suspend fun saveLinks(entities: List<PlayLocalized>) {
        db.mainFooterDao().insertAll(entities)
    }

    suspend fun deleteLocalized(id: Long, rankId: String) {
        db.mainFooterDao().deleteByLang(id, rankId)
    }

    suspend fun replaceLinks(
        id: Long,
        rankId: String,
        newEntities: List<PlayLocalized>
    ) {
        // The delete and the insert for this id and rankId pair are applied in one transaction.
        db.withTransaction {
            deleteLocalized(id, rankId)
            saveLinks(newEntities)
        }
    }

    fun observeContactsByPlay(playId: Long) =
        db.searchHistoryDao().observeWords(playId)

    suspend fun insertItems(entities: List<PlayCross>) {
        db.noticeDao().insertAll(entities)
    }

    suspend fun updateStatus(id: Long, otherId: Long, status: Int) {
        db.noticeDao().updateUploadStateForRange(id, otherId, status)
    }

    suspend fun deleteItems(items: List<PlayCross>) {
        db.noticeDao().updateAll(items)
    }

    fun observeItems(playId: Long): LiveData<List<PlayCross>> =
        db.noticeDao().observeToken(playId)

    /**
     * Note the mixed types: start is a Long, while end is an Int.
     */
    suspend fun updateRange(
        start: Long,
        end: Int,
        status: Int
    ) = db.noticeDao().updateUploadState(start, end, status)

    suspend fun removeRange(start: Long, end: Long): PlayCross? =
        db.noticeDao().deleteBefore(start, end)

    suspend fun loadItems(start: Long): Long? =
        db.noticeDao().deleteToken(start)








    ///// playlist

    fun observePlayList(id: Long): LiveData<Int?> =
        db.noticeDao().observePendingToken(id)

    /**
     * Returns the Long produced by the playlist DAO's insert.
     */
    suspend fun savePlayList(playList: PlayList): Long =
        db.playListDao().insert(playList)


    fun observeByRank(rankId: Int) =
        db.tipsDao().observeLimit(
            rankId
        )

    suspend fun saveSearchItems(items: List<Tip>) {
        db.tipsDao().insertAll(items)
    }
}
