package com.norletor.mahak.view.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.media.MediaRepository
import com.norletor.mahak.module.page.data.db.PageRepository
import com.norletor.mahak.module.content.ui.view.downloaded.ActivityDownloaded
import com.norletor.mahak.module.story.view.ActivityStory
import com.norletor.mahak.view.other.about.ActivityAbout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** The main screen: the home page with its elements and stories row (a story opened from it), the game tab, the drawer items. */
@RunWith(RobolectricTestRunner::class)
class MainTabsJobTest : AppJobTest() {

    @Before fun start() {
        // The page configs, as the start syncs them.
        runBlocking { PageRepository.insertPages(MediaRepository.fetchPageMedia(0).data!!) }
    }

    /**
     * The stories row runs an endless animation, so the main looper is never idle (each frame posts
     * the next): run its tasks a bounded number at a time, as a device runs frames, until [done].
     */
    private fun waitUntil(done: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(600) {
            repeat(100) { looper.runOneTask() }
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun waitShows(a: Activity, vararg texts: String) {
        if (!waitUntil { texts.all { Harness.shows(a, it) } })
            throw AssertionError("expected ${texts.toList()}, shown: ${Harness.texts(a.window.decorView)}")
    }

    private fun composeRoots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /** Clicks the clickable node nearest the text [label] (a story's label sits beside its clickable circle). */
    private fun click(a: Activity, label: String) {
        val node = composeRoots(a.window.decorView).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        val target = generateSequence(node) { it.parent }.firstNotNullOf { p -> nodes(p).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } }
        target.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** What is on screen: hidden tabs and a closed drawer left out. */
    private fun shown(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView || v is ViewRootForTest -> Harness.texts(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the row or tab that holds [text] (the drawer slides in only as frames are drawn, which Robolectric does not). */
    private fun clickText(v: View, text: String): Boolean = when {
        v is TextView && v.text.toString() == text ->
            (generateSequence(v as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: v).performClick()
        v is ViewGroup -> (0 until v.childCount).any { clickText(v.getChildAt(it), text) }
        else -> false
    }

    private fun next(from: Activity): Intent {
        var intent: Intent? = null
        assertTrue(waitUntil { shadowOf(from).nextStartedActivity.also { intent = it } != null })
        return intent!!
    }

    @Test
    fun mainPageShowsItsElementsAndOpensAStory() {
        val controller = Robolectric.buildActivity(ActivityMain::class.java).setup()
        val main = controller.get()
        waitShows(main, "قصه‌ها و کتاب‌ها", "قصهٔ ماه", "تازه")
        click(main, "تازه")
        val intent = next(main)
        assertEquals(ActivityStory::class.java.name, intent.component!!.className)
        // The story screen covers the main screen; it marks the story seen on the server.
        controller.pause().stop()
        Robolectric.buildActivity(ActivityStory::class.java, intent).setup()
        assertTrue(waitUntil { Harness.server.state.list("storySeen").any { it["story_id"] == 801L } })
    }

    @Test
    fun gameTabShowsTheMap() {
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        assertTrue(waitUntil { clickText(main.window.decorView, "بازی") })
        // The map's items, in the game tab's own view (the home page shows the same content).
        fun map() = main.supportFragmentManager.findFragmentByTag("GAME_MAP")?.view?.let { shown(it) }.orEmpty()
        if (!waitUntil { map().any { it.contains("قصهٔ ماه") } }) throw AssertionError("game tab shows: ${map()}")
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        val controller = Robolectric.buildActivity(ActivityMain::class.java).setup()
        val main = controller.get()
        // The avatar in the page toolbar opens the drawer.
        main.onProfileClick()
        assertTrue(waitUntil { clickText(main.window.decorView, "درباره ما") })
        val about = next(main)
        assertEquals(ActivityAbout::class.java.name, about.component!!.className)
        assertTrue(clickText(main.window.decorView, "دریافت‌ها"))
        assertEquals(ActivityDownloaded::class.java.name, next(main).component!!.className)
        assertTrue(clickText(main.window.decorView, "صفحه وب"))
        assertEquals("https://app-site.example/privacy-policy", next(main).dataString)
        assertTrue(clickText(main.window.decorView, "معرفی به دوستان"))
        assertEquals(Intent.ACTION_CHOOSER, next(main).action)
        // The about screen covers the main screen and shows the server's about text.
        controller.pause().stop()
        waitShows(Robolectric.buildActivity(ActivityAbout::class.java, about).setup().get(), "قصه، کتاب و بازی برای کودکان")
    }
}
