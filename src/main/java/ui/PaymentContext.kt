package ui

import android.content.Context

// Written for the payment screens, from their callers.

/** This context, for screens that name it as getContext(). */
fun Context.getContext(): Context = this
