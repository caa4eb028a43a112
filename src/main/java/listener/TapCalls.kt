package listener

import android.view.View

/** Runs [action] on each tap of this view. */
fun View.onTap(action: () -> Unit) = setOnClickListener { action() }
