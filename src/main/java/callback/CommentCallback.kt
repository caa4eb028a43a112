package callback

import callbacks.TextbookCallback
import com.norletor.mahak.module.comment.model.Comment
import listener.MediaPlayerManager
import media.player.VoicePlayer

// Implemented by ActivityTextbook: the textbook screen as the comment section's callback. The
// section's calls hand on to the screen's names (as the content screen maps them): clicked -> like,
// menu -> edit, reported -> reply; voice comments play on the screen's player.

interface CommentCallback : TextbookCallback, MediaPlayerManager, app.ui.comment.CommentCallback {
    override fun onCommentClicked(comment: Comment, position: Int) = likeComment(comment, position)
    override fun onCommentMenuOpened(comment: Comment) = editComment(comment)
    override fun onCommentReported(comment: Comment) = replyComment(comment)
    override fun onCommentLiked(comment: Comment) {}
    override fun getDialogHost(): VoicePlayer = getPresenter()
}
