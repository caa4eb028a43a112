/*
 * Tests a sign-in while the same phone already has a session on another device. The test creates
 * the first session through AccountApi while the shared header map carries a different device id
 * and model, then puts the original headers back, so the server sees two devices. The UI sign-in
 * then runs through ActivityAuth, which starts ActivityTerminateSession for a result. The test
 * builds that sheet and ends the listed session. It then passes RESULT_OK back to ActivityAuth and
 * checks that the sign-in completes and that the first device's token no longer fetches a user.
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
import app.api.AccountApi
import app.network.ApiConfig
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.ui.auth.ActivityTerminateSession
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import testsupport.AppJobTest
import testsupport.Harness
import testsupport.assertShows
import testsupport.click

/** Sign-in while the account is open on another device: the app lists that session, ends it, and the sign-in goes through. */
@RunWith(RobolectricTestRunner::class)
class TerminateSessionJobTest : AppJobTest() {

    private fun field(v: View): EditText? = when {
        v is EditText && v.visibility == View.VISIBLE -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { field(v.getChildAt(it)) }
        else -> null
    }

    private fun submit(activity: Activity, text: String) {
        field(activity.window.decorView)!!.let { it.setText(text); it.onEditorAction(EditorInfo.IME_ACTION_GO) }
    }

    @Test
    fun signInEndsTheOtherDevicesSession() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo =
            SigningInfo().also { Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature("3082"))) }
        val phone = "09120000007"
        // A tablet signs in first: the app's own calls, with that device's headers.
        val headers = ApiConfig.getHeaders()
        val own = HashMap(headers)
        headers["device-id"] = "tablet-2"; headers["device-model"] = "Samsung Galaxy Tab"
        val tablet = runBlocking {
            AccountApi.requestSmsCode(phone, "sig", null)
            AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!
        }
        // Puts the original headers back, so the sign-in below comes from a different device id
        // than the first session.
        headers.clear(); headers.putAll(own)

        AppNavigator.INSTANCE.openAuth(app)
        val auth = Robolectric.buildActivity(ActivityAuth::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val phoneField = field(auth.window.decorView)
        submit(auth, phone)
        // The code step is up once the first visible EditText is no longer the phone field.
        assertTrue(Harness.waitUntil { field(auth.window.decorView) !== phoneField })
        submit(auth, Harness.server.lastSmsCode(phone)!!)

        // lateinit because the intent is assigned only inside the wait's predicate.
        lateinit var request: android.content.Intent
        // The answer lists the tablet's session: the sign-in opens the terminate-session screen for a result.
        assertTrue(Harness.waitUntil { shadowOf(auth).nextStartedActivityForResult?.intent
            ?.takeIf { it.component?.className == ActivityTerminateSession::class.java.name }?.also { request = it } != null })
        // Built from the exact intent the sign-in requested, so that receiveResult can later match
        // the result to that request.
        val controller = Robolectric.buildActivity(ActivityTerminateSession::class.java, request).setup()
        val sheet = controller.get()
        // The sheet must list exactly one active session, labelled with the model string set in
        // the headers above.
        assertShows(sheet, "1 نشست فعال", "Samsung Galaxy Tab")
        // Selects that session's row; the end-session button is pressed next.
        click(sheet, "Samsung Galaxy Tab")
        click(sheet, "پایان نشست")
        assertTrue(Harness.waitUntil(clock = true) { sheet.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).resultCode)
        // Moves the sheet out of the foreground before its result is delivered back to
        // ActivityAuth.
        controller.pause().stop()

        // Back on the sign-in, which ends signed in; the tablet's token no longer works.
        shadowOf(auth).receiveResult(request, Activity.RESULT_OK, null)
        assertTrue(Harness.waitUntil { auth.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        assertFalse(runBlocking { UserRepository.countAccounts() }!!.isGuest)
        // The token from the first sign-in must stop working once its session has been ended.
        assertFalse(runBlocking { AccountApi.fetchUserByEmail(tablet.token) }.isSuccess)
    }
}
