package helper

import android.content.Context
import auth.requireLogin

// Used by ActivityTextbook: runs an action for a signed-in user only.

/** Runs [block] when a non-guest account is signed in; a guest is asked to sign in instead. */
fun Context.runIfLoggedIn(block: () -> Unit) = requireLogin(this, block)
