package render

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Renders the HTML body of a competition into styled text. */
class TextRenderer(private val context: Context) {
    fun render(html: String?): CharSequence =
        if (html.isNullOrEmpty()) "" else HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trimEnd()
}

/** Shows [html] rendered by [renderer], with its links tappable. */
fun TextView.renderText(renderer: TextRenderer, html: String?) {
    text = renderer.render(html)
    movementMethod = LinkMovementMethod.getInstance()
}
