package extensions

import android.content.Context

// Used by ActivityWorkUI's country flag.
/** The id of the drawable named [name] in this app's resources, or 0 when there is none. */
fun Context.drawableIdByName(name: String): Int = resources.getIdentifier(name, "drawable", packageName)
