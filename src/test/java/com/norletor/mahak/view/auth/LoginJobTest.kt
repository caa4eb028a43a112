/*
 * Signs a guest in by phone through the ActivityAuth screen against Harness.server. The test
 * submits the phone number, reads back the code the server recorded, tries a wrong code first,
 * then submits the right one. This class does not extend AppJobTest: its companion starts and
 * stops the server once per class, and start boots the app with a guest session before each test.
 * field and submit drive whichever step is showing: they find its first visible EditText and send
 * IME_ACTION_GO, as the keyboard's action key does.
 */
package com.norletor.mahak.view.auth

import android.app.Activity
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.action.AppNavigator
import com.norletor.mahak.core.data.db.user.UserRepository
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import testsupport.Harness

/** Login by phone: the stand-in sends an SMS code; a wrong code is refused, the right one signs the guest in. */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {

    companion object {
        @JvmStatic @BeforeClass fun startServer() = Harness.startServer()
        @JvmStatic @AfterClass fun stopServer() = Harness.stop()
    }

    @Before fun start() { Harness.bootApp(); Harness.guestSession() }

    /**
     * Checks only this view's own visibility, not its parents', and returns the first match in
     * depth-first order.
     */
    private fun field(v: View): EditText? = when {
        v is EditText && v.visibility == View.VISIBLE -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { field(v.getChildAt(it)) }
        else -> null
    }

    private fun submit(activity: Activity, text: String) {
        val edit = field(activity.window.decorView)!!
        edit.setText(text)
        edit.onEditorAction(EditorInfo.IME_ACTION_GO)
    }

    @Test
    fun smsCodeSignsTheUserIn() {
        val app = RuntimeEnvironment.getApplication()
        // A device's package always has signing info (the SMS retriever's app hash reads it).
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
            SigningInfo().also { Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature("3082"))) }
        // openAuth only starts an activity; the test takes the recorded intent and builds
        // ActivityAuth from it.
        AppNavigator.INSTANCE.openAuth(app)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(ActivityAuth::class.java, intent).setup().get()

        val phone = "09120000001"
        // Kept to detect the step change: the code step is up once the first visible EditText is a
        // different view.
        val phoneField = field(activity.window.decorView)
        submit(activity, phone)
        // The code step shows once the stand-in's answer has reached the screen.
        assertTrue(Harness.waitUntil { Harness.server.lastSmsCode(phone) != null && field(activity.window.decorView) !== phoneField })
        val code = Harness.server.lastSmsCode(phone)!!

        // Always picks a code that differs from the real one: 22222 when the server's code is
        // 11111, otherwise 11111.
        submit(activity, if (code == "11111") "22222" else "11111")
        assertTrue(Harness.waitUntil { Harness.shows(activity, "کد درست نیست") })
        // A refused code must leave the screen open for another try.
        assertFalse(activity.isFinishing)

        submit(activity, code)
        assertTrue(Harness.waitUntil { activity.isFinishing })
        // Success finishes the screen with RESULT_OK, and the stored account is no longer a guest.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertFalse(runBlocking { UserRepository.countAccounts() }!!.isGuest)
    }
}
