package viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.RecordFetcher.INSTANCE as RecordFetcher
import app.content.remote.RemoteApi
import com.norletor.mahak.core.data.model.Respond
import kotlinx.coroutines.launch
import media.player.VoicePlayer

// Used by the school question page, PageItemQuestionUI: the per-page model of one question, with
// the members the page uses: its comment section, voice player, comment likes (POST
// like/{type}/{id}) and bookmark (content/bookmark/{id}/{user}).

class QuestionViewModel(context: Context, val sectionId: Long) : ViewModel() {

    /** Plays the voice comments of this page. */
    val player = VoicePlayer(context)

    /** Set true to reload the comment section. */
    val refreshComments = MutableLiveData<Boolean>()

    /** Likes comment [commentId] of [section], or takes the like back when [iLiked] is 1; [callback] hears whether it worked. */
    fun likeComment(context: Context, section: Int, commentId: Long, iLiked: Int?, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val respond = RecordFetcher.setLike(section, commentId, if (iLiked == 1) 0 else 1) as Respond<*>
            callback(respond.isSuccess)
        }
    }

    /** Bookmarks this question (the stand-in toggles it); [callback] hears whether it worked. */
    fun bookmark(context: Context, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            val respond = RemoteApi.INSTANCE.loadItem(42, sectionId) as Respond<*>
            callback(respond.isSuccess)
        }
    }

    override fun onCleared() {
        player.release()
    }
}
