package com.norletor.mahak.view.message

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.Message

// Used by ActivityLessonChat: the chat's paged list.

/**
 * One row per message, built by its file type (text, image, video, voice, file, gif), outgoing when
 * the message is the current user's. Rows report to [listener].
 */
class MessageAdapter(private val listener: MessageItemListener) :
    PagingDataAdapter<Message, MessageAdapter.Holder>(Diff) {

    class Holder(val ui: ItemMessageUI) : RecyclerView.ViewHolder(ui.getView())

    private object Diff : DiffUtil.ItemCallback<Message>() {
        override fun areItemsTheSame(oldItem: Message, newItem: Message) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Message, newItem: Message) = oldItem == newItem
    }

    /** The signed-in user; rows bound after it is set know which messages are theirs. */
    var currentUser: UserData? = null

    fun isEmpty() = itemCount == 0

    override fun getItemViewType(position: Int): Int {
        val message = peek(position) ?: return 0
        val outgoing = currentUser?.userId?.let { it == message.user.userId } ?: false
        return message.fileType * 2 + if (outgoing) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val outgoing = viewType % 2 == 1
        val ui = when (viewType / 2) {
            Message.FileType.IMAGE -> ItemMessageImageUI(context, outgoing, listener)
            Message.FileType.VIDEO -> ItemMessageVideoUI(context, outgoing, listener)
            Message.FileType.AUDIO, Message.FileType.VOICE -> ItemMessageVoiceUI(context, outgoing, listener)
            Message.FileType.FILE -> ItemMessageFileUI(context, outgoing, listener)
            Message.FileType.GIF -> ItemMessageGifUI(context, outgoing, listener)
            else -> ItemMessageTextUI(context, outgoing, listener)
        }
        ui.getView().layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(ui)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.ui.bind(getItem(position))
    }
}
