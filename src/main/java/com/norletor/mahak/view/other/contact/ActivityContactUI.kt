/*
 * Builds the contact-us screen from a vertical LinearLayout of toolbar, thread list, footer wheel
 * and ContactEditorUI. Loading, input and recorder calls are passed straight through to the
 * editor. A touch listener on the list watches for long presses and maps the pressed row back to a
 * Contact. To do that it reads whatever adapter the caller has set on the list, plain or
 * concatenated.
 */
package com.norletor.mahak.view.other.contact

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ThemeResIds
import audio.AudioRecorder
import base.BaseItemView
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.model.Contact
import org.jetbrains.anko.backgroundColorResource

/**
 * The contact-us screen: the toolbar, the thread (newest message at the bottom), a progress wheel
 * while the first page loads, and the input bar (ContactEditorUI). A long press on a message offers
 * to delete it ([onDelete]).
 */
class ActivityContactUI(
    context: Context,
    listener: ContactEditorUI.Listener,
    private val onDelete: (Contact) -> Unit
) : BaseItemView(context) {

    private val editor = ContactEditorUI(context, listener)
    private val recycler = RecyclerView(context).apply {
        // reverseLayout is true, so adapter position 0 is drawn at the bottom and the list grows
        // upward.
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, true)
    }
    private val footer = ProgressBar(context).apply { visibility = View.GONE }
    private val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        backgroundColorResource = ThemeResIds.colorBackground
        addView(ToolbarSimpleUI(context, context.getString(R.string.contact_us)).rootView())
        // A height of 0 with weight 1 gives the list whatever space the toolbar, footer and editor
        // leave.
        addView(recycler, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        addView(footer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER_HORIZONTAL })
        addView(editor.getRoot())
    }

    init {
        recycler.addOnItemTouchListener(LongPressListener())
    }

    override fun getView(): View = root

    fun getRecyclerView(): RecyclerView = recycler

    /**
     * While loading, the editor disables both the send button and the field.
     */
    fun setLoading(loading: Boolean) = editor.setSending(loading)

    fun clearInput() = editor.clear()

    fun setFooterVisible(visible: Boolean) {
        footer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showRecorder(recorder: AudioRecorder) = editor.showRecorder(recorder)

    fun updateProgress(duration: Int, position: Int) = editor.updateProgress(duration, position)

    fun resetRecorder() = editor.resetRecorder()

    /** Hands the message under a long press to onDelete. */
    private inner class LongPressListener : RecyclerView.SimpleOnItemTouchListener() {
        // The detector only ever receives events from onInterceptTouchEvent below.
        private val detector = android.view.GestureDetector(context, object : android.view.GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: android.view.MotionEvent) {
                // A press that lands between or outside rows does nothing.
                val child = recycler.findChildViewUnder(e.x, e.y) ?: return
                val position = recycler.getChildAdapterPosition(child)
                // If the list's adapter is a ConcatAdapter, its first child is taken as the
                // ContactsAdapter; otherwise the adapter itself is tried. If neither matches,
                // contacts stays null and the press is ignored.
                val adapter = recycler.adapter as? androidx.recyclerview.widget.ConcatAdapter
                val contacts = adapter?.adapters?.firstOrNull() as? contacts.ContactsAdapter ?: recycler.adapter as? contacts.ContactsAdapter
                // A position from a ConcatAdapter counts the rows of all its children, so it is
                // bounded by the contacts' own count; with 10 contacts and one row after them,
                // position 10 is rejected.
                if (position != RecyclerView.NO_POSITION && contacts != null && position < contacts.itemCount) {
                    // When peek returns null, onDelete is not called.
                    contacts.peek(position)?.let(onDelete)
                }
            }
        })

        override fun onInterceptTouchEvent(rv: RecyclerView, e: android.view.MotionEvent): Boolean {
            detector.onTouchEvent(e)
            // Returning false never claims the gesture, so scrolling and clicks still reach the
            // list and its rows.
            return false
        }
    }
}
