package format

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat
import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

/** Turns the campaign's markdown content into styled text (markdown -> HTML -> spans). */
class TextFormatter(private val context: Context) {
    private val parser = Parser.builder().build()
    private val renderer = HtmlRenderer.builder().build()

    fun format(markdown: String?): CharSequence {
        if (markdown.isNullOrEmpty()) return ""
        val html = renderer.render(parser.parse(markdown))
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trimEnd()
    }
}

/** Shows [text] formatted by [formatter], with its links tappable. */
fun TextView.setFormattedText(formatter: TextFormatter, text: String?) {
    this.text = formatter.format(text)
    movementMethod = LinkMovementMethod.getInstance()
}
