package layouts

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import layout.ViewFactory

/**
 * Factories of the code-built views, under the names the callers use; each builds a new view on the
 * context it is given (not yet added to a parent). Layouts are ContentView and ContainerView.
 */
object ViewFactories {
    @JvmField val TEXT_VIEW: (Context) -> TextView = ::AppCompatTextView
    @JvmField val EDIT_TEXT: (Context) -> EditText = ::AppCompatEditText
    @JvmField val IMAGE_VIEW: (Context) -> ImageView = ViewFactory.IMAGE_VIEW
    @JvmField val VIEW: (Context) -> View = ViewFactory.VIEW
    @JvmField val FRAME_LAYOUT: (Context) -> ContainerView = ViewFactory.FRAME_LAYOUT
    @JvmField val LINEAR_LAYOUT: (Context) -> ColumnLayout = ViewFactory.LINEAR_LAYOUT
    @JvmField val VERTICAL_LAYOUT: (Context) -> ColumnLayout = ViewFactory.VERTICAL_LAYOUT

    @JvmField val textView = TEXT_VIEW
    @JvmField val editText = EDIT_TEXT
    @JvmField val imageView = IMAGE_VIEW
    @JvmField val imageViewFactory = IMAGE_VIEW
    @JvmField val view = VIEW
    @JvmField val viewFactory = VIEW
    @JvmField val frameLayout = FRAME_LAYOUT
    @JvmField val linearLayout = LINEAR_LAYOUT
    @JvmField val horizontalLayout = LINEAR_LAYOUT
    @JvmField val verticalLayout = VERTICAL_LAYOUT
}
