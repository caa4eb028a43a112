/*
 * Pins how FileNames turns a URL into a 32-character key and a file name: the key ignores the
 * query and fragment but depends on the path, and the file name is the key plus the lower-cased
 * extension when the last segment has one.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileNamesTest {

    @Test
    fun keyIgnoresQueryAndFragmentButNotPath() {
        val key = FileNames.key("https://host/a/book.pdf")
        assertEquals(32, key.length)
        assertEquals(key, FileNames.key("https://host/a/book.pdf?token=1#p2"))
        assertNotEquals(key, FileNames.key("https://host/b/book.pdf"))
    }

    @Test
    fun fromUrlKeepsTheExtensionOnlyWhenThereIsOne() {
        val url = "https://host/a/Book.PDF?token=1"
        assertEquals(FileNames.key(url) + ".pdf", FileNames.fromUrl(url))
        assertEquals(FileNames.key("https://host/a/stream"), FileNames.fromUrl("https://host/a/stream"))
        // A dot at the start with nothing before it counts as no extension.
        assertEquals(FileNames.key("https://host/a/.hidden"), FileNames.fromUrl("https://host/a/.hidden"))
        assertEquals(FileNames.fromUrl(url), FileNames.nameFromUrl(url))
    }
}
