package com.norletor.mahak.view.splash

import com.norletor.mahak.view.lang.ActivitySelectLang
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Harness

/** The program's start: App (the manifest's application) and the splash screen; a fresh install goes on to the language choice. */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    companion object {
        // Before the application is made, so that App.onCreate finds the stand-in's address.
        @JvmStatic @BeforeClass fun startServer() = Harness.startServer()
        @JvmStatic @AfterClass fun stopServer() = Harness.stop()
    }

    @Test
    fun freshInstallGoesFromSplashToLanguage() {
        val app = Harness.bootApp()
        Robolectric.buildActivity(ActivitySplash::class.java).setup()
        var next: android.content.Intent? = null
        Harness.waitUntil { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(ActivitySelectLang::class.java.name, next!!.component!!.className)
    }
}
