/*
 * A user signs in through the SMS-code flow, then the splash screen runs so the app config, with
 * its report reasons, is fetched. The test opens the notations screen for content 101 and taps the
 * report icon on the first quote row. It picks a reason in the sheet dialog and sends it. The
 * report counts as sent once the server's "reports" list holds one whose nested report has
 * report_id 2 and that carries a user id, which shows it was sent signed in.
 */
package com.norletor.mahak.module.report

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import com.norletor.mahak.module.content.ui.view.notation.ActivityNotations
import com.norletor.mahak.view.splash.ActivitySplash
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import strings.Strings
import java.util.concurrent.TimeUnit
import testsupport.AppJobTest
import testsupport.Harness

/** The report sheet: a signed-in user reports someone's quote, picks one of the reasons the app config lists, and sends it. */
@RunWith(RobolectricTestRunner::class)
class ReportJobTest : AppJobTest() {

    /**
     * Pre-order list of v and all its descendants, with no visibility filter.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Takes the first shown TextView with exactly this text: first throws if none matches, and c!!
     * throws if no view up the chain has a click listener.
     */
    private fun clickText(root: View, text: String) {
        var c: View? = all(root).first { it is TextView && it.isShown && it.text.toString() == text }
        while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
        c!!.performClick()
    }

    @Test
    fun aSignedInUserReportsAQuote() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            AccountApi.requestSmsCode("09120000002", "sig", null)
            BaseAuthCommand.saveSession(null, AccountApi.resetPassword("09120000002", Harness.server.lastSmsCode("09120000002"), null).data!!)
        }
        // The splash screen fetches the app config, with its report reasons.
        AppPrefs.setLangSelected(true)
        Robolectric.buildActivity(ActivitySplash::class.java).setup()
        // Only waits for the splash screen to move on; the intent it starts is popped and not
        // used.
        assertTrue(Harness.waitUntil(clock = true) { shadowOf(app).nextStartedActivity != null })
        ActivityNotations.start(app, 101L, 1)
        var intent: Intent? = null
        // Each poll pops one intent, so intents started before the notations screen's are skipped
        // until one targets ActivityNotations.
        assertTrue(Harness.waitUntil { intent = shadowOf(app).nextStartedActivity; intent?.component?.className == ActivityNotations::class.java.name })
        val activity = Robolectric.buildActivity(ActivityNotations::class.java, intent).setup().visible().get()
        Harness.assertShows(activity, "ماه در آسمان می‌درخشید")
        // The row's report icon (ItemQuoteUI -> onQuoteShared -> AccountGuard.guardActivity), past its double-tap guard.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The first RecyclerView's first child is the first quote row on screen.
        val row = all(activity.window.decorView).filterIsInstance<RecyclerView>().first().getChildAt(0)
        // The last ImageView with a listener in the row is taken as its report icon.
        all(row).filterIsInstance<ImageView>().last { it.hasOnClickListeners() }.performClick()
        // Runs the tasks posted by the click, so the sheet fragment is added before it is looked
        // up by tag.
        ShadowLooper.idleMainLooper()
        // The cast throws if nothing is tagged "SHEET_DIALOG", which makes a missing sheet a test
        // failure.
        val sheet = (activity.supportFragmentManager.findFragmentByTag("SHEET_DIALOG") as DialogFragment).dialog!!.window!!.decorView
        clickText(sheet, "توهین")
        clickText(sheet, activity.getString(Strings.btn_send))
        assertTrue(Harness.waitUntil(clock = true) {
            Harness.server.state.list("reports").any { (it["report"] as Map<*, *>)["report_id"] == 2L && it["user_id"] != null }
        })
    }
}
