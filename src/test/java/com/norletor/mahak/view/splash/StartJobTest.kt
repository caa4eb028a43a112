package com.norletor.mahak.view.splash

import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.norletor.mahak.view.lang.ActivitySelectLang
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

/** The program's start: App (the manifest's application) and the splash screen; a fresh install goes on to the language choice. */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    private lateinit var server: ApiServer

    @Before fun start() {
        server = ApiServer.start()
        System.setProperty("mahak.api.url", server.baseUrl)
    }
    @After fun stop() { server.stop(); System.clearProperty("mahak.api.url") }

    @Test
    fun freshInstallGoesFromSplashToLanguage() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric doesn't run the manifest's content providers: run WorkManager's and Firebase's initialisers as a device would.
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, app.packageName + ".firebaseinitprovider")
        Robolectric.buildActivity(ActivitySplash::class.java).setup()
        var next: android.content.Intent? = null
        testsupport.Harness.waitUntil { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(ActivitySelectLang::class.java.name, next!!.component!!.className)
    }
}
