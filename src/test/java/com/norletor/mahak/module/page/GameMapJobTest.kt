/*
 * Drives the game-map screens through three entries: the GAME_MAP action handler, a tap on a level
 * inside an open map, and a web link that the main screen routes. In each test the intent that a
 * handler or activity starts is captured and its target class checked, then that activity is built
 * with Robolectric from the same intent and its texts are checked. The @Before step fills
 * PageRepository, so every test starts with the page data these screens read. clickText searches
 * the view tree depth-first and clicks the nearest ancestor of a matching text that has a
 * listener.
 */
package com.norletor.mahak.module.page

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.media.MediaRepository
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.page.data.db.PageRepository
import com.norletor.mahak.module.page.ui.view.gamemap.ActionHandlerGameMap
import com.norletor.mahak.module.page.ui.view.gamemap.ActivityGameMap
import com.norletor.mahak.module.page.ui.view.gamemap.ActivityGameMapLevel
import com.norletor.mahak.view.main.ActivityMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The game-map action opens the map page, which shows the items placed on it. */
@RunWith(RobolectricTestRunner::class)
class GameMapJobTest : AppJobTest() {

    /**
     * Runs before each test and blocks until the fetched page data is inserted; the !! makes a
     * fetch without data fail here rather than later inside a screen.
     */
    @Before fun start() {
        // The page configs, as the start syncs them.
        runBlocking { PageRepository.insertPages(MediaRepository.fetchPageMedia(0).data!!) }
    }

    @Test
    fun gameMapActionShowsTheMapItems() {
        val app = RuntimeEnvironment.getApplication()
        // Map id "5" and title "map" are passed straight to the handler; whatever the handler
        // hands its last callback becomes an AssertionError, so a handler error fails the test
        // instead of being dropped.
        ActionHandlerGameMap().handle(app, Action.GAME_MAP.id, "5", 0, null, 0, 0, "map", null, null, null, 0, 0) { throw AssertionError(it) }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityGameMap::class.java.name, intent.component!!.className)

        // setup() takes the activity through create, start, resume and visible, so the item views
        // exist before the texts are checked.
        val activity = Robolectric.buildActivity(ActivityGameMap::class.java, intent).setup().get()
        Harness.assertShows(activity, "قصهٔ ماه")
    }

    /** Clicks the item view that shows [text]. */
    private fun clickText(v: View, text: String): Boolean = when {
        // isShown also checks the ancestors, so a text under a hidden parent is never clicked.
        !v.isShown -> false
        // Item views may keep their listener on a container, so the closest ancestor with a
        // listener is clicked; with none, the text view itself gets performClick.
        v is TextView && v.text.toString() == text ->
            (generateSequence(v as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: v).performClick()
        // any stops at the first child whose click reports a handled listener, so one repeated
        // text triggers one click.
        v is ViewGroup -> (0 until v.childCount).any { clickText(v.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun aLevelOnTheMapOpensTheLevelMap() {
        // The map is opened through createIntent with the same id and title the handler got,
        // bypassing the handler.
        val map = Robolectric.buildActivity(ActivityGameMap::class.java, ActivityGameMap.createIntent(RuntimeEnvironment.getApplication(), 5, "map")).setup().get()
        assertTrue(Harness.waitUntil { clickText(map.window.decorView, "مرحلهٔ یک") })
        // The item bounces before it opens: let the animation's time go by.
        var intent: Intent? = null
        // The also block stores every poll's result, so when the wait ends intent holds the
        // non-null started intent.
        assertTrue(Harness.waitUntil(clock = true) { shadowOf(map).nextStartedActivity.also { intent = it } != null })
        assertEquals(ActivityGameMapLevel::class.java.name, intent!!.component!!.className)

        val level = Robolectric.buildActivity(ActivityGameMapLevel::class.java, intent).setup().get()
        Harness.assertShows(level, "کتاب الفبا")
    }

    @Test
    fun gameMapWebLinkShowsTheMap() {
        // The web link opens the main screen (the manifest's filter), which routes it through DeepLinkRouterHub.
        val pm = RuntimeEnvironment.getApplication().packageManager
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://mahak.dplnk.ir/game-maps/5"))
        assertEquals(ActivityMain::class.java.name, pm.resolveActivity(link, 0)!!.activityInfo.name)
        // Only create() runs: the route is started during creation, and the main screen is never
        // resumed or shown.
        val main = Robolectric.buildActivity(ActivityMain::class.java, link).create()
        val intent = shadowOf(main.get()).nextStartedActivity
        // The routed intent is resolved through the package manager instead of by component, so it
        // also passes when the router names its target by action.
        assertEquals(ActivityGameMap::class.java.name, pm.resolveActivity(intent, 0)!!.activityInfo.name)
        // The main activity is destroyed before the map is built, so it does not outlive its part
        // of the test.
        main.destroy()

        Harness.assertShows(Robolectric.buildActivity(ActivityGameMap::class.java, intent).setup().get(), "قصهٔ ماه")
    }
}
