/*
 * Tests the profile menu and the screens it opens, against Harness.server. Each test reaches the
 * menu through openMenu: a BLOG action opens the feed screen, and that screen's toolbar start icon
 * starts ActivityProfileMenu, which the test builds from the recorded intent. The class passes
 * guest = false, and each test sets its own session first, either a guest session or a signed-in
 * account from signIn. clickText, find and clickRow search only shown views, and a click goes to
 * the nearest ancestor that has a click listener.
 */
package com.norletor.mahak.view.other

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.AccountApi
import app.config.ResourceIds
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.module.content.ui.util.ActionHandlerContent
import com.norletor.mahak.module.content.ui.view.feeds.ActivityFeed
import com.norletor.mahak.view.other.contact.ActivityContact
import com.norletor.mahak.view.other.tips.ActivityAppTips
import com.norletor.mahak.view.profile.ActivityProfileMenu
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppJobTest
import testsupport.Harness

/** The menu's app-wide screens: the profile menu (share the app, log out), the app tips and contact us, on the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class MenuJobsTest : AppJobTest(guest = false) {

    /**
     * Matches with contains, not equality, so a label holding extra text still matches. The first
     * match in depth-first order wins, and if no ancestor is clickable the text view itself is
     * clicked.
     */
    private fun clickText(v: View, text: String): Boolean {
        if (!v.isShown) return false
        if (v is TextView && v.text.toString().contains(text)) {
            var c: View? = v
            while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
            return (c ?: v).performClick()
        }
        return v is ViewGroup && (0 until v.childCount).any { clickText(v.getChildAt(it), text) }
    }

    /**
     * Stops at a hidden view without searching its children, and returns the first match in
     * depth-first order, counting the view itself.
     */
    private fun find(v: View, test: (View) -> Boolean): View? =
        if (!v.isShown) null else if (test(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    /** The feed post screen (a BLOG action) and its toolbar's start icon, which opens the profile menu. */
    private fun openMenu(): ActivityProfileMenu {
        val app = RuntimeEnvironment.getApplication()
        // The callback turns any error the handler reports into a test failure.
        ActionHandlerContent().handle(app, Action.BLOG.id, "101", 0, null, 0, 0, null, null, null, null, 0, 0) { throw AssertionError(it) }
        val feed = Robolectric.buildActivity(ActivityFeed::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The icon has no text, so it is found by the drawable resource it was created from.
        find(feed.window.decorView) { it is ImageView && it.drawable?.let { d -> shadowOf(d).createdFromResId }  == R.drawable.ic_toolbar_start }!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ActivityProfileMenu::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ActivityProfileMenu::class.java, intent).setup().get()
    }

    /** Clicks the menu row [text], scrolling the list row by row (it is taller than the screen). */
    private fun clickRow(menu: ActivityProfileMenu, text: String) {
        val list = find(menu.window.decorView) { it is RecyclerView } as RecyclerView
        var row = 0
        // Each try scrolls to one of the first eight positions in turn, wrapping with row++ % 8,
        // then searches the bound rows. For example, tries go to positions 0 through 7, then back
        // to 0, until a click lands or the wait gives up.
        assertTrue("no $text", Harness.waitUntil { list.scrollToPosition(row++ % 8); clickText(list, text) })
    }

    @Test
    fun profileMenuSharesTheApp() {
        Harness.guestSession()
        val menu = openMenu()
        clickRow(menu, menu.getString(ResourceIds.shareApp))
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Sharing goes through a chooser whose wrapped EXTRA_INTENT is an ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
    }

    /** Signed in by an SMS code, as the login screen does. */
    private fun signIn() = runBlocking {
        val phone = "09120000001"
        AccountApi.requestSmsCode(phone, "sig", null)
        // Runs the SMS sign-in through the API. The account is then saved directly as the selected
        // one, without the auth screen.
        val jwt = AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!
        UserRepository.saveAccount(Account(userId = jwt.userId, token = jwt.token, refreshToken = jwt.refreshToken,
            level = jwt.userLevel, expire = jwt.expire, isSelected = true))
    }

    @Test
    fun profileMenuLogsOutAfterTheAlert() {
        signIn()
        val menu = openMenu()
        // Matches the exact text, unlike clickText, then climbs to the first clickable ancestor;
        // first throws if no ancestor has a listener.
        fun exact(v: View, text: String) = find(v) { it is TextView && it.text.toString() == text }!!.let { t ->
            generateSequence(t) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
        exact(menu.window.decorView, menu.getString(ResourceIds.logout))
        // The alert helper's dialog asks first; its positive button logs out.
        exact(ShadowDialog.getLatestDialog().window!!.decorView, menu.getString(ResourceIds.logoutConfirm))
        // After logout no account is left, which countAccounts reports as null.
        assertTrue(Harness.waitUntil { runBlocking { UserRepository.countAccounts() } == null })
        assertTrue(menu.isFinishing)
    }

    @Test
    fun tipsListOpensATip() {
        Harness.guestSession()
        val menu = openMenu()
        clickRow(menu, menu.getString(ResourceIds.appTips))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ActivityAppTips::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ActivityAppTips::class.java, intent).setup().get()
        Harness.assertShows(activity, "جستجو")
        // Tapping the search tip shows its text on the same screen, which the next check expects.
        clickText(activity.window.decorView, "جستجو")
        Harness.assertShows(activity, "با دکمهٔ جستجو")
    }

    @Test
    fun contactUsSendsAMessage() {
        // Contact us is for signed-in users.
        signIn()
        // The profile menu's contact row opens contact us; the message is typed and sent.
        val menu = openMenu()
        clickRow(menu, menu.getString(ResourceIds.contactUs))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ActivityContact::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ActivityContact::class.java, intent).setup().get()
        (find(activity.window.decorView) { it is EditText } as EditText).setText("سلام پشتیبانی")
        clickText(activity.window.decorView, activity.getString(R.string.send))
        // Passes once the server's contacts list holds a message with this body; the screen must
        // then also show the sent message.
        assertTrue(Harness.waitUntil { Harness.server.state.list("contacts").any { it["body"] == "سلام پشتیبانی" } })
        Harness.assertShows(activity, "سلام پشتیبانی")
    }
}
