/*
 * Builds the child layout of the last-messages screen: a search field, a row of two tabs, and then
 * the message list, which takes the remaining height. Each text change hands the full current text
 * to search, and each tab tap hands its type, 1 or 2, to onSelectType. The list is assigned to the
 * inherited lstMessage, so the base class works with this RecyclerView. getContentView returns the
 * assembled vertical layout.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat.last

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.R

// Used by ActivityLastMessage: the child layout of the last messages, with a search field and a
// choice between private chats (type 1) and groups (type 2) above the list.

class ActivityLastMessagesChildUI(
    context: Context,
    private val search: (String) -> Unit,
    private val onSelectType: (Int) -> Unit,
) : ActivityLastMessagesUI(context) {

    private val root: View

    init {
        // 16dp in pixels, for example 32 px at density 2; the tabs use half of it above and below
        // their text.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        lstMessage = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val tabs = LinearLayout(context)
        // Tabs come in the order private then groups, and each click listener captures its own
        // type.
        for ((type, label) in listOf(1 to R.string.last_message_private, 2 to R.string.last_message_groups)) {
            tabs.addView(TextView(context).apply {
                setText(label)
                setPadding(pad, pad / 2, pad, pad / 2)
                setOnClickListener { onSelectType(type) }
            })
        }
        root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.color.background)
            addView(EditText(context).apply {
                setHint(R.string.search_hint)
                isSingleLine = true
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    // Fires on every change, clearing included; a null Editable is sent as an
                    // empty string.
                    override fun afterTextChanged(s: Editable?) = search(s?.toString().orEmpty())
                })
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(pad, pad, pad, 0) })
            addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Zero height with weight 1 lets the list fill whatever the search field and the tabs
            // leave free.
            addView(lstMessage, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun getContentView(): View = root
}
