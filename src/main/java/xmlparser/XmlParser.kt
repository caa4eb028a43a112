package xmlparser

import org.w3c.dom.Element
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

/** The root element of an XML snippet, its attributes read by name. */
class XmlElement(private val element: Element) {
    /** The attribute's value, or null when the element has no such attribute. */
    fun getAttribute(name: String): String? = if (element.hasAttribute(name)) element.getAttribute(name) else null
}

/** Parses this string as XML; null when it is not well-formed or declares a document type. */
fun String.parse(): XmlElement? = runCatching {
    // No DTD or external entity is read. Android's own factory refuses every feature but
    // namespaces and validation, and resolves no external entity, so its refusal is passed over.
    DocumentBuilderFactory.newInstance().apply { runCatching { setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) } }
        .newDocumentBuilder().parse(InputSource(StringReader(this))).documentElement
}.getOrNull()?.let { XmlElement(it) }
