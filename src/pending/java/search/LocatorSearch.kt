package search

import content.ContentRepository
import format.MediaFormat
import org.readium.r2.shared.publication.Locator

class LocatorSearch (
    private val resource: ContentRepository,
    private val locator: Locator,
    private val limit: Int = 50,
) {
    /**
     * Builds a [LocatorSearch] for resources in a supported format, or null for any other format.
     */
    companion object Factory {
        /**
         * Only the two searchable formats get a search; any other format yields null, which
         * callers must handle.
         */
        fun create(): suspend (ContentRepository, Locator) -> LocatorSearch? = { repo, loc ->
            val format = repo.link().g()
            if (format.matchesOneOf(MediaFormat.PRIMARY_SEARCHABLE, MediaFormat.SECONDARY_SEARCHABLE)) {
                // Every search built here uses the default limit of 50.
                LocatorSearch(repo, loc)
            } else {
                null
            }
        }
    }
}
