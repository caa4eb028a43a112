package app.messenger2

import app.messenger.MessageHolder
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.messenger.ui.view.ItemMessageUI
import messenger.model.Message2

/**
 * View holder that binds a Message2 model to its ItemMessageUI.
 */
open class MessageViewHolder(
    ui: ItemMessageUI
) : MessageHolder(ui) {
    /**
     * User and position are set before the message, and a null item is passed to setMessage as is.
     */
    open fun bind(item: Message2?, index: Int, user: UserData?) {
        val it = ui as ItemMessageUI
        it.setUserData(user)
        it.setPosition(index)
        it.setMessage(item)
    }
}
