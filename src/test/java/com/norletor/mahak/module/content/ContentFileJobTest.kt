package com.norletor.mahak.module.content

import android.content.Intent
import app.action.AppNavigator
import com.norletor.mahak.module.content.ui.view.content.ActivityContentLoader
import com.norletor.mahak.view.reader.pdf.ActivityReaderPdf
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
 * Download a content file and open it (the game map's LOAD_CONTENT_FILE intent): the loader downloads
 * the PDF of content 103 and hands it to the PDF reader (VIEW_PDF), which gets the file. The content
 * file's VIEW_CONTENT_FILE screen (ActivityContentRead) opens the downloaded file at once.
 * (Robolectric has no PdfRenderer: pages draw on a device only.)
 */
@RunWith(RobolectricTestRunner::class)
class ContentFileJobTest : AppJobTest() {
    @Test
    fun loaderDownloadsTheFileAndOpensIt() {
        val app = RuntimeEnvironment.getApplication()
        val intent = AppNavigator.INSTANCE.loadContentFileIntent(app, 103L, 0L, 0L).setClass(app, ActivityContentLoader::class.java)
        val loader = Robolectric.buildActivity(ActivityContentLoader::class.java, intent).setup().visible().get()
        var next: Intent? = null
        assertTrue(Harness.waitUntil { next = shadowOf(app).nextStartedActivity; next != null })
        assertEquals("com.norletor.mahak.action.VIEW_PDF", next!!.action)
        assertTrue(loader.isFinishing)
        val pdf = Robolectric.buildActivity(ActivityReaderPdf::class.java, Intent(next).setClass(app, ActivityReaderPdf::class.java))
            .setup().visible().get()
        assertTrue(Harness.waitUntil { java.io.File(app.cacheDir, next!!.data!!.lastPathSegment!!).length() > 0 })
        assertTrue(pdf.ui.pdfView.isShown)
        // The file is in place now: VIEW_CONTENT_FILE (ActivityContentRead) opens it at once, for a result.
        val url = Harness.server.baseUrl.trimEnd('/') + "/files/book-103.pdf"
        val read = AppNavigator.INSTANCE.viewContentFileIntent(app, 103L, 3, url, false, "pdf", 0L, 0L)
            .setClass(app, com.norletor.mahak.module.content.ui.view.content.ActivityContentRead::class.java)
        val reader = Robolectric.buildActivity(com.norletor.mahak.module.content.ui.view.content.ActivityContentRead::class.java, read).setup().get()
        var opened: Intent? = null
        assertTrue(Harness.waitUntil { opened = shadowOf(reader).nextStartedActivityForResult?.intent ?: shadowOf(app).nextStartedActivity; opened != null })
        assertEquals("com.norletor.mahak.action.VIEW_PDF", opened!!.action)
    }
}
