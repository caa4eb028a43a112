/*
 * These tests drive app screens under Robolectric against the Harness server. Each test either
 * starts an activity or calls an action handler, takes the intent that was started from the shadow
 * application or activity, and builds the next activity from that intent. It then asserts on the
 * text shown or on the records the server kept. The helpers search classic view trees for visible
 * TextViews and EditTexts, and Compose semantics trees for clickable nodes, because the screens
 * use both toolkits. Every wait goes through Harness.waitUntil inside assertTrue, so a condition
 * that never holds fails the test.
 */
package com.norletor.mahak.view.other

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.view.other.notice.ActivityNotice
import com.norletor.mahak.view.other.notice.ActivityNotices
import com.norletor.mahak.view.search.ActivitySearch
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.util.ActionHandlerWebView
import com.norletor.mahak.core.ui.view.reader.web.ActivityWebViewer
import com.norletor.mahak.view.main.ActivityMain
import app.base.ui.StringResourceIds
import app.config.ViewIds
import app.action.CrashReporter
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.norletor.mahak.core.ui.picviewer.ActivityPicViewer
import com.norletor.mahak.module.lms.ui.core.ActionHandlerLms
import com.norletor.mahak.module.lms.ui.view.course.master.ActivityMasterCourse
import com.norletor.mahak.module.lms.ui.view.exam.master.ActivityExamMasterCourse
import kotlinx.coroutines.runBlocking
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

/** App-wide screens and services: the notices, a search, a web link in the web viewer, the picture viewer, crash reports and activity logs, on the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class MenuScreensJobTest : AppJobTest() {

    /**
     * Returns every visible TextView whose whole text equals text, in depth-first child order. A
     * view that is not shown ends the search for its branch, because isShown is also false for
     * everything under it.
     */
    private fun shown(v: View, text: String): List<TextView> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.takeIf { it.text.toString() == text })
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it), text) }
        else -> emptyList()
    }

    private fun clickText(activity: Activity, text: String) {
        // Content arrives asynchronously, so this polls until the text appears and fails with "no
        // <text>" if it never does.
        assertTrue("no $text", Harness.waitUntil { shown(activity.window.decorView, text).isNotEmpty() })
        // Takes the first match in tree order, so when a label appears twice the earlier view in
        // the hierarchy is the one clicked.
        var c: View? = shown(activity.window.decorView, text)[0]
        // A label is often not the clickable view itself, so this climbs to the nearest ancestor
        // that has a click listener. If there is none, c ends as null and the next line throws.
        while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
        c!!.performClick()
    }

    /**
     * Returns the first visible EditText in depth-first order, or null when the screen has none.
     */
    private fun field(v: View): EditText? = when {
        v is EditText && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { field(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun noticesListOpensANotice() {
        // The main screen fetches the notices; its profile tab's messages row opens them.
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        // Opens the tab by its label first; the messages row is then found through its string
        // resource, so it matches the current locale.
        clickText(main, "پروفایل")
        clickText(main, main.getString(StringResourceIds.messages))
        // The click was handled by the main screen, so the started intent is read from that
        // activity's shadow. Reading it also removes it from the queue.
        val list = shadowOf(main).nextStartedActivity
        assertEquals(ActivityNotices::class.java.name, list.component!!.className)
        // Building from the captured intent hands the notices screen the same extras the main
        // screen put in it.
        val notices = Robolectric.buildActivity(ActivityNotices::class.java, list).setup().get()
        Harness.assertShows(notices, "خوش آمدید", "مسابقهٔ تازه")
        clickText(notices, "خوش آمدید")
        val intent = shadowOf(notices).nextStartedActivity
        assertEquals(ActivityNotice::class.java.name, intent.component!!.className)
        Harness.assertShows(Robolectric.buildActivity(ActivityNotice::class.java, intent).setup().get(), "قصه‌های تازه رسید")
    }

    /**
     * Flattens a semantics tree in pre-order: the node, then each child's subtree in order.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
    /**
     * Finds each Compose root among the views and lays it out before reading, so the semantics
     * match the current composition. The unmerged tree keeps a clickable node that sits inside
     * another clickable node as its own node. Views that are neither a Compose root nor a
     * ViewGroup contribute nothing.
     */
    private fun nodes(v: View): List<SemanticsNode> = when (v) {
        is ViewRootForTest -> { v.measureAndLayoutForTest(); nodes(v.semanticsOwner.unmergedRootSemanticsNode) }
        is ViewGroup -> (0 until v.childCount).flatMap { nodes(v.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * A node counts as clickable when its config carries an OnClick action.
     */
    private fun clickable(n: SemanticsNode) = n.config.getOrNull(SemanticsActions.OnClick) != null
    /** Clicks the first clickable Compose node that [pick] accepts, once there is one. */
    private fun clickNode(a: Activity, pick: (SemanticsNode) -> Boolean) {
        // Polls the whole window until a matching node exists, then scans again and calls the
        // first match's click action.
        assertTrue(Harness.waitUntil { nodes(a.window.decorView).any { clickable(it) && pick(it) } })
        nodes(a.window.decorView).first { clickable(it) && pick(it) }.config[SemanticsActions.OnClick].action!!.invoke()
    }
    /**
     * Matches a node when it or any of its descendants has a Text entry equal to text. Because the
     * scan is in pre-order, the outermost clickable node that contains the label is the one
     * picked.
     */
    private fun label(text: String): (SemanticsNode) -> Boolean = { n -> nodes(n).any { c -> c.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } } }

    @Test
    fun anExamOptionPictureOpensInThePictureViewer() {
        // Signs in the way the login flow does: request a code, read the code the Harness server
        // recorded, exchange it through resetPassword, and save the returned session.
        runBlocking {
            AccountApi.requestSmsCode("09120000001", "sig", null)
            BaseAuthCommand.saveSession(null, AccountApi.resetPassword("09120000001", Harness.server.lastSmsCode("09120000001"), null).data!!)
        }
        val app = RuntimeEnvironment.getApplication()
        // The final lambda turns any error the handler reports into a test failure. The handler
        // starts its screen from the application context, so the intent is read from
        // shadowOf(app).
        ActionHandlerLms().handle(app, Action.MASTER_COURSE.id, "master:1351", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val master = Robolectric.buildActivity(ActivityMasterCourse::class.java, shadowOf(app).nextStartedActivity).setup().get()
        clickNode(master, label("رفتن به آزمون"))
        // Uses peek here so the intent stays queued for the next line, which consumes it.
        assertTrue(Harness.waitUntil { shadowOf(app).peekNextStartedActivity() != null })
        val exam = Robolectric.buildActivity(ActivityExamMasterCourse::class.java, shadowOf(app).nextStartedActivity).setup().get()
        clickNode(exam, label("شروع آزمون"))
        // The first question's options: the picture of one (a clickable inside its clickable row) opens the viewer.
        clickNode(exam) { n -> generateSequence(n.parent) { it.parent }.any { clickable(it) } }
        // The picture viewer is started from the application, not from the exam screen.
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(ActivityPicViewer::class.java.name, viewer.component!!.className)
        // The viewer gets an absolute address: the file path is resolved against the server's base
        // URL.
        assertEquals(Harness.server.baseUrl + "files/option-green.png", viewer.getStringExtra("EXTRA_URL"))
        // Building the viewer checks that it starts from this intent without throwing.
        Robolectric.buildActivity(ActivityPicViewer::class.java, viewer).setup()
    }

    @Test
    fun aCrashIsReportedToTheServer() {
        // The main screen starts the crash reporter; an uncaught exception is recorded as App's handler records it.
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup()
        CrashReporter.reportFatal(IllegalStateException("boom in test"))
        // type is compared with the Long 1; an Int 1 would not be equal to a Long in this Any?
        // comparison.
        assertTrue(Harness.waitUntil { Harness.server.state.list("crashes").any { it["message"].toString().contains("boom in test") && it["type"] == 1L } })
        // Moves the main screen to stopped once the record has been checked.
        main.pause().stop()
    }

    @Test
    fun theMainScreenLogsItsOpeningToTheServer() {
        // The main screen records its opening (entity 3, the app) and starts the tracker, which sends what is recorded.
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup()
        // Each record's data is an untyped map, so it is cast before its values are searched for
        // 3L.
        assertTrue(Harness.waitUntil { Harness.server.state.list("activity/add").any { (it["data"] as Map<*, *>).values.contains(3L) } })
        main.pause().stop()
    }

    @Test
    fun webActionOpensThePageInTheWebViewer() {
        val app = RuntimeEnvironment.getApplication()
        // The WEB action handler starts the viewer from the application context, just as the LMS
        // handler does.
        ActionHandlerWebView().handle(app, Action.WEB.id, "https://example.org/page", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        // The OPEN_WEB intent, which the manifest gives to the web viewer.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.norletor.mahak.action.OPEN_WEB", intent.action)
        // Outside links go through the server's redirect; the page loads a moment after the screen opens.
        val viewer = Robolectric.buildActivity(ActivityWebViewer::class.java, intent).setup().get()
        val web = webView(viewer.window.decorView)!!
        // Waits until the WebView has been asked to load any address; the next line checks which
        // one.
        assertTrue(Harness.waitUntil(clock = true) { shadowOf(web).lastLoadedUrl != null })
        assertEquals(Harness.server.baseUrl + "redirect?url=https://example.org/page", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun webActionKeepsTheTargetsQueryThroughTheRedirect() {
        // The target's own query travels encoded, so the redirect gets all of it, not "https://example.org/page?a=1".
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerWebView().handle(app, Action.WEB.id, "https://example.org/page?a=1&b=2", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val viewer = Robolectric.buildActivity(ActivityWebViewer::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val web = webView(viewer.window.decorView)!!
        assertTrue(Harness.waitUntil(clock = true) { shadowOf(web).lastLoadedUrl != null })
        // Worked example: the target's "?" becomes %3F, each "=" becomes %3D and "&" becomes %26,
        // while ":" and "/" stay as they are. The redirect therefore receives a single url
        // parameter holding the whole target.
        assertEquals(Harness.server.baseUrl + "redirect?url=https://example.org/page%3Fa%3D1%26b%3D2", shadowOf(web).lastLoadedUrl)
    }

    /**
     * Depth-first search that returns the view itself if it is a WebView, otherwise the first
     * WebView among its descendants, or null.
     */
    private fun webView(v: View): WebView? =
        v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun searchSuggestsAndFindsAContent() {
        val app = RuntimeEnvironment.getApplication()
        ActivitySearch.start(app)
        val search = Robolectric.buildActivity(ActivitySearch::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The search screen has one visible input; typing into it triggers the suggestions the
        // next wait looks for.
        field(search.window.decorView)!!.setText("باران")
        // The suggestion for the typed text, then its results.
        assertTrue(Harness.waitUntil(clock = true) { shown(search.window.decorView, "قصهٔ باران").isNotEmpty() })
        clickText(search, "قصهٔ باران")
        // The pick is logged on the server with the suggestion's text as the query and with the
        // signed-in user's id.
        assertTrue(Harness.waitUntil(clock = true) { Harness.server.state.list("searches").any { it["query"] == "قصهٔ باران" && it["user_id"] != null } })
        // The picked suggestion's item, listed in the results (the suggestion list is hidden once one is picked).
        val results = search.supportFragmentManager.findFragmentById(ViewIds.searchContainer)!!
        assertTrue(Harness.waitUntil(clock = true) { Harness.texts(results.requireView()).contains("قصهٔ باران") })
        Harness.assertShows(search, "قصهٔ باران")
    }
}
