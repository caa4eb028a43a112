package ui

import android.content.Context

// Used by the payment screens.

/** This context, for screens that name it as getContext(). */
fun Context.getContext(): Context = this
