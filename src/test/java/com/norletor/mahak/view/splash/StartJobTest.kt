package com.norletor.mahak.view.splash

import android.net.ConnectivityManager
import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.norletor.mahak.view.lang.ActivitySelectLang
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.ApiServer

/** The program's start: App (the manifest's application) and the splash screen; a fresh install goes on to the language choice. */
@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    companion object {
        private lateinit var server: ApiServer

        // Before the application is made, so that App.onCreate finds the stand-in's address.
        @JvmStatic @BeforeClass fun startServer() {
            server = ApiServer.start()
            System.setProperty("mahak.api.url", server.baseUrl)
        }
        @JvmStatic @AfterClass fun stopServer() { server.stop(); System.clearProperty("mahak.api.url") }
    }

    @Test
    fun freshInstallGoesFromSplashToLanguage() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric doesn't run the manifest's content providers: run WorkManager's and Firebase's initialisers as a device would.
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, app.packageName + ".firebaseinitprovider")
        // A device is on a network with a transport (Wi-Fi here); Robolectric's default network has none.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(1) })
        Robolectric.buildActivity(ActivitySplash::class.java).setup()
        var next: android.content.Intent? = null
        testsupport.Harness.waitUntil { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(ActivitySelectLang::class.java.name, next!!.component!!.className)
    }
}
