/*
 * Checks the launch path for a returning user. The test boots the app, marks the language as
 * chosen and saves a guest session before the splash screen is built, so the splash screen's
 * routing sees both. It polls for the splash screen's next activity with the clock running, then
 * builds ActivityMain from that intent and checks the four tab labels.
 */
package com.norletor.mahak.view.main

import android.content.Intent
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import com.norletor.mahak.view.splash.ActivitySplash
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Harness

/** A returning user (language chosen, guest session kept): the splash screen goes on to the main screen with its tabs. */
@RunWith(RobolectricTestRunner::class)
class MainJobTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = Harness.startServer()
        @JvmStatic @AfterClass fun stopServer() = Harness.stop()
    }

    @Test
    fun returningUserGoesFromSplashToTheMainScreen() {
        val app = Harness.bootApp()
        AppPrefs.setLangSelected(true)
        Harness.guestSession()
        Robolectric.buildActivity(ActivitySplash::class.java).setup()
        var next: Intent? = null
        // If the wait runs out, next stays null and the !! below fails the test.
        Harness.waitUntil(clock = true) { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(ActivityMain::class.java.name, next!!.component!!.className)

        val main = Robolectric.buildActivity(ActivityMain::class.java, next).setup().get()
        Harness.assertShows(main, "خانه", "دسته‌ها", "پروفایل", "بازی")
    }
}
