/*
 * Builds the school contact screen in code: a single-line search box over a frame stacking the
 * contact list, a centred spinner and a centred error text. Every edit hands the box's whole text
 * to the search callback, the owner fills the list through getRecyclerView(), and updateFetchState
 * toggles the spinner and error. attach() requires that the view was built with an Activity
 * context.
 */
package com.norletor.mahak.module.school.ui.view.contact

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.MembersView
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.FetchState

// Used by ActivitySchoolContact: a search field over the contact list, a spinner while it loads and
// the error when it fails.

class ActivitySchoolContactUI(context: Context, private val search: (String) -> Unit) : MembersView(context) {

    /**
     * A vertical linear layout manager is set here because the list lays out nothing without one.
     */
    private val recyclerView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    private val progress = ProgressBar(context).apply { visibility = View.GONE }
    private val errorText = TextView(context).apply { visibility = View.GONE; gravity = Gravity.CENTER }

    private val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.color.background)
        // Search box margin of 16dp turned into pixels, e.g. 48px at density 3.0, truncated by
        // toInt().
        val pad = (16 * resources.displayMetrics.density).toInt()
        addView(EditText(context).apply {
            setHint(R.string.search_hint)
            isSingleLine = true
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Called after each edit, also when the box is emptied, which passes an empty
                // string; a null Editable is passed as empty as well.
                override fun afterTextChanged(s: Editable?) = search(s?.toString().orEmpty())
            })
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(pad, pad, pad, 0) })
        // Zero height with weight 1 makes this frame fill the height below the search box; the
        // list, spinner and error overlap within it.
        addView(FrameLayout(context).apply {
            addView(recyclerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(errorText, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getView(): View = root

    fun getRecyclerView(): RecyclerView = recyclerView

    /** Makes this the content of the activity it was built in. */
    fun attach(): ActivitySchoolContactUI {
        (context as Activity).setContentView(root)
        return this
    }

    /**
     * The spinner shows only for Loading and the error only for Error; other states hide both so
     * the list stands alone. The message is assigned every call, even when hidden.
     */
    fun updateFetchState(state: FetchState) {
        progress.visibility = if (state is FetchState.Loading) View.VISIBLE else View.GONE
        errorText.visibility = if (state is FetchState.Error) View.VISIBLE else View.GONE
        errorText.text = state.message
    }
}
