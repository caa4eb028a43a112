package testsupport

import kotlinx.coroutines.runBlocking
import app.pageload.PageConfigLoader
import com.norletor.mahak.core.data.db.user.UserRepository
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass

/**
 * A job test from the program's start: the stand-in is up before App (the manifest's application) is
 * made, so App.initConfig finds its address; then what a device does for App (providers, network),
 * and a guest session made the way the splash screen makes it, unless [guest] is false; like the splash
 * screen, the page configs are stored before a test opens a screen that shows pages.
 */
abstract class AppJobTest(private val guest: Boolean = true) {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = Harness.startServer()
        @JvmStatic @AfterClass fun stopServer() = Harness.stop()
    }

    @Before fun bootApp() {
        Harness.resetComposeMainDispatcher()
        Harness.bootApp()
        runBlocking { UserRepository.deleteAllAccounts() }
        if (guest) {
            Harness.guestSession()
            runBlocking { PageConfigLoader().getPageConfigs() }
        }
    }
}
