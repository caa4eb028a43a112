package listener

import android.view.View

/** Runs [action] on each tap of this view (part: content, readers and players). */
fun View.onTap(action: () -> Unit) = setOnClickListener { action() }
