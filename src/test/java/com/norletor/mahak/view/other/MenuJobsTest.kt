package com.norletor.mahak.view.other

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.AccountApi
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.view.other.contact.ActivityContact
import com.norletor.mahak.view.other.tips.ActivityAppTips
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.AppJobTest
import testsupport.Harness

/** The menu's app-wide screens: the app tips and contact us, on the stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class MenuJobsTest : AppJobTest(guest = false) {

    private fun clickText(v: View, text: String): Boolean {
        if (v is TextView && v.text.toString().contains(text)) {
            var c: View? = v
            while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
            return (c ?: v).performClick()
        }
        return v is ViewGroup && (0 until v.childCount).any { clickText(v.getChildAt(it), text) }
    }

    @Test
    fun tipsListOpensATip() {
        Harness.guestSession()
        val activity = Robolectric.buildActivity(ActivityAppTips::class.java).setup().get()
        Harness.assertShows(activity, "جستجو")
        clickText(activity.window.decorView, "جستجو")
        Harness.assertShows(activity, "با دکمهٔ جستجو")
    }

    @Test
    fun contactUsSendsAMessage() {
        // Contact us is for signed-in users: sign in by SMS code, as the login screen does.
        runBlocking {
            val phone = "09120000001"
            AccountApi.requestSmsCode(phone, "sig", null)
            val jwt = AccountApi.resetPassword(phone, Harness.server.lastSmsCode(phone), null).data!!
            UserRepository.saveAccount(Account(userId = jwt.userId, token = jwt.token, refreshToken = jwt.refreshToken,
                level = jwt.userLevel, expire = jwt.expire, isSelected = true))
        }
        val activity = Robolectric.buildActivity(ActivityContact::class.java).setup().get()
        activity.sendComment("سلام پشتیبانی")
        Harness.assertShows(activity, "سلام پشتیبانی")
    }
}
