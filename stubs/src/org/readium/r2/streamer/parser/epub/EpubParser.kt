// Stands in for Readium's EPUB parser (org.readium.r2.streamer.parser.epub), which no registry here
// serves. Written from the calls this project makes; only the members it uses. It reads an EPUB
// (a ZIP file) with java.util.zip and the platform's XML parser: META-INF/container.xml names the
// package document, whose manifest and spine give the reading order; the table of contents comes
// from the EPUB 3 navigation document or, failing that, the EPUB 2 NCX.
package org.readium.r2.streamer.parser.epub

import java.io.ByteArrayInputStream
import java.net.URLDecoder
import javax.xml.parsers.DocumentBuilderFactory
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.Publication
import org.readium.r2.streamer.container.ArchiveContainer
import org.readium.r2.streamer.container.Container
import org.readium.r2.streamer.parser.PubBox
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node

class EpubParser {

    /** Parses the EPUB at [fileAtPath]; null when it is no readable EPUB. */
    fun parse(fileAtPath: String, fallbackTitle: String): PubBox? = runCatching {
        // This stub reads no META-INF/encryption.xml, so no resource is marked as encrypted and
        // data() hands back the bytes exactly as stored in the ZIP, unlike Readium's EPUB parser,
        // which reads that file and records each encrypted resource.
        val container = ArchiveContainer(fileAtPath, MIME_EPUB)
        val opfPath = container.xml("META-INF/container.xml")
            ?.elements("rootfile")?.firstOrNull()?.getAttribute("full-path")
            ?.takeIf { it.isNotEmpty() } ?: return null
        container.rootFile.rootFilePath = opfPath
        val opf = container.xml(opfPath) ?: return null
        val opfDir = opfPath.substringBeforeLast('/', "")

        class Item(val href: String, val type: String, val properties: String)
        val manifest = LinkedHashMap<String, Item>()
        opf.elements("item").forEach {
            manifest[it.getAttribute("id")] = Item(
                resolve(opfDir, it.getAttribute("href")), it.getAttribute("media-type"), it.getAttribute("properties")
            )
        }
        val spine = opf.elements("spine").firstOrNull()
        val toc = manifest.values.firstOrNull { "nav" in it.properties.split(' ') }
            ?.let { nav -> container.xml(nav.href)?.let { navToc(it, nav.href.substringBeforeLast('/', "")) } }
            ?.takeIf { it.isNotEmpty() }
            ?: (manifest[spine?.getAttribute("toc")] ?: manifest.values.firstOrNull { it.type == MIME_NCX })
                ?.let { ncx -> container.xml(ncx.href)?.let { ncxToc(it, ncx.href.substringBeforeLast('/', "")) } }
            ?: emptyList()
        val titles = HashMap<String, String>()
        fun collectTitles(links: List<Link>) {
            links.forEach { link ->
                link.title?.let { titles.putIfAbsent(link.href.substringBefore('#'), it) }
                collectTitles(link.children)
            }
        }
        collectTitles(toc)
        val readingOrder = opf.elements("itemref")
            .filter { it.getAttribute("linear") != "no" }
            .mapNotNull { manifest[it.getAttribute("idref")] }
            .map { Link("/" + it.href, titles["/" + it.href], it.type) }
        val metadata = Metadata(
            title = opf.elements("title").firstOrNull()?.textContent?.trim()?.takeIf { it.isNotEmpty() } ?: fallbackTitle,
            description = opf.elements("description").firstOrNull()?.textContent?.trim(),
            languages = opf.elements("language").map { it.textContent.trim() }
        )
        val direction = spine?.getAttribute("page-progression-direction")?.takeIf { it.isNotEmpty() }
        PubBox(Publication(metadata, readingOrder, toc, direction), container)
    }.getOrNull()

    private fun ncxToc(ncx: Document, dir: String): List<Link> {
        fun points(parent: Element): List<Link> = parent.children("navPoint").map { point ->
            Link(
                href = "/" + resolve(dir, point.children("content").firstOrNull()?.getAttribute("src").orEmpty()),
                title = point.children("navLabel").firstOrNull()?.textContent?.trim(),
                children = points(point)
            )
        }
        return ncx.elements("navMap").firstOrNull()?.let(::points) ?: emptyList()
    }

    private fun navToc(nav: Document, dir: String): List<Link> {
        fun items(list: Element?): List<Link> = list?.children("li")?.mapNotNull { li ->
            val anchor = li.children("a").firstOrNull() ?: li.children("span").firstOrNull()
            val href = anchor?.getAttribute("href").orEmpty()
            Link(
                href = if (href.isEmpty()) "" else "/" + resolve(dir, href),
                title = anchor?.textContent?.trim(),
                children = items(li.children("ol").firstOrNull())
            )
        } ?: emptyList()
        val navs = nav.elements("nav")
        val toc = navs.firstOrNull { it.getAttributeNS(NS_OPS, "type") == "toc" || it.getAttribute("epub:type") == "toc" }
            ?: navs.firstOrNull()
        return items(toc?.children("ol")?.firstOrNull())
    }

    private fun Container.xml(path: String): Document? = data(path)?.let { bytes ->
        val factory = DocumentBuilderFactory.newInstance()
        factory.isNamespaceAware = true
        factory.isValidating = false
        runCatching { factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) }
        runCatching { factory.newDocumentBuilder().parse(ByteArrayInputStream(bytes)) }.getOrNull()
    }

    private fun Document.elements(localName: String): List<Element> {
        val nodes = getElementsByTagNameNS("*", localName)
        return (0 until nodes.length).map { nodes.item(it) as Element }
    }

    private fun Element.children(localName: String): List<Element> {
        val nodes = childNodes
        return (0 until nodes.length).map { nodes.item(it) }
            .filter { it.nodeType == Node.ELEMENT_NODE && (it.localName ?: it.nodeName) == localName }
            .map { it as Element }
    }

    /** [href] (relative to [dir], fragment kept) as a path from the publication's top. */
    private fun resolve(dir: String, href: String): String {
        val fragment = href.substringAfter('#', "")
        val path = runCatching { URLDecoder.decode(href.substringBefore('#'), "UTF-8") }.getOrDefault(href.substringBefore('#'))
        val parts = ArrayList<String>()
        val full = if (path.startsWith("/")) path else "$dir/$path"
        for (part in full.split('/')) {
            when (part) {
                "", "." -> {}
                ".." -> if (parts.isNotEmpty()) parts.removeAt(parts.size - 1)
                else -> parts.add(part)
            }
        }
        val resolved = parts.joinToString("/")
        return if (fragment.isEmpty()) resolved else "$resolved#$fragment"
    }

    private companion object {
        const val MIME_EPUB = "application/epub+zip"
        const val MIME_NCX = "application/x-dtbncx+xml"
        const val NS_OPS = "http://www.idpf.org/2007/ops"
    }
}
