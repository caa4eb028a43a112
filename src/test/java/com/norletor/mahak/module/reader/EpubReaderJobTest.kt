package com.norletor.mahak.module.reader

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.action.AppNavigator
import com.norletor.mahak.module.content.ui.view.content.ActivityContentLoader
import com.norletor.mahak.module.reader.epub.ui.view.ActivityEpubReader
import com.norletor.mahak.module.reader.epub.ui.view.PageTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/**
 * Read an EPUB book: the content loader downloads the EPUB of content 104 and hands it to the
 * reader (VIEW_EPUB), which lays the book out in pages and shows the first (the stand-in's book
 * holds its own name, book-104).
 */
@RunWith(RobolectricTestRunner::class)
class EpubReaderJobTest : AppJobTest() {
    @Test
    fun theLoaderOpensTheBookInTheReader() {
        val app = RuntimeEnvironment.getApplication()
        val intent = AppNavigator.INSTANCE.loadContentFileIntent(app, 104L, 0L, 0L).setClass(app, ActivityContentLoader::class.java)
        Robolectric.buildActivity(ActivityContentLoader::class.java, intent).setup().visible()
        var next: Intent? = null
        assertTrue(Harness.waitUntil { next = shadowOf(app).nextStartedActivity; next != null })
        assertEquals("com.norletor.mahak.action.VIEW_EPUB", next!!.action)
        val reader = Robolectric.buildActivity(ActivityEpubReader::class.java, Intent(next).setClassName(app, app.packageManager.resolveActivity(next!!, 0)!!.activityInfo.name))
            .setup().visible()
        fun page(view: View): PageTextView? = view as? PageTextView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { page(group.getChildAt(it)) } }
        assertTrue(Harness.waitUntil(clock = true) { page(reader.get().window.decorView)?.text?.contains("book-104") == true })
        reader.pause().stop()
    }
}
