package viewmodel

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.api.CommentApi
import app.api.RecordFetcher.INSTANCE as RecordFetcher
import app.content.model2.Content
import app.content.remote.ContentRemoteSource
import app.content.remote.RateApi
import app.content.remote.RemoteApi
import app.helper.NetworkMonitor
import app.remote.ServiceGateway
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.comment.model.Comment
import kotlinx.coroutines.launch
import school.model.Textbook

// Used by ActivityTextbook: the textbook screen's model. It loads the textbook
// (school/{id}/textbook), its comments (comment/{section}/{id}/...), related contents
// (content/related), follows the network, and likes comments, rates and bookmarks the textbook.

class TextbookViewModel(val mode: Int, val contentId: Long, activity: FragmentActivity) : ViewModel() {

    private val commentApi = CommentApi()
    private val contentSource = ContentRemoteSource()
    private val networkMonitor = NetworkMonitor().also { it.register() }

    val userData: LiveData<UserData> = UserRepository.getLatestUserData()
    val textbook = MutableLiveData<Textbook?>()
    val bookmarked = MutableLiveData(false)
    val comments = MutableLiveData<List<Comment>?>()
    val relateds = MutableLiveData<List<Content>?>()
    val contentFetchState = MutableLiveData<FetchState>(FetchState.IDLE)
    val commentsFetchState = MutableLiveData<FetchState>(FetchState.IDLE)
    val relatedsFetchState = MutableLiveData<FetchState>(FetchState.IDLE)
    val networkState: LiveData<Boolean> = networkMonitor.networkState.asLiveData()

    /** Set true to reload the comments. */
    val refreshComments = MutableLiveData<Boolean>()
    private val commentsReloader: (Boolean?) -> Unit = { if (it == true) loadComments() }

    init {
        refreshComments.observeForever(commentsReloader)
        loadTextbook()
        loadComments()
        loadRelateds()
    }

    /** Loads the textbook again (after a payment). */
    fun reload() = loadTextbook()

    private fun loadTextbook() {
        contentFetchState.value = FetchState.LOADING
        viewModelScope.launch {
            val respond = ServiceGateway.fetchTopics(contentId)
            if (respond.isSuccess) textbook.value = respond.data?.also { it.userData = userData.value }
            contentFetchState.value = if (respond.isSuccess) FetchState.SUCCESS else FetchState(FetchState.Status.FAILED, respond.message)
        }
    }

    private fun loadComments() {
        commentsFetchState.value = FetchState.LOADING
        viewModelScope.launch {
            val respond = commentApi.fetchComments(SECTION, contentId, 0, 5)
            if (respond.isSuccess) comments.value = respond.data
            commentsFetchState.value = if (respond.isSuccess) FetchState.SUCCESS else FetchState(FetchState.Status.FAILED, respond.message)
        }
    }

    private fun loadRelateds() {
        relatedsFetchState.value = FetchState.LOADING
        viewModelScope.launch {
            val respond = contentSource.getRelatedContent(contentId, 10, 0)
            if (respond.isSuccess) relateds.value = respond.data
            relatedsFetchState.value = if (respond.isSuccess) FetchState.SUCCESS else FetchState(FetchState.Status.FAILED, respond.message)
        }
    }

    /** Likes comment [commentId] of [section], or takes the like back when [iLiked] is 1; [callback] hears whether it worked. */
    fun likeComment(context: Context, section: Int, commentId: Long, iLiked: Int?, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val respond = RecordFetcher.setLike(section, commentId, if (iLiked == 1) 0 else 1) as Respond<*>
            callback(respond.isSuccess)
        }
    }

    /** Rates content [id] of [section] with [rate]; [callback] hears the new rate, or null when it failed. */
    fun rateContent(context: Context, section: Int, id: Long, rate: Int, callback: (Rate?) -> Unit) {
        viewModelScope.launch {
            val respond = RateApi.rate(section, id, rate)
            callback(if (respond.isSuccess) respond.data else null)
        }
    }

    /** Bookmarks the textbook or takes the bookmark back (the toolbar's bookmark button), then reloads it. */
    fun refreshContent(context: Context, callback: () -> Unit) {
        viewModelScope.launch {
            val respond = (if (bookmarked.value == true) RemoteApi.INSTANCE.deleteItem(SECTION, contentId)
                else RemoteApi.INSTANCE.loadItem(SECTION, contentId)) as Respond<*>
            if (respond.isSuccess) bookmarked.value = bookmarked.value != true
            callback()
            loadTextbook()
        }
    }

    override fun onCleared() {
        refreshComments.removeObserver(commentsReloader)
        networkMonitor.unregister()
    }

    companion object {
        /** Comment, rate and bookmark section of textbooks. */
        const val SECTION = 43
    }
}
