package markdownext

import android.content.Context
import android.net.Uri
import android.text.Layout
import android.text.style.AlignmentSpan
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.view.View
import io.noties.markwon.MarkwonVisitor
import io.noties.markwon.html.HtmlTag
import io.noties.markwon.html.MarkwonHtmlRenderer
import io.noties.markwon.html.TagHandler
import io.noties.markwon.html.tag.ImageHandler
import io.noties.markwon.image.ImageItem
import io.noties.markwon.image.SchemeHandler
import io.noties.markwon.image.destination.ImageDestinationProcessor
import java.io.InputStream

// Used by app.markdown.ImageMarkdownView (the Markwon the EPUB reader renders book pages with): the
// book's own images, audio and links.

/** The scheme the book's own (relative) image paths are given, so [ImageStreamLoader] serves them. */
private const val BOOK_SCHEME = "epub"

/** Gives a book-relative image path (one with no scheme) the book's scheme; other paths stay. */
class SoftBreakPlugin : ImageDestinationProcessor() {
    override fun process(destination: String): String =
        if (Uri.parse(destination).scheme == null) "$BOOK_SCHEME:$destination" else destination
}

/** Loads the book's images: [open] opens the stream of a book-relative path. */
class ImageStreamLoader(private val open: (Any?) -> InputStream?) : SchemeHandler() {
    override fun handle(raw: String, uri: Uri): ImageItem {
        val stream = open(raw.removePrefix("$BOOK_SCHEME:")) ?: throw IllegalStateException("No image at $raw")
        return ImageItem.withDecodingNeeded(null, stream)
    }

    override fun supportedSchemes(): Collection<String> = listOf(BOOK_SCHEME)
}

/** Makes a range of the text call [onClick] with [value] when tapped. */
private fun clickable(visitor: MarkwonVisitor, tag: HtmlTag, value: String?, onClick: (View, String) -> Any?) {
    if (value.isNullOrEmpty() || tag.end() <= tag.start()) return
    visitor.builder().setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick(widget, value)
        }
    }, tag.start(), tag.end())
}

/** An <audio> tag's text plays its source through [onClick] when tapped. */
class ImageClickPlugin(private val context: Context, private val onClick: (View, String) -> Any?) : TagHandler() {
    override fun handle(visitor: MarkwonVisitor, renderer: MarkwonHtmlRenderer, tag: HtmlTag) =
        clickable(visitor, tag, tag.attributes()["src"], onClick)

    override fun supportedTags(): Collection<String> = listOf("audio")
}

/** A link (<a href>) goes to [onClick] when tapped (links inside the book move the pages). */
class LinkClickPlugin(private val onClick: (View, String) -> Any?) : TagHandler() {
    override fun handle(visitor: MarkwonVisitor, renderer: MarkwonHtmlRenderer, tag: HtmlTag) =
        clickable(visitor, tag, tag.attributes()["href"], onClick)

    override fun supportedTags(): Collection<String> = listOf("a")
}

/** <img> with the size its width and height attributes give (Markwon's own image tag handler). */
class ImageSizePlugin : TagHandler() {
    private val images = ImageHandler.create()

    override fun handle(visitor: MarkwonVisitor, renderer: MarkwonHtmlRenderer, tag: HtmlTag) =
        images.handle(visitor, renderer, tag)

    override fun supportedTags(): Collection<String> = images.supportedTags()
}

/** A figure (a block image with its caption) is centred. */
class BlockImagePlugin : TagHandler() {
    override fun handle(visitor: MarkwonVisitor, renderer: MarkwonHtmlRenderer, tag: HtmlTag) {
        if (tag.isBlock) visitChildren(visitor, renderer, tag.asBlock)
        if (tag.end() > tag.start()) visitor.builder().setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), tag.start(), tag.end())
    }

    override fun supportedTags(): Collection<String> = listOf("figure", "figcaption")
}

/** A citation's (<cite>, <q>) text links to its cite attribute when it has one. */
class LinkifyPlugin : TagHandler() {
    override fun handle(visitor: MarkwonVisitor, renderer: MarkwonHtmlRenderer, tag: HtmlTag) {
        val cite = tag.attributes()["cite"]
        if (!cite.isNullOrEmpty() && tag.end() > tag.start()) visitor.builder().setSpan(android.text.style.URLSpan(cite), tag.start(), tag.end())
    }

    override fun supportedTags(): Collection<String> = listOf("cite", "q")
}

/** <s>, <strike> and <del> are struck through. */
class StrikethroughPlugin : TagHandler() {
    override fun handle(visitor: MarkwonVisitor, renderer: MarkwonHtmlRenderer, tag: HtmlTag) {
        if (tag.end() > tag.start()) visitor.builder().setSpan(StrikethroughSpan(), tag.start(), tag.end())
    }

    override fun supportedTags(): Collection<String> = listOf("s", "strike", "del")
}
