package com.norletor.mahak.view.auth

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.config.ResourceIds
import com.norletor.mahak.module.content.ui.view.notation.ActivityNotations
import com.norletor.mahak.view.main.ActivityMain
import core.CoreStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testsupport.AppJobTest
import testsupport.Harness

/** The guest guard (AccountGuard): a guest who reports a quote is asked to log in, and the dialog's button opens the login screen; so does the main drawer's login prompt. */
@RunWith(RobolectricTestRunner::class)
class GuestGuardJobTest : AppJobTest() {

    private fun <T : View> find(type: Class<T>, view: View, test: (T) -> Boolean): T? = when {
        type.isInstance(view) && view.isShown && test(type.cast(view)) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(type, view.getChildAt(it), test) }
        else -> null
    }

    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun guestReportingAQuoteIsSentToLogin() {
        val app = RuntimeEnvironment.getApplication()
        ActivityNotations.start(app, 101L, 1)
        val activity = Robolectric.buildActivity(ActivityNotations::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        Harness.assertShows(activity, "ماه در آسمان می‌درخشید")
        // The row's share icon reports the quote (ItemQuoteUI -> onQuoteShared -> AccountGuard.guardActivity).
        // A device has been up for longer than the icon's double-tap guard (half a second); Robolectric's clock has not.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val row = find(RecyclerView::class.java, activity.window.decorView) { true }!!.getChildAt(0)
        all(row).filterIsInstance<ImageView>().last { it.hasOnClickListeners() }.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertNotNull(find(TextView::class.java, dialog.window!!.decorView) { it.text == activity.getString(ResourceIds.please_login) })
        find(TextView::class.java, dialog.window!!.decorView) { it.text == activity.getString(ResourceIds.continue_without_login) }!!.performClick()
        assertEquals(ActivityAuth::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun guestTappingTheDrawerProfileButtonIsSentToLogin() {
        val main = Robolectric.buildActivity(ActivityMain::class.java).setup().visible().get()
        // The avatar in the page toolbar opens the drawer (it slides in only as frames are drawn, which Robolectric does not).
        main.onProfileClick()
        val drawer = all(main.window.decorView).filterIsInstance<DrawerLayout>().first().getChildAt(1)
        // The profile button sits at the top end of the drawer's header, after the avatar and the login label.
        val header = all(drawer).first { it is TextView && it.text.toString() == main.getString(CoreStrings.login) }.parent.parent as View
        all(header).filterIsInstance<ImageView>().last { it.hasOnClickListeners() }.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        // The prompt's login button (not its cancel button) opens the login screen.
        find(TextView::class.java, dialog.window!!.decorView) { it.text.toString() == main.getString(CoreStrings.loginConfirm) && it.hasOnClickListeners() }!!.performClick()
        assertEquals(ActivityAuth::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
