package base

import android.widget.TextView
import layout.ViewStyler

/** Styles this text: a color resource sets its color, a style resource its text appearance. */
fun TextView.setFont(res: Int) {
    if (resources.getResourceTypeName(res) == "color") setTextColor(context.getColor(res)) else ViewStyler.setFont(this, res)
}

/** The font (or style) resource of this text, as a property: setting it calls setFont (it has no getter). */
var TextView.font: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    @JvmName("setFontOf") set(value) = setFont(value)
