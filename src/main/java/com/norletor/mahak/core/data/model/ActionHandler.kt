/*
 * Defines a contract for handlers that each check an action id and either act on the action value
 * or decline; the link handler opens the value as a URL only when the id equals Action.LINK's id.
 */
package com.norletor.mahak.core.data.model

import android.content.Context
import android.view.View
import app.extensions.openUrl

abstract class ActionHandler {

    /**
     * Returns true when this handler acted on the action and false to decline it.
     */
    abstract fun handle(context: Context, actionId: Long, actionValue: String, pageId: Long = 0, pageTitle: String? = null, classId: Long = 0, itemId: Long = 0, itemTitle: String? = null, desc: String? = null, pic: String? = null, sharedView: View? = null, shelfId: Long = 0, relId: Long = 0, onFailure: (Any?) -> Unit): Boolean

    class ActionHandlerLink: ActionHandler(){
        override fun handle(context: Context, actionId: Long, actionValue: String, pageId: Long, pageTitle: String?, classId: Long, itemId: Long, itemTitle: String?, desc: String?, pic: String?, sharedView: View?, shelfId: Long, relId: Long, onFailure: (Any?) -> Unit): Boolean {
            if(actionId != Action.LINK.id)
                return false
            openUrl(context, actionValue)
            return true
        }
    }
}
