/*
 * The splash screen is launched with the crash extra set, and the test checks that it hands over
 * to the crash screen instead of starting normally. The crash screen must show the error message.
 * Its button must then start the splash screen again, which the test reads from the crash screen's
 * own started-activity queue.
 */
package com.norletor.mahak.view.splash

import android.content.Intent
import android.widget.Button
import com.norletor.mahak.R
import com.norletor.mahak.view.other.ActivityCrash
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppJobTest
import testsupport.Harness

/** Started again after a crash, the splash shows the crash screen; its button starts the app anew from the splash. */
@RunWith(RobolectricTestRunner::class)
class CrashScreenJobTest : AppJobTest() {

    @Test
    fun restartAfterCrashShowsTheCrashScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Only the crash extra is set; the splash reacts to it by starting ActivityCrash from the
        // application context.
        Robolectric.buildActivity(ActivitySplash::class.java, Intent(app, ActivitySplash::class.java).putExtra("extra.CRASH_ACTIVITY", true)).setup()
        val crash = shadowOf(app).nextStartedActivity
        assertEquals(ActivityCrash::class.java.name, crash.component!!.className)

        val screen = Robolectric.buildActivity(ActivityCrash::class.java, crash).setup().get()
        Harness.assertShows(screen, app.getString(R.string.error_message))
        // Returns the first Button in depth-first order, or the view itself if it is a Button.
        fun button(v: android.view.View): Button? = v as? Button ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { button(g.getChildAt(it)) } }
        button(screen.window.decorView)!!.performClick()
        // The restart intent is read from the crash screen, which is the activity that started it.
        assertEquals(ActivitySplash::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
