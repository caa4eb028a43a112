// Stands in for Readium's publication model (org.readium.r2.shared.publication), which no registry
// here serves. Written from the calls this project makes; only the members it uses.
package org.readium.r2.shared.publication

/** One resource of a publication, or one entry of its table of contents. */
data class Link(
    /** Absolute in the publication, with a leading "/", e.g. "/OEBPS/ch1.xhtml#part2". */
    val href: String,
    val title: String? = null,
    val type: String? = null,
    val children: List<Link> = emptyList()
)

data class Metadata(
    val title: String,
    val description: String? = null,
    val languages: List<String> = emptyList()
)

/** What a parser read from a publication: its metadata, reading order and table of contents. */
class Publication(
    val metadata: Metadata,
    val readingOrder: List<Link>,
    val tableOfContents: List<Link>,
    /** The spine's page progression ("rtl" or "ltr"), null when the package names none. */
    val cssStyle: String? = null,
    /** Where a server would serve the publication's resources; nothing serves them here. */
    val baseUrl: String? = null
)
