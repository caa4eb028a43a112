package drawable

import android.graphics.drawable.StateListDrawable
import android.view.View

// Written for the payment screens, from their callers.

/** A background that changes with the view's state; [init] adds a drawable per state set. */
fun View.selectorDrawable(init: StateListDrawable.() -> Unit): StateListDrawable = StateListDrawable().apply(init)
