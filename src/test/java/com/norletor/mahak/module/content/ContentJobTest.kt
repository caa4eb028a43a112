/*
 * Drives the content screen end to end under Robolectric. Each test reaches ActivityContent in one
 * of two ways: it calls ActionHandlerContent.handle with the CONTENT action, or it feeds a VIEW
 * deep link to ActivityMain. It then takes the started intent from the application shadow, builds
 * the activity from that intent and checks the texts it shows. The icon helper walks the view tree
 * to find the image drawn from given resource ids, which is how the bookmark and options buttons
 * are found and tapped. Changes that happen asynchronously are awaited with Harness.waitUntil.
 */
package com.norletor.mahak.module.content

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import app.base.ui.ImageResourceIds
import app.deeplink.router.DeepLinkRouterHub
import com.norletor.mahak.view.main.ActivityMain
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.module.content.ui.util.ActionHandlerContent
import com.norletor.mahak.module.content.ui.view.content.ActivityContent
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

/** The CONTENT action and the contents deep link open the content screen, which shows the content, its author and its comments from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ContentJobTest : AppJobTest() {

    @Test
    fun contentActionOpensTheContent() {
        val app = RuntimeEnvironment.getApplication()
        // The content id goes in as the string "101". The trailing lambda throws, so any value the
        // handler passes to it fails the test.
        ActionHandlerContent().handle(app, Action.CONTENT.id, "101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        // nextStartedActivity removes and returns the intent that the handler just started, so the
        // assertion below checks where the CONTENT action leads.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityContent::class.java.name, intent.component!!.className)

        // The activity is built from the very intent the handler produced, so it reads the same
        // extras it would get on a device.
        val activity = Robolectric.buildActivity(ActivityContent::class.java, intent).setup().get()
        Harness.assertShows(activity, "قصهٔ ماه", "مریم رضایی", "قصهٔ زیبایی است")
    }

    /** The shown image whose drawable was made from one of [res]. */
    private fun icon(v: View, vararg res: Int): ImageView? = when {
        // A hidden view ends the search along that branch, so an icon under a hidden parent is
        // never returned.
        !v.isShown -> null
        // The drawable matches when Robolectric's record of the resource it was created from
        // equals any id in res.
        v is ImageView && v.drawable != null && shadowOf(v.drawable).createdFromResId in res -> v
        // The search is depth-first in child order and returns the first match, or null when no
        // child matches.
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { icon(v.getChildAt(it), *res) }
        else -> null
    }

    @Test
    fun aMemberBookmarksTheContentAndTakesTheBookmarkBack() {
        // Signed in by an SMS code, as the login screen does.
        runBlocking {
            val phone = "09120000011"
            AccountApi.requestSmsCode(phone, "sig", null)
            // The code is read back from the test server's sent SMS records, and the returned
            // session is saved, so later requests run as a signed-in member.
            BaseAuthCommand.saveSession(null, AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!)
        }
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerContent().handle(app, Action.CONTENT.id, "101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val activity = Robolectric.buildActivity(ActivityContent::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Harness.assertShows(activity, "قصهٔ ماه")
        val root = activity.window.decorView
        // Each bookmark state has two possible resources, and the search accepts either one.
        val empty = intArrayOf(ImageResourceIds.icBookmark, ImageResourceIds.icBookmarkChild)
        val full = intArrayOf(ImageResourceIds.icBookmarked, ImageResourceIds.icBookmarkedChild)
        // The !! fails the test if no empty bookmark icon is shown.
        icon(root, *empty)!!.performClick()
        // The icon flips only after the bookmark change goes through, so the test polls for the
        // filled icon instead of checking it at once.
        assertTrue(Harness.waitUntil(clock = true) { icon(root, *full) != null })
        // A second tap takes the bookmark back.
        icon(root, *full)!!.performClick()
        // Polling for the empty icon confirms that the second tap undid the bookmark.
        assertTrue(Harness.waitUntil(clock = true) { icon(root, *empty) != null })
    }

    @Test
    fun theOptionsButtonSharesTheContent() {
        val app = RuntimeEnvironment.getApplication()
        ActionHandlerContent().handle(app, Action.CONTENT.id, "101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val activity = Robolectric.buildActivity(ActivityContent::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Harness.assertShows(activity, "قصهٔ ماه")
        icon(activity.window.decorView, ImageResourceIds.icOptions)!!.performClick()
        // The system's share chooser opens over the content, which stays open.
        val chooser = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
        // The share intent travels inside the chooser's EXTRA_INTENT, and its action must be
        // ACTION_SEND. If no chooser was started, the assertion fails against null.
        assertEquals(Intent.ACTION_SEND, chooser?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.action)
        // Sharing must leave the content screen running under the chooser.
        assertEquals(false, activity.isFinishing)
    }

    @Test
    fun contentsDeepLinkOpensTheContent() {
        val app = RuntimeEnvironment.getApplication()
        // The main screen hands the VIEW intent, as the system delivers it, to DeepLinkRouterHub.
        Robolectric.buildActivity(ActivityMain::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkRouterHub.instance.buildDeepLink("contents", 105L)))).create()
        // Creating ActivityMain may start more than one activity. The queue is drained until the
        // VIEW_CONTENT intent appears, and first throws if none was started.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == "com.norletor.mahak.action.VIEW_CONTENT" }
        // This resolves the intent through the package manager, as the system would, to check that
        // the manifest maps it to ActivityContent.
        assertEquals(ActivityContent::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // A copy with its class set explicitly keeps the action and extras while letting
        // Robolectric build ActivityContent directly.
        val activity = Robolectric.buildActivity(ActivityContent::class.java, Intent(intent).setClass(app, ActivityContent::class.java)).setup().get()
        // Content 105 here, unlike 101 in the other tests, shows that the id in the link reaches
        // the screen.
        Harness.assertShows(activity, "قصهٔ باران")
    }
}
