package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

// Used by ActivityEpubReader.

/** The font resource [fontRes]; null when it can't be loaded. */
fun Context.typefaceFor(fontRes: Int): Typeface? = runCatching { ResourcesCompat.getFont(this, fontRes) }.getOrNull()
