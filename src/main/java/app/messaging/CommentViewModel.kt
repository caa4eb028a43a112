/*
 * Manages the comment screen for one target, identified by a type and an id. It builds a paged
 * stream of that target's comments and exposes a held comment and the latest user data to
 * lifecycle-bound observers. It sends text comments, voice comments, edits, replies and likes
 * through helpers inherited from MessageViewModel, reporting each outcome through a Boolean
 * callback.
 */
package app.messaging

import app.log.AppLogger
import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import androidx.paging.PagingData
import app.api.RecordFetcher.INSTANCE as RecordFetcher
import com.norletor.mahak.core.data.model.UserData
import app.extensions.launchInLifecycleScope
import app.extensions.withMainContext
import com.norletor.mahak.module.comment.model.Comment
import java.io.File

/**
 * targetType and targetId are fixed at construction and select both the comments that are paged in
 * and the target that new comments, voice uploads, replies and likes are sent to.
 */
class CommentViewModel(
    application: Application,
    val targetType: Int,
    val targetId: Long,
    private val comment: Comment?,
    val anonymous: Boolean
) : app.messaging.MessageViewModel(application) {

    private val comments = com.norletor.mahak.core.data.db.user.UserRepository.getLatestUserData()
    private val commentLiveData = androidx.lifecycle.MutableLiveData(comment)
    private val loading = androidx.lifecycle.MutableLiveData(true)

    /**
     * Built once when the view model is constructed, so every observer of observePagingComments
     * shares the same paging stream.
     */
    private val pagingComments = createPager()

    companion object CommentViewModelFactory {
        // Takes targetId before targetType, while createViewModel takes them in the opposite
        // order. Positional callers must match each signature, since swapping them would silently
        // target the wrong record.
        fun create17(
            activity: androidx.fragment.app.FragmentActivity,
            targetId: Long,
            targetType: Int,
            comment: Comment? = null,
            anonymous: Boolean = false
        ): app.messaging.CommentViewModel {
            // The lambda captures the arguments and builds the view model only when the factory is
            // asked to produce one.
            val factory = app.viewmodel.ProducerViewModelFactory {
                createViewModel(activity, targetType, targetId, comment, anonymous)
            }
            return app.extensions.viewModelFor(
                activity,
                app.messaging.CommentViewModel::class,
                factory
            )
        }

        private fun createViewModel(
            activity: androidx.fragment.app.FragmentActivity,
            targetType: Int,
            targetId: Long,
            comment: Comment?,
            anonymous: Boolean
        ): app.messaging.CommentViewModel {
            val application = activity.application
            val commentViewModel = CommentViewModel(
                application = application,
                targetType = targetType,
                targetId = targetId,
                comment = comment,
                anonymous = anonymous,
            )
            return commentViewModel
        }

    }

    /**
     * Loads 15 comments first and then 15 per page, starting from key 0. A new page is requested
     * once the list comes within 5 items of the loaded end.
     */
    fun createPager(): androidx.lifecycle.LiveData<androidx.paging.PagingData<Comment>> {
        return androidx.paging.Pager(
            config = androidx.paging.PagingConfig(
                pageSize = 15,
                prefetchDistance = 5,
                initialLoadSize = 15
            ),
            initialKey = 0,
            pagingSourceFactory = ::createPagingSource
        ).flow.asLiveData()
    }

    /**
     * Called by the Pager each time it needs a new source, such as on refresh. Each source is
     * bound to the same targetId and targetType.
     */
    private fun createPagingSource(): app.network2.CommentPagingSource {
        return app.network2.CommentPagingSource(targetId, targetType)
    }

    fun sendComment(text: String, commentId: Long, callback: (Boolean) -> Unit) {
        AppLogger.log("comment: $text")
        // Passes the existing comment's id instead of targetId, so the edit is addressed to that
        // comment.
        launchEditComment(targetType, commentId, text, callback)
    }

    fun likeTarget(
        context: Context,
        commentId: Long,
        liked: Int?,
        callback: (Boolean) -> Unit
    ) {
        launchInLifecycleScope {
            val respond = RecordFetcher.like(targetType, targetId)
            // The callback runs on the main context with whether the like succeeded.
            withMainContext { callback.invoke(respond.isSuccess) }
        }
    }

    fun sendTextComment(context: Context, text: String, callback: (Boolean) -> Unit) {
        AppLogger.log("comment: $text")
        sendTextWithGuestCheck(context, targetType, targetId, text, callback)
    }

    fun uploadVoiceComment(
        context: Context,
        voice: File,
        voiceLength: Long,
        callback: (Boolean) -> Unit
    ) {
        // With targetType 3 and targetId 42, the upload goes to "comment/voice/3/42".
        val url = "comment/voice/$targetType/$targetId"
        sendVoiceWithGuestCheck(
            context = context,
            url = url,
            voice = voice,
            duration = voiceLength,
            callback = callback
        )
    }

    fun sendReply(text: String, parentId: Long, callback: (Boolean) -> Unit) {
        // parentId identifies the comment being replied to, while targetType and targetId keep the
        // reply on the same target.
        launchAddReply(targetType, targetId, parentId, text, callback)
    }

    fun observeCommentLiveData(owner: LifecycleOwner, command: (Comment?) -> Unit) {
        commentLiveData.observe(owner) { command.invoke(it) }
    }

    fun observePagingComments(owner: LifecycleOwner, command: (PagingData<Comment>) -> Unit) {
        pagingComments.observe(owner) { command.invoke(it) }
    }

    fun observeComments(owner: LifecycleOwner, command: (UserData) -> Unit) {
        // Null values from the repository are dropped, so command only ever receives non-null user
        // data.
        comments.observe(owner) { if (it != null) command.invoke(it) }
    }


}
