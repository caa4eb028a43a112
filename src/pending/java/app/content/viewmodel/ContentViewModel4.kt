/*
 * Backs a content detail screen. Construction starts five network loads (user, detail, list, feed
 * and banner), and each one reports through its own FetchState LiveData. A network collector
 * re-runs any load left in NoConnection once connectivity returns. Cache-backed LiveData from
 * ContentCacheDao, several of them re-keyed to the current user through switchMap, expose
 * bookmark, rating, download, comment, like and guide data. The content stream re-verifies a
 * stored purchase when the content cannot be accessed. Callers subscribe only through the observe*
 * helpers, and onCleared saves playback position, records an action and unregisters the monitor.
 */
package app.content.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.action.UserActivityTracker
import app.api.RecordUploader
import app.auth2.UserSyncer
import app.config.ResourceIds
import app.content.model2.Content
import app.content.remote.ContentApi as RemoteApi
import app.extensions.isNetworkAvailable
import app.extensions.launchInLifecycleScope
import app.extensions.launchMainCoroutine
import app.extensions.viewModelFor
import app.helper.NetworkMonitor
import app.payment.OrderRepository
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.storage3.PlaybackPrefs
import app.sync.RemoteContentFetch
import app.sync.UserContentSync
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.data.model.UserDataWithRole
import com.norletor.mahak.model.UploadCallback
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import com.norletor.mahak.module.talvobex.data.db.TalvoBexDao
import com.norletor.mahak.module.payment.data.db.PaymentStore
import media.player.PlayerManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * contentId keys the remote calls and cache queries below; the instance keeps the Application, not
 * an activity.
 */
class ContentViewModel4(
    private val application: Application,
    val contentId: Long,
    private val limit: Int,
    val firstSeen: Long,
    val lastSeen: Long
) : BaseAccountActivity() {

    // ─── Factory ────────────────────────────────────────────────────────────

    companion object Factory {
        /**
         * Hands a ProducerViewModelFactory to the activity's viewModelFor, and the factory's
         * lambda builds the instance with the arguments given here.
         */
        fun get(
            activity: FragmentActivity,
            contentId: Long,
            limit: Int,
            firstSeen: Long,
            lastSeen: Long
        ): ContentViewModel4 = activity.viewModelFor(
            ContentViewModel4::class,
            ProducerViewModelFactory {
                createViewModel(activity, contentId, limit, firstSeen, lastSeen)
            }
        )

        /**
         * Passes activity.application rather than the activity itself into the constructor.
         */
        private fun createViewModel(
            activity: FragmentActivity,
            contentId: Long,
            limit: Int,
            firstSeen: Long,
            lastSeen: Long
        ): ContentViewModel4 = ContentViewModel4(
            application = activity.application,
            contentId = contentId,
            limit = limit,
            firstSeen = firstSeen,
            lastSeen = lastSeen
        )
    }

    // ─── State ──────────────────────────────────────────────────────────────

    private val _userState   = MutableLiveData<FetchState>()
    /**
     * Each load* method owns one of these states and moves it to NoConnection, or to Loading and
     * then Success or Error; the init collector reloads only those still in NoConnection.
     */
    private val _listState   = MutableLiveData<FetchState>()
    private val _detailState = MutableLiveData<FetchState>()
    private val _feedState   = MutableLiveData<FetchState>()
    private val _bannerState = MutableLiveData<FetchState>()

    /**
     * Seeded with the current availability, so observers have a value before the monitor first
     * emits.
     */
    private val _isConnected = MutableLiveData(isNetworkAvailable(application))

    /**
     * Set by the first upload whose creation call returns a numeric id; once set, later uploads
     * skip creation and reuse it.
     */
    var attachmentId: Long? = null
    /**
     * Deleted in onCleared, after super.onCleared, when non-null.
     */
    private var tempFile: File? = null

    private val _accountsLiveData = UserRepository.instance.getAccountsLiveData()
    /**
     * Drives the per-user streams below; a null user makes them query with user id 0L.
     */
    private val _currentUser = UserRepository.instance.getLatestUserData()
    private val _feedData = MutableLiveData<List<Content>>()

    /**
     * Last content seen by createContent; used to log a view once per distinct value and to log
     * the action in onCleared.
     */
    private var _content: Content? = null

    /**
     * Captured once at construction; onCleared reads its playing item, state, track and position.
     */
    var session: PlayerManager = PlayerManager.get()
        private set

    /**
     * These must stay below _currentUser, _content and _userState, because property initializers
     * run in declaration order and the create* functions read those fields.
     */
    private val bookmarkCount: LiveData<Boolean> = createBookmarkCount()
    private val ratingCount: LiveData<Boolean>   = createRatingCount()
    private val content: LiveData<Content?>      = createContent()
    /**
     * Keyed only by contentId, so unlike the streams above it does not change when the user
     * changes.
     */
    private val commentCount                     = ContentCacheDao.instance.observeCommentCount(contentId)
    private val likesLive                        = ContentCacheDao.instance.observeLikes(contentId)
    private val downloadsLive                    = createDownloads()
    private val talvoBexLive: LiveData<List<*>> = createTalvoBex()

    private val networkMonitor = NetworkMonitor()

    // ─── Init ────────────────────────────────────────────────────────────────

    init {
        // Registered before collection starts; onCleared unregisters it.
        networkMonitor.register()

        launchInLifecycleScope(this) {
            // Example: offline at construction, all five states become NoConnection, so the first
            // true emission reruns all five loads; a load already in Loading, Success or Error is
            // not repeated.
            networkMonitor.getNetworkState().collect { connected ->
                _isConnected.value = connected
                if (connected) {
                    if (_userState.value   is FetchState.NoConnection) loadUser()
                    if (_feedState.value   is FetchState.NoConnection) loadFeed()
                    if (_detailState.value is FetchState.NoConnection) loadDetail()
                    if (_listState.value   is FetchState.NoConnection) loadList()
                    if (_bannerState.value is FetchState.NoConnection) loadBanner()
                }
            }
        }

        // Launched after the collector; each load checks availability itself and parks in
        // NoConnection when offline.
        loadUser()
        loadDetail()
        loadList()
        loadFeed()
        loadBanner()
    }

    // ─── Feed ────────────────────────────────────────────────────────────────

    private fun loadFeed() {
        // This NoConnection value is what the reconnect collector looks for to retry.
        if (!isNetworkAvailable(application)) {
            _feedState.value = FetchState.NoConnection()
            return
        }
        _feedState.value = FetchState.Loading()
        launchMainCoroutine(viewModelScope) {
            // A null data field still replaces the feed with an empty list, even on failure, so
            // stale items are not kept.
            val result = RecordUploader.updateRecordStatus(1, contentId, 3, 0)
            _feedData.value   = result.data ?: emptyList()
            _feedState.value  = if (result.isSuccess) FetchState.Success()
            else FetchState.Error(result.message, result.errorsAsString)
        }
    }

    /**
     * The observer is bound to the owner's lifecycle, and the callback receives each list as it is
     * set.
     */
    fun observeFeedItems(owner: LifecycleOwner, command: (List<Content>?) -> Unit) {
        _feedData.observe(owner) { command(it) }
    }

    // ─── Data Loading ────────────────────────────────────────────────────────

    private fun loadUser() {
        if (!isNetworkAvailable(application)) {
            _userState.value = FetchState.NoConnection()
            return
        }
        _userState.value = FetchState.Loading()
        launchInLifecycleScope(this) {
            // Only the outcome is kept; the state becomes Success or Error with the message and
            // joined errors.
            val result = RemoteContentFetch(contentId).fetch()
            _userState.value = if (result.isSuccess) FetchState.Success()
            else FetchState.Error(result.message, result.errorsAsString)
        }
    }

    private fun loadList() {
        if (!isNetworkAvailable(application)) {
            _listState.value = FetchState.NoConnection()
            return
        }
        _listState.value = FetchState.Loading()
        launchMainCoroutine(viewModelScope) {
            val result = RemoteApi.fetchPageOne(contentId, 10, 0)
            if (result.isSuccess) {
                // Only a successful, non-empty page is saved; an empty success leaves the cache as
                // it was.
                result.data?.takeIf { it.isNotEmpty() }?.let { data ->
                    ContentCacheDao.instance.saveContents(data)
                }
            }
            _listState.value = if (result.isSuccess) FetchState.Success()
            else FetchState.Error(result.message, result.errorsAsString)
        }
    }

    private fun loadDetail() {
        if (!isNetworkAvailable(application)) {
            _detailState.value = FetchState.NoConnection()
            return
        }
        _detailState.value = FetchState.Loading()
        launchMainCoroutine(viewModelScope) {
            val result = RemoteApi.fetchNext(contentId, 10, 0)
            if (result.isSuccess) {
                // Each item's userId is filled from its nested user before saveNotations, so the
                // stored rows carry that id.
                result.data?.takeIf { it.isNotEmpty() }?.let { data ->
                    data.forEach { it.userId = it.user.id }
                    ContentCacheDao.instance.saveNotations(data)
                }
            }
            _detailState.value = if (result.isSuccess) FetchState.Success()
            else FetchState.Error(result.message, result.errorsAsString)
        }
    }

    private fun loadBanner() {
        if (!isNetworkAvailable(application)) {
            _bannerState.value = FetchState.NoConnection()
            return
        }
        _bannerState.value = FetchState.Loading()
        launchMainCoroutine(viewModelScope) {
            // Like loadUser, this keeps only the outcome in its state.
            val result = UserContentSync(contentId).execute()
            _bannerState.value = if (result.isSuccess) FetchState.Success()
            else FetchState.Error(result.message, result.errorsAsString)
        }
    }

    // ─── Account / Rating / Bookmark ────────────────────────────────────────

    override fun getAccountLiveData() = _accountsLiveData

    /**
     * Reads the current value without observing, so it is null until a value has been set.
     */
    fun getCurrentUser() = _currentUser.value

    /**
     * Reruns only the user load; the other four states are untouched.
     */
    override fun reload() = loadUser()

    /**
     * Re-subscribes whenever the user changes and maps the count to a flag: 2 gives true, 0 gives
     * false.
     */
    private fun createBookmarkCount(): LiveData<Boolean> =
        _currentUser.switchMap { user ->
            ContentCacheDao.instance
                .observeBookmarks(user?.userId ?: 0L, contentId)
                .map { it > 0 }
        }

    private fun createContent(): LiveData<Content?> {
        // One result object is returned for every emission, so switchMap keeps the same source
        // while the coroutine below updates it.
        val result = MutableLiveData<Content?>()
        return ContentCacheDao.instance.observeContent(contentId).switchMap { content ->
            if (_content != content) {
                _content = content
                if(content != null)
                    UserActivityTracker.recordEntityView(
                        6,
                        content.title ?: "",
                        content.id
                    )
            }

            // Every content emission starts its own coroutine, and each one ends by setting
            // result.
            launchInLifecycleScope(this@ContentViewModel4) {
                // Null or accessible content passes straight through without any purchase lookup.
                if (content == null || content.canAccess()) {
                    result.value = content
                    return@launchInLifecycleScope
                }

                // The lookup needs both userData and a productCode; if either is missing,
                // marketRecord is null and the content is emitted unchanged.
                val marketRecord = content.userData?.let { userdata ->
                    content.pricing?.productCode?.let { productCode ->
                        PaymentStore.getPaymentByKey(userdata.userId, productCode)
                    }
                }

                if (marketRecord == null) {
                    result.value = content
                    return@launchInLifecycleScope
                }

                // The purchase check reports through _userState, so user-state observers also see
                // it as Loading.
                _userState.value = FetchState.Loading()
                val verifyResult = OrderRepository.verifyPurchase(marketRecord.toMarketPurchaseInfo())
                val newPricing   = verifyResult.data

                // Pricing is replaced and written back to the cache only when verification
                // succeeds and returns data.
                if (verifyResult.isSuccess && newPricing != null) {
                    content.pricing  = newPricing
                    _userState.value = FetchState.Success()
                    ContentCacheDao.instance.updateContent(content)
                }

                // The content is emitted after the check whatever its outcome.
                result.value = content
            }

            result
        }
    }

    /**
     * Same pattern as createBookmarkCount, but over the ratings count.
     */
    private fun createRatingCount(): LiveData<Boolean> =
        _currentUser.switchMap { user ->
            ContentCacheDao.instance
                .observeRatings(user?.userId ?: 0L, contentId)
                .map { it > 0 }
        }

    /**
     * Emits the raw download count for the current user, or for user 0L when there is none.
     */
    private fun createDownloads(): LiveData<Int> =
        _currentUser.switchMap { user ->
            ContentCacheDao.instance
                .observeDownloads(user?.userId ?: 0L, contentId)
        }

    /**
     * Guides are queried only when the user's ageGroup parses as an Int: "7" queries them, while
     * null or "abc" gives an empty list, as does a null return from observeGuides.
     */
    private fun createTalvoBex(): LiveData<List<*>> =
        _currentUser.switchMap { user ->
            val selectedUser = user?.takeIf { it.ageGroup?.toIntOrNull() != null }
            if (selectedUser != null) {
                TalvoBexDao.instance.observeGuides(
                    contentType = "content",
                    contentId = contentId,
                    appLang = AppPrefs.getLang(),
                    scope = viewModelScope
                ) ?: MutableLiveData(emptyList())
            } else MutableLiveData(emptyList())
        }.distinctUntilChanged()


    // ─── File Upload ─────────────────────────────────────────────────────────

    fun uploadAttachment(
        file: File,
        title: String?,
        desc: String?,
        callback: UploadCallback
    ) {
        // Works in two steps: create the attachment record once, then upload the file against its
        // id.
        launchInLifecycleScope(this) {
            if (attachmentId == null) {
                val result = RemoteApi.fetchContent(contentId, title, desc)
                // On a failed creation call the callback reports failure on the main thread with
                // the string resource and a null result, and nothing is uploaded.
                if (!result.isSuccess) {
                    withContext(Dispatchers.Main) {
                        callback.onUploadFinished(false, application.getString(ResourceIds.uploadFailedMessage), null)
                    }
                    return@launchInLifecycleScope
                }
                // A missing or non-numeric "id" leaves attachmentId null, so control falls through
                // to the failure report below.
                attachmentId = result.data?.get("id")?.jsonPrimitive?.longOrNull
            }

            // The callback is handed to uploadFile, which then reports the outcome itself; the
            // return skips the failure report.
            attachmentId?.let { id ->
                RemoteApi.uploadFile(
                    endpoint    = "content/metadata/attachment/add/$id",
                    file        = file,
                    contentType = "image/*",
                    params      = hashMapOf("type" to "1"),
                    callback    = callback
                )
                return@launchInLifecycleScope
            }

            // Reached only when no attachment id could be obtained.
            withContext(Dispatchers.Main) {
                callback.onUploadFinished(false, application.getString(ResourceIds.uploadFailedMessage), null)
            }
        }
    }

    // ─── Convenience ────────────────────────────────────────────────────────

    fun refreshFeed() = loadFeed()

    fun syncData() {
        // Runs in the lifecycle scope; no state here reflects its outcome.
        launchInLifecycleScope(this) { UserSyncer().trySyncUser() }
    }

    override fun onCleared() {
        networkMonitor.unregister()

        // Saves playback only when the player holds this content and its state is not 1; if
        // trackId does not parse as a Long, nothing is saved.
        if (session.playingItem.id == contentId && session.playbackState != 1) {
            session.trackId?.toLongOrNull()?.let {
                PlaybackPrefs.saveLastTrackId(contentId, it)
                PlaybackPrefs.saveLastTrackPosition(contentId, session.position)
            }
        }

        // Logs the action for the last content seen, if createContent ever received a non-null
        // row.
        _content?.let {
            UserActivityTracker.recordEntityAction(
                6,
                it.title ?: "",
                it.id
            )
        }

        // The temporary file is removed only after the base class has finished clearing.
        super.onCleared()
        tempFile?.delete()
    }

    // ─── Observe Helpers ────────────────────────────────────────────────────

    fun observeCurrentUser(owner: LifecycleOwner, command: (UserData?) -> Unit) {
        // Each helper exposes only an observe call, so callers never get the mutable LiveData, and
        // every observer is bound to the owner's lifecycle.
        _currentUser.observe(owner) { command(it) }
    }

    fun observeAccount(owner: LifecycleOwner, command: (List<UserDataWithRole>?) -> Unit) {
        getAccountLiveData().observe(owner) { command(it) }
    }

    fun observeBookmarkCount(owner: LifecycleOwner, command: (Boolean?) -> Unit) {
        bookmarkCount.observe(owner) { command(it) }
    }

    fun observeFeedState(owner: LifecycleOwner, command: (FetchState?) -> Unit) {
        _feedState.observe(owner) { command(it) }
    }

    /**
     * Because switchMap chains are lazy, the view logging and purchase check in createContent run
     * only while this has an active observer.
     */
    fun observeContent(owner: LifecycleOwner, command: (Content?) -> Unit) {
        content.observe(owner) { command(it) }
    }

    fun observeTalvoBex(owner: LifecycleOwner, command: (List<*>?) -> Unit) {
        // Emits at most once for each distinct list value.
        talvoBexLive.observe(owner) { command(it) }
    }

    fun observeUserState(owner: LifecycleOwner, command: (FetchState?) -> Unit) {
        _userState.observe(owner) { command(it) }
    }

    fun observeListState(owner: LifecycleOwner, command: (FetchState?) -> Unit) {
        _listState.observe(owner) { command(it) }
    }

    fun observeBannerState(owner: LifecycleOwner, command: (FetchState?) -> Unit) {
        _bannerState.observe(owner) { command(it) }
    }

    fun observeConnected(owner: LifecycleOwner, command: (Boolean?) -> Unit) {
        _isConnected.observe(owner) { command(it) }
    }

    fun observeRatingCount(owner: LifecycleOwner, command: (Boolean?) -> Unit) {
        // Emits true when the current user has at least one rating for this content.
        ratingCount.observe(owner) { command(it) }
    }

    fun observeCommentCount(owner: LifecycleOwner, command: (Int?) -> Unit) {
        commentCount.observe(owner) { command(it) }
    }

    fun observeLikes(owner: LifecycleOwner, command: (Int?) -> Unit) {
        likesLive.observe(owner) { command(it) }
    }

    fun observeDownloads(owner: LifecycleOwner, command: (Int?) -> Unit) {
        // Re-keys to the new user whenever the current user changes.
        downloadsLive.observe(owner) { command(it) }
    }
}
