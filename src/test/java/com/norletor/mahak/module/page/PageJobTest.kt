/*
 * Opens the page screens through the PAGE and PAGE_ITEMS action handlers and through a
 * custom-scheme deep link, then checks the texts each built screen shows. Every path yields an
 * intent: the handler's is taken from the application's started activities, the link's from the
 * main activity, and the target screen is built from that intent. Page data is inserted before
 * each test because the screens read it from PageRepository.
 */
package com.norletor.mahak.module.page

import android.content.Intent
import android.net.Uri
import app.media.MediaRepository
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.page.data.db.PageRepository
import com.norletor.mahak.module.page.ui.util.ActionHandlerPage
import com.norletor.mahak.module.page.ui.view.ActivityPageWithElements
import com.norletor.mahak.module.page.ui.view.ActivityPageWithItems
import com.norletor.mahak.view.main.ActivityMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The page actions open the page screens, which show their elements and items. */
@RunWith(RobolectricTestRunner::class)
class PageJobTest : AppJobTest() {

    @Before fun start() {
        // The page configs, as the start syncs them.
        runBlocking { PageRepository.insertPages(MediaRepository.fetchPageMedia(0).data!!) }
    }

    @Test
    fun pageActionShowsTheElementsAndItems() {
        val app = RuntimeEnvironment.getApplication()
        // PAGE with id "1" is expected to open ActivityPageWithElements; the throwing callback
        // turns any handler error into a test failure.
        ActionHandlerPage().handle(app, Action.PAGE.id, "1", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        // Reading component!! requires the handler to set an explicit component, unlike the
        // deep-link test, which resolves by action.
        assertEquals(ActivityPageWithElements::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityPageWithElements::class.java, intent).setup().get()
        Harness.assertShows(activity, "قصه‌ها و کتاب‌ها", "قصهٔ ماه")
    }

    @Test
    fun pageItemsActionShowsTheItems() {
        val app = RuntimeEnvironment.getApplication()
        // PAGE_ITEMS goes through the same handler class with id "2" and a title, yet must open
        // ActivityPageWithItems, so the action id picks the screen.
        ActionHandlerPage().handle(app, Action.PAGE_ITEMS.id, "2", 0, null, 0, 0, "کتاب‌خانه", null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityPageWithItems::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(ActivityPageWithItems::class.java, intent).setup().get()
        Harness.assertShows(activity, "کتاب الفبا")
    }

    @Test
    fun pagesDeepLinkShowsThePage() {
        // The link opens the main screen (the manifest's filter), which routes it through DeepLinkRouterHub.
        val pm = RuntimeEnvironment.getApplication().packageManager
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("mahak://pages/1"))
        assertEquals(ActivityMain::class.java.name, pm.resolveActivity(link, 0)!!.activityInfo.name)
        // Only create() runs; the intent the router starts is read right after it.
        val main = Robolectric.buildActivity(ActivityMain::class.java, link).create()
        // The router opens the page by its intent action.
        val intent = shadowOf(main.get()).nextStartedActivity
        // Resolving through the package manager keeps the check valid for an intent that carries
        // no component.
        assertEquals(ActivityPageWithElements::class.java.name, pm.resolveActivity(intent, 0)!!.activityInfo.name)
        // The main activity is destroyed before the page is built, so only the page screen stays
        // alive.
        main.destroy()

        // Page 1 reached by the link must show the same texts as the PAGE action test.
        val activity = Robolectric.buildActivity(ActivityPageWithElements::class.java, intent).setup().get()
        Harness.assertShows(activity, "قصه‌ها و کتاب‌ها", "قصهٔ ماه")
    }
}
