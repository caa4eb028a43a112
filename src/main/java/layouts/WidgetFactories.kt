/*
 * Mirrors ViewFactories' widget factories. Each field is read once, when this object is first
 * used, and then keeps that function. Each call builds a new view that is not yet in any parent.
 */
package layouts

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

/** Widget factories under the names the callers use (see ViewFactories). */
object WidgetFactories {
    @JvmField val TEXT_VIEW: (Context) -> TextView = ViewFactories.TEXT_VIEW
    @JvmField val EDIT_TEXT: (Context) -> EditText = ViewFactories.EDIT_TEXT
    @JvmField val IMAGE_VIEW: (Context) -> ImageView = ViewFactories.IMAGE_VIEW
    @JvmField val VIEW: (Context) -> View = ViewFactories.VIEW
    @JvmField val textView = TEXT_VIEW
    @JvmField val imageView = IMAGE_VIEW
    @JvmField val view = VIEW
}
