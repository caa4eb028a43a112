/*
 * Covers a content's quotes: the listing screen, and posting a new quote. ActivityNotations.start
 * queues an intent that the test pops and builds. SheetPostQuote is built from an action intent
 * that carries the content id and the quoted text as extras. The find helper searches only shown
 * views, so it locates the note field and the publish button as a user would see them. The post is
 * confirmed by polling Harness.server's notations list, not the UI.
 */
package com.norletor.mahak.module.content

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import com.norletor.mahak.R
import com.norletor.mahak.module.content.ui.view.notation.ActivityNotations
import com.norletor.mahak.module.content.ui.view.notation.SheetPostQuote
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** Quotes of a content: the list shows the stand-in's quotes; the quote sheet (POST_QUOTE) posts the chosen text with the user's note. */
@RunWith(RobolectricTestRunner::class)
class ContentNotationsJobTest : AppJobTest() {

    @Test
    fun contentQuotesAreListed() {
        val app = RuntimeEnvironment.getApplication()
        // What the content screen's "more quotes" starts (ActivityContent.onLoadMore).
        ActivityNotations.start(app, 101L, 1)
        val activity = Robolectric.buildActivity(ActivityNotations::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        Harness.assertShows(activity, "ماه در آسمان می‌درخشید", "مریم رضایی")
    }

    @Test
    fun quoteSheetPostsTheQuote() {
        val app = RuntimeEnvironment.getApplication()
        // The intent names only an action and the app's package, so it resolves through the
        // manifest. The content id and the quoted text go in as extras.
        val intent = Intent("com.norletor.mahak.action.POST_QUOTE").setPackage(app.packageName)
            .putExtra("com.norletor.mahak.extra.CONTENT_ID", 101L).putExtra(Intent.EXTRA_TEXT, "ماه پشت ابر بود")
        val sheet = Robolectric.buildActivity(SheetPostQuote::class.java, intent).setup().visible().get()
        val root = sheet.window.decorView
        // The first shown EditText takes the note. The !! fails the test if the sheet shows none.
        find(EditText::class.java, root) { true }!!.setText("یادداشت من")
        // The button is found by its localized publish string, not by view id.
        val publish = find(TextView::class.java, root) { it.text == sheet.getString(R.string.button_publish) }!!
        // With a quote and a note present, publishing must already be allowed.
        assertTrue(publish.isEnabled)
        publish.performClick()
        // The poll passes only when one record holds the quote, the note and content 101 together.
        // The content_id check passes only if the stored value equals 101L as a Long.
        assertTrue(Harness.waitUntil { Harness.server.state.list("notations").any { it["quote"] == "ماه پشت ابر بود" && it["text"] == "یادداشت من" && it["content_id"] == 101L } })
    }

    private fun <T : View> find(type: Class<T>, view: View, test: (T) -> Boolean): T? = when {
        // Hidden views and their whole subtrees are skipped.
        !view.isShown -> null
        // type.cast narrows the view, so the predicate receives the typed view.
        type.isInstance(view) && test(type.cast(view)) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(type, view.getChildAt(it), test) }
        else -> null
    }
}
