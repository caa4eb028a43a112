package callbacks

import android.view.View
import com.norletor.mahak.module.comment.model.Comment
import com.norletor.mahak.module.school.ui.view.textbook.TextbookView

// Used by ActivityTextbookUI, TextbookHeaderUI and TextbookToolbarUI, and implemented by
// ActivityTextbook: what the textbook screen answers. The views' names hand on to the screen's:
// cover -> gallery, the comment section's two buttons -> write / all comments, the toolbar's
// bookmark (setRefreshing) -> refreshTextbook.

interface TextbookCallback : TextbookView {
    fun openWriteComment()
    fun openGallery(view: View)
    fun openComments()
    fun onCommentDeleted(comment: Comment)
    fun editComment(comment: Comment)
    fun likeComment(comment: Comment, position: Int)
    fun replyComment(parent: Comment)
    fun rateTextbook(rate: Int)
    fun onAction(action: String, arg1: String?, arg2: String?, arg3: String?)
    fun refreshTextbook()

    fun onCoverClick(view: View) = openGallery(view)
    fun onCommentsClick() = openWriteComment()
    fun onLoginRequired() = openComments()
    fun onPurchaseClick() {}

    override fun setRefreshing(refreshing: Boolean) = refreshTextbook()
    override fun onItemClick(view: View, position: Int) {}
    override fun showDialog(string: String, title: String, message: String, positiveButtonLabel: String) {}
    override fun showLoading() {}
    override fun hideLoading() {}
    override fun showPage(position: Int) {}
}
