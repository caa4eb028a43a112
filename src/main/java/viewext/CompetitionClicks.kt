package viewext

import android.view.View

/** Click setters of the competition question pages. */
fun View.setClickListener(action: () -> Unit) = setOnClickListener { action() }

fun View.setImageClickListener(action: () -> Unit) = setOnClickListener { action() }
