/*
 * Drives one content's detail screen. The content, the user's bookmark and the user's
 * "night_story" relation come from cache queries exposed as LiveData. Paintings, quotes, comments
 * and related contents are each fetched at creation through one shared load helper, which records
 * a FetchState per fetch. A NetworkMonitor feeds a forever observer that reruns only the fetches
 * left in NoConnection once the network returns. Screens subscribe through the observe methods,
 * and onCleared undoes the observer and the monitor registration.
 */
package viewmodel

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.api.CommentApi
import app.auth2.UserSyncer
import app.config.ResourceIds
import app.content.model2.Content
import app.content.model2.Metadata
import app.content.model2.Notation
import app.content.remote.ContentApi
import app.content.viewmodel.BaseAccountActivity
import app.extensions.launchMain
import app.extensions.viewModelFor
import app.helper.NetworkMonitor
import app.sync.RemoteContentFetch
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.UploadCallback
import com.norletor.mahak.module.comment.model.Comment
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import media.player.PlayerManager
import media.player.VoicePlayer
import java.io.File

// Used by ActivityContent and ActivityFeed: the view model of one content's detail screen. The
// content comes from the cache (refreshed from the API); paintings, quotes, comments and related
// contents are fetched for the screen; bookmarks and rates go through the base class's calls.
class ContentViewModel(
    private val application: Application,
    val contentId: Long,
    private val limit: Int,
    val firstSeen: Long,
    val lastSeen: Long,
) : BaseAccountActivity() {

    /**
     * The latest user drives the per-user bookmark and relation queries below.
     */
    override val accountLiveData: LiveData<Account?> = UserRepository.getAccountsLiveData()
    private val userLiveData: LiveData<UserData?> = UserRepository.getLatestUserData()
    private val content = ContentCacheDao.observeContent(contentId)
    /**
     * switchMap runs the query again whenever the latest user changes. With no user the id 0 is
     * used, and any stored count above zero reads as true.
     */
    private val bookmark = userLiveData.switchMap { ContentCacheDao.observeBookmarks(it?.userId ?: 0L, contentId).map { count -> count > 0 } }
    private val fenraNia = userLiveData.switchMap { ContentCacheDao.observeRelCount(it?.userId ?: 0L, contentId, "night_story").map { count -> count > 0 } }
    /**
     * The four fetched lists have no value until their fetch returns data.
     */
    private val paintings = MutableLiveData<List<Metadata>?>()
    private val quotes = MutableLiveData<List<Notation>?>()
    private val comments = MutableLiveData<List<Comment>?>()
    private val relateds = MutableLiveData<List<Content>?>()
    private val mediaGuides = MutableLiveData<List<Any>>(emptyList())
    /**
     * Each fetch has its own state, written only by load; onNetworkChanged reads these states to
     * decide what to retry.
     */
    private val contentState = MutableLiveData<FetchState>()
    private val paintsState = MutableLiveData<FetchState>()
    private val quotesState = MutableLiveData<FetchState>()
    private val commentsState = MutableLiveData<FetchState>()
    private val relatedsState = MutableLiveData<FetchState>()
    /**
     * networkLive adapts the monitor's flow to LiveData, so the observer can be attached without a
     * lifecycle owner.
     */
    private val network = NetworkMonitor()
    private val networkLive = network.networkState.asLiveData()
    private val networkObserver = Observer<Boolean>(::onNetworkChanged)
    /**
     * Kept between uploads, so later pictures go to the same record. setAttachmentId can replace
     * or clear it.
     */
    private var attachmentId: Long? = null

    val session: PlayerManager get() = PlayerManager.instance
    val connectivity: VoicePlayer by lazy { VoicePlayer(application) }
    val currentUser: UserData? get() = userLiveData.value
    /**
     * 0 when nobody is signed in, the same fallback the bookmark and relation queries use.
     */
    val currentUserId: Long get() = currentUser?.userId ?: 0L
    val sourceId: Long get() = lastSeen
    val relatedId: Long get() = firstSeen

    init {
        // Registered before the loads below, which read its state.
        network.register()
        // Loads that found no network are repeated once it is back.
        networkLive.observeForever(networkObserver)
        reload()
        loadPaintings()
        loadQuotes()
        reloadComments()
        loadRelateds()
    }

    /**
     * Offline events are ignored. Once online, only fetches whose last state was NoConnection are
     * repeated; those that loaded or failed for other reasons are left alone.
     */
    private fun onNetworkChanged(online: Boolean) {
        if (!online) return
        if (contentState.value is FetchState.NoConnection) reload()
        if (paintsState.value is FetchState.NoConnection) loadPaintings()
        if (quotesState.value is FetchState.NoConnection) loadQuotes()
        if (commentsState.value is FetchState.NoConnection) reloadComments()
        if (relatedsState.value is FetchState.NoConnection) loadRelateds()
    }

    /**
     * Only an explicit false network state counts as offline, so an unknown state still tries. A
     * thrown exception becomes a Respond with no data. Any returned data is handed to onData even
     * when the response is not a success. The final state is set after onData, so data observers
     * are notified before the state changes.
     */
    private fun <T> load(state: MutableLiveData<FetchState>, request: suspend () -> Respond<T>, onData: suspend (T) -> Unit) {
        if (network.networkState.value == false) {
            state.value = FetchState.NoConnection()
            return
        }
        state.value = FetchState.Loading()
        viewModelScope.launchMain {
            val respond = try { request() } catch (e: Exception) { Respond(1, e.message, null, null) }
            respond.data?.let { onData(it) }
            state.value = if (respond.isSuccess) FetchState.Success() else FetchState.Error(respond.message, respond.errorsAsString)
        }
    }

    /**
     * onData is empty: the screen's content comes from the cache query, not from this response.
     */
    override fun reload() = load(contentState, { RemoteContentFetch(contentId).fetch() }) {}

    /**
     * Paintings, quotes and related contents each ask for 10 items from offset 0.
     */
    private fun loadPaintings() = load(paintsState, { ContentApi.fetchPageOne(contentId, 0, 10) }) { paintings.value = it }

    private fun loadQuotes() = load(quotesState, { ContentApi.fetchNext(contentId, 0, 10) }) { quotes.value = it }

    /**
     * Comments ask for only the first 3; refresh is an alias of this.
     */
    fun reloadComments() = load(commentsState, { CommentApi().fetchComments(1, contentId, 0, 3) }) { comments.value = it }

    private fun loadRelateds() = load(relatedsState, { ContentApi.fetchPrevious(contentId, 0, 10) }) { relateds.value = it }

    fun refresh() = reloadComments()

    /**
     * Goes through the base class's ensureLoggedIn and passes the callback straight on.
     */
    fun toggleBookmark(context: Context, id: Long, type: Int, add: Boolean, callback: (Boolean) -> Unit) =
        ensureLoggedIn(context, id, type, add, callback)

    /**
     * Reduces the base class's response to its success flag.
     */
    fun likeNotation(context: Context, notation: Notation, callback: (Boolean) -> Unit) =
        rateNotation(context, notation) { callback(it.isSuccess) }

    fun likeComment(context: Context, comment: Comment, callback: (Boolean) -> Unit) =
        rateComment(context, comment) { callback(it.isSuccess) }

    /**
     * The base class's response is cast unchecked to Respond<Rate> for the caller.
     */
    @Suppress("UNCHECKED_CAST")
    fun rate(context: Context, id: Long, rate: Int, callback: (Respond<Rate>) -> Unit) =
        rateRespond(context, id, rate) { callback(it as Respond<Rate>) }

    fun setAttachmentId(id: Long?) {
        attachmentId = id
    }

    /**
     * Runs a user sync on the view model scope; its result is not reported.
     */
    fun syncData() {
        viewModelScope.launchMain { UserSyncer().trySyncUser() }
    }

    /** The attachment record is created once (its id kept), then the picture is uploaded to it. */
    fun uploadAttachment(file: File, title: String?, desc: String?, callback: UploadCallback) {
        viewModelScope.launchMain {
            // The record is created only while no id is kept. A thrown error, or a response
            // without a numeric id, leaves the id null.
            if (attachmentId == null) {
                val respond = try { ContentApi.fetchContent(contentId, title, desc) } catch (e: Exception) { null }
                attachmentId = respond?.data?.jsonObject?.get("id")?.jsonPrimitive?.longOrNull
            }
            val id = attachmentId
            // Without a record, the upload is reported as failed with the app's failure text and
            // no file is sent.
            if (id == null) {
                callback.onUploadFinished(false, application.getString(ResourceIds.uploadFailedMessage), null)
                return@launchMain
            }
            // The record id goes into the path; progress and result go straight to the caller's
            // callback.
            ContentApi.uploadFile("content/metadata/attachment/add/$id", file, "image/*", hashMapOf("type" to "1"), callback)
        }
    }

    /**
     * Several methods are aliases of one source: observeUser, observePage, observeData,
     * observeFeatured, observeRecent and observeRelated each repeat another observe method.
     */
    fun observeAccount(owner: LifecycleOwner, command: (Account?) -> Unit) = accountLiveData.observe(owner) { command(it) }
    fun observeUserData(owner: LifecycleOwner, command: (UserData?) -> Unit) = userLiveData.observe(owner) { command(it) }
    fun observeUser(owner: LifecycleOwner, command: (UserData?) -> Unit) = observeUserData(owner, command)
    fun observeContent(owner: LifecycleOwner, command: (Content?) -> Unit) = content.observe(owner) { command(it) }
    fun observePage(owner: LifecycleOwner, command: (Content?) -> Unit) = observeContent(owner, command)
    fun observeBookmark(owner: LifecycleOwner, command: (Boolean) -> Unit) = bookmark.observe(owner) { command(it) }
    fun observeFenraNia(owner: LifecycleOwner, command: (Boolean) -> Unit) = fenraNia.observe(owner) { command(it) }
    fun observePaintings(owner: LifecycleOwner, command: (List<Metadata>?) -> Unit) = paintings.observe(owner) { command(it) }
    fun observeQuotes(owner: LifecycleOwner, command: (List<Notation>?) -> Unit) = quotes.observe(owner) { command(it) }
    fun observeComments(owner: LifecycleOwner, command: (List<Comment>?) -> Unit) = comments.observe(owner) { command(it) }
    fun observeData(owner: LifecycleOwner, command: (List<Comment>?) -> Unit) = observeComments(owner, command)
    fun observeRelateds(owner: LifecycleOwner, command: (List<Content>?) -> Unit) = relateds.observe(owner) { command(it) }
    fun observeMediaGuides(owner: LifecycleOwner, command: (List<Any>) -> Unit) = mediaGuides.observe(owner) { command(it) }
    fun observeNetworkState(owner: LifecycleOwner, command: (Boolean) -> Unit) = networkLive.observe(owner) { command(it) }
    fun observeContentFetchState(owner: LifecycleOwner, command: (FetchState) -> Unit) = contentState.observe(owner) { command(it) }
    fun observeFeatured(owner: LifecycleOwner, command: (FetchState) -> Unit) = observeContentFetchState(owner, command)
    fun observePaintsFetchState(owner: LifecycleOwner, command: (FetchState) -> Unit) = paintsState.observe(owner) { command(it) }
    fun observeCommentsFetchState(owner: LifecycleOwner, command: (FetchState) -> Unit) = commentsState.observe(owner) { command(it) }
    fun observeRecent(owner: LifecycleOwner, command: (FetchState) -> Unit) = observeCommentsFetchState(owner, command)
    fun observeRelatedsFetchState(owner: LifecycleOwner, command: (FetchState) -> Unit) = relatedsState.observe(owner) { command(it) }
    fun observeRelated(owner: LifecycleOwner, command: (FetchState) -> Unit) = observeRelatedsFetchState(owner, command)

    /**
     * The forever observer has no lifecycle owner, so it is removed here before the monitor is
     * unregistered.
     */
    override fun onCleared() {
        networkLive.removeObserver(networkObserver)
        network.unregister()
        super.onCleared()
    }

    companion object {
        /**
         * The factory builds the model with the activity's Application and the given ids.
         */
        fun create(activity: FragmentActivity, contentId: Long, limit: Int, firstSeen: Long, lastSeen: Long): ContentViewModel =
            activity.viewModelFor(ContentViewModel::class, ProducerViewModelFactory {
                ContentViewModel(activity.application, contentId, limit, firstSeen, lastSeen)
            })
    }
}
