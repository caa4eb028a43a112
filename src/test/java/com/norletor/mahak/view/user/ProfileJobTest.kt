package com.norletor.mahak.view.user

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.api.AccountApi
import app.auth2.BaseAuthCommand
import com.norletor.mahak.view.main.ActivityMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.AppJobTest
import testsupport.Harness
import java.util.concurrent.TimeUnit

/** Edit profile: from the main screen's profile tab, the name is edited and saved; the stand-in keeps it and the screens show it. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobTest : AppJobTest() {

    private fun find(v: View, text: String): TextView? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    private fun click(v: View) {
        var c: View? = v
        while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
        (c ?: v).performClick()
    }

    private fun field(v: View): EditText? = when {
        v is EditText && v.visibility == View.VISIBLE -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { field(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun nameEditedFromTheProfileTabIsSaved() {
        // Signed in by an SMS code, as the login screen does.
        val userId = runBlocking {
            val phone = "09120000001"
            AccountApi.requestSmsCode(phone, "sig", null)
            val jwt = AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!
            BaseAuthCommand.saveSession(null, jwt)
            jwt.userId
        }
        val mainScreen = Robolectric.buildActivity(ActivityMain::class.java).setup()
        val main = mainScreen.get()
        // The footer's profile tab, then the user's name on it opens the profile editor.
        assertTrue(Harness.waitUntil { find(main.window.decorView, "پروفایل") != null })
        click(find(main.window.decorView, "پروفایل")!!)
        assertTrue(Harness.waitUntil { find(main.window.decorView, "مریم رضایی") != null })
        click(find(main.window.decorView, "مریم رضایی")!!)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ActivityProfileEdit::class.java.name, intent.component!!.className)

        // The editor covers the main screen, which stops, as on a device.
        mainScreen.pause().stop()
        val edit = Robolectric.buildActivity(ActivityProfileEdit::class.java, intent).setup().get()
        assertTrue(Harness.waitUntil { field(edit.window.decorView)?.text?.toString() == "مریم" })
        // The form listens for edits a moment after it is filled.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        field(edit.window.decorView)!!.setText("سارا")
        click(find(edit.window.decorView, edit.getString(app.config.ResourceIds.save))!!)
        assertTrue(Harness.waitUntil { edit.isFinishing })
        assertEquals("سارا", Harness.server.state.users[userId]?.get("first_name"))

        mainScreen.restart().start().resume()
        // The profile tab shows the new name, and the editor opened again shows it.
        Harness.assertShows(main, "سارا رضایی")
        val again = Robolectric.buildActivity(ActivityProfileEdit::class.java, intent).setup().get()
        assertTrue(Harness.waitUntil { field(again.window.decorView)?.text?.toString() == "سارا" })
    }
}
