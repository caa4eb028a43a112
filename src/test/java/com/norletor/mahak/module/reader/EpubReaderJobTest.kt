package com.norletor.mahak.module.reader

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.base.ui.ImageResourceIds
import app.action.AppNavigator
import com.norletor.mahak.R
import com.norletor.mahak.module.content.ui.view.content.ActivityContentLoader
import com.norletor.mahak.module.reader.epub.ui.view.ActivityEpubReader
import com.norletor.mahak.module.reader.epub.ui.view.PageTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.AppJobTest
import testsupport.Harness

/**
 * Read an EPUB book: the content loader downloads the EPUB of content 104 and hands it to the
 * reader (VIEW_EPUB), which lays the book out in pages and shows the first (the stand-in's book
 * holds its own name, book-104).
 */
@RunWith(RobolectricTestRunner::class)
class EpubReaderJobTest : AppJobTest() {
    private fun <T : View> find(v: View, type: Class<T>, ok: (T) -> Boolean): T? = when {
        type.isInstance(v) && ok(type.cast(v)!!) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type, ok) }
        else -> null
    }

    /** The loader downloads content 104's EPUB and hands it to the reader, which shows its first page. */
    private fun openReader(): ActivityController<ActivityEpubReader> {
        val app = RuntimeEnvironment.getApplication()
        val intent = AppNavigator.INSTANCE.loadContentFileIntent(app, 104L, 0L, 0L).setClass(app, ActivityContentLoader::class.java)
        Robolectric.buildActivity(ActivityContentLoader::class.java, intent).setup().visible()
        var next: Intent? = null
        assertTrue(Harness.waitUntil { next = shadowOf(app).nextStartedActivity; next != null })
        assertEquals("com.norletor.mahak.action.VIEW_EPUB", next!!.action)
        val reader = Robolectric.buildActivity(ActivityEpubReader::class.java, Intent(next).setClassName(app, app.packageManager.resolveActivity(next!!, 0)!!.activityInfo.name))
            .setup().visible()
        assertTrue(Harness.waitUntil(clock = true) { find(reader.get().window.decorView, PageTextView::class.java) { it.text?.contains("book-104") == true } != null })
        return reader
    }

    @Test
    fun theLoaderOpensTheBookInTheReader() {
        openReader().pause().stop()
    }

    @Test
    fun lineSpacingIsChangedInPersian() {
        val reader = openReader()
        // A Persian-language user: App.applyLocale makes the app's language the default locale.
        Locale.setDefault(Locale("fa"))
        fun image(v: View, res: Int) = find(v, ImageView::class.java) { it.isShown && it.drawable != null && shadowOf(it.drawable).createdFromResId == res }
        image(reader.get().window.decorView, ImageResourceIds.settings)!!.performClick()
        var sheet: View? = null
        assertTrue(Harness.waitUntil { reader.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView.also { sheet = it } != null })
        assertTrue(Harness.waitUntil { image(sheet!!, R.drawable.ic_vector_line_space_decrease) != null })
        image(sheet!!, R.drawable.ic_vector_line_space_decrease)!!.performClick()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Mahak", Context.MODE_PRIVATE)
        assertEquals(1.0f, prefs.getFloat("epub_line_space", 0f))
    }

    @Test
    fun settingsShowingWhenTheScreenIsRebuiltClose() {
        val reader = openReader()
        find(reader.get().window.decorView, ImageView::class.java) { it.isShown && it.drawable != null && shadowOf(it.drawable).createdFromResId == ImageResourceIds.settings }!!.performClick()
        assertTrue(Harness.waitUntil { reader.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().any { it.dialog?.isShowing == true } })
        // A configuration change (e.g. rotation) builds the reader and the settings it shows again; their listener is gone, so they close and the page is shown again.
        reader.recreate()
        assertTrue(Harness.waitUntil { reader.get().supportFragmentManager.fragments.none { it is DialogFragment } })
        assertTrue(Harness.waitUntil(clock = true) { find(reader.get().window.decorView, PageTextView::class.java) { it.isShown && it.text?.contains("book-104") == true } != null })
    }
}
