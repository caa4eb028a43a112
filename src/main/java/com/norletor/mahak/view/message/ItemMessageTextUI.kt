/*
 * Builds the body of a chat bubble for a plain text message: the message text sits above a smaller
 * time stamp in a vertical column added to the parent. Each text view follows one observable state
 * of the base message item, so an update replaces only that view's text.
 */
package com.norletor.mahak.view.message

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import com.norletor.mahak.R
import com.norletor.mahak.view.content.ContentDimens
import hierarchy.ViewHierarchy
import layouts.ContentView
import dimens.DpConverter
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import com.norletor.mahak.view.message.MessageItemListener as MessageItemCallback
import builders.UriStringBuilder

class ItemMessageTextUI(context: Context, outgoing: Boolean, callback: MessageItemCallback) :
    ItemMessageUI(context, outgoing, callback) {

    override fun buildContent(parent: ContentView) {
        val column = LinearLayoutFactories.verticalLayout.invoke(parent.context) as ContentView

        val textViewFactory = ViewFactories.textView
        val bodyView = textViewFactory.invoke(column.context) as TextView
        textState.observe { _, value -> bodyView.text = value }
        ViewHierarchy.addChild(column, bodyView)

        // While the time view is created, lparams is called for the body view with wrap-content
        // width and height.
        val timeView = (textViewFactory.invoke(column.context) as TextView).also { ContentView.lparams(bodyView, WRAP_CONTENT, WRAP_CONTENT) }
        // A bare float here is read as scaled pixels, so the time stamp is 10sp.
        timeView.textSize = 10.0f
        timeView.setTextColor(timeView.context.getColor(R.color.blueGray4))
        timeState.observe { _, value -> timeView.text = value }
        ViewHierarchy.addChild(column, timeView)
        val timeParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // END gravity puts the time stamp at the trailing edge of the column, which is the right
        // side in left-to-right layouts.
        timeParams.gravity = Gravity.END
        timeView.layoutParams = timeParams

        // The column joins the parent only after both children are in place, and it fills the
        // parent's width.
        ViewHierarchy.addChild(parent, column)
        ContentView.applyLayoutSize(column, MATCH_PARENT, WRAP_CONTENT)
    }
}
