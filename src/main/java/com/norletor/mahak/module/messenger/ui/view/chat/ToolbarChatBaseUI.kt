/*
 * Keeps a chat toolbar's title and subtitle in observable state driven by the current message
 * group, so views bound to these states follow group changes, and a null group clears both.
 */
package com.norletor.mahak.module.messenger.ui.view.chat

import android.content.Context
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import messenger.model.MessageGroup
import state.ObservableState

abstract class ToolbarChatBaseUI(
    context: Context,
    title: String?,
    subtitle: String?
) : ToolbarUI(context) {
    protected val titleState = ObservableState(title)
    protected val subtitleState = ObservableState(subtitle)
    private var group: MessageGroup? = null
    fun setGroup(value: MessageGroup?){
        this.group = value
        updateHeader(value)
    }
    /**
     * Open so subclasses can change the header mapping; setGroup stores the group before calling
     * this.
     */
    protected open fun updateHeader(group: MessageGroup?){
        if (group == null){
            titleState.set(null)
            subtitleState.set(null)
        } else {
            titleState.set(group.title)
            subtitleState.set(group.desc)
        }
    }
}
