package testsupport

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.startup.InitializationProvider
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.auth2.SessionCreator
import app.config.AppConfig2
import app.network.ApiConfig
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.util.FileNames
import com.google.firebase.provider.FirebaseInitProvider
import com.norletor.mahak.core.data.db.user.UserRepository
import kotlinx.coroutines.runBlocking
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import stubs.server.ApiServer

/** Starts the API stand-in and points the app at it, as App.initConfig and App.onCreate do. */
object Harness {
    lateinit var server: ApiServer

    fun start(): ApiServer {
        startServer()
        val app = RuntimeEnvironment.getApplication()
        onWifi(app)
        // What App.initConfig does, for tests that start no App.
        AppConfig2.instance.init(app, false, "Mahak", "", "https://app-site.example/privacy-policy", "myket",
            "myket://details?id=", "https://myket.ir/app/", "mahak", "", app.packageName, FileNames.decode("", 3),
            { AppPrefs.reportItems ?: emptyList<Any?>() }, { AppPrefs.getLangFrom(app) })
        ApiConfig.init(showLog = false, baseUrl = "", headers = hashMapOf(), cipher = null)
        runBlocking { UserRepository.deleteAllAccounts() }
        return server
    }

    /** The stand-in, its address where App.initConfig reads it; tests that run App call it before the application is made (@BeforeClass). */
    fun startServer() {
        server = ApiServer.start()
        System.setProperty("mahak.api.url", server.baseUrl)
    }

    /** A device is on a network with a transport (Wi-Fi here); Robolectric's default network has none. */
    fun onWifi(app: Application) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(1) })
    }

    /** What a device does for App before the first screen: the manifest's content providers (Robolectric runs none: WorkManager's and Firebase's initialisers) and a network. */
    fun bootApp(): Application {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, app.packageName + ".firebaseinitprovider")
        onWifi(app)
        // FileProvider keeps each authority's roots in a static map, which would keep the first test's files folder.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(androidx.core.content.FileProvider::class.java, "sCache").clear()
        return app
    }

    /** A guest session for [ageGroup], made the way the splash screen makes it. */
    fun guestSession(ageGroup: String = "2") = runBlocking { SessionCreator(ageGroup).createSessionEntry() }.data!!

    fun stop() {
        server.stop()
        System.clearProperty("mahak.api.url")
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads), at most ~30 s; with [clock], its delayed posts come due as time goes by. */
    fun waitUntil(clock: Boolean = false, done: () -> Boolean): Boolean {
        repeat(600) {
            if (clock) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) else shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The texts [view] shows: a view counts only when it and all its parents are visible (View.isShown) and it has a size; Compose views by their semantics. */
    fun texts(view: View): List<String> = when {
        !view.isShown || view.width == 0 || view.height == 0 -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of a Compose screen, read from its semantics tree. */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /** Waits until [activity] shows every one of [texts] (with [clock], time goes by: animations run); failing, says what it showed. */
    fun assertShows(activity: Activity, vararg texts: String, clock: Boolean = false) {
        if (!waitUntil(clock) { texts.all { shows(activity, it) } })
            throw AssertionError("expected ${texts.toList()}, shown: ${texts(activity.window.decorView)}")
    }

    fun shows(activity: Activity, text: String): Boolean {
        // Robolectric draws no frames, and a Compose view that keeps its size remeasures only when it
        // draws: items paged in after the first layout stay unshown until that pass runs, as a frame would run it.
        composeRoots(activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        return texts(activity.window.decorView).any { it.contains(text) }
    }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Compose's AndroidUiDispatcher.Main (the context LazyPagingItems presents pages on) is made once
     * a JVM and keeps the first test's Choreographer and its own "already posted" flags, while
     * Robolectric makes a new Choreographer and drops the main looper's queue between tests: a later
     * test's paged list then never receives its pages. Point it at this test's Choreographer and
     * clear the flags of callbacks that were dropped.
     */
    fun resetComposeMainDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        ReflectionHelpers.setField(dispatcher, "choreographer", Choreographer.getInstance())
        ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false)
        ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false)
    }
}
