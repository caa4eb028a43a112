package drawable

import android.graphics.drawable.StateListDrawable
import android.view.View

// Used by the payment screens.

/** A background that changes with the view's state; [init] adds a drawable per state set. */
fun View.selectorDrawable(init: StateListDrawable.() -> Unit): StateListDrawable = StateListDrawable().apply(init)
